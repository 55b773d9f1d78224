/*
 * The untyped Parcelable.Creator overrides forward to typed helpers. createFromParcel therefore
 * yields a SavedState built by its Parcel constructor, and newArray yields a SavedState array of
 * the requested size.
 */
package com.tallatix.android.view.customControls;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates FlowRadioGroup.SavedState instances from a Parcel.
 */
/* package */final class SavedStateCreator implements Parcelable.Creator {

    /**
     * The new array holds count null entries for the caller to fill.
     */
    public FlowRadioGroup.SavedState[] createArray(int count) {
        return new FlowRadioGroup.SavedState[count];
    }

    public FlowRadioGroup.SavedState create(Parcel in) {
        return new FlowRadioGroup.SavedState(in);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
