/*
 * Checks ElasticSwitch's touch handling at its own preferred size: a tap toggles it unless it is
 * disabled, a drag beyond the touch slop decides by its direction, and a drag moves the thumb only
 * within the track. The listener records each checked change together with the state the switch
 * still reports during the call, and each reported track position, so tests compare order and
 * values.
 */
package com.velrilio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElasticSwitchTest {
    private final ElasticSwitch toggle = new ElasticSwitch(RuntimeEnvironment.getApplication());
    private final List<String> heard = new ArrayList<>();

    @Before
    public void layOutAndListen() {
        // A spec of 0 has mode UNSPECIFIED, so the switch measures to its own preferred size.
        toggle.measure(0, 0);
        toggle.layout(0, 0, toggle.getMeasuredWidth(), toggle.getMeasuredHeight());
        toggle.setOnCheckedChangeListener(new ElasticSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ElasticSwitch view, boolean isChecked) {
                heard.add("was " + view.isChecked() + ", now " + isChecked);
            }

            @Override
            public void onTrackMoved(ElasticSwitch view, float pos) {
                heard.add("at " + pos);
            }
        });
    }

    /**
     * Sends down at the first x, one move for each later x and up at the last x, all at y 10 with
     * the same time.
     */
    private void touch(float... xs) {
        long now = SystemClock.uptimeMillis();
        toggle.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            toggle.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        toggle.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    @Test
    public void aTapTogglesAndTheListenerHearsItBeforeTheStateChanges() {
        touch(10);
        assertTrue(toggle.isChecked());
        // Inside onCheckedChanged the switch still reports false, and the thumb position 1.0 is
        // reported after it.
        assertEquals(List.of("was false, now true", "at 1.0"), heard);
        touch(10);
        assertFalse(toggle.isChecked());

        heard.clear();
        // A disabled switch ignores the tap: no change and no listener calls.
        toggle.setEnabled(false);
        touch(10);
        assertFalse(toggle.isChecked());
        assertEquals(List.of(), heard);
    }

    @Test
    public void aDragPastTheSlopDecidesByItsDirection() {
        int slop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledTouchSlop();
        // From 50 to 48 - slop moves left by slop + 2, past the slop, so the switch ends
        // unchecked; from 5 to 7 + slop moves right by the same amount and ends checked.
        touch(50, 48 - slop);
        assertFalse(toggle.isChecked());

        toggle.setChecked(true);
        touch(5, 7 + slop);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void dragsMoveTheThumbWithinTheTrack() {
        // Positions past both ends clamp to 1.0 and 0.0, and ending at the left leaves the switch
        // unchecked.
        touch(10, 300, -300);
        assertTrue(heard.contains("at 1.0"));
        assertEquals("at 0.0", heard.get(heard.size() - 1));
        assertFalse(toggle.isChecked());
    }
}
