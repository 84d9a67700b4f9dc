/*
 * Keeps FontServiceProxy.downloadService in step with the forward service connection. It is set
 * from the binder on connect and cleared on disconnect, so the proxy's download queries return
 * null while the service is away.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.hilauncherdev.forward.download.aidl.DownloadServiceStub;

/**
 * 描述: 转发服务连接
 */
final class ForwardServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            FontServiceProxy.downloadService = DownloadServiceStub.asInterface(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        FontServiceProxy.downloadService = null;
    }

}
