/*
 * Inflates the Follow tab's layout with no activity or fragment around it and checks the class of
 * each view id. A renamed id or a changed view type fails here as an assertion rather than later
 * as a cast error.
 */
package com.tallatix.android.view.homepage.tab;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.homepage.widget.TDFollowRootView;
import com.tallatix.lightnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Follow tab's layout inflates with each view its fragment looks up, of the class it casts to. */
@RunWith(RobolectricTestRunner.class)
public class FollowLayoutTest {

    @Test
    public void followTabLayoutHoldsTheViewsItsFragmentUses() {
        // A throwaway FrameLayout is passed as the parent with attachToRoot false, so layout
        // params are built for a parent without the root being added to it.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_tab_follow, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        // findViewById returns null for a missing id, and instanceof is false for null, so each
        // line also checks that the id exists.
        assertTrue(root.findViewById(R.id.tabstrip) instanceof TaduTabStrip);
        assertTrue(root.findViewById(R.id.viewpager) instanceof TDFollowRootView);
        assertTrue(root.findViewById(R.id.rl_homepage_titlebar_bookshelf_edit) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.homepage_titlebar_done_tv) instanceof TextView);
        assertTrue(root.findViewById(R.id.homepage_titlebar_select_tv) instanceof TextView);
        assertTrue(root.findViewById(R.id.homepage_search) instanceof ImageView);
        assertTrue(root.findViewById(R.id.more_button_layout) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.tab_title_layout) instanceof RelativeLayout);
        // Only presence is checked for more_button_red_cricle, so any view class passes.
        assertTrue(root.findViewById(R.id.more_button_red_cricle) != null);
    }
}
