/*
 * Starts the bubbles service under Robolectric with saved preferences and checks the bubble window
 * it shows. The checks cover its image, its alpha, where it starts and where it settles. A tap
 * must remove every window while the task list holds one based on SettingsActivity.
 */
package com.torbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BubblesTest {

    @Test
    public void showsTheSavedLookComesOnScreenAndATapWithTheAppsTaskRemovesIt() {
        // Saved before the service starts, since the checks below read the look it shows at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit()
                .putInt("bubbleclr", 3).putInt("bubbletrans", 2).apply();
        bubbles service = Robolectric.setupService(bubbles.class);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Magnet.show adds the icon after the remove target, so the last window view is the
        // bubble.
        ImageView icon = (ImageView) windows.get(windows.size() - 1);
        assertEquals(R.drawable.greenbubble, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(100, icon.getImageAlpha());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(-100, params.x);
        assertEquals(-200, params.y);
        // Idling the looper for a second lets the queued movement finish before the position is
        // read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, params.x);
        assertEquals(0, params.y);

        // A running task whose base activity is SettingsActivity is the state under which the tap
        // is checked.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(service, SettingsActivity.class);
        shadowOf(service.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // Down and up at the same point, 50 ms apart, never pass the slop, so Magnet reports a
        // click.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list means both the bubble window and the remove target window are gone.
        assertTrue(WindowManagerGlobal.getInstance().getWindowViews().isEmpty());
    }

    @Test
    public void the75PercentChoiceDrawsTheBubbleAtThreeQuartersAlpha() {
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit()
                .putInt("bubbletrans", 1).apply();
        Robolectric.setupService(bubbles.class);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The 75% choice gives 255 × 0.75 = 191.25, kept as 191.
        assertEquals(191, ((ImageView) windows.get(windows.size() - 1)).getImageAlpha());
    }
}
