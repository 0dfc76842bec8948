/*
 * Floats a view in its own overlay window and lets the finger move it. onTouch records where a
 * gesture began and moves the window by the finger's offset once it passes the touch slop, showing
 * a remove target. On ACTION_UP it hands the velocity to release, which destroys the bubble,
 * flings it off screen, snaps it to a side or reports a click. After construction every move goes
 * through place, which writes the shared iconParams and updates the window only while shown; show
 * must come before the windows exist.
 */
package com.zentanex.Magnet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a view as a draggable bubble in an overlay window, placed from the screen's top left
 * corner. While it is dragged, a remove target shows at the bottom of the screen.
 */
public class Magnet implements View.OnTouchListener {

    /** Release speed, in dp per second, from which a release throws the bubble away. */
    private static final int FLING_VELOCITY = 1000;

    /**
     * Kept, not copied: its callback and flags are read at each use, so setter calls made after
     * build still count.
     */
    private final Builder b;
    private final WindowManager windowManager;
    private final DisplayMetrics screen;
    private final LayoutParams iconParams, removeParams;
    private final FrameLayout removeView;
    private final View removeHolder;
    private final ImageView removeIcon;
    private VelocityTracker velocityTracker;
    /**
     * Raw finger point at ACTION_DOWN; each drag step is measured from it, not from the previous
     * event, so rounding never accumulates.
     */
    private float downX, downY;
    private int downIconX, downIconY;
    /**
     * shown keeps place and destroy away from windows that are not added, and makes destroy run
     * once.
     */
    private boolean dragging, shown;

