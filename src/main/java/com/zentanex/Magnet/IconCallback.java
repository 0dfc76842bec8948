package com.zentanex.Magnet;

import android.view.View;

/**
 * What a {@link Magnet} reports about its bubble.
 */
public interface IconCallback {

    void onFlingAway();

    void onMove(float x, float y);

    /**
     * Called on a release with no drag; the position is the bubble window's top left.
     */
    void onIconClick(View icon, float iconXPose, float iconYPose);

    void onIconDestroyed();
}
