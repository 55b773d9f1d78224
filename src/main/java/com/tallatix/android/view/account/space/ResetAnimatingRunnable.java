/*
 * Clears the fragment's animating flag once the delay posted by RemoveItemAnimationListener has
 * passed, letting claim clicks through again.
 */
package com.tallatix.android.view.account.space;

class ResetAnimatingRunnable implements Runnable {
    final RemoveItemAnimationListener listener;
    ResetAnimatingRunnable(RemoveItemAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.animating = false;
    }
}
