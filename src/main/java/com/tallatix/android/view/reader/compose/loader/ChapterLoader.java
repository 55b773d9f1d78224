package com.tallatix.android.view.reader.compose.loader;

public class ChapterLoader {
}
