/*
 * Shows the user's growth tasks as a list with one reward or action button per row. onViewCreated
 * sets up the list and adapter and starts a load. loadData then requests the task list, and
 * GrowthListCallback fills the tasks field and notifies the adapter. ChangeObserver reacts to
 * every refresh by updating the red dot and the "finished" view. Claiming a reward goes through
 * ClaimTaskClickListener and ClaimTaskCallback, then removeItem collapses the row and
 * RemoveItemAnimationListener removes it. The animating flag and isClickThrottled block claim
 * clicks during that process.
 */
package com.tallatix.android.view.account.space;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.TaskApi;
import com.tallatix.android.common.util.TaskManager;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

/**
 * @description 用户中心——成长任务列表
 */
public class TaskGrowthFragment extends BaseTaskFragment {

    ListView listView;
    /**
     * Shared with GrowthListCallback, which replaces its contents, and with
     * RemoveItemAnimationListener, which removes entries; the adapter reads it directly.
     */
    public ArrayList<TaskData.Task> tasks;
    TaskAdapter adapter;
    /**
     * Load failure, loading spinner and "all done" view; the callbacks and ChangeObserver switch
     * their visibility.
     */
    View loadFailView, loadingView, finishedView;
    private ChangeObserver observer;

    @Override
    public CharSequence getTitle() {
        return "成长任务";
    }

    @Override
    public View onCreateView() {
        // Only the three state views are looked up here; the list view is looked up in
        // onViewCreated.
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);
        loadFailView = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        finishedView = rootView.findViewById(R.id.task_finished);
        loadFailView.setOnClickListener(new RetryClickListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated() {
        listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // A new empty list is made each time; the kept adapter still works because it reads the
        // tasks field, not a saved copy.
        tasks = new ArrayList<>();
        observer = new ChangeObserver();
        // The created flag belongs to BaseTaskFragment.
        created = true;
        // On recreation the adapter and observer are kept; the adapter is set on the new list and
        // a refresh is requested.
        if (adapter == null) {
            adapter = new TaskAdapter();
            listView.setAdapter(adapter);
            // The observer is registered only once, with the first adapter. Replacing observer on
            // later calls does not register the new one, and the first one stays attached.
            adapter.registerDataSetObserver(observer);
        } else {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Loads on every view creation, so a recreated view refetches its tasks.
        reload(false);
    }

    @Override
    public void loadData() {
        // Clears any animating flag left over from a removal interrupted before its reset runnable
        // ran.
        animating = false;
        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        TaskBean taskBean = new TaskBean();
        taskBean.setTaskId(TaskManager.getInstance().getTaskIds());
        // The second argument, 1, selects the list type passed to getTaskList; the reply goes to
        // GrowthListCallback.
        new SessionDialogHelper().buildRequest(taskBean).create(TaskApi.class).getTaskList(taskBean.getTaskId(), 1).enqueue(new GrowthListCallback(this));
    }

    public int getStartPosition() {
        return 0;
    }

    public int getEndPosition() {
        return -1;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public void removeItem(int position, View view) {
        // The task is removed only when the collapse animation ends, not here.
        animateCollapse(view, new RemoveItemAnimationListener(this, position, view));
    }

    private boolean hasUnclaimedFirst() {
        // Only the first task is checked: the red dot shows when that task is unclaimed (status
        // 0), whatever the later tasks are.
        return tasks.size() > 0 && tasks.get(0).getTaskStatus() == 0;
    }

    private void animateCollapse(View v, Animation.AnimationListener listener) {
        // The row's measured height is the starting point for GrowthCollapseAnimation.
        int origHeight = v.getMeasuredHeight();
        Animation collapseAnimation = new GrowthCollapseAnimation(this, v, origHeight);
        if (listener != null) {
            collapseAnimation.setAnimationListener(listener);
        }
        // 500 ms, the same length as the click throttle and the animating-reset delay.
        collapseAnimation.setDuration(500);
        v.startAnimation(collapseAnimation);
    }

    private long lastClickTime;
    
    /**
     * Example: clicks at 1000, 1300 and 1600 ms give false, true, false. The 1300 click does not
     * update lastClickTime, so 1600 is measured from 1000. Synchronized so the compare and update
     * happen together.
     */
    public synchronized boolean isClickThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            //ignore click too fast
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    /**
     * 列表变化时刷新红点与"已完成"提示
     */
    private class ChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            // Index 0 presumably picks this tab's dot in BaseTaskFragment.showRedDot.
            showRedDot(0, hasUnclaimedFirst());
            // Runs on each notifyDataSetChanged, so the finished view follows the list even after
            // a removal empties it.
            if (tasks.isEmpty()) {
                finishedView.setVisibility(View.VISIBLE);
            } else {
                finishedView.setVisibility(View.GONE);
            }
        }
    }

    public class TaskAdapter extends BaseAdapter {

        // 供列表项点击监听访问外部 Fragment
        final TaskGrowthFragment fragment = TaskGrowthFragment.this;

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_child_task, null);
                // The holder is stored as the view's tag so recycled views can be rebound without
                // repeating the lookups.
                convertView.setTag(new TaskViewHolder(convertView));
            } else {
                // A row that has collapsed after a claim is never reused; a new one is inflated in
                // its place.
                if (((TaskViewHolder)convertView.getTag()).rewarded) {
                    convertView = View.inflate(parent.getContext(), R.layout.item_child_task, null);
                    convertView.setTag(new TaskViewHolder(convertView));
                }
            }
            TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
            TaskData.Task task = tasks.get(position);
            // A null entry clears the row click and skips bind.
            if (task == null) {
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new GrowthTaskItemClickListener(this, task));
                // The row view is passed so a claim listener made in bindButton can later collapse
                // this exact view.
                holder.bind(task, position, convertView);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views and the per-row rewarded flag read by the adapter.
     */
    public class TaskViewHolder {

