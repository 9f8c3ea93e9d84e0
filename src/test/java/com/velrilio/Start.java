package com.velrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric plays the Android host. It starts the activity named by
 * -Dstart (default the launcher), with the data URI -Ddata if given, keeps its main looper running
 * for -Dseconds (default 3) and writes a PNG of its window to -Dpng (default target/start.png),
 * printing the toasts shown. An activity that the app starts instead (the error page) is shown in
 * its place. Given a widget provider class, it creates that widget and writes a PNG of its view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.Class<?> component = java.lang.Class.forName(System.getProperty("start", ClockLogoActivity.class.getName()));
        View view;
        if (AppWidgetProvider.class.isAssignableFrom(component)) {
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            view = widgets.getViewFor(widgets.createWidget(component.asSubclass(AppWidgetProvider.class), R.layout.widget));
            int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
            view.measure(size, size);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            Intent intent = new Intent(app, component);
            String data = System.getProperty("data");
            if (data != null) intent.setData(Uri.parse(data));
            Activity activity = Robolectric.buildActivity(component.asSubclass(Activity.class), intent).setup().get();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                activity = Robolectric.buildActivity(java.lang.Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            }
            long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 3);
            while (System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                printNewToast();
            }
            view = activity.getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
        printNewToast();
    }

    private String toast;

    private void printNewToast() {
        String latest = ShadowToast.getTextOfLatestToast();
        if (latest != null && !latest.equals(toast)) System.out.println("Toast: " + (toast = latest));
    }
}
