/*
 * Opens the shared Lua activity on the bundled error script by setting the intent's data before
 * the base onCreate runs.
 */
package com.velrilio;

import android.net.Uri;
import android.os.Bundle;

import com.mirono.LuaActivity;

public final class ErrorActivity extends LuaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setData(Uri.parse("inner/error.lua"));
        super.onCreate(savedInstanceState);
    }

}
