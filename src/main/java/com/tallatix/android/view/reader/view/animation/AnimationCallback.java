package com.tallatix.android.view.reader.view.animation;

public interface AnimationCallback {
}
