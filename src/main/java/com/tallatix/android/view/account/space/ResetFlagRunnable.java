/*
 * When run, clears the loading flag of the listener's weekly fragment; TaskAnimationListener posts
 * it 500 ms after a collapse ends.
 */
package com.tallatix.android.view.account.space;

class ResetFlagRunnable implements Runnable {

    final TaskAnimationListener listener;

    ResetFlagRunnable(TaskAnimationListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.owner.loading = false;
    }

}
