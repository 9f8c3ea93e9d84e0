/*
 * Runs the app's Lua-driven screens under Robolectric with native graphics and checks what they
 * produce: the clock logo's pixels and its redraw over time, the error page reached from a failing
 * script, CodeTestActivity's list of lines or the view a script sets, toasts joined within a
 * second, and class lookup through com.velrilio.Class. Scripts are written to temporary files by
 * LuaScripts.run, and pixels are read from bitmaps the test draws into.
 */
package com.velrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuaScreensTest {

    @Test
    public void clockLogoDrawsTheBubbleClockFromTheAssetsAndATickRedrawsIt() throws Exception {
        // setup takes the activity through create, start and resume, so its script has already run
        // and set the content view.
        ClockLogoActivity activity = Robolectric.buildActivity(ClockLogoActivity.class).setup().get();
        View face = LuaScripts.content(activity);
        Drawable drawable = face.getBackground();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A 300 square puts the centre at (150,150), so (150,260) below lies 110 from it, inside
        // the radius-120 bubble.
        drawable.setBounds(0, 0, 300, 300);
        drawable.draw(new Canvas(bitmap));

        // The bubble's radius is 120; no hand reaches 110 below the centre.
        assertEquals(Color.parseColor("#1E88E5"), bitmap.getPixel(150, 260));
        // (5,5) is about 205 px from the centre, outside the bubble, so it stays transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
        int handPixels = 0;
        // The scan covers 30 to 269 on both axes, the square holding the bubble (150 ± 120), and
        // counts pixels in the hand colour.
        for (int x = 30; x < 270; x++) {
            for (int y = 30; y < 270; y++) {
                if (bitmap.getPixel(x, y) == Color.parseColor("#FAFAFA")) handPixels++;
            }
        }
        assertTrue(handPixels > 100);

        shadowOf(face).clearWasInvalidated();
        // Over 1300 ms of real time a tick is expected to invalidate the face so that it redraws.
        LuaScripts.pump(1300);
        assertTrue(shadowOf(face).wasInvalidated());
    }

    @Test
    public void aFailingScriptOpensTheErrorPageWithItsText() throws Exception {
        CodeTestActivity failing = LuaScripts.run("error('the script broke')");
        // The failing script makes the activity finish and start ErrorActivity with the error text
        // in the intent.
        assertTrue(failing.isFinishing());
        Intent started = shadowOf(failing).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), started.getComponent().getClassName());

        // The error page is built from the intent that was started, so it gets the same error
        // extra.
        ErrorActivity page = Robolectric.buildActivity(ErrorActivity.class, started).setup().get();
        // The error text is the first child of the page's content view and must be selectable.
        TextView text = (TextView) ((ViewGroup) LuaScripts.content(page)).getChildAt(0);
        assertTrue(text.getText().toString().contains("the script broke"));
        assertTrue(text.isTextSelectable());
    }

    @Test
    public void codeTestShowsTheLinesTheScriptAddsUnlessItSetsItsOwnView() throws Exception {
        CodeTestActivity lines = LuaScripts.run(
                "local Handler = luajava.bindClass('android.os.Handler')\n"
                + "Handler.new():post(luajava.createProxy('java.lang.Runnable', {\n"
                + "  run = function() activity.adapter:add('a line') end }))");
        // pump(0) still idles the main looper once, since its loop runs before checking the time,
        // which runs the Runnable the script posted.
        LuaScripts.pump(0);
        // The script set no view of its own, so the activity's ListView stays as the content.
        ListView list = (ListView) LuaScripts.content(lines);
        assertEquals("a line", list.getAdapter().getItem(0));
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertTrue(row.isTextSelectable());

        CodeTestActivity ownView = LuaScripts.run(
                "local TextView = luajava.bindClass('android.widget.TextView')\n"
                + "local text = TextView.new(activity)\n"
                + "text:setText('own view')\n"
                + "activity:setContentView(text)");
        assertEquals("own view", ((TextView) LuaScripts.content(ownView)).getText().toString());
    }

    @Test
    public void messagesWithinASecondJoinOneToast() throws Exception {
        CodeTestActivity activity = LuaScripts.run("activity:showToast('one')\nactivity:showToast('two')");
        // The joined message shows the toast again, so it outlasts a stream of messages.
        assertEquals(2, ShadowToast.shownToastCount());
        // The second message within the second joins the first with a newline.
        assertEquals("one\ntwo", ShadowToast.getTextOfLatestToast());

        // Sleeping 1.1 s passes the one-second window, so "three" starts a new toast instead of
        // joining.
        Thread.sleep(1100);
        activity.showToast("three");
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("three", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scriptsLookClassesUpThroughTheCachedForName() throws Exception {
        CodeTestActivity activity = LuaScripts.run(
                "local Class = luajava.bindClass('com.velrilio.Class')\n"
                + "local TextView = luajava.bindClass('android.widget.TextView')\n"
                + "local found = Class:forName('java.lang.StringBuilder')\n"
                + "local again = Class:forName('java.lang.StringBuilder')\n"
                + "local missing = pcall(function() Class:forName('no.such.Type') end)\n"
                + "local text = TextView.new(activity)\n"
                + "text:setText(tostring(found) .. ' ' .. tostring(found == again) .. ' ' .. tostring(missing))\n"
                + "activity:setContentView(text)");
        // forName returns the same Class for the same name twice, and a missing name raises a Lua
        // error, so pcall gives false.
        assertEquals("class java.lang.StringBuilder true false",
                ((TextView) LuaScripts.content(activity)).getText().toString());
    }
}
