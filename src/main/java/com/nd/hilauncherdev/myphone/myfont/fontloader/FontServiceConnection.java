/*
 * Hands the bound font service to FontServiceProxy. On connect it converts the binder into an
 * IFontService and stores it in FontServiceProxy.fontService, which every proxy font call uses.
 * Disconnection leaves the stored reference unchanged.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.hilauncherdev.myphone.myfont.FontServiceStub;

/**
 * 描述: 字体服务连接
 */
final class FontServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        FontServiceProxy.fontService = FontServiceStub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

}
