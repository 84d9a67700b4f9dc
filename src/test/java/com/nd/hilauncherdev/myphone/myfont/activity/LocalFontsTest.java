/*
 * Covers the local tab: installing zips waiting in the download folder, dropping a font folder
 * whose font.json has no id, applying from a local row, the default button, an installed online
 * row, the local detail screen, deleting a font, and the progress dialog shown while
 * FontManager.downloading is set. Applying is observed through the APPLY_ACTION broadcast and the
 * saved default font; the detail screen reports back through result codes 55 for apply and 5 for
 * delete, which the tests hand to the main screen themselves. setUp writes zips 101 and 102 and a
 * broken folder before the main screen starts.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.catalogue.FontCatalogue;

@RunWith(RobolectricTestRunner.class)
public class LocalFontsTest {

    /**
     * Broadcast that applies a font; its fontStylePath extra carries the .ttf path, or is empty
     * for the system font.
     */
    private static final String APPLY_ACTION = "nd.panda.action.internal.ACTION_MODIFY_APP_NAME_FONT";

    private Application app;
    private ActivityController<FontMainActivity> controller;
    private FontMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
        // Zips 101 and 102 install as Aster in font_101 and Birch in font_102, in that order in
        // the local list.
        FontCatalogue.writeZip(101, FontPaths.downloadDir);
        FontCatalogue.writeZip(102, FontPaths.downloadDir);
        File broken = new File(FontPaths.fontDir + "broken");
        broken.mkdirs();
        // A font.json with a name but no id; the main screen must delete this folder rather than
        // list it.
        try (FileWriter writer = new FileWriter(new File(broken, "font.json"))) {
            writer.write("{\"resName\": \"no id\"}");
        }
        controller = Robolectric.buildActivity(FontMainActivity.class).setup();
        main = controller.get();
        // Waiting for the local info area lets the start-up scan finish before any test reads the
        // list.
        assertTrue(PluginHost.waitFor(() -> main.localInfoLayout.getVisibility() == View.VISIBLE));
    }

    @Test
    public void waitingZipsAreInstalledAndListedAndABrokenFolderIsRemoved() {
        // Two fonts, not three: the broken folder is not counted.
        assertEquals(2, main.localAdapter.getCount());
        FontEntity aster = (FontEntity) main.localAdapter.getItem(0);
        // localPath ends in a slash, so a file name is appended directly, as in
        // font_101/Aster.ttf.
        assertEquals(FontPaths.fontDir + "font_101/", aster.localPath);
        assertTrue(new File(aster.iconPreviewPath).isFile());
        assertFalse(new File(FontPaths.fontDir + "broken").exists());
        View row = main.localAdapter.getView(0, null, main.localList);
        assertNotNull(((ImageView) row.findViewById(R.id.local_title)).getDrawable());
        // With no font applied yet, the check mark sits on the default font entry.
        assertEquals(R.drawable.common_checkbox_checked, iconOf(main.applyCheckView));
    }

    @Test
    public void rowApplySavesBroadcastsAndMovesTheCheckMarkThenTheSameFontOnlyToasts() {
        applyLocalRow(1);

        // The broadcast may be sent after the click returns, so the test waits for it.
        assertTrue(PluginHost.waitFor(() -> lastApply() != null));
        assertEquals(FontPaths.fontDir + "font_102/Birch.ttf", lastApply().getStringExtra("fontStylePath"));
        assertTrue(PluginHost.waitFor(() -> "Birch".equals(FontUtils.getDefaultFont(app))));
        View row = main.localAdapter.getView(1, null, main.localList);
        // Rows are built fresh from the adapter to read their current check state.
        assertEquals(R.drawable.common_checkbox_checked, iconOf((ImageView) row.findViewById(R.id.local_applyed)));
        assertEquals(R.drawable.common_checkbox_uncheck, iconOf(main.applyCheckView));

        // Applying the font already in use only shows the already-applied toast.
        applyLocalRow(1);
        assertEquals(app.getString(R.string.font_applyed_font_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultFontButtonGoesBackToTheSystemFont() {
        applyLocalRow(0);
        assertTrue(PluginHost.waitFor(() -> lastApply() != null));
        // Old broadcasts are cleared so lastApply sees only the default-font one.
        shadowOf(app).clearBroadcastIntents();

        main.findViewById(R.id.local_default_bt).performClick();

        assertTrue(PluginHost.waitFor(() -> lastApply() != null));
        // An empty fontStylePath asks for the system font.
        assertEquals("", lastApply().getStringExtra("fontStylePath"));
        assertEquals(app.getString(R.string.myphone_font_default), FontManager.getInstance().currentFont);
        assertEquals(R.drawable.common_checkbox_checked, iconOf(main.applyCheckView));
    }

    @Test
    public void installedOnlineRowApplies() {
        FontEntity installed = (FontEntity) main.localAdapter.getItem(0);
        // An installed font added to the online list makes that row offer apply instead of
        // download.
        main.onlineFonts.add(installed);
        View row = main.onlineAdapter.getView(0, null, main.onlineList);

        row.findViewById(R.id.applyedImage).performClick();

        assertTrue(PluginHost.waitFor(() -> lastApply() != null));
        assertEquals(FontPaths.fontDir + "font_101/Aster.ttf", lastApply().getStringExtra("fontStylePath"));
        assertEquals("Aster", FontUtils.getDefaultFont(app));
    }

    @Test
    public void detailAppliesWithResult55AndTheMainScreenMovesTheCheckMark() {
        FontLocalDetailActivity detail = openDetail(0);
        // The local preview is read from the installed folder, so it shows without waiting.
        assertNotNull(((ImageView) detail.findViewById(R.id.font_preview_image)).getDrawable());

        detail.findViewById(R.id.local_font_bt_apply).performClick();

        assertTrue(PluginHost.waitFor(detail::isFinishing));
        assertEquals(55, shadowOf(detail).getResultCode());
        assertEquals("Aster", FontUtils.getDefaultFont(app));
        // Robolectric does not deliver the result on its own, so the main screen receives code 55
        // by hand.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 55, null);
        // Result 55 moves the check mark off the default font entry.
        assertEquals(R.drawable.common_checkbox_uncheck, iconOf(main.applyCheckView));
    }

    @Test
    public void detailDeletesAfterConfirmingWithResult5AndTheMainScreenReloads() {
        FontLocalDetailActivity detail = openDetail(1);

        // Deleting needs the confirm dialog's positive button as well.
        detail.findViewById(R.id.local_font_del_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(PluginHost.waitFor(detail::isFinishing));
        assertEquals(5, shadowOf(detail).getResultCode());
        // The zip goes too, so the next scan of the download folder does not install the font
        // again.
        assertFalse(new File(FontPaths.fontDir + "font_102").exists());
        assertFalse(new File(FontPaths.downloadDir + "font_102.zip").exists());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 5, null);
        // Result 5 makes the main screen reload the local list, which then holds only font 101.
        assertTrue(PluginHost.waitFor(() -> main.localAdapter.getCount() == 1));
    }

    @Test
    public void detailRefusesToDeleteTheFontInUseOrToActWithoutAnSdCard() {
        // Both the saved default and FontManager.currentFont name Aster, so the screen treats it
        // as in use.
        FontUtils.setDefaultFont(app, "Aster");
        FontManager.getInstance().currentFont = "Aster";
        FontLocalDetailActivity detail = openDetail(0);

        detail.findViewById(R.id.local_font_del_bt).performClick();
        assertEquals(app.getString(R.string.myphone_font_applying_del_msg), ShadowToast.getTextOfLatestToast());

        // With the card removed, apply only toasts: the screen stays open and the font folder
        // stays.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        detail.findViewById(R.id.local_font_bt_apply).performClick();
        assertEquals(app.getString(R.string.myphone_sd_isnot_exsit_title), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertTrue(new File(FontPaths.fontDir + "font_101").exists());
    }

    @Test
    public void backPressedTwiceOnTheProgressDialogClosesTheScreen() {
        // Setting the flag by hand before pause and resume makes the main screen show its progress
        // dialog.
        FontManager.downloading = true;
        controller.pause().resume();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Only ACTION_DOWN events are dispatched, and each one counts as a back press for the
        // dialog.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        progress.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        progress.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // Leaving this way clears the flag again, so the next test does not start with it set.
        assertTrue(PluginHost.waitFor(() -> !FontManager.downloading));
    }

    private void applyLocalRow(int position) {
        View row = main.localAdapter.getView(position, null, main.localList);
        row.findViewById(R.id.local_applyBtn).performClick();
    }

    private FontLocalDetailActivity openDetail(int position) {
        ListView list = main.localList;
        main.localAdapter.onItemClick(list, null, position, position);
        // peek leaves the intent queued, so the detail tests can take it later with
        // getNextStartedActivityForResult when handing back the result.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FontLocalDetailActivity.class, intent).setup().get();
    }

    private Intent lastApply() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches newest first, so the latest apply broadcast wins over earlier ones.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (APPLY_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private static int iconOf(ImageView view) {
        // The resource id the drawable was loaded from, so icons compare as R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
