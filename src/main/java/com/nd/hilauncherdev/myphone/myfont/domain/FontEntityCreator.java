package com.nd.hilauncherdev.myphone.myfont.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class FontEntityCreator
        implements Parcelable.Creator<FontEntity> {
    @Override
    public final FontEntity createFromParcel(Parcel parcel) {
        // Rebuilds a FontEntity from the parcel through its Parcel constructor.
        return new FontEntity(parcel);
    }

    @Override
    public final FontEntity[] newArray(int i) {
        return new FontEntity[i];
    }
}
