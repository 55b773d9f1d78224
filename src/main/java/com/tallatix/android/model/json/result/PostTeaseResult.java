/*
 * Holds two values read back after a post, a text string and an integer tucaoid, each with a plain
 * getter and setter.
 */
package com.tallatix.android.model.json.result;

public class PostTeaseResult {
    String text;
    int tucaoid ;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTucaoid() {
        return tucaoid;
    }

    public void setTucaoid(int tucaoid) {
        this.tucaoid = tucaoid;
    }
}
