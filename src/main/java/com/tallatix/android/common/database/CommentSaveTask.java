/*
 * Runnable that adds one DanMuModel to the stored comments for a book, chapter and paragraph. It
 * loads the matching row through the CommentDao's ORMLite dao, or makes a new one. It then decodes
 * the JSON list in the comments column, appends the model, re-encodes it and raises the count.
 * Finally it deletes every row with that key and inserts the updated row, leaving one row per key.
 * SQL errors are printed and dropped.
 */
package com.tallatix.android.common.database;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.customControls.danmu.DanMuModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class CommentSaveTask implements Runnable {
    final CommentDao dao;
    final DanMuModel model;
    final String bookId, chapterId;
    final int paragraphId;

    CommentSaveTask(CommentDao dao, String bookId, String chapterId, int paragraphId, DanMuModel model) {
        this.dao = dao;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphId = paragraphId;
        this.model = model;
    }

    @Override
    public void run() {
        // Only fields marked @Expose are read or written, both for the stored list and the new
        // model.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        try {
            List<CommentsTable> list = dao.dao.queryBuilder()
                    .where()
                    .eq(CommentsTable.BOOK_ID, bookId)
                    .and()
                    .eq(CommentsTable.CHAPTER_ID, chapterId)
                    .and()
                    .eq(CommentsTable.PARAGRAPH_ID, paragraphId)
                    .query();
            CommentsTable table;
            // A new row starts at count 1 because it will hold just the model being added.
            if (list.isEmpty()) {
                table = new CommentsTable();
                table.bookId = bookId;
                table.chapterId = chapterId;
                table.paragraphId = paragraphId;
                table.commentNumber = 1;
            } else {
                // Only the first match is used; any extra rows for the key are removed by the
                // delete below.
                table = list.get(0);
            }

            // A row with empty comments gets a one-element list and keeps its count. Otherwise,
            // for example, a row holding three models with count 3 ends with four models and count
            // 4.
            if(TextUtils.isEmpty(table.comments)){
                List<DanMuModel> models = new ArrayList<DanMuModel>();
                models.add(model);
                table.comments = gson instanceof Gson ? NBSGsonInstrumentation.toJson((Gson) gson, models) : gson.toJson(models);
            }else {
                List<DanMuModel> models = gson instanceof Gson ? NBSGsonInstrumentation.fromJson((Gson) gson, table.comments, new DanMuListTypeToken(this).getType()) : (List<DanMuModel>)gson.fromJson(table.comments, new DanMuListTypeToken(this).getType());
                models.add(model);
                table.comments = gson instanceof Gson ? NBSGsonInstrumentation.toJson((Gson) gson, models) : gson.toJson(models);
                table.commentNumber++;
            }

            //先删除，再插入
            DeleteBuilder<CommentsTable, Integer> builder = dao.dao.deleteBuilder();
            // Deletes all rows for the key before create inserts the updated object as the single
            // row.
            builder.where().eq(CommentsTable.BOOK_ID, bookId).and().eq(CommentsTable.CHAPTER_ID, chapterId).and().eq(CommentsTable.PARAGRAPH_ID, paragraphId);
            builder.delete();

            dao.dao.create(table);//这里是插入
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
