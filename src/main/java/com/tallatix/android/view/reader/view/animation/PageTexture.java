package com.tallatix.android.view.reader.view.animation;

public class PageTexture {
}
