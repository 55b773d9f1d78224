/*
 * Listens to a daily task row's collapse animation. On start it sets the fragment's loading flag
 * so no other claim is taken. On end it moves the claimed task to the end of the fragment's list,
 * marks the row's holder as collapsed and refreshes the adapter. It clears loading 500 ms later
 * and updates the red dot on tab 1 from hasPendingTask.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

/**
 * 每日任务：一行收起之后，把已领取的任务移到列表末尾重新显示；收起期间不接受领取，结束 500 ms 后恢复。
 */
class CollapseItemListener implements Animation.AnimationListener {
    final TaskFragment fragment;
    final int position;
    final View view;
    /** 包月任务（领的是塔券） */
    final boolean monthCard;

    CollapseItemListener(TaskFragment fragment, int position, View view, boolean monthCard) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
        this.monthCard = monthCard;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.loading = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the list has shrunk so the position is past its end, the order is left as it is. For
        // example, tasks [A, B, C] at position 0 become [B, C, A].
        if (position < fragment.tasks.size()) {
            TaskData.Task task = fragment.tasks.remove(position);
            fragment.tasks.add(task);
        }
        // 收起后高度为 0 的行不能复用
        ((TaskFragment.TaskViewHolder) view.getTag()).collapsed = true;
        fragment.adapter.notifyDataSetChanged();
        // The delay is posted on the row view, so it runs on the UI thread after the refresh has
        // been queued.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.loading = false;
            }
        }, 500);
        fragment.notifyTaskChanged(1, fragment.hasPendingTask());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
