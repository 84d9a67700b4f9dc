// Stand-in for the launcher's plug-in activity base class: only the members the plug-in calls.
// The launcher serves the plug-in's service actions from its own package, so service intents
// are sent there.
package com.android.dynamic.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

public class PluginActivity extends Activity {

    /** Sets the result handed back to the calling screen. */
    public void setResultReplaced(int resultCode) {
        setResult(resultCode);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return super.bindService(toLauncher(service), connection, flags);
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(toLauncher(service));
    }

    private Intent toLauncher(Intent service) {
        return new Intent(service).setPackage(getPackageName());
    }
}
