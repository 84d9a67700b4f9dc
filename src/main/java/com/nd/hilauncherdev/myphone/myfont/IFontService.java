/*
 * Declares the calls the font service answers across a binder: lookups of a font's file, path and
 * name, cache clearing, refresh and install, a readiness check, and a check that an order covers a
 * font. Any call may throw RemoteException when the remote side fails.
 */
package com.nd.hilauncherdev.myphone.myfont;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The font (billing) service, as FontServiceProxy calls it.
 */
public interface IFontService extends IInterface {

    String getFontFile(String fontName) throws RemoteException;

    String getFontPath(String fontName, boolean flag, int type) throws RemoteException;

    String getFontName(String fontName) throws RemoteException;

    void clearCache() throws RemoteException;

    void refresh() throws RemoteException;

    void install(String fontName) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isFontAvailable(String orderId, String fontName) throws RemoteException;

    String resolveFontFile(String fontName, String key) throws RemoteException;
}
