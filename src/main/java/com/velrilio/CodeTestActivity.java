/*
 * Lua activity that shows a list of selectable text lines unless a view was already set during the
 * base onCreate. It also merges toasts that arrive within a second of each other into one
 * multi-line toast.
 */
package com.velrilio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.LuaActivity;

public final class CodeTestActivity extends LuaActivity {
	
	private StringBuilder messageBuilder;
	private ListView listView;
	public  ArrayAdapter adapter;
	private Toast toast;
	
	private long lastToastTime;
	
	/**
	 * Set by onContentChanged, which the platform calls whenever a content view is set, so it
	 * records whether super.onCreate already installed one.
	 */
	public boolean contentChanged;
	
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		contentChanged = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setFastScrollEnabled(true);
		listView.setAdapter (adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					// A recycled row is reused as is, and only new rows come from the base
					// adapter. The text is set every time so a recycled row shows the current
					// item.
					TextView tv = (TextView)(convertView == null ? super.getView(position, convertView, parent) : convertView);
					tv.setTextIsSelectable(true);
					tv.setText(getItem(position));
					return tv;
				}
		});
		// Keeps a layout installed during super.onCreate instead of replacing it with the list.
		if (!contentChanged)
			setContentView(listView);
	}
	
	@SuppressWarnings("all")
	@Override
	@SuppressLint("ShowToast")
	public void showToast(String text)
	{
		StringBuilder sb = this.messageBuilder;
		// The builder is created lazily on the first toast and reused afterwards.
		if (sb == null) {
			sb = new StringBuilder();
			this.messageBuilder = sb;
		}
		long currentTimeMillis = System.currentTimeMillis();
		// A message within 1000 ms of the previous one is appended to the current toast. For calls
		// at 0, 800 and 1900 ms, the first two share one toast. The third starts a new toast,
		// because 1900 is 1100 ms after 800.
		if (toast != null && currentTimeMillis - lastToastTime <= 1000L) {
			sb.append("\n").append(text);
			toast.setText(sb.toString());
		} else {
			// A new batch drops earlier lines, so the builder holds only the text of the toast now
			// showing.
			sb.setLength(0); //clear it
			toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
			sb.append(text);
		}
		// Each message shows the toast again, so it stays up for a full duration after the latest.
		toast.show();
		lastToastTime = currentTimeMillis;
	}

}