    private Magnet(Builder builder) {
        b = builder;
        windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        screen = b.context.getResources().getDisplayMetrics();
        iconParams = windowParams(LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 0);
        iconParams.x = b.initialX;
        iconParams.y = b.initialY;
        // Touches pass through the full-width remove target, so it never takes the gesture from
        // the bubble.
        removeParams = windowParams(LayoutParams.MATCH_PARENT, Gravity.BOTTOM, LayoutParams.FLAG_NOT_TOUCHABLE);
        // the holder slides within its window
        removeView = new FrameLayout(b.context);
        LayoutInflater.from(b.context).inflate(R.layout.x_button_holder, removeView);
        removeHolder = removeView.findViewById(R.id.xButton);
        removeIcon = (ImageView) removeView.findViewById(R.id.xButtonImg);
        removeIcon.setImageResource(b.removeIconResId);
        ((ImageView) removeView.findViewById(R.id.shadow)).setImageResource(b.removeIconShadow);
        b.iconView.setOnTouchListener(this);
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets a window reach past the screen edge, which a fling needs;
     * FLAG_NOT_FOCUSABLE leaves key input to the app behind.
     */
    private static LayoutParams windowParams(int width, int gravity, int flags) {
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE,
                flags | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    /** Adds the bubble's window at the initial position, over the hidden remove target's. */
    public void show() {
        // Added invisible, so a drag only has to show it, and added first, so the bubble's window
        // stacks above it.
        removeView.setVisibility(View.INVISIBLE);
        windowManager.addView(removeView, removeParams);
        windowManager.addView(b.iconView, iconParams);
        shown = true;
    }

    /** Moves the bubble to (x, y), kept whole on the screen. */
    public void setPosition(int x, int y, boolean animate) {
        // On a 320 px wide screen with a 48 px bubble, x = 500 becomes 272 and x = -20 becomes 0;
        // a bubble wider than the screen gets 0.
        moveTo(Math.max(0, Math.min(x, screen.widthPixels - b.iconView.getWidth())),
                Math.max(0, Math.min(y, screen.heightPixels - b.iconView.getHeight())), animate, null);
    }

    /** Takes both windows away; once gone, does nothing. */
    public void destroy() {
        if (shown) {
            shown = false;
            windowManager.removeView(b.iconView);
            windowManager.removeView(removeView);
            b.iconCallback.onIconDestroyed();
        }
    }

    private void moveTo(final int x, final int y, boolean animate, AnimatorListenerAdapter end) {
        // Read once, so every frame interpolates from the start: going from 10 to 272, a fraction
        // of 0.5 gives 10 + round(131) = 141.
        final int fromX = iconParams.x, fromY = iconParams.y;
        // With animate false the duration is 0, but the same update path still ends with place(x,
        // y) at fraction 1.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animate ? 250 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                place(fromX + Math.round((x - fromX) * f), fromY + Math.round((y - fromY) * f));
            }
        });
        if (end != null) {
            animator.addListener(end);
        }
        animator.start();
    }

    private void place(int x, int y) {
        iconParams.x = x;
        iconParams.y = y;
        // Before show only the fields change; show then adds the window where they point.
        if (shown) {
            windowManager.updateViewLayout(b.iconView, iconParams);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            downIconX = iconParams.x;
            downIconY = iconParams.y;
            dragging = false;
            velocityTracker = VelocityTracker.obtain();
        }
        // tracks the finger on the screen, as the view moves with it
        MotionEvent onScreen = MotionEvent.obtain(event);
        // Velocity uses raw screen coordinates, because view-local ones barely change while the
        // view moves with the finger.
        onScreen.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(onScreen);
        onScreen.recycle();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: down at raw (34, 34) with the bubble at (10, 10), then a move to (100,
            // 300), places it at (76, 276).
            float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
            // The slop test runs only until a drag starts; after that, small moves still drag.
            if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(b.context).getScaledTouchSlop()) {
                dragging = true;
                removeView.setVisibility(View.VISIBLE);
                removeHolder.startAnimation(AnimationUtils.loadAnimation(b.context, R.anim.slide_up));
            }
            if (dragging) {
                place(downIconX + Math.round(dx), downIconY + Math.round(dy));
                b.iconCallback.onMove(iconParams.x, iconParams.y);
                if (b.removeIconShouldBeResponsive) {
                    removeIcon.setScaleX(overRemoveIcon() ? 1.5f : 1f);
                    removeIcon.setScaleY(removeIcon.getScaleX());
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            velocityTracker.computeCurrentVelocity(1000);
            release(view, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
            velocityTracker.recycle();
        }
        return true;
    }

    private void release(View view, float vx, float vy) {
        double speed = Math.hypot(vx, vy);
        // A release with no drag is a click; the remove target never appeared, so it is not slid
        // down.
        if (!dragging) {
            b.iconCallback.onIconClick(view, iconParams.x, iconParams.y);
            return;
        }
        removeHolder.startAnimation(AnimationUtils.loadAnimation(b.context, R.anim.slide_down));
        // A drop on the remove icon wins over a fling, and a fling wins over sticking; with both
        // options off the bubble stays where it was dropped.
        if (overRemoveIcon()) {
            destroy();
        } else if (b.shouldFlingAway && speed > FLING_VELOCITY * screen.density) {
            // flies on the way it was thrown, as far as the screen's diagonal: off the screen
            double distance = Math.hypot(screen.widthPixels, screen.heightPixels) / speed;
            // On a 320 x 470 screen the diagonal is about 569 px, so a 2000 px/s throw to the
            // right moves about 568 px along x.
            moveTo(iconParams.x + (int) (vx * distance), iconParams.y + (int) (vy * distance), true,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            b.iconCallback.onFlingAway();
                            destroy();
                        }
                    });
        } else if (b.shouldStickToWall) {
            // A 48 px bubble at x = 176 has its centre at 200, past 160, so it goes to 272; y is
            // only clamped.
            int width = b.iconView.getWidth();
            setPosition(iconParams.x + width / 2 < screen.widthPixels / 2 ? 0 : screen.widthPixels - width,
                    iconParams.y, true);
        }
    }

    /** Whether the bubble's centre is within one remove icon's width of the remove icon's centre. */
    private boolean overRemoveIcon() {
        // The remove window is bottom-aligned, so its top is heightPixels minus its height; the
        // icon's centre x is taken as the screen's middle.
        float targetY = screen.heightPixels - removeView.getHeight() + removeIcon.getTop() + removeIcon.getHeight() / 2f;
        return Math.hypot(iconParams.x + b.iconView.getWidth() / 2f - screen.widthPixels / 2f,
                iconParams.y + b.iconView.getHeight() / 2f - targetY) < removeIcon.getWidth();
    }

    /**
     * Unset ints stay 0 and unset flags stay false; iconView must be set before build and
     * iconCallback before any gesture, as neither is checked for null.
     */
    public static class Builder {

        private final Context context;
        private View iconView;
        private IconCallback iconCallback;
        private int removeIconResId, removeIconShadow, initialX, initialY;
        private boolean shouldFlingAway, shouldStickToWall, removeIconShouldBeResponsive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setIconCallback(IconCallback iconCallback) {
            this.iconCallback = iconCallback;
            return this;
        }

        public Builder setRemoveIconResId(int removeIconResId) {
            this.removeIconResId = removeIconResId;
            return this;
        }

        public Builder setRemoveIconShadow(int removeIconShadow) {
            this.removeIconShadow = removeIconShadow;
            return this;
        }

        public Builder setShouldFlingAway(boolean shouldFlingAway) {
            this.shouldFlingAway = shouldFlingAway;
            return this;
        }

        public Builder setShouldStickToWall(boolean shouldStickToWall) {
            this.shouldStickToWall = shouldStickToWall;
            return this;
        }

        public Builder setRemoveIconShouldBeResponsive(boolean removeIconShouldBeResponsive) {
            this.removeIconShouldBeResponsive = removeIconShouldBeResponsive;
            return this;
        }

        public Builder setInitialPosition(int x, int y) {
            initialX = x;
            initialY = y;
            return this;
        }

        public Magnet build() {
            return new Magnet(this);
        }
    }
}
