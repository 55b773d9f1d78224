package com.tallatix.android.view.reader.view.animation.upanddown;

public interface PageController {
}
