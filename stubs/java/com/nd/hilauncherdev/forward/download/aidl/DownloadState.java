// Stand-in for the launcher download service's state record.
package com.nd.hilauncherdev.forward.download.aidl;

public class DownloadState {

    public int progress;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
