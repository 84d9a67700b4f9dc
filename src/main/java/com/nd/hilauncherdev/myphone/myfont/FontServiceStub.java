/*
 * Links a local font service object to its binder descriptor: the constructor registers the
 * instance under DESCRIPTOR, and asInterface hands that same instance back to a caller holding its
 * binder.
 */
package com.nd.hilauncherdev.myphone.myfont;

import android.os.Binder;
import android.os.IBinder;

/**
 * The font service's binder side: a service extends it, the plug-in reads it through asInterface.
 */
public abstract class FontServiceStub extends Binder implements IFontService {

    public static final String DESCRIPTOR = "com.nd.hilauncherdev.myphone.myfont.IFontService";

    public FontServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IFontService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface finds only an object in this process, so a binder from another
        // process yields null here; no proxy is built.
        return (IFontService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
