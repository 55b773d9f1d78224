package com.tallatix.android.view.listPage;

import static com.tallatix.android.view.listPage.BookCommentActivityTest.BOOK;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.adapterOf;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.openComments;
import static com.tallatix.android.view.listPage.BookCommentActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** J17: a comment's detail with its replies, and replying. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentReplyTest {
    private StandInServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReplyIsShownUnderItsComment() {
        BookCommentActivity page = openComments(home);
        write(page, "有人回复吗");
        page.commentsPage.refresh();
        assertTrue(AppHost.waitFor(() -> adapterOf(page, 1).getCount() == 1, 20000));
        CommentInfo comment = adapterOf(page, 1).getComment(0);

        Intent intent = new Intent(home, BookDetailCommentActivity.class).putExtra("bookId", BOOK)
                .putExtra("commentId", comment.getCommentId());
        BookDetailCommentActivity detail = AppHost.launch(BookDetailCommentActivity.class, intent);
        assertTrue(AppHost.waitFor(() -> detail.commentData != null, 20000));
        assertTrue(AppHost.visibleTexts(detail.getWindow().getDecorView()).contains("有人回复吗"));
        detail.emoticonsKeyBoard.getEditText().setText("我来回复");
        detail.findViewById(R.id.detail_comment_send).performClick();
        assertTrue(AppHost.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("我来回复", detail.adapter.getComment(0).getContent());
        assertEquals("小伙伴共评论1次", detail.commentCountView.getText().toString());
    }
}
