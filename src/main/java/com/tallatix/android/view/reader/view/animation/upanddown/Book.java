package com.tallatix.android.view.reader.view.animation.upanddown;

public class Book {
}
