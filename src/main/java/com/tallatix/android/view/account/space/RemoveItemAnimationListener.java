/*
 * Finishes the row-collapse animation started by TaskGrowthFragment.removeItem. It flags the
 * fragment as animating while the row shrinks. At the end it removes the task by its stored
 * position, marks the row's holder as used up and refreshes the adapter. The animating flag is
 * cleared 500 ms later.
 */
package com.tallatix.android.view.account.space;

import android.view.View;
import android.view.animation.Animation;

class RemoveItemAnimationListener implements Animation.AnimationListener {
    final TaskGrowthFragment fragment;
    final int position;
    final View view;
    RemoveItemAnimationListener(TaskGrowthFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removes by the position captured when the row was bound; claim clicks are blocked while
        // animating so that index stays valid.
        fragment.tasks.remove(position);
        ((TaskGrowthFragment.TaskViewHolder)view.getTag()).rewarded = true;
        fragment.adapter.notifyDataSetChanged();
        // Keeps animating true for another 500 ms after the refresh, so claim clicks on rows that
        // just shifted are still ignored.
        fragment.listView.postDelayed(new ResetAnimatingRunnable(this), 500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
