package com.nd.hilauncherdev.myphone.myfont.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class FontEntityCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Rebuilds a FontEntity from the parcel through its Parcel-and-byte constructor.
        return new FontEntity(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FontEntity[i];
    }
}
