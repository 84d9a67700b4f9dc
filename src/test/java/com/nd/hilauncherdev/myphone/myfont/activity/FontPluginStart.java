/*
 * Drives the plug-in's main screen through a short scripted session and prints text snapshots of
 * the view tree, so a person can read what each tab shows without a device. start sets up the
 * host, leaves one zip waiting, opens the screen, downloads row 1 and switches to the local tab,
 * printing after each step; the other tests also use findButton to locate buttons by label. dump
 * walks the tree depth-first and renders lists through their adapters, so rows off screen print
 * too.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.catalogue.FontCatalogue;

/**
 * The start: runs the plug-in's main screen under Robolectric as the launcher would open it and
 * prints what each tab shows. Run by name (see README), not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
public class FontPluginStart {

    @Test
    public void start() throws Exception {
        PluginHost.setUp();
        // A font downloaded earlier waits in the download folder; the local tab installs it.
        FontCatalogue.writeZip(101, FontPaths.downloadDir);
        FontMainActivity activity = Robolectric.buildActivity(FontMainActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Unlike the tests, wait results are ignored here; a timeout just prints whatever the
        // screen shows by then.
        PluginHost.waitFor(() -> !activity.loading);
        print("Tab 0", root);
        // Download the first free font that is not installed yet, from its row, as a tap does.
        PluginHost.layOut(activity.onlineList);
        // Row 0 is font 101, whose zip already waits, so row 1 is the first font to download.
        activity.onlineList.getChildAt(1).findViewById(com.nd.hilauncherdev.myphone.myfont.R.id.applyedImage).performClick();
        // Two names: the font installed from the waiting zip plus the one just downloaded.
        PluginHost.waitFor(() -> FontManager.getInstance().fontNames.size() == 2 && !FontManager.downloading);
        print("Tab 0 after downloading row 1", root);
        findButton(root, activity.getString(com.nd.hilauncherdev.myphone.myfont.R.string.myphone_font_local)).performClick();
        // The local list becoming visible marks the tab switch as done.
        PluginHost.waitFor(() -> activity.localList.getVisibility() == View.VISIBLE);
        print("Tab 1", root);
    }

    static void print(String title, View root) {
        StringBuilder out = new StringBuilder("===== " + title + " =====\n");
        dump(root, out);
        System.out.print(out);
    }

    public static Button findButton(View view, String text) {
        // contentEquals compares characters whatever CharSequence getText returns, e.g. a Spanned,
        // where equals would fail.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first with the first match winning, so of two buttons with the same label
                // the earlier one in tree order is returned.
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no button has that label; visibility is not checked here.
        return null;
    }

    /** Visible texts, buttons and images in tree order; a list prints one line a row. */
    private static void dump(View view, StringBuilder out) {
        // Skips the whole subtree of an INVISIBLE or GONE view, so a visible child of a hidden
        // parent is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            // Rows come from the adapter, not the list's children, so every row prints even if the
            // list was never laid out.
            Adapter adapter = ((ListView) view).getAdapter();
            out.append("list, ").append(adapter.getCount()).append(" rows\n");
            for (int i = 0; i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                // Each row view is built fresh with no convertView and dumped into its own buffer.
                dump(adapter.getView(i, null, (ListView) view), row);
                // Trimming and turning newlines into spaces folds a row with a text line and a
                // button line into one line, e.g. "row 0: Title [Button]".
                out.append("  row ").append(i).append(": ").append(row.toString().trim().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof Button) {
            // This branch must come before the TextView one, because a Button is a TextView and
            // would otherwise print as plain text.
            out.append('[').append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints only when it has a background and a String tag, as a
            // placeholder line.
            if (text.length() > 0) {
                out.append(text.getText()).append('\n');
            } else if (text.getBackground() != null && text.getTag() instanceof String) {
                out.append("(name image)\n");
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // getCreatedFromResId is not positive for a drawable not loaded from a resource, e.g.
            // one decoded from a downloaded file, which prints as <image>.
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append('<').append(id > 0 ? view.getResources().getResourceEntryName(id) : "image").append(">\n");
        } else if (view instanceof ViewGroup) {
            // Other view groups recurse in child order; an ImageView with no drawable or a plain
            // View prints nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
