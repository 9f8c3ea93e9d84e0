/*
 * Lays out a RecyclerView as a four-column grid in which each item's width comes from its adapter
 * view type. For every position the span lookup asks the adapter for its type and maps it to 1, 2
 * or 4 columns.
 */
package com.velrilio.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ComplexGridLayoutManager extends GridLayoutManager {
    public ComplexGridLayoutManager(Context context, RecyclerView.Adapter adapter) {
        super(context, 4);
        setSpanSizeLookup(new AdapterSpanSizeLookup(adapter));
    }

    class AdapterSpanSizeLookup extends SpanSizeLookup {
        private RecyclerView.Adapter adapter;

        AdapterSpanSizeLookup(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            // Span indexes are cached per position, so changes to the adapter's view types need
            // the cache invalidated.
            setSpanIndexCacheEnabled(true);
        }

        // view types 8, 9, 14 and 15 take half a row, type 10 a quarter, all others the full row
        @Override
        public int getSpanSize(int position) {
            // E.g. two type-8 items share one row (2 + 2), and four type-10 items fill one row.
            int viewType = adapter.getItemViewType(position);
            return viewType == 14 || viewType == 15 ||
                    viewType == 8 || viewType == 9 ?
                    2 : (viewType == 10 ?
                    1 :
                    4);
        }
    }
}
