package com.mirono;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.luajava.LuaException;
import com.luajava.LuaState;
import com.velrilio.ErrorActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the Lua script named by the intent's data, with this activity as the global activity: a
 * path with no scheme from the assets, any other URI through the ContentResolver.
 */
public class LuaActivity extends Activity implements LuaContext {

	/** The intent extra that carries the error text to ErrorActivity. */
	public static final String EXTRA_ERROR = "error";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		LuaState luaState = new LuaState(this);
		luaState.setGlobal("activity", this);
		try (InputStream in = uri.getScheme() == null ? getAssets().open(uri.getPath())
				: getContentResolver().openInputStream(uri)) {
			luaState.run(in, uri.toString());
		} catch (IOException | LuaException e) {
			// The error page only reports its own failure, so that errors cannot loop.
			if (this instanceof ErrorActivity) {
				sendError(uri.toString(), e);
				return;
			}
			startActivity(new Intent(this, ErrorActivity.class).putExtra(EXTRA_ERROR, e.toString()));
			finish();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void sendError(String title, Exception e) {
		showToast(title + ": " + e.getMessage());
	}
}
