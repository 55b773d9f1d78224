/*
 * Shows the daily task list. setupList attaches a TaskAdapter to the list view and starts a load.
 * requestTasks asks TaskApi for the tasks named by TaskManager, and DailyTaskCallback fills the
 * shared tasks list, refreshes the adapter and toggles the fail and loading views that createView
 * looks up, so createView must run first. While building a row, the adapter may promote some
 * unfinished tasks to claimable from dates stored in preferences. TaskViewHolder then draws
 * rewards and the action button by status: 0 claimable, 1 unfinished, 2 claimed.
 */
package com.tallatix.android.view.account.space;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** 每日任务页面 */
public class TaskFragment extends BaseTaskFragment {

    /**
     * Time of the last click that passed isClickTooFast; it starts at 0, so the first click
     * passes.
     */
    private long lastClickTime;
    /**
     * Shared with DailyTaskCallback, which refills it, and with the adapter, which reads this
     * field on every call. setupList replaces it with a new empty list.
     */
    ArrayList<TaskData.Task> tasks;
    /**
     * Read by RewardClickListener to drop clicks while set; requestTasks resets it to false.
     */
    boolean loading = false;
    TaskAdapter adapter;
    /**
     * Shown by requestTasks and hidden by DailyTaskCallback.over().
     */
    View loadingView;
    /**
     * Shown by DailyTaskCallback on null data or error, and hidden again by requestTasks.
     */
    View failView;

    /** 头部标题 */
    @Override
    public CharSequence getTitle() {
        return "每日任务";
    }

    public int getType() {
        return 0;
    }

    public int getDefaultType() {
        return -1;
    }

