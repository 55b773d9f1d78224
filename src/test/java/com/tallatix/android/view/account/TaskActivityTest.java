/*
 * Checks TaskActivity's tabs against server state. Claiming a finished daily task must credit its
 * reward once. With weekly tasks switched off, the weekly tab must load empty and show no error.
 * An account with a phone, a birthday and a gender must get claimable 绑定手机 and 完善资料 tasks.
 * claimButton searches the window's whole view tree for a task row by name.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.account.space.WeeklyTaskFragment;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The claim button in the shown row whose task name is the given one, or null. */
    private static Button claimButton(View view, String taskName) {
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup))
            return null;
        ViewGroup group = (ViewGroup) view;
        TextView name = (TextView) group.findViewById(R.id.tv_task_name);
        Button go = (Button) group.findViewById(R.id.bt_task_go);
        // name.getParent() being non-null requires the label to be attached to a parent.
        if (name != null && go != null && name.getParent() != null && group.getId() != R.id.growth_listview
                && taskName.equals(name.getText().toString()) && group.findViewById(R.id.tv_task_name) == name
                && go.getVisibility() == View.VISIBLE && "领取奖励".equals(go.getText().toString())
                && !(group instanceof android.widget.ListView)) {
            return go;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            Button b = claimButton(group.getChildAt(i), taskName);
            if (b != null)
                return b;
        }
        return null;
    }

    /**
     * The daily tab lists the stand-in's tasks; claiming a finished one gives its reward once.
     * With no weekly tasks run, the weekly tab opens with no rows.
     */
    @Test
    public void claimsAFinishedDailyTask() {
        ServerState.Account account = server.state().accounts().get(0);
        TaskActivity task = AppHost.launch(TaskActivity.class, new Intent(home, TaskActivity.class));
        View root = task.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("每日登录"), 15000));
        assertTrue(AppHost.visibleTexts(root).contains("每日任务"));
        // The 塔豆 balance is saved before the claim so the reward is checked as a difference.
        int tadou = account.tadou;
        Button claim = claimButton(root, "每日登录");
        assertTrue(claim != null);
        claim.performClick();
        // The claim shows up as a request to /ci/user/task/add, and the settle lets its reply be
        // applied.
        assertTrue(AppHost.waitFor(() -> server.wasRequested("/ci/user/task/add"), 10000));
        AppHost.settle(1500);
        // The 每日登录 reward is 2 塔豆. For example, 10 before must be 12 after.
        assertEquals(tadou + 2, account.tadou);
        // The row no longer offers 领取奖励, so it cannot be claimed a second time.
        assertFalse(claimButton(root, "每日登录") != null);

        // A week the server runs no weekly tasks: the weekly tab loads, shows no rows and no retry.
        server.state().weeklyTasks = false;
        task.findViewById(R.id.task_tab_2).performClick();
        View weekly = null;
        // The weekly page is taken from the fragment manager, because its view ids are checked
        // directly.
        for (Fragment f : task.getSupportFragmentManager().getFragments())
            if (f instanceof WeeklyTaskFragment)
                weekly = f.getView();
        // Copied into a variable that is never reassigned, so the lambda below can capture it.
        View page = weekly;
        // The load counts as done once a request with tasktype=2 has been made and the loading
        // layout is gone.
        assertTrue(AppHost.waitFor(() -> server.requests().stream().anyMatch(l -> l.contains("tasktype=2"))
                && page.findViewById(R.id.td_loading_ll).getVisibility() == View.GONE, 15000));
        // No failure layout with a retry, and an adapter with zero rows, is the expected outcome
        // for an empty week.
        assertEquals(View.GONE, page.findViewById(R.id.td_loading_fail_ll).getVisibility());
        assertEquals(0, ((ListView) page.findViewById(R.id.growth_listview)).getAdapter().getCount());
        assertFalse(AppHost.visibleTexts(root).contains("本周签到 5 天"));
    }

    /** 绑定手机 and 完善资料 are finished once the account has a phone, a birthday and a gender. */
    @Test
    public void phoneAndProfileFinishTheirTasks() {
        ServerState.Account account = AppHost.account(server);
        // All three fields are set before the activity opens, so its first task load sees them.
        account.phone = "13800138000";
        account.birthday = "2000-05-01";
        account.gender = "F";
        TaskActivity task = AppHost.launch(TaskActivity.class, new Intent(home, TaskActivity.class));
        View root = task.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("成长任务"), 15000));
        // Switched to tab 0 once 成长任务 is visible, which shows the tab labels are there.
        task.findViewById(R.id.task_tab_0).performClick();
        // Both rows must offer 领取奖励, which means the server counts these tasks as finished.
        assertTrue(AppHost.waitFor(() -> claimButton(root, "绑定手机") != null, 15000));
        assertTrue(claimButton(root, "完善资料") != null);
    }
}
