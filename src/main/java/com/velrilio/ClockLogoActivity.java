/*
 * Points the intent's data at the bundled bubble logo Lua script before the base activity's
 * onCreate runs.
 */
package com.velrilio;

import android.net.Uri;
import android.os.Bundle;

import com.mirono.LuaActivity;

public final class ClockLogoActivity extends LuaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setData(Uri.parse("inner/guide/bubblelogo.lua"));
        super.onCreate(savedInstanceState);
    }
}
