/*
 * Hosts the comment editor, whose text box comes from the EmoticonsKeyBoard view rather than from
 * its own layout id; submit and cancel are handled by separate listener classes. The two result
 * callbacks react only to a null result, which clears the input, reports null to the opener's
 * one-shot callback and closes the screen. Any other result leaves the screen and the typed text
 * as they are.
 */
package com.tallatix.android.view;

import android.os.Bundle;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.customControls.emoticon.EmoticonsKeyBoard;
import com.tallatix.lightnovel.R;

/**
 * 写评论（type 0）或回复一条评论（type 2，comment_id）的页面，带表情键盘。
 * extras：bookId、type、comment_id、callbackkey（打开者存在 ApplicationData.callbacks 里的回调）。
 */
public class CommentActivity extends BaseActivity {

    /**
     * Package-visible; it is the keyboard view's own EditText, not a separate widget in the
     * layout.
     */
    EditText commentInput;
    private EmoticonsKeyBoard keyBoard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        keyBoard = (EmoticonsKeyBoard) findViewById(R.id.comment_keyboard);
        commentInput = keyBoard.getEditText();
        commentInput.setHint(R.string.lists_write_comment_hint);
        commentInput.setMinLines(4);
        findViewById(R.id.comment_submit).setOnClickListener(new CommentSubmitListener(this));
        findViewById(R.id.comment_cancel).setOnClickListener(new CommentCancelListener(this));
    }

    /**
     * 交给打开者的回调（只用一次）
     */
    private void callBackOpener(Object result) {
        // A missing extra gives key 0. remove both fetches and drops the entry, so a second call
        // finds nothing and does nothing.
        long key = getIntent().getLongExtra("callbackkey", 0);
        CallBackInterface callback = ApplicationData.instance.callbacks.remove(key);
        if (callback != null) {
            callback.callBack(result);
        }
    }

    /**
     * 发表成功时 obj 为 null，关闭页面；被拒（142）时带回服务器的答复，文字留在输入框里
     */
    class AddCommentCallback implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            if (obj == null) {
                TrackingEvents.trackEvent("BookReview_addComment_submit");
                keyBoard.clearInput();
                callBackOpener(null);
                finish();
            }
            return null;
        }
    }

    /**
     * Behaves like AddCommentCallback for replies, except that no tracking event is sent.
     */
    class ReplyCommentCallback implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            if (obj == null) {
                keyBoard.clearInput();
                callBackOpener(null);
                finish();
            }
            return null;
        }
    }
}
