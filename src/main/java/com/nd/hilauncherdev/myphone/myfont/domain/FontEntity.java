/*
 * Carries one font's catalogue data and local file paths between components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * lists must always change together.
 */
package com.nd.hilauncherdev.myphone.myfont.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One font: an online catalogue item, or an installed font read from its font.json.
 */
public class FontEntity implements Parcelable {

    /**
     * Android looks up a public static field with exactly this name to rebuild instances from a
     * Parcel, so it must keep its name.
     */
    public static final Parcelable.Creator<FontEntity> CREATOR = new FontEntityCreator();

    public long id;
    public String name;
    public String fontName;
    public String size;
    public String describe;
    /** 1 is a paid font. */
    public int priceType;
    public String price;
    public String md5;
    public String previewUrl;
    public String postersUrl;
    public String fontNameUrl;
    public String downloadUrl;
    /** The font's folder, ending in "/". */
    public String localPath;
    public String iconFontName;
    public String iconFontPath;
    public String iconPreviewName;
    public String iconPreviewPath;
    public String savedPath;

    public FontEntity() {
    }

    /**
     * Reads in the same order as writeToParcel; adding or moving a field on only one side shifts
     * every later value, e.g. an int read where priceType's neighbouring string was written.
     */
    FontEntity(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        fontName = parcel.readString();
        size = parcel.readString();
        describe = parcel.readString();
        priceType = parcel.readInt();
        price = parcel.readString();
        md5 = parcel.readString();
        previewUrl = parcel.readString();
        postersUrl = parcel.readString();
        fontNameUrl = parcel.readString();
        downloadUrl = parcel.readString();
        localPath = parcel.readString();
        iconFontName = parcel.readString();
        iconFontPath = parcel.readString();
        iconPreviewName = parcel.readString();
        iconPreviewPath = parcel.readString();
        savedPath = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // id is written as a long and priceType as an int; every other field is a string, which
        // may be null and is read back as null.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(fontName);
        parcel.writeString(size);
        parcel.writeString(describe);
        parcel.writeInt(priceType);
        parcel.writeString(price);
        parcel.writeString(md5);
        parcel.writeString(previewUrl);
        parcel.writeString(postersUrl);
        parcel.writeString(fontNameUrl);
        parcel.writeString(downloadUrl);
        parcel.writeString(localPath);
        parcel.writeString(iconFontName);
        parcel.writeString(iconFontPath);
        parcel.writeString(iconPreviewName);
        parcel.writeString(iconPreviewPath);
        parcel.writeString(savedPath);
    }
}
