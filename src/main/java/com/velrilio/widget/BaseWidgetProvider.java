/*
 * Each update runs the asset script at scriptPath in a fresh LuaState, casts its result to a
 * Bitmap and puts it on the widget_image view of the widget layout for all the given ids. Whether
 * or not that works, it then sets an RTC alarm for the next whole minute that broadcasts an update
 * to this same provider class, so the picture is refreshed again without outside help. Read and
 * script errors are logged under the subclass's simple name.
 */
package com.velrilio.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.luajava.LuaException;
import com.luajava.LuaState;
import com.mirono.LuaContext;
import com.velrilio.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A widget whose picture is the Bitmap that its Lua script returns, with the global context; it is
 * drawn again every minute.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider implements LuaContext {
	/**
	 * Milliseconds in a minute; the alarm time is rounded up to a multiple of it.
	 */
	private static final long MINUTE = 60 * 1000;

	private final String scriptPath;

	protected BaseWidgetProvider(String scriptPath) {
		this.scriptPath = scriptPath;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		LuaState luaState = new LuaState(this);
		luaState.setGlobal("context", context);
		try (InputStream in = context.getAssets().open(scriptPath)) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
			// The script's return value is cast here, so the script must return a Bitmap.
			views.setImageViewBitmap(R.id.widget_image, (Bitmap) luaState.run(in, scriptPath));
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		} catch (IOException | LuaException e) {
			sendError(scriptPath, e);
		}
		// The next update, at the start of the next minute, for every widget of this provider.
		Intent update = new Intent(context, getClass())
				.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())));
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same pending intent on every update,
		// so setting the alarm again replaces the earlier one rather than adding another.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, update,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Rounds up to the next minute boundary: at 125,000 ms, 125000 / 60000 = 2, plus one is 3,
		// times 60000 is 180,000. A time exactly on a boundary gets the following one.
		long next = (System.currentTimeMillis() / MINUTE + 1) * MINUTE;
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, next, pending);
	}

	@Override
	public void sendError(String title, Exception e) {
		Log.e(getClass().getSimpleName(), title, e);
	}
}