    public int getMode() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a plain string event on the default EventBus each time the fragment is created.
        EventBus.getDefault().post("event_hide_task_new_icon");
    }

    @Override
    public View createView() {
        // setupList also reads rootView, so this must run before it.
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);
        failView = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        // A tap on the fail view retries the load.
        failView.setOnClickListener(new FragmentRetryClickListener(this));
        return rootView;
    }

    @Override
    public void setupList() {
        ListView list =
                (ListView) rootView.findViewById(R.id.growth_listview);
        // A fresh empty list is created on each call; the adapter sees it because it reads the
        // tasks field rather than a copy.
        tasks = new ArrayList<>();
        loaded = true;
        // Loading starts before the adapter is set, so the empty list shows until the callback
        // refills it.
        loadTasks(false);
        // An adapter kept from an earlier call is reattached to this list view and refreshed,
        // since tasks now points to a new list.
        if (adapter == null) {
            adapter = new TaskAdapter();
            list.setAdapter(adapter);
        } else {
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestTasks() {
        // Clears the click-blocking flag and swaps the fail view for the loading view before each
        // request.
        loading = false;
        failView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        TaskBean task = new TaskBean();
        // The request carries the ids TaskManager returns, and DailyTaskCallback takes the reply.
        task.setTaskId(TaskManager.getInstance().getTaskIds());
        new SessionDialogHelper().buildRequest(task)
                .create(TaskApi.class)
                .getTaskList(task.getTaskId(), 0)
                .enqueue(new DailyTaskCallback(this));
    }

    public void collapseItem(int position, View itemView, boolean checkIn) {
        // Runs a 500 ms collapse on the row, with CollapseItemListener given the position, the row
        // and the checkIn flag.
        startCollapse(itemView, new CollapseItemListener(this, position, itemView, checkIn));
    }

    /**
     * True only when the list is non-empty and its first task has status 0. For example, statuses
     * [1, 0] give false, because later entries are not checked.
     */
    final boolean hasPendingTask() {
        return tasks.size() > 0 &&
                tasks.get(0).getTaskStatus() == 0;
    }

    private void startCollapse(View itemView, Animation.AnimationListener listener) {
        // Uses the height from the last measure pass, so the row must already have been laid out.
        int initialHeight = itemView.getMeasuredHeight();
        Animation animation = new ItemCollapseAnimation(this, itemView, initialHeight);
        // With a null listener, the animation simply runs with none attached.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500);
        itemView.startAnimation(animation);
    }

    /** 防止用户点击太快。 是否快速点击 */
    public synchronized boolean isClickTooFast() {
        // Synchronized so the read and update of lastClickTime happen as one step. Example: with
        // the last accepted click at 1000 ms, a click at 1300 is 300 ms later and returns true
        // without moving lastClickTime. A click at 1600 is 600 ms later, so it returns false and
        // stores 1600.
        long currentClickTime = System.currentTimeMillis();
        long l2 = currentClickTime - lastClickTime;
        if (l2 < 500L) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public class TaskAdapter extends BaseAdapter {
        /**
         * Reference to the enclosing fragment; TaskItemClickListener reads it to reach the
         * activity.
         */
        final TaskFragment owner = TaskFragment.this;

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
            // The row id is simply the position, so ids change when entries move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused unless their holder is marked collapsed, in which case a
            // new row and holder are inflated.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_child_task, null);
                TaskViewHolder adapter = new TaskViewHolder(convertView);
                convertView.setTag(adapter);
            } else {
                TaskViewHolder adapter = (TaskViewHolder) convertView.getTag();
                if (adapter.collapsed) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.item_child_task, null);
                    adapter = new TaskViewHolder(convertView);
                    convertView.setTag(adapter);
                }
            }
            // Read from the tag again so both branches end with the row's current holder.
            TaskViewHolder adapter = (TaskViewHolder) convertView.getTag();
            TaskData.Task task = tasks.get(position);
            // A null entry clears the row click listener and skips binding.
            if (task == null) {
                convertView.setOnClickListener(null);
            } else {
                // Tapping the row opens the task description dialog.
                convertView.setOnClickListener(new TaskItemClickListener(this, task));
                // Only unfinished tasks (status 1) are rechecked against local state. The status
                // is set on the shared task object, so the change lasts for later binds and for
                // hasPendingTask.
                if (task.getTaskStatus() == 1) {
                    boolean unfinished = false;
                    switch (task.getId()) {
                        // Task 1800 becomes claimable when the stored total for today, divided by
                        // 60, reaches 30. For example, a stored 1860 gives 31 and promotes it,
                        // while 1799 gives 29 and does not. If the stored date is not today, d
                        // stays 0.
                        case 1800:
                            String date = AppUtil.getCurrentDate();
                            int d = 0;
                            if (date.equals(AppPreferences
                                    .getTaduTaskString(AppPreferences.appendUsername("totalTimeDate"), ""))) {
                                d = (int) (AppPreferences
                                        .getTaduTaskLong(AppPreferences.appendUsername("totalForDate"), 0L) / 60);
                            }

                            if (d >= 30) {
                                task.setTaskStatus(0);
                            }
                            break;
                        // Task 23 is checked on its own and does not fall through.
                        case 23:
                            // Claimable when the username-scoped preference holds today's date; an
                            // exception during the lookup leaves the task unfinished.
                            unfinished = false;
                            try {
                                unfinished =
                                        AppPreferences
                                                .getTaduTaskString(
                                                        AppPreferences.appendUsername("task_open_bookstore "),
                                                        "").equals(AppUtil.getCurrentDate());
                            } catch (Exception e) {
                            }
                            if (unfinished) {
                                task.setTaskStatus(0);
                            }
                            break;
                        // Task 27 is checked on its own and does not fall through.
                        case 27:
                            // Same date check, against the key named by
                            // AppPreferences.taskOpenBookBar.
                            unfinished = false;
                            try {
                                unfinished =
                                        AppPreferences
                                                .getTaduTaskString(
                                                        AppPreferences
                                                                .appendUsername(AppPreferences.taskOpenBookBar),
                                                        "").equals(AppUtil.getCurrentDate());
                            } catch (Exception e) {
                            }
                            if (unfinished) {
                                task.setTaskStatus(0);
                            }
                            break;
                        case 28:
                            // Same date check, against the shareFinishBookBar key.
                            unfinished = false;
                            try {
                                unfinished =
                                        AppPreferences
                                                .getTaduTaskString(
                                                        AppPreferences
                                                                .appendUsername("shareFinishBookBar"),
                                                        "").equals(AppUtil.getCurrentDate());
                            } catch (Exception e) {
                            }
                            if (unfinished) {
                                task.setTaskStatus(0);
                            }
                            // A status already set to 0 is never reset to 1 here.
                            break;
                        case 8:
                            // Same date check, against the shareFinish key.
                            unfinished = false;
                            try {
                                unfinished =
                                        AppPreferences
                                                .getTaduTaskString(
                                                        AppPreferences.appendUsername("shareFinish"),
                                                        "").equals(AppUtil.getCurrentDate());
                            } catch (Exception e) {
                            }
                            if (unfinished) {
                                task.setTaskStatus(0);
                            }
                            break;
                        case 7:
                            // Task 7 is made claimable whenever it arrives unfinished, with no
                            // local check.
                            task.setTaskStatus(0);
                            break;
                    }
                }
                // Binding runs after the status rewrite, so the button reflects any promoted
                // status.
                adapter.bindTask(task, position, convertView);
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views, looked up once when the row is inflated, and binds a task into them.
     */
    public class TaskViewHolder {
        final TaskFragment owner = TaskFragment.this;
        LinearLayout shapeLayout;
        ProgressBar progressBar;
        ImageView iconView;
        TextView viceTitleText;
        TextView nameText;
        TextView growthText;
        TextView taquanText;
        TextView tadouText;
        TextView scoreText;
        Button goButton;
        ImageView growthIcon;
        ImageView taquanIcon;
        ImageView tadouIcon;
        ImageView scoreIcon;
        View scoreLine;

        View taquanLine;
        View growthLine;
        /**
         * When true, getView inflates a new row rather than reusing this one.
         */
        public boolean collapsed = false;

        public TaskViewHolder(View view) {
            shapeLayout = (LinearLayout) view.findViewById(R.id.task_linearLayout_shape);
            iconView = (ImageView) view.findViewById(R.id.iv_task_get);
            viceTitleText = (TextView) view.findViewById(R.id.tv_task_vicetitle);
            nameText = (TextView) view.findViewById(R.id.tv_task_name);
            goButton = (Button) view.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) view.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) view.findViewById(R.id.task_textview_tadou);
            taquanIcon = (ImageView) view.findViewById(R.id.task_imageview_taquan);
            taquanText = (TextView) view.findViewById(R.id.task_textview_taquan);
            growthIcon = (ImageView) view.findViewById(R.id.task_imageview_growth);
            growthText = (TextView) view.findViewById(R.id.task_textview_growth);
            scoreIcon = (ImageView) view.findViewById(R.id.task_imageview_score);
            scoreText = (TextView) view.findViewById(R.id.task_textview_score);
            progressBar = (ProgressBar) view.findViewById(R.id.task_progress);
            growthLine = view.findViewById(R.id.task_line_growth);
            scoreLine = view.findViewById(R.id.task_line_score);
            taquanLine = view.findViewById(R.id.task_line_taquan);
        }

        /**
         * Each reward count appears only when it is above 0. Its icon uses the plain image for
         * status 2 and the "get" image otherwise.
         */
        public void bindTask(TaskData.Task task, int position, View itemView) {
            nameText.setText(task.getTaskName());
            viceTitleText.setText(task.getViceTitle());
            // Taquan rewards appear only for month-card tasks.
            boolean taocan = task.isMonthCardTask();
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
            if (taocan && task.getTaquan() > 0) {
                taquanText.setVisibility(View.VISIBLE);
                taquanText.setText("x" + task.getTaquan());
                taquanIcon.setVisibility(View.VISIBLE);
                if (task.getTaskStatus() == 2) {
                    taquanIcon.setImageResource(R.drawable.task_taquan);
                } else {
                    taquanIcon.setImageResource(R.drawable.task_taquan_get);
                }
                // The separator before taquan shows only when a tadou count is shown alongside it.
                if (task.getTadou() > 0) {
                    taquanLine.setVisibility(View.VISIBLE);
                } else {
                    taquanLine.setVisibility(View.GONE);
                }
            } else {
                taquanText.setVisibility(View.GONE);
                taquanIcon.setVisibility(View.GONE);
                taquanLine.setVisibility(View.GONE);
            }
            // Score views are always hidden here.
            scoreText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
            scoreLine.setVisibility(View.GONE);

            if (task.getGrowth() > 0) {
                growthText.setVisibility(View.VISIBLE);
                growthText.setText("x" + task.getGrowth());
                growthIcon.setVisibility(View.VISIBLE);
                // The growth separator depends only on tadou; for example, tadou 0 and growth 5
                // shows "x5" with no line.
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
            // The button is bound last, after the reward views.
            bindButton(task, position, itemView);
        }

        /**
         * Picks the disabled or enabled background and text color, then applies the color to the
         * tadou, score and growth texts.
         */
        private void updateColors(boolean completed) {
            Resources res = getResources();
            int color;
            if (completed) {
                shapeLayout.setBackgroundResource(R.drawable.shape_task_disable);
                color = res.getColor(R.color.task_tag_text_disable_color);
            } else {
                shapeLayout.setBackgroundResource(R.drawable.shape_task);
                color = res.getColor(R.color.task_tag_text_enable_color);
            }
            tadouText.setTextColor(color);
            scoreText.setTextColor(color);
            growthText.setTextColor(color);
        }

        final void bindButton(TaskData.Task task, int position, View itemView) {
            // Visibility and the listener are reset first because rows are recycled.
            goButton.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            View.OnClickListener onClickListener = null;
            // 任务状态 0：可领取奖励；1：未完成；2：已领取
            switch (task.getTaskStatus()) {
                case 0:
                    goButton.setText("领取奖励");
                    goButton.setTextColor(Color.WHITE);
                    updateColors(false);
                    goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
                    // Claim click for the row, carrying its position and view.
                    onClickListener = new RewardClickListener(this, task, position, itemView);
                    break;
                case 2:
                    // Claimed tasks show the check icon in place of the button and get no
                    // listener.
                    iconView.setVisibility(View.VISIBLE);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    updateColors(true);
                    break;
                case 1:
                    {
                        updateColors(false);
                        // A task with a URL gets an active button with TaskUrlClickListener;
                        // without one, the button is an inert pending label.
                        if(!TextUtils.isEmpty(task.getUrl())){
                            goButton.setText("去完成");
                            goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                            goButton.setTextColor(Color.WHITE);
                            onClickListener = new TaskUrlClickListener(this, task);
                        } else {
                            goButton.setText("待完成");
                            goButton.setBackgroundColor(Color.WHITE);
                            goButton.setTextColor(getResources().getColor(R.color.comm_color));
                            goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_green);
                        }
                        // Task 6 gets an active button only when BookshelfManager has a recent
                        // book, and that listener then replaces any URL listener. Task 15 always
                        // gets the check-in listener.
                        if (task.getId() == 6) {
                            if (BookshelfManager.getInstance().getRecentBook() != null) {
                                goButton.setText("去完成");
                                goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                                goButton.setTextColor(Color.WHITE);
                                onClickListener = new LatestBookClickListener(this, task);
                            }
                        } else if (task.getId() == 15) {
                            goButton.setText("去完成");
                            goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                            goButton.setTextColor(Color.WHITE);
                            onClickListener = new CheckInClickListener(this, task);
                        }
                    }
                    break;
            }
            // The progress flag set on claim keeps the spinner on screen across rebinds until a
            // callback clears it.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // Setting null removes a listener left over from the row's previous task.
            goButton.setOnClickListener(onClickListener);
        }
    }
}
