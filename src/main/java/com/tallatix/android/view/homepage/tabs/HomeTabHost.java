/*
 * These are the tab operations the home activity must expose. HomeTabManager casts its activity to
 * this type and calls back through it to update the selected tab and register dialogs.
 */
package com.tallatix.android.view.homepage.tabs;

import com.tallatix.android.common.popup.ListenerRegistry;

public interface HomeTabHost {

    void selectTab(int index);
    void selectFollowSubTab(int index);
    void setFollowTabNormalMode(boolean normalMode);
    void registerListener(ListenerRegistry.BaseDialog dialog);
    void onExit();
    boolean isFollowTabSelected();
    boolean isRecommendTabSelected();
    boolean isFollowTabEditing();
}
