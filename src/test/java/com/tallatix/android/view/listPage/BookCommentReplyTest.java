/*
 * Tests a comment's detail page from start to finish. A comment is written and found through the
 * BookCommentActivityTest helpers, and BookDetailCommentActivity is then opened on that comment's
 * id. The test checks that the comment's text is visible and that an emoticon tap replaces a
 * reversed selection in the reply box. It then sends a reply and checks the toast, the first reply
 * in the detail adapter and the count line. setUp gives each test a fresh StandInServer and home
 * activity, and tearDown stops that server.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.android.view.listPage.BookCommentActivityTest.BOOK;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.adapterOf;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.openComments;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tallatix.android.AppHost;
import com.tallatix.android.model.json.result.CommentInfo;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A comment's detail with its replies, and replying. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentReplyTest {
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // The server is started first because AppHost.startToHome takes it to reach the home page.
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so no server outlives its test.
        server.stop();
    }

    @Test
    public void aReplyIsShownUnderItsComment() {
        BookCommentActivity page = openComments(home);
        write(page, "有人回复吗");
        // The list is refreshed so it is fetched again with the new comment. The wait then
        // requires exactly one entry, which makes this comment the only one.
        page.commentsPage.refresh();
        assertTrue(AppHost.waitFor(() -> adapterOf(page, 1).getCount() == 1, 20000));
        CommentInfo comment = adapterOf(page, 1).getComment(0);

        // The detail page gets the book and the comment id taken from the list's entry, which are
        // the two extras it is opened with here.
        Intent intent = new Intent(home, BookDetailCommentActivity.class).putExtra("bookId", BOOK)
                .putExtra("commentId", comment.getCommentId());
        BookDetailCommentActivity detail = AppHost.launch(BookDetailCommentActivity.class, intent);
        // The page has loaded once commentData is set. Only then can its visible texts be checked
        // for the comment.
        assertTrue(AppHost.waitFor(() -> detail.commentData != null, 20000));
        assertTrue(AppHost.visibleTexts(detail.getWindow().getDecorView()).contains("有人回复吗"));
        // a backwards selection, as a drag leaves it, is replaced by the tapped emoticon
        EditText input = detail.emoticonsKeyBoard.getEditText();
        input.setText("我来回复");
        input.setSelection(3, 1);
        View face = detail.emoticonsKeyBoard.getEmoticonButton();
        long t = SystemClock.uptimeMillis();
        // The button gets a raw down and up pair at (5,5), 50 ms apart, as a finger tap inside it
        // would arrive, rather than performClick.
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Child 1 of the keyboard is the panel that the tap makes visible. The wait lasts until it
        // is shown, because its first child is clicked next.
        View panel = detail.emoticonsKeyBoard.getChildAt(1);
        assertTrue(AppHost.waitFor(() -> panel.getVisibility() == View.VISIBLE, 5000));
        ((ViewGroup) panel).getChildAt(0).performClick();
        // The expected string is the first character, the emoticon's two UTF-16 chars, then the
        // last character.
        assertEquals("我\uD83D\uDE00复", input.getText().toString());
        // The box is reset so that the sent reply's content is exactly this text, with no
        // emoticon.
        input.setText("我来回复");
        detail.findViewById(R.id.detail_comment_send).performClick();
        assertTrue(AppHost.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // With a single reply, position 0 of the detail adapter is the one just sent.
        assertEquals("我来回复", detail.adapter.getComment(0).getContent());
        // The count line must now read one, matching the single reply.
        assertEquals("小伙伴共评论1次", detail.commentCountView.getText().toString());
    }
}
