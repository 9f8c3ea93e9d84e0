/*
 * Exercises ColorSeekBar with no screen attached: clamping and key steps, accessibility actions
 * and the range info it reports, the mapping of touch x onto progress, and how the gradient or
 * solid background and the thumb are drawn. One listener set before each test records every
 * progress change as the value plus "user" or "code", and the start and stop of touch tracking, so
 * a test can compare the whole sequence.
 */
package com.velrilio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSeekBarTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with a fresh bar, whose
     * maximum is 100 as the first test shows.
     */
    private final ColorSeekBar bar = new ColorSeekBar(RuntimeEnvironment.getApplication());
    private final List<String> changes = new ArrayList<>();

    @Before
    public void listen() {
        bar.setOnSeekBarChangeListener(new ColorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(ColorSeekBar seekBar, int progress, boolean fromUser) {
                changes.add(progress + (fromUser ? " user" : " code"));
            }

            @Override
            public void onStartTrackingTouch(ColorSeekBar seekBar) {
                changes.add("start");
            }

            @Override
            public void onStopTrackingTouch(ColorSeekBar seekBar) {
                changes.add("stop");
            }
        });
    }

    private boolean key(int keyCode) {
        // Sends a key-down straight to onKeyDown and returns whether the bar handled it.
        return bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void progressIsClampedAndStepsByATwentiethOfMax() {
        // 150 clamps to the maximum 100; at the maximum DPAD_RIGHT is not handled, while MINUS
        // steps down by 100 / 20 = 5 to 95.
        bar.setProgress(150);
        assertEquals(100, bar.getProgress());
        assertFalse(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(key(KeyEvent.KEYCODE_MINUS));
        assertEquals(95, bar.getProgress());
        // -5 clamps to 0, and DPAD_LEFT at zero is not handled.
        bar.setProgress(-5);
        assertEquals(0, bar.getProgress());
        assertFalse(key(KeyEvent.KEYCODE_DPAD_LEFT));

        // With maximum 19 the step 19 / 20 is 0 in integer division, so incrementing changes
        // nothing and returns false.
        bar.setMax(19);
        assertFalse(bar.incrementProgress(true));
        assertEquals(0, bar.getProgress());

        // The percentage is progress over maximum, 37 / 50 = 74; lowering the maximum to 20 then
        // clamps progress from 37 to 20.
        bar.setMax(50);
        bar.setProgress(37);
        assertEquals(74, bar.getPercentage());
        bar.setMax(20);
        assertEquals(20, bar.getProgress());
    }

    @Test
    public void accessibilitySetsAndScrollsProgressAndReportsTheRange() {
        Bundle arguments = new Bundle();
        // The float 42.7 becomes progress 42; scrolling forward and back then moves by a twentieth
        // of 100, 5 each way.
        arguments.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 42.7f);
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, arguments));
        assertEquals(42, bar.getProgress());
        assertTrue(bar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(47, bar.getProgress());
        assertTrue(bar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
        assertEquals(42, bar.getProgress());

        bar.setMax(50);
        // In percentage mode with maximum 50 and progress 42 the node reports 42 / 50 = 84 of 100,
        // and a set-progress value of 50 is read as a percent: half of 50 is 25.
        bar.setPercentage(true);
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        bar.onInitializeAccessibilityNodeInfo(info);
        assertEquals(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_PERCENT, info.getRangeInfo().getType());
        assertEquals(84, info.getRangeInfo().getCurrent(), 0);
        assertEquals(100, info.getRangeInfo().getMax(), 0);
        assertTrue(info.getActionList().contains(AccessibilityAction.ACTION_SCROLL_BACKWARD));
        assertTrue(info.getActionList().contains(AccessibilityAction.ACTION_SET_PROGRESS));
        arguments.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 50f);
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, arguments));
        assertEquals(25, bar.getProgress());

        // At progress 0 in plain mode the range is 0 to 50 in integers, and backward scrolling is
        // not offered because progress cannot go lower.
        bar.setProgress(0);
        bar.setPercentage(false);
        info = AccessibilityNodeInfo.obtain();
        bar.onInitializeAccessibilityNodeInfo(info);
        assertEquals(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_INT, info.getRangeInfo().getType());
        assertEquals(0, info.getRangeInfo().getCurrent(), 0);
        assertEquals(50, info.getRangeInfo().getMax(), 0);
        assertFalse(info.getActionList().contains(AccessibilityAction.ACTION_SCROLL_BACKWARD));
        assertTrue(info.getActionList().contains(AccessibilityAction.ACTION_SCROLL_FORWARD));
    }

    @Test
    public void touchMapsXOntoTheTrackAsAUserChange() {
        // On this 300-wide bar x 170 maps to 60, and x 400, past the right edge, clamps to 100.
        bar.layout(0, 0, 300, 40);
        bar.setProgress(10);
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 170, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 20, 0));
        // The code change to 10 comes first; tracking starts on down, each touch position is a
        // user change, and tracking stops on up.
        assertEquals(List.of("10 code", "start", "60 user", "100 user", "stop"), changes);
    }

    @Test
    public void drawsAGradientOrASolidBackgroundAndTheThumb() {
        bar.layout(0, 0, 200, 20);
        shadowOf(bar).clearWasInvalidated();
        // Changing the colours must invalidate the bar so the new background gets drawn.
        bar.setBackgroundColor(new int[] {Color.RED, Color.BLUE});
        assertTrue(shadowOf(bar).wasInvalidated());
        bar.setThumbColor(Color.WHITE);
        bar.setThumbEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // Progress is 0, so the thumb sits at the left and (10,10) is its white; the gradient runs
        // from red at the left edge to blue at the right.
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
        assertEquals(Color.BLUE, bitmap.getPixel(198, 10));

        shadowOf(bar).clearWasInvalidated();
        // A single colour replaces the gradient with a solid fill, so the corner and the middle
        // both read green.
        bar.setBackgroundColor(Color.GREEN);
        assertTrue(shadowOf(bar).wasInvalidated());
        bar.draw(new Canvas(bitmap));
        assertEquals(Color.GREEN, bitmap.getPixel(1, 1));
        assertEquals(Color.GREEN, bitmap.getPixel(100, 10));
    }
}
