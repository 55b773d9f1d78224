/*
 * Checked exception for failures while laying out pages, with an optional message.
 */
package com.tallatix.android.view.reader.compose.exception;

/**
 * 排版出错
 */
public class PageException extends Exception {

    public PageException() {
        super();
    }

    public PageException(String message) {
        super(message);
    }
}