        public TaskViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_task_get);
            viceTitleText = (TextView) v.findViewById(R.id.tv_task_vicetitle);
            nameText = (TextView) v.findViewById(R.id.tv_task_name);
            goButton = (Button) v.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) v.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) v.findViewById(R.id.task_textview_tadou);
            growthIcon = (ImageView) v.findViewById(R.id.task_imageview_growth);
            growthText = (TextView) v.findViewById(R.id.task_textview_growth);
            scoreIcon = (ImageView) v.findViewById(R.id.task_imageview_score);
            scoreText = (TextView) v.findViewById(R.id.task_textview_score);
            progressBar = (ProgressBar) v.findViewById(R.id.task_progress);
            growthLine = v.findViewById(R.id.task_line_growth);
            scoreLine = v.findViewById(R.id.task_line_score);
        }

        // 供按钮点击监听访问外部 Fragment
        final TaskGrowthFragment fragment = TaskGrowthFragment.this;

        ImageView icon;
        TextView viceTitleText;
        TextView nameText;
        Button goButton;
        ImageView tadouIcon;
        TextView tadouText;
        ImageView growthIcon;
        TextView growthText;
        ImageView scoreIcon;
        TextView scoreText;
        ProgressBar progressBar;
        View growthLine;
        View scoreLine;

        /**
         * Set by RemoveItemAnimationListener; once true, getView discards this holder's view.
         */
        public boolean rewarded = false;

        public void bind(TaskData.Task task, int position, View convertView) {
            nameText.setText(task.getTaskName());
            viceTitleText.setText(task.getViceTitle());
            // Example: tadou 5 shows "x5"; the icon changes to the claimed version once status is
            // 2.
            if (task.getTadou() > 0) {
                tadouText.setVisibility(View.VISIBLE);
                tadouText.setText("x" + task.getTadou());
                tadouIcon.setVisibility(View.VISIBLE);
                if (task.getTaskStatus() == 2) {
                    tadouIcon.setImageResource(R.drawable.task_tadou);
                } else {
                    tadouIcon.setImageResource(R.drawable.task_tadou_get);
                }
            } else {
                tadouText.setVisibility(View.GONE);
                tadouIcon.setVisibility(View.GONE);
            }
            // Score views are always hidden in this list, whatever the task holds.
            scoreText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
            scoreLine.setVisibility(View.GONE);
            if (task.getGrowth() > 0) {
                growthText.setVisibility(View.VISIBLE);
                growthText.setText("x" + task.getGrowth());
                growthIcon.setVisibility(View.VISIBLE);
                // The separator appears only when both the tadou and growth amounts are shown.
                if (task.getTadou() > 0) {
                    growthLine.setVisibility(View.VISIBLE);
                } else {
                    growthLine.setVisibility(View.GONE);
                }
                if (task.getTaskStatus() == 2) {
                    growthIcon.setImageResource(R.drawable.task_growth);
                } else {
                    growthIcon.setImageResource(R.drawable.task_growth_get);
                }
            } else {
                growthText.setVisibility(View.GONE);
                growthIcon.setVisibility(View.GONE);
                growthLine.setVisibility(View.GONE);
            }
            bindButton(task, position, convertView);
        }

        /**
         * Every view touched here is set again on each call, because holders are reused for other
         * tasks.
         */
        final void bindButton(TaskData.Task task, int position, View convertView) {
            goButton.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            View.OnClickListener listener = null;
            // Status 0 is claimable, 1 not yet done, 2 claimed. Any other value matches no case
            // and keeps the visible button with no listener.
            switch (task.getTaskStatus()) {
                case 0:
                    goButton.setText("领取奖励");
                    goButton.setTextColor(0xFFFFFFFF);
                    goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
                    listener = new ClaimTaskClickListener(this, task, position, convertView);
                    break;
                case 1:
                    // A non-empty URL gives a "go" button that opens it; otherwise the button is a
                    // "not done" label with no action.
                    if (!TextUtils.isEmpty(task.getUrl())) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(0xFFFFFFFF);
                        listener = new GoToTaskClickListener(this, task);
                    } else {
                        goButton.setText("待完成");
                        // The background color is replaced at once by the background resource set
                        // two lines below.
                        goButton.setBackgroundColor(0xFFFFFFFF);
                        goButton.setTextColor(getResources().getColor(R.color.comm_color));
                        goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_green);
                    }
                    // Task-specific checks run after the URL check and replace its listener. For
                    // ids 16 and 17 with no recent book, the URL branch result stays.
                    if (task.getId() == 16 || task.getId() == 17) {
                        if (BookshelfManager.getInstance().getRecentBook() != null) {
                            goButton.setText("去完成");
                            goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                            goButton.setTextColor(0xFFFFFFFF);
                            listener = new OpenLatestBookClickListener(this, task);
                        }
                    } else if (task.getId() == 19) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(0xFFFFFFFF);
                        listener = new OpenTaskActivityClickListener(this, task);
                    } else if (task.getId() == 18) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(0xFFFFFFFF);
                        listener = new TaskActionClickListener(this, task);
                    } else if (task.getId() == 21 || task.getId() == 5) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(0xFFFFFFFF);
                        listener = new TaskProfileClickListener(this, task);
                    } else if (task.getId() == 1) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(0xFFFFFFFF);
                        listener = new TaskBindPhoneClickListener(this, task);
                    }
                    break;
                case 2:
                    // Claimed tasks show the done icon instead of the button.
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    break;
            }
            // A claim in progress overrides the status layout: the button stays laid out but
            // invisible, and the spinner shows.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // A null listener clears any listener left from an earlier bind, so status 2 and
            // inactive status-1 buttons do nothing.
            goButton.setOnClickListener(listener);
        }
    }
}
