package com.tallatix.android.view.reader.element;

public class TextLine extends PageLayout {
}
