/*
 * Queues dialogs so only one is on screen at a time. add gives each dialog a QueueListener and
 * shows it at once if nothing is showing. When the dialog's dismiss path calls that listener,
 * onDismissed clears showing and pops the next dialog. A dialog whose code is already showing or
 * queued is dropped. All mutating methods lock the registry, so dialog show and dismiss calls run
 * while the lock is held.
 */
package com.tallatix.android.common.popup;

import android.content.Context;

import java.util.LinkedList;

/**
 * 首页弹窗队列：登记的弹窗一次只显示一个，前一个关闭后显示下一个。
 * 每种弹窗由其code区分，同一种弹窗在队列中只保留一个
 */
public class ListenerRegistry {

    /**
     * 弹窗宿主（首页）的生命周期
     */
    public interface LifecycleListener {
        void onDestroy();
    }

    /**
     * 弹窗关闭时通知队列
     */
    public interface PopupListener {
        void onPopupDismissed();
    }

    public abstract static class BaseDialog {
        LifecycleListener host;
        /**
         * Set by the registry when the dialog is queued; the popups' dismiss listeners call it
         * without a null check.
         */
        public PopupListener listener;

        public void attach(LifecycleListener host) {
            this.host = host;
        }

        abstract int getCode();

        public abstract void show();

        public abstract void dismiss();
    }

    public abstract static class BasePopup<T> extends BaseDialog {
        protected Context context;
        protected T data;
        protected final int code;

        protected BasePopup(Context context, T data, int code) {
            this.context = context;
            this.data = data;
            this.code = code;
        }

        public T getData() {
            return data;
        }

        @Override
        int getCode() {
            return code;
        }

        /**
         * Drops the data once the popup is closed; context stays, since click handlers still use
         * it after the dialog is cancelled.
         */
        protected void release() {
            data = null;
        }
    }

    private final LinkedList<BaseDialog> queue = new LinkedList<BaseDialog>();
    /**
     * The dialog on screen, or null. showNext takes it out of queue, which is why contains has to
     * check both.
     */
    private BaseDialog showing;

    /**
     * 加入队列；当前没有显示的弹窗时立即显示
     */
    public synchronized void add(BaseDialog dialog) {
        // Duplicates are found by code, not identity: a second popup with the code of one already
        // showing or queued is ignored.
        if (dialog == null || contains(dialog.getCode())) {
            return;
        }
        // Set before queueing so the dialog can report its own dismissal back to this registry.
        dialog.listener = new QueueListener(this, dialog);
        queue.add(dialog);
        if (showing == null) {
            showNext();
        }
    }

    private boolean contains(int code) {
        if (showing != null && showing.getCode() == code) {
            return true;
        }
        for (BaseDialog d : queue) {
            if (d.getCode() == code) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean remove(BaseDialog dialog) {
        // Removing the shown dialog dismisses it and advances the queue. showing is cleared first,
        // so a dismiss callback reaching onDismissed finds no match and the queue does not advance
        // twice.
        if (dialog == showing) {
            showing = null;
            dialog.dismiss();
            showNext();
            return true;
        }
        return queue.remove(dialog);
    }

    /**
     * 清空队列，不再显示后面的弹窗
     */
    public synchronized void clear() {
        // Leaves the dialog on screen up. When it is dismissed, nothing follows it.
        queue.clear();
    }

    /**
     * 宿主销毁：关闭正在显示的弹窗并清空队列
     */
    public synchronized void notifyListeners() {
        queue.clear();
        BaseDialog current = showing;
        // Cleared before dismiss so the dismissal callback does not try to advance. The queue is
        // already empty at this point.
        showing = null;
        if (current != null) {
            current.dismiss();
        }
    }

    synchronized void onDismissed(BaseDialog dialog) {
        // Ignores callbacks from dialogs that are no longer the one showing, for example after
        // remove or notifyListeners.
        if (dialog == showing) {
            showing = null;
            showNext();
        }
    }

    private void showNext() {
        if (!queue.isEmpty()) {
            // removeFirst keeps insertion order, so dialogs show first in, first out.
            showing = queue.removeFirst();
            showing.show();
        }
    }

    /**
     * Tells the registry which queued dialog was closed.
     */
    static class QueueListener implements PopupListener {
        final ListenerRegistry registry;
        final BaseDialog dialog;

        QueueListener(ListenerRegistry registry, BaseDialog dialog) {
            this.registry = registry;
            this.dialog = dialog;
        }

        @Override
        public void onPopupDismissed() {
            registry.onDismissed(dialog);
        }
    }
}
