/*
 * Recreates a Line through its Parcel constructor and allocates Line arrays of the requested size.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 还原 Line
 */
class LineCreator implements Parcelable.Creator<Line> {

    @Override
    public Line createFromParcel(Parcel source) {
        return new Line(source);
    }

    @Override
    public Line[] newArray(int size) {
        return new Line[size];
    }
}
