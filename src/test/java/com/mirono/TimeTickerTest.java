/*
 * Drives a TimeTicker that a Lua script builds from a function and the value 40, letting real time
 * pass with LuaScripts.pump and counting the adapter lines the ticks add. Each test gets a ticker
 * made fresh in makeTicker and cancelled in endTicker. The tests cover starting and stopping,
 * disabling, a single tick, the delay before the first tick, a changed period, and Lua errors in a
 * tick and in a LuaDrawable, which are expected to appear as toasts.
 */
package com.mirono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrilio.CodeTestActivity;
import com.velrilio.LuaScripts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** TimeTicker as a script makes it: each tick adds the name of the thread it runs on. */
@RunWith(RobolectricTestRunner.class)
public class TimeTickerTest {
    private CodeTestActivity activity;
    private TimeTicker ticker;

    @Before
    public void makeTicker() throws Exception {
        activity = LuaScripts.run(
                "local TimeTicker = luajava.bindClass('com.mirono.TimeTicker')\n"
                + "local Thread = luajava.bindClass('java.lang.Thread')\n"
                + "local view = luajava.bindClass('android.view.View').new(activity)\n"
                + "view:setTag(TimeTicker.new(function()\n"
                + "  activity.adapter:add(Thread:currentThread():getName())\n"
                + "end, 40))\n"
                + "activity:setContentView(view)");
        // The ticker comes back through the tag the script set on the content view.
        ticker = (TimeTicker) LuaScripts.content(activity).getTag();
    }

    @After
    public void endTicker() {
        // Cancelling after every test keeps this ticker from ticking into the tests that follow.
        ticker.cancel();
    }

    private int ticks() {
        return activity.adapter.getCount();
    }

    @Test
    public void ticksRunTheLuaFunctionOnTheLooperThreadUntilStopped() throws Exception {
        ticker.start();
        // pump sleeps in real time while idling the main looper, so ticks posted there get run
        // during these 400 ms.
        LuaScripts.pump(400);
        assertTrue(ticks() >= 3);
        for (int i = 0; i < ticks(); i++) {
            // Each line must name the test thread, the one that idles the main looper, so the Lua
            // function ran there and not on a timer thread.
            assertEquals(Thread.currentThread().getName(), activity.adapter.getItem(i));
        }

        ticker.stop();
        // The short pump lets a tick already posted before stop run; after that the count must
        // hold still for 300 ms.
        LuaScripts.pump(20);
        int stopped = ticks();
        LuaScripts.pump(300);
        assertEquals(stopped, ticks());

        ticker.start();
        LuaScripts.pump(300);
        assertTrue(ticks() > stopped);
    }

    @Test
    public void aDisabledTickerDropsItsTicks() throws Exception {
        ticker.start();
        // Disabled right after start: the ticker stays started, but no tick adds a line.
        ticker.setEnabled(false);
        LuaScripts.pump(300);
        assertEquals(0, ticks());
        assertTrue(ticker.isStarted());

        ticker.setEnabled(true);
        LuaScripts.pump(300);
        assertTrue(ticks() > 0);
    }

    @Test
    public void startOnceTicksOnceWithoutStarting() throws Exception {
        // startOnce(0) must give exactly one tick and leave the ticker not started.
        ticker.startOnce(0);
        LuaScripts.pump(300);
        assertEquals(1, ticks());
        assertFalse(ticker.isStarted());
    }

    @Test
    public void theFirstTickWaitsAPeriodUnlessExecuteWhenStart() throws Exception {
        // With a 10,000 ms period the first tick cannot come within the 300 ms pump unless
        // executeWhenStart is set.
        ticker.setPeriod(10_000);
        ticker.start();
        LuaScripts.pump(300);
        assertEquals(0, ticks());

        ticker.stop();
        ticker.setExecuteWhenStart(true);
        ticker.start();
        LuaScripts.pump(300);
        assertEquals(1, ticks());
    }

    @Test
    public void setPeriodReschedulesAStartedTicker() throws Exception {
        ticker.setPeriod(10_000);
        ticker.start();
        // Shortening the period of a started ticker must take effect without another start; at
        // 10,000 ms no tick would come within 400 ms.
        ticker.setPeriod(40);
        LuaScripts.pump(400);
        assertTrue(ticks() >= 3);
    }

    @Test
    public void luaErrorsInTicksAndDrawingGoToSendError() throws Exception {
        CodeTestActivity failing = LuaScripts.run(
                "local TimeTicker = luajava.bindClass('com.mirono.TimeTicker')\n"
                + "local LuaDrawable = luajava.bindClass('com.mirono.LuaDrawable')\n"
                + "local view = luajava.bindClass('android.view.View').new(activity)\n"
                + "view:setTag(TimeTicker.new(function() error('tick failed') end, 40))\n"
                + "view:setBackground(LuaDrawable.new(function() error('drawing failed') end))\n"
                + "activity:setContentView(view)");
        TimeTicker failingTicker = (TimeTicker) LuaScripts.content(failing).getTag();
        // The failing function runs once, and its error is expected as a toast whose text begins
        // with the task's title.
        failingTicker.startOnce(0);
        LuaScripts.pump(300);
        failingTicker.cancel();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("TimerTicker$Task run: "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("tick failed"));

        // Drawing the background LuaDrawable must report its error the same way, through
        // sendError's toast.
        LuaScripts.content(failing).getBackground().draw(new android.graphics.Canvas());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("drawing failed"));
    }
}
