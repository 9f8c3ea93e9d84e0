/*
 * Opens the one-word widget settings Lua script by setting it as the intent's data before the base
 * activity's onCreate runs.
 */
package com.velrilio.widget;

import android.net.Uri;
import android.os.Bundle;

import com.mirono.LuaActivity;

public final class OneWordSettingsActivity extends LuaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setData(Uri.parse("widget/oneword_settings.lua"));
        super.onCreate(savedInstanceState);
    }
}
