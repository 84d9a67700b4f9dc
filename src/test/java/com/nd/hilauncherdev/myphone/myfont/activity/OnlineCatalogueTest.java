/*
 * Drives the main font screen's online tab through Robolectric and checks its paging, its row
 * views and how it handles being offline or getting an error reply. Each test gets a fresh host
 * from PluginHost.setUp and opens the screen through start, which waits until the first load has
 * ended one way or the other. The tests then read the activity's fields (onlineFonts, pageIndex,
 * loading, netErrorView, onlineList) directly. scrollToEnd lays the list out so its last row
 * exists and then reports the idle scroll state to the activity, which is what starts the next
 * page. The network is switched with PluginHost.setNetwork before the step it should affect.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogueTest {

    /**
     * The application from PluginHost.setUp, used to read strings and to see activities started
     * through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
    }

    /** The main screen once its first show of the online tab has loaded or failed. */
    private FontMainActivity start() {
        FontMainActivity main = Robolectric.buildActivity(FontMainActivity.class).setup().get();
        // Waiting for either !loading or a visible error view lets the offline test use this
        // helper too. waitFor's result is asserted, so if neither happens the test fails here.
        assertTrue(PluginHost.waitFor(() -> !main.loading || main.netErrorView.getVisibility() == View.VISIBLE));
        return main;
    }

    @Test
    public void firstShowLoadsPageOneWithNameImageSizeAndPriceOrDownload() {
        FontMainActivity main = start();

        // Page one holds 10 fonts. Row 0 is Aster with id 101, and its downloadUrl carries that id
        // in its query.
        assertEquals(10, main.onlineFonts.size());
        FontEntity aster = (FontEntity) main.onlineFonts.get(0);
        assertEquals("Aster", aster.name);
        assertEquals(101, aster.id);
        assertEquals("https://fonts.example/download?id=101", aster.downloadUrl);
        assertEquals(View.VISIBLE, main.onlineList.getVisibility());
        // getView with a null convertView builds a fresh row, so nothing left from another binding
        // affects what is checked.
        View free = main.onlineAdapter.getView(0, null, main.onlineList);
        assertEquals(View.VISIBLE, free.findViewById(R.id.applyedImage).getVisibility());
        // Row 2 is Cedar, id 103, whose price text is " 3" with a leading space. It is the font
        // the purchase tests mark paid and the pay page sells for 3 coins.
        assertEquals(" 3", ((TextView) main.onlineAdapter.getView(2, null, main.onlineList).findViewById(R.id.applyText)).getText().toString());
        TextView name = free.findViewById(R.id.title);
        // The preview image arrives later, as the title's background. Once it is there the title
        // text is expected to be empty, so the image takes the name's place.
        assertTrue(PluginHost.waitFor(() -> name.getBackground() != null));
        assertEquals("", name.getText().toString());
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPageUntilTheLastPage() {
        FontMainActivity main = start();

        // Page one has 10 rows and the next load brings the last 2, making 12; pageIndex is
        // expected to be 3 after it.
        scrollToEnd(main);
        assertTrue(PluginHost.waitFor(() -> main.onlineFonts.size() == 12 && !main.loading));
        assertEquals(3, main.pageIndex);

        // A scroll past the last page must start no load: loading is still false straight after
        // the call, and the count stays 12.
        scrollToEnd(main);
        assertFalse(main.loading);
        assertEquals(12, main.onlineFonts.size());
    }

    @Test
    public void aScrollToTheEndWhileOfflineLeavesTheNextScrollFreeToLoadTheNextPage() {
        FontMainActivity main = start();
        // Going offline only after start lets page one load normally, so it is the next scroll
        // that meets the network check and toasts.
        PluginHost.setNetwork(false);
        scrollToEnd(main);
        assertEquals(app.getString(R.string.frame_viewfacotry_net_slowly_text), ShadowToast.getTextOfLatestToast());

        // The second scroll, back online, must still load, so the failed attempt must not leave
        // the screen behaving as if a load were still under way.
        PluginHost.setNetwork(true);
        scrollToEnd(main);
        assertTrue(PluginHost.waitFor(() -> main.onlineFonts.size() == 12));
    }

    @Test
    public void aRecycledRowBoundToAFontWithoutAPreviewShowsThatFontsName() {
        FontMainActivity main = start();
        // Row 0 (Aster) is bound first and kept until its preview is its background, then reused
        // as convertView for row 1.
        View row = main.onlineAdapter.getView(0, null, main.onlineList);
        TextView name = row.findViewById(R.id.title);
        assertTrue(PluginHost.waitFor(() -> name.getBackground() != null));

        FontEntity birch = main.onlineAdapter.getEntity(1);
        // An empty previewUrl gives Birch no image, so the reused row must drop Aster's background
        // and show the name. If that reset were missing, Aster's preview would stay on Birch's
        // row.
        birch.previewUrl = "";
        main.onlineAdapter.getView(1, row, main.onlineList);
        assertEquals("Birch", name.getText().toString());
        assertNull(name.getBackground());
    }

    @Test
    public void offlineShowsTheNetErrorViewWhoseButtonsRetryAndOpenSettings() {
        // Offline before the first show: the screen is expected to hide the list and show
        // netErrorView.
        PluginHost.setNetwork(false);
        FontMainActivity main = start();
        assertEquals(View.VISIBLE, main.netErrorView.getVisibility());
        assertEquals(View.GONE, main.onlineList.getVisibility());

        main.findViewById(R.id.framework_viewfactory_err_btn).performClick();
        // The error button is expected to open the wireless settings screen, which is read from
        // the application's shadow.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        PluginHost.setNetwork(true);
        // The refresh button retries once the network is back, and a page one that loads hides the
        // error view again.
        main.findViewById(R.id.framework_viewfactory_refresh_btn).performClick();
        assertTrue(PluginHost.waitFor(() -> main.onlineFonts.size() == 10));
        assertEquals(View.GONE, main.netErrorView.getVisibility());
    }

    @Test
    public void aReplyWithACodeOtherThan0ShowsAToastWhenRowsExistOrElseTheErrorView() {
        FontMainActivity main = start();
        // Setting pageIndex to 9 is how this test gets a reply whose code is not 0, as its name
        // states.
        main.pageIndex = 9;

        main.loadOnlineFonts();
        assertTrue(PluginHost.waitFor(() -> app.getString(R.string.frame_viewfacotry_net_slowly_text)
                .equals(ShadowToast.getTextOfLatestToast())));
        // With 10 rows already shown, the failure only toasts, and the list and its rows stay.
        assertEquals(View.VISIBLE, main.onlineList.getVisibility());
        assertEquals(10, main.onlineFonts.size());

        // With no rows left, the same kind of failure is expected to take the other branch: the
        // error view instead of a toast.
        main.onlineFonts.clear();
        main.findViewById(R.id.framework_viewfactory_refresh_btn).performClick();
        assertTrue(PluginHost.waitFor(() -> main.netErrorView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.onlineList.getVisibility());
    }

    private static void scrollToEnd(FontMainActivity main) {
        PluginHost.layOut(main.onlineList);
        // Checks that a child exists at the last font's index, so the list has laid out a row for
        // every font before the idle state is reported.
        assertNotNull(main.onlineList.getChildAt(main.onlineFonts.size() - 1));
        // Calling the listener method directly replaces a real scroll gesture.
        main.onScrollStateChanged(main.onlineList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
