/*
 * Shows the weekly task list in a ListView and drives its loading, retry, reward states and row
 * collapse. createView inflates the page and wires the retry view, and setupList attaches
 * TaskListAdapter over tasks. requestTasks posts the current task ids with page type 2 and hands
 * the reply to WeekTaskCallback. getView may promote a task's status from local reading time
 * before TaskViewHolder binds rewards and the action button for each status. collapseTask runs
 * CollapseAnimation with TaskAnimationListener on a row, and the holder's animating flag keeps
 * getView from reusing that row mid-animation.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.TaskApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TaskManager;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.customControls.ProgressButton;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

public class WeeklyTaskFragment extends BaseTaskFragment {

    /**
     * Mutually exclusive overlays toggled by requestTasks: the spinner is shown and the failure
     * view hidden when a request starts.
     */
    View loadingView;
    View loadFailView;

    /**
     * Shared by the adapter, hasClaimableTask and the row binding; the adapter reads the field on
     * every call, so replacing the list takes effect on the next refresh.
     */
    ArrayList<TaskData.Task> tasks;
    TaskListAdapter taskAdapter;
    /**
     * Time in milliseconds of the last click isFastClick accepted.
     */
    private long lastClickTime;
    boolean loading = false;

    @Override
    public CharSequence getTitle() {
        return "每周任务";
    }

    @Override
    public View createView() {
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);
        loadFailView = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        // Tapping the failure view goes through RetryOnClickListener to issue the request again.
        loadFailView.setOnClickListener(new RetryOnClickListener(this));
        return rootView;
    }

    @Override
    public void setupList() {
        ListView listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // tasks becomes a new empty list each time, so the list shows no rows until new data is
        // loaded.
        tasks = new ArrayList<>();
        // prepared is set before lazyLoad(false) is called.
        prepared = true;
        lazyLoad(false);

        // The adapter is kept across view re-creation and only reattached and refreshed, so its
        // rows follow the current tasks list.
        if (taskAdapter == null) {
            taskAdapter = new TaskListAdapter();
            listView.setAdapter(taskAdapter);
        } else {
            listView.setAdapter(taskAdapter);
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestTasks() {
        // Resets the loading flag and swaps the failure view for the spinner before the request is
        // sent.
        loading = false;
        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        TaskBean taskBean = new TaskBean();
        taskBean.setTaskId(TaskManager.getInstance().getTaskIds());
        new SessionDialogHelper().buildRequest(taskBean).create(TaskApi.class)
                .getTaskList(taskBean.getTaskId(), 2)
                .enqueue(new WeekTaskCallback(this));
    }

    public int getTabIndex() {
        return 0;
    }

    public int getDefaultPosition() {
        return -1;
    }

    public int getPageType() {
        return 2;
    }

    /**
     * Synchronized so overlapping callers see a consistent lastClickTime. E.g. an accepted click
     * at 1000 ms makes a click at 1300 ms fast; it leaves lastClickTime at 1000, so a click at
     * 1600 ms is accepted.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void collapseTask(int position, final View convertView) {
        // TaskAnimationListener gets the position and row so it can act when the collapse ends.
        Animation.AnimationListener listener = new TaskAnimationListener(this, position, convertView);
        animateCollapse(convertView, listener);
    }

    final boolean hasClaimableTask() {
        // Looks only at index 0, so the result is true just when the first task has status 0, the
        // status bindAction shows as a claimable reward; an empty list gives false.
        return tasks.size() > 0 && tasks.get(0).getTaskStatus() == 0;
    }

    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        // The current measured height is the starting height CollapseAnimation shrinks from, so
        // the row must have been laid out first.
        int initialHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(this, view, initialHeight);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        // The 500 ms collapse matches the isFastClick window.
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    public class TaskViewHolder {
        final WeeklyTaskFragment owner = WeeklyTaskFragment.this;
        /**
         * getView inflates a fresh row instead of reusing a view whose holder has animating set.
         */
        public boolean animating = false;
        ImageView icon;
        TextView viceTitle;
        TextView nameText;
        TextView tadouText;
        TextView growthText;
        TextView scoreText;
        ImageView tadouIcon;
        ImageView growthIcon;
        ImageView scoreIcon;
        View growthLine;
        View scoreLine;
        ProgressBar progressBar;
        private ProgressButton progressButton;
        TextView goButton;

        public TaskViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_task_get);
            viceTitle = (TextView) convertView.findViewById(R.id.tv_task_vicetitle);
            nameText = (TextView) convertView.findViewById(R.id.tv_task_name);
            goButton = (TextView) convertView.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) convertView.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) convertView.findViewById(R.id.task_textview_tadou);
            growthIcon = (ImageView) convertView.findViewById(R.id.task_imageview_growth);
            growthText = (TextView) convertView.findViewById(R.id.task_textview_growth);
            scoreIcon = (ImageView) convertView.findViewById(R.id.task_imageview_score);
            scoreText = (TextView) convertView.findViewById(R.id.task_textview_score);
            progressBar = (ProgressBar) convertView.findViewById(R.id.task_progress);
            growthLine = convertView.findViewById(R.id.task_line_growth);
            scoreLine = convertView.findViewById(R.id.task_line_score);
            progressButton = (ProgressButton) convertView.findViewById(R.id.pbar_task);
        }

        /**
         * Fills name, subtitle and the tadou and growth reward badges, then hands off to
         * bindAction for the button. Every branch sets visibility explicitly so a recycled row
         * keeps nothing from its last task.
         */
        public void bindTask(TaskData.Task task, int position, View convertView) {
            nameText.setText(task.getTaskName());
            viceTitle.setText(task.getViceTitle());

            if (task.getTadou() > 0) {
                tadouText.setVisibility(View.VISIBLE);
                tadouText.setText("x" + task.getTadou());
                tadouIcon.setVisibility(View.VISIBLE);
                // Status 2, the status bindAction shows as collected, uses the plain reward icon;
                // any other status uses the _get variant.
                if (task.getTaskStatus() == 2) {
                    tadouIcon.setImageResource(R.drawable.task_tadou);
                } else {
                    tadouIcon.setImageResource(R.drawable.task_tadou_get);
                }
            } else {
                tadouText.setVisibility(View.GONE);
                tadouIcon.setVisibility(View.GONE);
            }

            // Score rewards are always hidden in this list.
            scoreText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
            scoreLine.setVisibility(View.GONE);

            if (task.getGrowth() > 0) {
                growthText.setVisibility(View.VISIBLE);
                growthText.setText("x" + task.getGrowth());
                this.growthIcon.setVisibility(View.VISIBLE);
                // The divider before growth appears only when a tadou badge sits to its left.
                if (task.getTadou() > 0) {
                    growthLine.setVisibility(View.VISIBLE);
                } else {
                    growthLine.setVisibility(View.GONE);
                }
                if (task.getTaskStatus() == 2) {
                    this.growthIcon.setImageResource(R.drawable.task_growth);
                } else {
                    this.growthIcon.setImageResource(R.drawable.task_growth_get);
                }
            } else {
                growthText.setVisibility(View.GONE);
                this.growthIcon.setVisibility(View.GONE);
                growthLine.setVisibility(View.GONE);
            }
            bindAction(task, position, convertView);
        }

        /**
         * Both colors are packed ARGB ints; rewards of a collected task get one color and all
         * others get the other.
         */
        private void updateTextColor(boolean claimed) {
            int color;
            if (claimed) {
                color = -6710887;
            } else {
                color = -6856431;
            }
            tadouText.setTextColor(color);
            scoreText.setTextColor(color);
            growthText.setTextColor(color);
        }

        final void bindAction(TaskData.Task task, final int position, final View convertView) {
            TaskGetClickListener listener = null;
            // Defaults are reset before the switch because rows are recycled: go button shown,
            // collected icon and progress button hidden.
            goButton.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            progressButton.setVisibility(View.GONE);
            switch (task.getTaskStatus()) {
                // Status 0 is the only case that creates a click listener; it shows a claim
                // button.
                case 0:
                    goButton.setText("领取奖励");
                    updateTextColor(false);
                    goButton.setTextColor(-1);
                    goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
                    listener = new TaskGetClickListener(this, task, position, convertView);
                    break;
                // Status 2 hides the button and shows the collected icon.
                case 2:
                    updateTextColor(true);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    break;
                // Status 1 shows a progress button in place of the go button. For ids 25 and 26,
                // finishProgress is expected to hold "done/total" text; other ids leave the
                // progress button's text and progress as they were.
                case 1:
                    progressButton.setVisibility(View.VISIBLE);
                    goButton.setVisibility(View.INVISIBLE);
                    updateTextColor(false);
                    goButton.setBackgroundResource(R.drawable.task_bg_button_shape);
                    if (task.getId() == 25) {
                        progressButton.setText("进度" + task.getFinishProgress());
                        String data = task.getFinishProgress();
                        if (data != null) {
                            // The part before the last slash is the done count, e.g. "120/500"
                            // gives 120 and 120 * 100 / 500 = 24 percent.
                            int count = Integer.parseInt(data.substring(0, data.lastIndexOf("/")));
                            progressButton.setProgress(count * 100 / 500);
                        } else {
                            progressButton.setProgress(0);
                        }
                        break;
                    } else if (task.getId() == 26) {
                        progressButton.setText("进度" + task.getFinishProgress());
                        String data = task.getFinishProgress();
                        if (data != null) {
                            int count = Integer.parseInt(data.substring(0, data.lastIndexOf("/")));
                            // Same parsing as id 25, with a target of 1000, e.g. "250/1000" gives
                            // 25.
                            progressButton.setProgress(count * 100 / 1000);
                        } else {
                            progressButton.setProgress(0);
                        }
                        break;
                    } else if (task.getId() == 24) {
                        // reading minutes of the current week
                        int time = 0;
                        long taskEndTime = AppPreferences.getTaduTaskLong(AppPreferences.appendUsername("totalTimeWeekNew"), 0L);
                        // A stored week marker outside the current week resets progress to 0, so
                        // last week's time is not counted.
                        if (!AppUtil.isInCurrentWeek(taskEndTime)) {
                            time = 0;
                        } else {
                            long timeForTask = AppPreferences.getTaduTaskLong(AppPreferences.appendUsername("totalForWeek"), 0L);
                            // The stored total is divided by 60, e.g. 30000 gives 500, which shows
                            // "500/500" and a progress of 100.
                            time = (int) (timeForTask / 60L);
                        }
                        progressButton.setText("进度" + time + "/" + "500");
                        progressButton.setProgress(time * 100 / 500);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // An in-flight flag overrides the status layout: the go button is hidden and the
            // spinner shown.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // For every status but 0 the listener is null, which clears any listener a recycled
            // row still had.
            goButton.setOnClickListener(listener);
        }
    }

    /**
     * Binds tasks to rows, reusing row views only when they are not animating.
     */
    public class TaskListAdapter extends BaseAdapter {
        final WeeklyTaskFragment owner = WeeklyTaskFragment.this;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView or one still running a collapse gets a new row and holder, so the
            // animation is never disturbed by rebinding.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_weekly_task, null);
                convertView.setTag(new TaskViewHolder(convertView));
            } else if (((TaskViewHolder) convertView.getTag()).animating) {
                convertView = View.inflate(parent.getContext(), R.layout.item_weekly_task, null);
                convertView.setTag(new TaskViewHolder(convertView));
            }
            final TaskViewHolder taskViewHolder = (TaskViewHolder) convertView.getTag();

            final TaskData.Task task = tasks.get(position);
            // A null entry clears the row's click listener and skips binding entirely.
            if (task == null) {
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new TaskOpenClickListener(this, task));
                // Before binding, in-progress tasks can be promoted to claimable; this writes to
                // the task object in tasks, so hasClaimableTask and later binds see status 0.
                if (task.getTaskStatus() == 1) {
                    switch (task.getId()) {
                        case 7:
                            // Task 7 is always made claimable when it arrives in progress.
                            task.setTaskStatus(0);
                            break;

                        case 24:
                            // reading minutes of the current week
                            int time = 0;
                            long taskEndTime = AppPreferences.getTaduTaskLong(AppPreferences.appendUsername("totalTimeWeekNew"), 0L);
                            if (!AppUtil.isInCurrentWeek(taskEndTime)) {
                                time = 0;
                            } else {
                                long timeForTask = AppPreferences.getTaduTaskLong(AppPreferences.appendUsername("totalForWeek"), 0L);
                                time = (int) (timeForTask / 60L);
                            }
                            // The reading task turns claimable once this week's time reaches 500,
                            // the same total bindAction shows as the target.
                            if (time >= 500) {
                                task.setTaskStatus(0);
                            }
                            break;
                    }
                }
                taskViewHolder.bindTask(task, position, convertView);
            }
            return convertView;
        }
    }
}
