/*
 * Persists downloaded font records through an ORM Dao obtained from DatabaseHelper. getAll lists
 * the stored fonts sorted by the isCharged column in ascending order. saveFont derives a download
 * task id from the font's URL and save path, then inserts or updates the record. SQL errors are
 * printed and swallowed.
 */
package com.tallatix.android.common.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tallatix.android.model.SettingFontModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置字体数据库
 */
public class SettingFontDao {

    private DatabaseHelper helper;
    private Dao<SettingFontModel, Integer> dao;

    public SettingFontDao() {
        try {
            helper = DatabaseHelper.getInstance();
            dao = helper.getDao(SettingFontModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有数据库中保存的字体数据
     */
    public List<SettingFontModel> getAll() {
        List<SettingFontModel> result = new ArrayList<>();
        try {
            // On a query error, the empty list created above is returned.
            result = dao.queryBuilder().orderBy("isCharged",true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存一条下载的字体信息，并返回该数据，如果下载地址或保存路径为空返回null
     */
    public SettingFontModel saveFont(SettingFontModel model) {
        String fonturl = model.getUrl();
        String fontpath = model.getPath();
        // Both URL and path are needed to derive the task id, so a model missing either is not
        // saved.
        if (TextUtils.isEmpty(fonturl) || TextUtils.isEmpty(fontpath)) {
            return null;
        }
        // The same URL and path always produce the same id, so saving a font again reuses its
        // download task id.
        int id = FileDownloadUtils.generateId(fonturl, fontpath);
        model.setPath(fontpath);
        model.setTaskId(id);
        try {
            // If the write fails, the model is still returned with its task id set.
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

}
