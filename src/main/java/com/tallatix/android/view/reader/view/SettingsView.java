/*
 * Pull-down settings panel laid over the page. ReaderPageView forwards vertical drags to
 * handleTouch, which moves the inflated panel down with the finger; on release the panel is either
 * pinned fully open or hidden. The panel's controls are wired through
 * FontDialogClickListener.wirePanel, and a tap on the frame outside the panel calls hide. onHidden
 * is the closing step: it clears the opened flag and BookActivity.pullDownShowing, closes menus
 * with true, and refreshes the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

/**
 * 下拉设置面板：在正文上竖直下拉时跟着手指拉出阅读设置（字号、亮度、主题等，即设置面板
 * book_menubar_font_layout）；拉过面板高度的三分之一松手就留在那里，否则收回。点面板外收起。
 */
public class SettingsView extends FrameLayout {

    final BookActivity activity;
    final ReaderPageView page;
    private final View panel;
    private float downY;
    private boolean opened;

    public SettingsView(BookActivity activity, ReaderPageView page) {
        super(activity);
        this.activity = activity;
        this.page = page;
        // The night or day layout is chosen once, from isNightMode at construction time.
        panel = View.inflate(activity, activity.getBookSettings().isNightMode()
                ? R.layout.book_menubar_font_layout_night : R.layout.book_menubar_font_layout, null);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 控件的接法与菜单里的设置面板相同
        new FontDialogClickListener(activity.getDialogManager(), null, null, null,
                AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3)).wirePanel(panel);
        // The panel is shifted 10000 pixels up so it starts above the visible area. The first
        // ACTION_DOWN replaces this with minus the panel's height.
        panel.setTranslationY(-10000);
        setOnClickListener(new HideClickListener(this));
    }

    /** 面板外的点按：收起 */
    static class HideClickListener implements OnClickListener {
        final SettingsView view;

        HideClickListener(SettingsView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            view.hide();
        }
    }

    /**
     * 正文传来的下拉手势
     */
    public void handleTouch(MotionEvent event) {
        // Before the panel has been laid out its height is 0, so half of this view's height is
        // used instead. For example, a 1600-pixel view uses 800.
        int height = panel.getHeight() > 0 ? panel.getHeight() : getHeight() / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                panel.setTranslationY(-height);
                break;
            case MotionEvent.ACTION_MOVE: {
                // The drag distance is clamped to 0..height, and the panel sits at pulled minus
                // height. With height 600, a 150-pixel drag gives translation -450, and an upward
                // drag keeps it at -600, fully hidden.
                float pulled = Math.min(height, Math.max(0, event.getY() - downY));
                panel.setTranslationY(pulled - height);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release only the lower bound is applied. The panel stays if it was pulled
                // past a third of its height: with height 600, a 250-pixel drag passes 200 and
                // pins it at 0, while a 150-pixel drag calls hide. CANCEL is treated like UP, so
                // an interrupted gesture also settles.
                float pulled = Math.max(0, event.getY() - downY);
                if (pulled > height / 3f) {
                    panel.setTranslationY(0);
                    opened = true;
                } else {
                    hide();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * True only between a release that passed the threshold and the next hide or onHidden.
     */
    public boolean isOpened() {
        return opened;
    }

    void hide() {
        // hide clears the flag first, then hands the rest to the page through pauseSettings
        // followed by resumeSettings.
        opened = false;
        page.pauseSettings();
        page.resumeSettings();
    }

    /** 面板窗口关掉以后 */
    public void onHidden() {
        // Both flags are cleared before the menus close and the page redraws, so the activity no
        // longer treats the pull-down as showing during those steps.
        opened = false;
        activity.pullDownShowing = false;
        // 像菜单收起时一样：保存设置，改了字号、行距时重排
        activity.getDialogManager().closeAllMenus(true);
        activity.refreshPage(false);
    }
}
