package com.tallatix.android.view.reader.compose.exception;

public class PageException extends Exception {
}
