/*
 * Creates the analog clock and one-word widgets through Robolectric's widget manager and reads the
 * Bitmap each puts into its ImageView. Tests check the clock's dial and hand pixels, the alarm set
 * for the next minute, the one-word widget's default text, and that values chosen in each settings
 * activity appear only after the provider's next onUpdate and come back when the settings are
 * opened again.
 */
package com.velrilio.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrilio.LuaScripts;
import com.velrilio.R;
import com.velrilio.ui.ColorSeekBar;
import com.velrilio.ui.ElasticSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * Dial colours of the dark and the light setting; a new clock widget shows the light one.
     */
    private static final int DARK_DIAL = Color.parseColor("#212121");
    private static final int LIGHT_DIAL = Color.parseColor("#FAFAFA");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private Bitmap widgetBitmap(int id) {
        // The widget's view is the ImageView the provider updated, and its drawable holds the
        // bitmap the script returned.
        return ((BitmapDrawable) ((ImageView) widgets.getViewFor(id)).getDrawable()).getBitmap();
    }

    private Bitmap newWidget(Class<? extends AppWidgetProvider> provider) {
        return widgetBitmap(widgets.createWidget(provider, R.layout.widget));
    }

    private <T extends Activity> T settings(Class<T> activity) {
        // setup runs the settings activity's script through create, start and resume.
        return Robolectric.buildActivity(activity, new Intent(app, activity)).setup().get();
    }

    @Test
    public void analogClockWidgetDrawsItsDialAndSchedulesTheNextMinute() {
        // before and after bracket widget creation, which runs onUpdate and with it sets the
        // alarm.
        long before = System.currentTimeMillis();
        int id = widgets.createWidget(AnalogClockWidgetNoConfigureProvider.class, R.layout.widget);
        long after = System.currentTimeMillis();
        Bitmap clock = widgetBitmap(id);
        // Hands meet at the centre; no hand reaches 125 above it.
        assertEquals(Color.HSVToColor(new float[] {0, 1, 0.9f}), clock.getPixel(150, 150));
        assertEquals(LIGHT_DIAL, clock.getPixel(150, 25));

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The trigger is a whole minute, after creation began and at most a minute after it ended:
        // created at 125,000 ms, it would be 180,000.
        assertEquals(0, alarm.triggerAtTime % 60_000);
        assertTrue(alarm.triggerAtTime > before && alarm.triggerAtTime <= after + 60_000);
        // The alarm broadcasts an update to this same provider for the one widget id that exists.
        Intent update = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(AnalogClockWidgetNoConfigureProvider.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[] {id}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void oneWordWidgetShowsADefaultWordUntilOneIsChosen() {
        Bitmap word = newWidget(OneWordWidgetNoConfigureProvider.class);
        // Text is found when any pixel on the middle row differs from the background colour taken
        // near the corner.
        int background = word.getPixel(2, 2);
        boolean text = false;
        for (int x = 0; x < word.getWidth(); x++) {
            text |= word.getPixel(x, word.getHeight() / 2) != background;
        }
        assertTrue(text);
    }

    @Test
    public void analogClockSettingsAreSavedAndShownAtTheWidgetsNextUpdate() {
        AnalogClockSettingsActivity activity = settings(AnalogClockSettingsActivity.class);
        ViewGroup layout = (ViewGroup) LuaScripts.content(activity);
        // Child 1 is the hue bar, 0 to 360 with a 7-colour gradient and a thumb; child 3 is the
        // dark-dial switch.
        ColorSeekBar hue = (ColorSeekBar) layout.getChildAt(1);
        ElasticSwitch dark = (ElasticSwitch) layout.getChildAt(3);
        assertEquals(360, hue.getMax());
        assertTrue(hue.isThumbEnabled());
        assertEquals(7, hue.getBackgroundColors().length);
        // RESULT_OK is already set when the settings open.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        int id = widgets.createWidget(AnalogClockWidgetNoConfigureProvider.class, R.layout.widget);
        Bundle arguments = new Bundle();
        // Hue 120 is set through the accessibility action and the switch is clicked, yet the
        // widget keeps its light dial until onUpdate runs.
        arguments.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 120);
        hue.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, arguments);
        dark.performClick();
        assertEquals(LIGHT_DIAL, widgetBitmap(id).getPixel(150, 25));

        // Calling onUpdate directly redraws with the saved settings: hue 120 at the centre and the
        // dark dial.
        widgets.getAppWidgetProviderFor(id).onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
        assertEquals(Color.HSVToColor(new float[] {120, 1, 0.9f}), widgetBitmap(id).getPixel(150, 150));
        assertEquals(DARK_DIAL, widgetBitmap(id).getPixel(150, 25));

        // A new settings activity reads back the saved hue 120 and the dark setting.
        ViewGroup reopened = (ViewGroup) LuaScripts.content(settings(AnalogClockSettingsActivity.class));
        assertEquals(120, ((ColorSeekBar) reopened.getChildAt(1)).getProgress());
        assertTrue(((ElasticSwitch) reopened.getChildAt(3)).isChecked());
    }

    @Test
    public void theChosenWordIsSavedAndShownAtTheWidgetsNextUpdate() {
        int id = widgets.createWidget(OneWordWidgetNoConfigureProvider.class, R.layout.widget);
        Bitmap defaultWord = widgetBitmap(id);
        OneWordSettingsActivity activity = settings(OneWordSettingsActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        EditText word = (EditText) ((ViewGroup) LuaScripts.content(activity)).getChildAt(1);
        // Setting the EditText text is enough for the word to be saved, as the next update and a
        // reopened settings activity show.
        word.setText("Moon");

        widgets.getAppWidgetProviderFor(id).onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
        Bitmap moon = widgetBitmap(id);
        // The chosen word gives a different bitmap from the default word.
        assertFalse(moon.sameAs(defaultWord));
        assertEquals("Moon", ((EditText) ((ViewGroup) LuaScripts.content(settings(OneWordSettingsActivity.class)))
                .getChildAt(1)).getText().toString());
    }
}
