/*
 * Modal progress dialog with a message, a cancel button and a title whose dots cycle through
 * LoadingDotsHandler. Views are built in onCreate, which Dialog runs on the first show, so
 * setMessage and setCancelListener only work after the dialog has been shown. The constructor can
 * show the dialog at once. The dot loop starts once the views exist and stops in dismiss.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

/**
 * 加载对话框.
 *
 */
public class LoadingDialog extends BaseDialog {
    /**
     * 加载对话框文本信息.
     */
    private TextView messageText;

    /**
     * 取消按钮.
     */
    private Button confirmButton;

    /**
     * 是否可以取消. true，可以取消；false，不可以取消.
     */
    private boolean cancelable = false;

    /**
     * 提示信息.
     */
    private String message = null;
    /**
     * Package-visible so LoadingDotsHandler can write the dots.
     */
    TextView titleText;

    private Activity activity;



    /**
     * Instantiates a new loading dialog.
     *
     * @param aActivity      the a activity
     * @param aMessage       the a message
     * @param aCancelable    the a cancelable
     * @param aAutoShow 是否自动显示出来
     */
    public LoadingDialog(Activity aActivity, String aMessage, boolean aCancelable, boolean aAutoShow) {
        super(aActivity);
        activity = aActivity;
        message = aMessage;
        // Set before the auto-show below, because show triggers onCreate, which reads it.
        cancelable = aCancelable;
        if (aAutoShow) {
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside never closes the dialog; the back key closes it only when cancelable is
        // true.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        initViews();
    }

    /**
     * 初始化各个控件.
     */
    private void initViews() {
        this.setContentView(R.layout.bookshelf_dialog);
        messageText = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
        confirmButton = (Button) findViewById(R.id.bookshelf_search_cancel);
        titleText = (TextView) findViewById(R.id.tv_title);
        // Sends message 0, which starts the dot cycle.
        handler.sendEmptyMessage(0);
        if (message != null || "" != message) {
            messageText.setText(message);
        }
    }

    /**
     * 点击"取消"按钮事件处理.
     *
     * @param aClickListener 用于处理点击事件.
     */
    public void setCancelListener(View.OnClickListener aClickListener) {
        confirmButton.setOnClickListener(aClickListener);
    }

    /**
     * 标题上循环显示的点的序号.
     */
    int dotIndex = 0;
    /**
     * Field initializers run before the rest of the constructor body, so the handler already
     * exists when the constructor calls show.
     */
    Handler handler = new LoadingDotsHandler(this);


    /**
     * Sets the message.
     *
     * @param aM 提示信息
     */
    public void setMessage(String aM) {
        messageText.setText(aM);
    }

    @Override
    public void dismiss() {
        // The pending dot message carries a what equal to dotIndex, so removing that value stops
        // the loop.
        handler.removeMessages(dotIndex);
        super.dismiss();

    }


}
