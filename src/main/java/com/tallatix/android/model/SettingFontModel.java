/*
 * ORMLite-mapped row for a selectable font in settings, stored in table_setting_font and keyed by
 * id. Column names come from the string constants, so renaming a constant renames its column.
 * isCharged holds one of the STATE_* values, and isFree groups them into free and not free. price
 * and sale have no DatabaseField annotation, so they live only in memory, and getUrl and getImage
 * complete relative paths against the base URL and write the result back into their fields.
 */
package com.tallatix.android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.StringUtil;

/**
 * 设置界面.更换字体字体属性
 */
@DatabaseTable(tableName = "table_setting_font")
public class SettingFontModel {
    /**
     * id = true makes this column the table's primary key.
     */
    @DatabaseField(columnName = ID, id = true)
    private int id;
    @DatabaseField(columnName = NAME)
    private String name;
    @DatabaseField(columnName = URL)
    private String fileUrl;
    @DatabaseField(columnName = PATH)
    private String path;
    @DatabaseField(columnName = FILE_LENGTH)
    private int fileLength;
    @DatabaseField(columnName = IMAGE)
    private String image;
    /**
     * 收费状态，取值见 STATE_* 常量
     */
    @DatabaseField(columnName = IS_CHARGED)
    private int isCharged;
    @DatabaseField(columnName = TASK_ID)
    private int taskId;// 字体下载任务ID


    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String FILE_LENGTH = "fileLength";
    public static final String IMAGE = "image";
    public static final String IS_CHARGED = "isCharged";
    public static final String TASK_ID = "taskId";

    public static final int DEFAULT_FONT_ID = -1;

    public static final int STATE_PAYED = 0;
    public static final int STATE_FREE = 1;
    public static final int STATE_FREE_FOR_LIMIT = 2;
    public static final int STATE_SALE = 3;
    public static final int STATE_CHARGE = 4;

    /**
     * Not annotated, so ORMLite neither stores nor loads it; a font read from the database has
     * price and sale of 0 until they are set.
     */
    private int price;
    private int sale;

    public static final String GAP_LINE = "#";
    public static final String DEFAULT_FONT = "default";


	public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFontId() {
        return id;
    }

    public void setFontId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Joins the hashed name and the id with GAP_LINE; id 7 gives "<hash of name>#7", so two fonts
     * with the same name still get distinct strings.
     */
    public String getHashFontName() {
        return StringUtil.hash(name) + GAP_LINE + id;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 相对地址时补全资源服务器前缀
    public String getUrl() {
        // The completed URL replaces the stored value, so later reads, and any later save, use the
        // prefixed form.
        if (!AppUtil.isFullUrl(fileUrl))
            fileUrl = AppUtil.getBaseUrl() + fileUrl;
        return fileUrl;
    }

    public void setUrl(String url) {
        this.fileUrl = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileLength() {
        return fileLength;
    }

    public String getFileLengthString() {
        return FileUtil.formatFileSize(this.fileLength);
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getImage() {
        // Same write-back as getUrl: a relative image path is replaced in the field by the base
        // URL plus that path.
        if (!AppUtil.isFullUrl(image))
            image = AppUtil.getBaseUrl() + image;
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsCharged() {
        return isCharged;
    }

    public void setIsCharged(int isCharged) {
        this.isCharged = isCharged;
    }

    public boolean isFree() {
        // STATE_PAYED, STATE_FREE and STATE_FREE_FOR_LIMIT count as free, while STATE_SALE,
        // STATE_CHARGE and any other value return false; for example, isCharged 2 gives true and 3
        // gives false.
        return isCharged == STATE_PAYED || isCharged == STATE_FREE || isCharged == STATE_FREE_FOR_LIMIT;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

}
