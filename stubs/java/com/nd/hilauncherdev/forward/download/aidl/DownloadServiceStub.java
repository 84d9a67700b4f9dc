// Stand-in for the launcher download service's binder side.
package com.nd.hilauncherdev.forward.download.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class DownloadServiceStub extends Binder implements IDownloadService {

    public static final String DESCRIPTOR = "com.nd.hilauncherdev.forward.download.aidl.IDownloadService";

    public DownloadServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IDownloadService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A remote binder gives null here; AIDL-generated stubs return a proxy.
        return (IDownloadService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
