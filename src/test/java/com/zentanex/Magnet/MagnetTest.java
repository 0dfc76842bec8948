/*
 * The class is its own IconCallback, so every callback Magnet fires is appended to calls as text.
 * The checks compare that log and the bubble window's params with values worked out from the drag.
 * Each case starts with a bubble at (10, 10) with fling, sticking and the responsive remove icon
 * all on.
 */
package com.zentanex.Magnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Magnet's rules, driven by touch events on a 320 x 470 screen, the remove icon centred at (160, 426). */
@RunWith(RobolectricTestRunner.class)
public class MagnetTest implements IconCallback {

    private final List<String> calls = new ArrayList<>();
    private ImageView icon;
    /**
     * Event time in ms; drag advances it by 50 per move, which sets the speed the velocity tracker
     * measures.
     */
    private long time;

    @Before
    public void show() {
        icon = new ImageView(RuntimeEnvironment.getApplication());
        icon.setImageResource(com.torbevik.R.drawable.bluebubble);
        new Magnet.Builder(RuntimeEnvironment.getApplication()).setIconView(icon).setIconCallback(this)
                .setRemoveIconResId(com.torbevik.R.mipmap.bubble_trash_background)
                .setRemoveIconShadow(com.torbevik.R.drawable.bottom_shadow)
                .setShouldFlingAway(true).setShouldStickToWall(true).setRemoveIconShouldBeResponsive(true)
                .setInitialPosition(10, 10).build().show();
        idle(0);
    }

    /** Drags the bubble by its centre, (34, 34), along the given points, 50 ms apart. */
    private void drag(int... points) {
        touch(MotionEvent.ACTION_DOWN, 34, 34);
        for (int i = 0; i < points.length; i += 2) {
            time += 50;
            touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        // A second covers the 250 ms animations of a fling or a snap to the side.
        idle(1000);
    }

    private void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        icon.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) icon.getLayoutParams();
    }

    @Test
    public void droppedOnTheRemoveIconTheBubbleAndTargetGo() {
        // From a down at (34, 34) with the bubble at (10, 10), each point adds its offset; the
        // last puts the bubble's centre on (160, 426), so it is destroyed without a fling.
        drag(100, 300, 160, 420, 160, 426);
        assertEquals(List.of("onMove(76.0,276.0)", "onMove(136.0,396.0)", "onMove(136.0,402.0)",
                "onIconDestroyed"), calls);
        assertTrue(WindowManagerGlobal.getInstance().getWindowViews().isEmpty());
    }

    @Test
    public void aFlingThrowsTheBubbleAway() {
        // 100 px in 50 ms is roughly 2000 px per second, well over the fling threshold.
        drag(100, 34, 200, 34);
        assertTrue(calls.contains("onFlingAway"));
        assertTrue(WindowManagerGlobal.getInstance().getWindowViews().isEmpty());
    }

    @Test
    public void anyOtherReleaseSticksToTheNearerSideAndATapClicks() {
        // held still for 250 ms before the release: no fling
        drag(100, 100, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200);
        // The drag ends at (176, 176); the centre, 200, is right of 160, so x snaps to 272 and y
        // keeps 176.
        assertEquals(320 - 48, params().x);
        assertEquals(176, params().y);
        // From (272, 176) a move of (-234, 166) drops it at (38, 342); the centre, 62, is left of
        // 160, so x snaps to 0.
        drag(-200, 200, -200, 200, -200, 200, -200, 200, -200, 200, -200, 200);
        assertEquals(0, params().x);

        // With no movement between down and up, the release is a click at the bubble's current
        // position.
        touch(MotionEvent.ACTION_DOWN, 34, 34);
        touch(MotionEvent.ACTION_UP, 34, 34);
        assertEquals("onIconClick(0.0,342.0)", calls.get(calls.size() - 1));
    }

    @Override
    public void onFlingAway() {
        calls.add("onFlingAway");
    }

    @Override
    public void onMove(float x, float y) {
        calls.add("onMove(" + x + "," + y + ")");
    }

    @Override
    public void onIconClick(View icon, float x, float y) {
        calls.add("onIconClick(" + x + "," + y + ")");
    }

    @Override
    public void onIconDestroyed() {
        calls.add("onIconDestroyed");
    }
}
