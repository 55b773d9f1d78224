/*
 * Converts a comment response into a ChapterComments. The top object must hold a "tuCaoDanMu"
 * object carrying bookId, chapterId and a "tuCaoStatisticals" array. Each array entry becomes one
 * CommentsTable row tagged with the book and chapter. The entry's "tucaos" element is kept as raw
 * JSON text, which ChapterComments.getCommentsInRange parses later.
 */
package com.tallatix.android.view.customControls.danmu;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tallatix.android.common.database.CommentsTable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取评论的反序列化
 */
public class DanMuDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Declared to return Object, but it always yields the ChapterComments built by
        // parseChapter.
        return parseChapter(json, typeOfT, jsonDeserializationContext);
    }

    public ChapterComments parseChapter(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChapterComments comments = new ChapterComments();
        List<CommentsTable> commentses = new ArrayList<CommentsTable>();
        // A missing key or a value of the wrong JSON kind makes the Gson accessors below throw, so
        // no partial result is returned.
        JsonObject top = json.getAsJsonObject();
        JsonObject danMuJson = top.getAsJsonObject("tuCaoDanMu");
        String book = danMuJson.get("bookId").getAsString();
        String chapter = danMuJson.get("chapterId").getAsString();
        comments.setBookId(book);
        comments.setChapterId(chapter);
        JsonArray commentsArray = danMuJson.get("tuCaoStatisticals").getAsJsonArray();
        // Entries are read in array order, so the row list keeps the server's paragraph order.
        for (int i = 0; i < commentsArray.size(); ++i) {
            JsonObject one = commentsArray.get(i).getAsJsonObject();
            int duanNum = one.get("duanNum").getAsInt();
            int commentNumber = one.get("tucaoNum").getAsInt();
            JsonElement danMus = one.get("tucaos");
            CommentsTable table = new CommentsTable();
            table.bookId = book;
            table.chapterId = chapter;
            table.paragraphId = duanNum;
            table.commentNumber = commentNumber;
            // toString writes the element back out as JSON text, so each row carries its comments
            // unparsed until they are needed.
            table.comments = danMus.toString();
            commentses.add(table);
        }
        comments.setComments(commentses);
        Log.d("devlog", "list json:" + commentses.toString());
        return comments;
    }

}
