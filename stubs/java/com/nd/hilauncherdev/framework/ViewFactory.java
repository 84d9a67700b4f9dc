// Stand-in for the launcher's view factory: plain placeholder views added to the given parent.
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewFactory {

    private ViewFactory() {
    }

    public static TextView createNoSdcardView(Context context, ViewGroup parent) {
        return addText(context, parent, "No SD card");
    }

    public static TextView createLoadingView(Context context, ViewGroup parent) {
        return addText(context, parent, "Loading…");
    }

    private static TextView addText(Context context, ViewGroup parent, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }
}
