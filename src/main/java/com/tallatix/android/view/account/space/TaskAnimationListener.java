/*
 * Drives the weekly list around a row's collapse animation. Start sets the fragment's loading
 * flag. End moves the task at the given position to the end of the list, marks the row's holder as
 * animating, refreshes the adapter and reports change type 2. Loading is cleared 500 ms later by
 * ResetFlagRunnable.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

class TaskAnimationListener implements Animation.AnimationListener {

    final WeeklyTaskFragment owner;
    final int position;
    final View itemView;

    TaskAnimationListener(WeeklyTaskFragment fragment, int position, View view) {
        owner = fragment;
        this.position = position;
        itemView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The task is read before removal so the same object can be re-added; for example, [A, B,
        // C] with position 0 becomes [B, C, A].
        TaskData.Task task = owner.tasks.get(position);
        owner.tasks.remove(position);
        ((WeeklyTaskFragment.TaskViewHolder) itemView.getTag()).animating = true;
        owner.tasks.add(task);
        owner.taskAdapter.notifyDataSetChanged();
        owner.loadingView.postDelayed(new ResetFlagRunnable(this), 500);
        owner.notifyTaskChanged(2, owner.hasClaimableTask());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.loading = true;
    }

}
