// Stand-in for the launcher's tabbed screen frame: the title bar, one tab button a page, and a
// pager that shows one page at a time.
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.view.OnPageSwitchListener;

public class MyphoneTabContainer extends MyphoneContainer {

    private final TabPager pager;

    public MyphoneTabContainer(Context context) {
        super(context);
        pager = new TabPager(context);
    }

    public void init(String title, View[] pages, String[] tabNames) {
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(getContext());
        for (int i = 0; i < pages.length; i++) {
            Button tab = new Button(getContext());
            tab.setText(tabNames[i]);
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.showPage(page);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            pager.addView(pages[i]);
            pages[i].setVisibility(i == 0 ? VISIBLE : GONE);
        }
        body.addView(tabs);
        body.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        buildLayout(title, body);
    }

    public TabPager getViewPager() {
        return pager;
    }

    /** Nothing is cached here, so there is nothing to free. */
    public void recycle() {
    }

    /** Shows one page and tells the listener which one, the first one too once it is set. */
    public static final class TabPager extends FrameLayout {

        private OnPageSwitchListener listener;
        private int current;

        TabPager(Context context) {
            super(context);
        }

        public void setOnPageSwitchListener(OnPageSwitchListener pageSwitchListener) {
            listener = pageSwitchListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPageSwitched(current);
                }
            });
        }

        public void showPage(int page) {
            current = page;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
            }
            if (listener != null) {
                listener.onPageSwitched(page);
            }
        }
    }
}
