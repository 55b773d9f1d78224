package com.tallatix.android.view.reader.compose.exception;

public class FileCorruptedException extends Exception {
}
