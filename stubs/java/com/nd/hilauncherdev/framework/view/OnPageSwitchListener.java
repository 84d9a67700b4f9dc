// Stand-in for the launcher's page switch callback.
package com.nd.hilauncherdev.framework.view;

public interface OnPageSwitchListener {

    void onPageSwitched(int position);
}
