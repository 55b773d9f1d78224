/*
 * Mutable holder for one font entry: its id, name, preview image URL and loaded Bitmap, download
 * URL and size, plus a percent value and download and online flags that callers update through
 * setters. Strings start as "", size and percent as 0, isOnline as true and isDownload as false,
 * so a fresh instance reads as online and not downloaded.
 */
package com.tallatix.android.model;

import android.graphics.Bitmap;

public class FontInfo {

    private String ID = "";
    private String name = "";
    private String bitmapURL = "";
    private String downloadURL = "";
    private long size = 0;
    private int percent = 0;
    private boolean isDownload = false;
    private boolean isOnline = true;
    /**
     * Stays null until setBitmap is called, and getBitmap returns it unchanged, so callers must
     * check for null before drawing.
     */
    private Bitmap bitmap = null;

    /**
     * Get the font's bitmap
     * 
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setBitMapURL(String bitmapURL) {
        this.bitmapURL = bitmapURL;
    }

    public String getBitMapURL() {
        return this.bitmapURL;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return this.downloadURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return this.percent;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsOnline() {
        return this.isOnline;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean getIsDownload() {
        return this.isDownload;
    }
}
