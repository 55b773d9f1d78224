/*
 * Holds one chapter's comment rows, each a CommentsTable with a paragraph number, a comment count
 * and a JSON array of comments kept as text. The text is turned into DanMuModel objects only when
 * asked for. getCommentsInRange parses the rows of a paragraph range, and getCommentNumber reads
 * the count of a single paragraph.
 */
package com.tallatix.android.view.customControls.danmu;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.CommentsTable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChapterComments {
    private String bookId;
    private String chapterId;

    /**
     * Starts empty, so before setComments is called getCommentsInRange returns an empty list and
     * getCommentNumber returns 0.
     */
    private List<CommentsTable> comments=new ArrayList<>();

    public ChapterComments() {
    }

    public List<CommentsTable> getComments() {
        return comments;
    }

    public void setComments(List<CommentsTable> comments) {
        this.comments = comments;
    }


    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }


    /**
     * 根据 {@code startPos} 以及 {@code endPos} 获取区间弹幕
     * 主要用于获取当前视野中的所有弹幕
     *
     * @param startPos 开始段落
     * @param endPos   结束段落
     * @return 弹幕列表
     */
    public List<DanMuModel> getCommentsInRange(int startPos, int endPos) {
        // One Gson instance serves every matching row; the fromJson call below routes through an
        // instrumented wrapper when the instance is a Gson.
        Gson gson = new Gson();
        List<DanMuModel> result = new ArrayList<>();
        for (CommentsTable table : comments) {
            // Both ends are inclusive: startPos 3 and endPos 5 take paragraphs 3, 4 and 5. Results
            // are appended in list order, not sorted by paragraph.
            if (table.paragraphId >= startPos && table.paragraphId <= endPos) {
                String json = table.comments;
                // The TypeToken subclass keeps the element type DanMuModel, which a plain List
                // class loses at runtime, so Gson builds DanMuModel objects.
                Type type=new DanMuListType(this).getType();
                List<DanMuModel> comment = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json, type) : gson.fromJson(json, type);
                result.addAll(comment);
            }
        }
        return result;
    }

    public int getCommentNumber(int position){
        for(CommentsTable commentsTable:comments){
            if(commentsTable.paragraphId==position){
                return commentsTable.commentNumber;
            }
        }
         // The count of the first row whose paragraph matches is returned; a paragraph with no row
         // gives 0.
         return 0;
    }
}
