/*
 * Wraps an ORMLite Dao over CommentsTable rows, where each row holds one paragraph's comments as a
 * JSON list of DanMuModel plus a count. Writes and most queries are wrapped in Runnable tasks from
 * this package and posted to the inherited handler, so they run after the call returns.
 * saveComment, getChapterComments and logCount use the dao directly on the caller's thread. Query
 * results reach callers through CommentCallback. appendComment edits an in-memory ChapterComments,
 * so a new comment can be shown before any task stores it. startThread is called in the
 * constructor and stopThread in release.
 */
package com.tallatix.android.common.database;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.customControls.danmu.ChapterComments;
import com.tallatix.android.view.customControls.danmu.DanMuModel;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description 包含插入，删除，和查询方法
 */
@NBSInstrumented
public class CommentDao extends BackgroundThreadHelper {
    private static final int INVALID_ID = -1;

    /**
     * Package-visible so the task classes can build their queries on it. It stays null if getDao
     * throws in the constructor.
     */
    Dao<CommentsTable, Integer> dao;

    private DatabaseHelper databaseHelper;

    /**
     * startThread is called before the dao lookup. An SQLException from getDao is printed, and the
     * object is kept with a null dao.
     */
    public CommentDao() {
        try {
            startThread();
            databaseHelper = DatabaseHelper.getInstance();
            dao = databaseHelper.getDao(CommentsTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveComment(CommentsTable commentsTable) {
        try {
            // createOrUpdate inserts the row, or updates the stored row with the same id. It runs
            // on the caller's thread, not through the handler.
            dao.createOrUpdate(commentsTable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 清理数据
    public void clearAll() {
        handler.post(new ClearAllCommentsTask(this));
    }

    /**
     * Receives query results. For queryAllComments the result is the List<DanMuModel> built by
     * toDanMuModels.
     */
    public interface CommentCallback {
        void onResult(Object result);
    }

    // 根据bookid移除评论
    public void deleteByBookId(final String bookId) {
        handler.post(new DeleteByBookIdRunnable(this, bookId));
    }

    // 批量移除评论
    public void deleteByBookIds(final List<String> bookIds) {
        handler.post(new DeleteBooksRunnable(this, bookIds));
    }

    // 保存所有数据
    public void saveComments(final List<CommentsTable> comments) {
        handler.post(new SaveListRunnable(this, comments));
    }

    public void replaceChapterComments(final List<CommentsTable> comments, final String bookId, final String chapterId) {
        // Existing rows for this book and chapter are deleted before the given rows are inserted,
        // all inside the posted task.
        handler.post(new ReplaceChapterRunnable(this, bookId, chapterId, comments));
    }

    /**
     * 根据bookid和 chapterId批量查询评论
     */
    public ChapterComments getChapterComments(Activity activity, String bookId, String chapterId) {
        // Runs synchronously on the caller's thread. Rows come back in ascending paragraphId
        // order. If the query throws, the returned object has no bookId, chapterId or comments
        // set.
        ChapterComments chapterComments = new ChapterComments();
        List<CommentsTable> commentsTables = null;
        try {
            commentsTables = dao.queryBuilder().orderBy("paragraphId", true)
                    .where()
                    .eq("bookId", bookId).and()
                    .eq("chapterId", chapterId).query();
            chapterComments.setChapterId(chapterId);
            chapterComments.setBookId(bookId);
            chapterComments.setComments(commentsTables);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (commentsTables != null) {
            // 遍历
            for (CommentsTable table : commentsTables) {
                Log.d("litao555", table.toString());
            }
        }
        return chapterComments;
    }

    public void queryComments(final Activity activity, final String bookId, final String chapterId,
                              final int startId, final int endId, final CommentCallback callback) {
        handler.post(new CommentQueryTask(this, bookId, chapterId, startId, endId, callback, activity));
    }

    public void queryParagraph(final Activity activity, final String bookId, final String chapterId,
                               final int paragraphId, final CommentCallback callback) {
        handler.post(new ParagraphQueryTask(this, bookId, chapterId, paragraphId, callback, activity));
    }

    public void addComment(final String bookId, final String chapterId, final int paragraphId, final DanMuModel model,
                           final ChapterComments chapterComments) {
        // The in-memory copy is updated at once when one is given, and a CommentSaveTask is posted
        // in both cases.
        if (chapterComments != null) {
            appendComment(bookId, chapterId, paragraphId, model, chapterComments);
        }
        handler.post(new CommentSaveTask(this, bookId, chapterId, paragraphId, model));
    }

    public void addComment(final String bookId, final String chapterId, final int paragraphId, final DanMuModel model) {
        addComment(bookId, chapterId, paragraphId, model, null);
    }

    public void appendComment(String bookId, String chapterId, int paragraphId, DanMuModel model,
                              ChapterComments chapterComments) {
        // Updates chapterComments in place and touches no database. The paragraph's row gains the
        // model in its JSON list, and the list is then replaced by a copy sorted by descending
        // paragraphId.
        List<CommentsTable> tables = chapterComments.getComments();
        // This Gson writes and reads only the DanMuModel fields marked with @Expose.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        CommentsTable currentParagraph = null;
        if (tables == null) {
            tables = new ArrayList<CommentsTable>();
            chapterComments.setComments(tables);
        }

        // The loop does not stop at a match, so if several rows share the paragraphId, the last
        // one is used.
        for (int i = 0; i < tables.size(); i++) {
            CommentsTable table = tables.get(i);
            if (table.paragraphId == paragraphId) {
                currentParagraph = table;
            }
        }

        // 新增第一条评论
        if (currentParagraph == null) {
            // A new row starts with commentNumber 1 and empty comments. The next branch then
            // writes a one-element JSON list without incrementing the count.
            currentParagraph = new CommentsTable();
            currentParagraph.bookId = bookId;
            currentParagraph.chapterId = chapterId;
            currentParagraph.paragraphId = paragraphId;
            currentParagraph.commentNumber = 1;
            tables.add(currentParagraph);
        }

        if (TextUtils.isEmpty(currentParagraph.comments)) {
            List<DanMuModel> time = new ArrayList<>();
            time.add(model);
            currentParagraph.comments = !(gson instanceof Gson) ? gson.toJson(time)
                    : NBSGsonInstrumentation.toJson((Gson) gson, time);
        } else {
            // An existing list is decoded, extended and re-encoded. For example, a row holding two
            // comments with commentNumber 2 ends with three comments and a count of 3.
            Type type = new TypeToken<List<DanMuModel>>() {
            }.getType();
            List<DanMuModel> danMuModels = (List<DanMuModel>) (!(gson instanceof Gson)
                    ? gson.fromJson(currentParagraph.comments, type)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, currentParagraph.comments, type));
            danMuModels.add(model);
            currentParagraph.comments = !(gson instanceof Gson) ? gson.toJson(danMuModels)
                    : NBSGsonInstrumentation.toJson((Gson) gson, danMuModels);
            currentParagraph.commentNumber += 1;
        }

        // Sorting a copy replaces the list reference in chapterComments rather than reordering the
        // list it held. Example: paragraphIds [2, 5] plus a new 3 give [2, 5, 3], which is stored
        // as [5, 3, 2].
        List<CommentsTable> clones = new ArrayList<CommentsTable>(tables);
        Collections.sort(clones, new CommentPositionComparator(this));
        chapterComments.setComments(clones);
    }

    /**
     * 查询所有的评论
     */
    public void queryAllComments(final Activity activity, final String bookId, final String chapterId,
                                 final CommentCallback callback) {
        // Only the callback and activity reach the task, so it returns every stored comment,
        // whatever bookId and chapterId are passed.
        handler.post(new CommentQueryRunnable(this, callback, activity));
    }

    public void logCount() {
        long result = 0;
        try {
            // countOf counts every row of the table, not just one book's rows.
            result = dao.countOf();
            Log.d("litaodb", "count:" + result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertTestData() {
        List<CommentsTable> tables = new ArrayList<CommentsTable>();
        // Builds 50 rows for book 1024, chapter 24, covering paragraphs 1 to 50. Each row has
        // three comments with ids i*10+j, so paragraph 50 (i = 49) gets ids 490, 491 and 492.
        for (int i = 0; i < 50; i++) {
            CommentsTable table = new CommentsTable();
            table.bookId = "1024";
            table.chapterId = "24";

            table.paragraphId = i + 1;
            List<DanMuModel> time = new ArrayList<>();
            // 每一段3条评论
            for (int j = 0; j < 3; j++) {
                DanMuModel temp = new DanMuModel();
                temp.setId(i * 10 + j);
                temp.setContent("测试数据" + j);
                time.add(temp);

                // The JSON is rewritten on each inner pass, so after the third pass it holds all
                // three models.
                Gson gson = new Gson();
                table.comments = !(gson instanceof Gson) ? gson.toJson(time)
                        : NBSGsonInstrumentation.toJson((Gson) gson, time);
            }
            table.commentNumber = 3;
            tables.add(table);
        }
        // Goes through replaceChapterComments, so earlier rows for that book and chapter are
        // removed first.
        replaceChapterComments(tables, "1024", "24");
    }

    public void release() {
        // Stops the helper thread that was started in the constructor.
        super.stopThread();
    }

    public static List<DanMuModel> toDanMuModels(List<CommentsTable> tables) {
        Gson gson = new Gson();
        List<DanMuModel> allComments = new ArrayList<>();
        for (CommentsTable table : tables) {

            Type type = new DanMuModelListTypeToken().getType();
            List<DanMuModel> temp = (List<DanMuModel>) (!(gson instanceof Gson)
                    ? gson.fromJson(table.comments, type)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, table.comments, type));
            allComments.addAll(temp);
        }

        return allComments;
    }
}
