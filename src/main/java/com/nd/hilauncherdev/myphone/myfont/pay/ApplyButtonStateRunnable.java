/*
 * Resets a font row's apply control, run on FontPayLauncher's handler through updateApplyView
 * after a purchase check. It handles two layouts: a view holding an applyText label, or an
 * ImageView whose LinearLayout parent holds that label.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.R;

final class ApplyButtonStateRunnable implements Runnable {
    private final View view;
    private final Context context;

    ApplyButtonStateRunnable(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void run() {
        if (this.view != null) {
            // Finding an applyText child decides the layout: if it is found, the label is reset;
            // if not, the view itself is treated as the image.
            TextView applyTextView = (TextView) this.view.findViewById(R.id.applyText);
            if (applyTextView != null) {
                // Clearing all four compound drawables removes any icon beside the label before
                // the waiting text is shown.
                applyTextView.setCompoundDrawables(null, null, null, null);
                applyTextView.setText(context.getString(
                        R.string.font_waiting_for));
                this.view.setEnabled(true);
            } else {
                LinearLayout viewGroup = (LinearLayout)this.view.getParent();
                if (viewGroup != null) {
                    // These casts are unchecked, so in this branch the view must be an ImageView
                    // and its parent a LinearLayout, or run throws ClassCastException.
                    ImageView imageView = (ImageView)this.view;
                    ((View)viewGroup.findViewById(R.id.applyText))
                            .setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.btn_download_loading);
                }
            }
        }
    }
}
