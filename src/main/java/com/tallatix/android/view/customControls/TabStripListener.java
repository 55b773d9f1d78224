/*
 * Callbacks for a tab strip's scroll offset and direction, delays, tab selection and animation
 * end.
 */
package com.tallatix.android.view.customControls;

public interface TabStripListener
{
    public void onScrollOffset(float offset, boolean leftToRight);

    public void onDelay(long animatedTime);

    public void onTabSelected();

    public void onAnimationFinished();
}
