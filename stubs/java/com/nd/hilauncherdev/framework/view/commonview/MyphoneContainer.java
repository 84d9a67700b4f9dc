// Stand-in for the launcher's screen frame: a title bar (back button, title, right button) over
// the content.
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyphoneContainer extends LinearLayout {

    private final Button leftButton;
    private final TextView titleView;
    private final Button rightButton;

    public MyphoneContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        leftButton = new Button(context);
        leftButton.setText("Back");
        titleView = new TextView(context);
        rightButton = new Button(context);
        rightButton.setText("More");
        titleBar.addView(leftButton);
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(rightButton);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void buildLayout(String title, View content) {
        titleView.setText(title);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }
}
