/*
 * Exercises font downloads end to end against the stub catalogue: from a row of the online list
 * and from the detail screen, with progress text, installation into the font folder, a failed
 * download, an unresolvable link, pausing mid-download and closing the detail screen. Each test
 * starts from PluginHost.setUp and a main screen whose online list has loaded its ten catalogue
 * entries, and relies on PluginHost.waitFor to advance both the looper and the download service.
 * Rows are read after laying the list out, so getChildAt(position) is the very row that download
 * broadcasts update.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private Application app;
    private ActivityController<FontMainActivity> mainController;
    private FontMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
        // setup() takes the activity through create, start and resume; the list fills
        // asynchronously, so the next line waits for all 10 catalogue fonts.
        mainController = Robolectric.buildActivity(FontMainActivity.class).setup();
        main = mainController.get();
        assertTrue(PluginHost.waitFor(() -> main.onlineFonts.size() == 10));
    }

    @Test
    public void rowDownloadOfAFreeFontShowsProgressThenInstallsItHereAndOnTheLocalTab() {
        // Row 1 is the free font that installs as Birch in font_102.
        View row = shownRow(1);
        ImageView action = row.findViewById(R.id.applyedImage);
        TextView status = row.findViewById(R.id.applyText);

        action.performClick();
        // The loading drawable appears as soon as the click returns, before any network work.
        assertEquals(R.drawable.btn_download_loading, shadowOf(action.getDrawable()).getCreatedFromResId());
        // A status ending in % shows that at least one progress update reached this row.
        assertTrue(PluginHost.waitFor(() -> status.getText().toString().endsWith("%")));

        // installed() also needs FontManager.downloading to be clear, so this waits for the
        // install step itself to end; the local tab then lists exactly this one font.
        assertTrue(PluginHost.waitFor(() -> installed("Birch") && main.localAdapter.getCount() == 1));
        assertTrue(new File(FontPaths.fontDir + "font_102/Birch.ttf").isFile());
        // The row is fetched again after a fresh layout because the adapter may have rebound it
        // since the click.
        ImageView after = shownRow(1).findViewById(R.id.applyedImage);
        assertEquals(R.drawable.btn_setting_selector, shadowOf(after.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowDownloadWhoseLinkCannotBeResolvedStartsNothingAndShowsTheDownloadButtonAgain() {
        FontEntity aster = main.onlineAdapter.getEntity(0);
        // Nothing listens on port 1 of the loopback host, so resolving the link fails and no
        // download is queued.
        aster.downloadUrl = "http://127.0.0.1:1/download?id=101";

        shownRow(0).findViewById(R.id.applyedImage).performClick();
        assertTrue(PluginHost.waitFor(() -> shadowOf(((ImageView) shownRow(0).findViewById(R.id.applyedImage)).getDrawable())
                .getCreatedFromResId() == R.drawable.btn_download_selector));
        // An empty state for the key of font 101 means the download service never received this
        // font.
        assertEquals("", PluginHost.downloads.getState("MYPHONE_MYFONT_RESID_101"));
        assertNull(aster.savedPath);
    }

    @Test
    public void aRowClickDuringItsDownloadOpensTheDetailScreen() {
        View row = shownRow(0);
        row.findViewById(R.id.applyedImage).performClick();
        TextView status = row.findViewById(R.id.applyText);
        assertTrue(PluginHost.waitFor(() -> status.getText().toString().endsWith("%")));

        // A second tap while the row is loading opens the detail screen instead of starting
        // another download.
        shownRow(0).findViewById(R.id.applyedImage).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FontDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Waiting for the install lets this download end inside the test, before the next setUp
        // checks for running downloads.
        assertTrue(PluginHost.waitFor(() -> installed("Aster")));
    }

    @Test
    public void detailShowsTheRowForTheFontsStateAndDownloadsWithProgressThenInstalls() {
        // Row 2 is a paid font, so only the pay row shows.
        FontDetailActivity paid = openDetail(2);
        assertOnlyRow(paid, R.id.pay_bt_layout);

        FontDetailActivity detail = openDetail(0);
        assertOnlyRow(detail, R.id.undownload_bt_layout);
        // The preview image arrives asynchronously from the catalogue.
        assertTrue(PluginHost.waitFor(() -> ((ImageView) detail.findViewById(R.id.font_preview_image)).getDrawable() != null));

        detail.findViewById(R.id.undownload_btn_download).performClick();
        assertOnlyRow(detail, R.id.downloading_bt_layout);
        // Right after the click, before any progress arrives, the downloading row shows the
        // waiting text.
        assertEquals(app.getString(R.string.font_waiting_for), detail.downloadingText.getText().toString());
        assertTrue(PluginHost.waitFor(() -> detail.progressText.getText().toString().endsWith("%")));

        assertTrue(PluginHost.waitFor(() -> installed("Aster")));
        assertOnlyRow(detail, R.id.local_bt_layout);
        // A newly opened detail screen for the same font also starts on the local row, so the
        // installed state is not held only by the first screen.
        assertOnlyRow(openDetail(0), R.id.local_bt_layout);
    }

    @Test
    public void aFailedDownloadRestoresTheRowsAndTheDownloadingRowOpensTheDownloadManager() {
        FontDetailActivity detail = openDetail(0);
        // An id the catalogue does not serve makes this download fail.
        detail.fontEntity.downloadUrl = "http://fonts.example/download?id=999";

        detail.findViewById(R.id.undownload_btn_download).performClick();
        // Tapped while the download runs: the downloading row opens the download manager screen.
        detail.downloadingLayout.performClick();
        assertEquals("com.nd.android.ihome.downloadmanager.SHOW", shadowOf(detail).getNextStartedActivity().getAction());

        // After the failure the not-downloaded row comes back.
        assertTrue(PluginHost.waitFor(() -> detail.undownloadLayout.getVisibility() == View.VISIBLE));
        assertOnlyRow(detail, R.id.undownload_bt_layout);
    }

    @Test
    public void aDetailScreenPausedWhenTheDownloadEndsInstallsOnResume() {
        ActivityController<FontDetailActivity> controller = detailController(0);
        FontDetailActivity detail = controller.get();
        detail.findViewById(R.id.undownload_btn_download).performClick();
        assertTrue(PluginHost.waitFor(() -> detail.progressText.getText().toString().endsWith("%")));
        // Pausing mid-download makes the end of the download arrive while the screen is in the
        // background.
        controller.pause();

        // Waits, with the screen still paused, until FontManager.downloading is set; installed()
        // below needs it to clear again after resume.
        assertTrue(PluginHost.waitFor(() -> FontManager.downloading));
        controller.resume();

        assertTrue(PluginHost.waitFor(() -> installed("Aster")));
        assertOnlyRow(detail, R.id.local_bt_layout);
    }

    @Test
    public void theTitleButtonAndTheBackButtonCloseTheDetailScreen() {
        FontDetailActivity detail = openDetail(0);
        // The title bar's button is found by its label, anywhere in the content tree.
        findTitleButton(detail).performClick();
        assertTrue(detail.isFinishing());

        FontDetailActivity other = openDetail(1);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    private static View findTitleButton(FontDetailActivity detail) {
        View back = FontPluginStart.findButton(detail.findViewById(android.R.id.content), "Back");
        assertNotNull(back);
        return back;
    }

    /** The list's own row, the one download broadcasts update. */
    private View shownRow(int position) {
        PluginHost.layOut(main.onlineList);
        return main.onlineList.getChildAt(position);
    }

    private boolean installed(String name) {
        // A font counts as installed only once its name is listed and FontManager.downloading is
        // clear, so a half-done install does not pass.
        return FontManager.getInstance().fontNames.contains(name) && !FontManager.downloading;
    }

    private FontDetailActivity openDetail(int position) {
        return detailController(position).get();
    }

    private ActivityController<FontDetailActivity> detailController(int position) {
        return openDetail(mainController, position);
    }

    /** Opens the detail screen from the online list as a tap does; the main screen goes to the background. */
    static ActivityController<FontDetailActivity> openDetail(ActivityController<FontMainActivity> mainController, int position) {
        FontMainActivity main = mainController.get();
        // The click handler is called directly with a null view and an id equal to the position,
        // so it must not depend on the tapped row view.
        main.onlineAdapter.onItemClick(main.onlineList, null, position, position);
        // The tap starts the detail activity for a result; its intent is taken from the shadow to
        // build the real screen.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Pausing mirrors the main screen going into the background behind the detail screen.
        mainController.pause();
        ActivityController<FontDetailActivity> controller = Robolectric.buildActivity(FontDetailActivity.class, intent).setup();
        // A condition that is true at once still idles the looper and hands queued download
        // intents over once, settling the new screen.
        assertTrue(PluginHost.waitFor(() -> true));
        return controller;
    }

    private static void assertOnlyRow(FontDetailActivity detail, int shown) {
        // The four rows are mutually exclusive: exactly the given one is VISIBLE and the other
        // three are GONE, not INVISIBLE.
        for (int id : new int[] {R.id.pay_bt_layout, R.id.undownload_bt_layout, R.id.downloading_bt_layout, R.id.local_bt_layout}) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, detail.findViewById(id).getVisibility());
        }
    }
}
