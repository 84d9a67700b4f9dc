// Stand-in for the launcher download service's interface, as the plug-in calls it.
package com.nd.hilauncherdev.forward.download.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {

    /** {"state":..,"progress":..} for a known download, else "". */
    String getState(String identification) throws RemoteException;
}
