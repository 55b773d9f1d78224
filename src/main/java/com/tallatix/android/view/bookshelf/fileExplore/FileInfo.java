package com.tallatix.android.view.bookshelf.fileExplore;

import java.io.Serializable;

/**
 * 文件信息. 文件路径、名称等的封装
 *
 */
public class FileInfo implements Serializable {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 4591698646088400729L;

    /**
     * 是否选择. true，选择；false未选择
     */
    private boolean selected = false;
    /**
     * 文件名称. 文件的名称，不包括文件的路径
     */
    private String name;

    /**
     * 文件来源. 显示文件在某个文件夹下
     */
    private String folder;

    /**
     * 路径全名. 文件的路径
     */
    private String filePath;

    /**
     * 是否为文件夹. true,是文件夹；false，文件
     */
    private boolean directory;

    /**
     * 进度
     */
    private float progress;
    /**
     * 排序的名称
     */
    private String sortName;

    /**
     * Checks if is selected.
     *
     * @return true, if is selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the selected.
     *
     * @param aSelected the new selected
     */
    public void setSelected(boolean aSelected) {
        selected = aSelected;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param aName the new name
     */
    public void setName(String aName) {
        name = aName;
    }

    /**
     * Equality is by file path alone and throws if this object's path is null. There is no
     * matching hashCode override.
     */
    @Override
    public boolean equals(Object aO) {
        boolean base2Base = false;
        if (aO != null && aO instanceof FileInfo) {
            FileInfo bi = (FileInfo) aO;
            base2Base = getFilePath().equals(bi.getFilePath());
        }
        return base2Base;
    }

    /**
     * Gets the file path.
     *
     * @return the file path
     */
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "FileInfo [filePath=" + filePath + "]";
    }

    /**
     * Sets the file path.
     *
     * @param aFilePath the new file path
     */
    public void setFilePath(String aFilePath) {
        filePath = aFilePath;
    }

    /**
     * Gets the folder.
     *
     * @return the folder
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the folder.
     *
     * @param aFolder the new folder
     */
    public void setFolder(String aFolder) {
        folder = aFolder;
    }

    /**
     * Checks if is directory.
     *
     * @return true, if is directory
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * Sets the directory.
     *
     * @param aDirectory the new directory
     */
    public void setDirectory(boolean aDirectory) {
        directory = aDirectory;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float aProgress) {
        progress = aProgress;
    }

    /**
     * @return the sortName
     */
    public String getSortName() {
        return sortName;
    }

    /**
     * @param aSortName the sortName to set
     */
    public void setSortName(String aSortName) {
        sortName = aSortName;
    }
}
