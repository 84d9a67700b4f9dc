/*
 * Checks the main screen's start: both tab buttons exist, the font and thumbnail cache folders are
 * made after PluginHost.setUp deleted the font root, and the current font comes from the saved
 * default or, when none is saved, the default-font string.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontMainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
    }

    @Test
    public void startShowsBothTabsMakesFoldersAndReadsTheCurrentFont() {
        // Saved before the activity starts, so its start-up reads it into FontManager.currentFont.
        FontUtils.setDefaultFont(app, "Sample Font");
        FontMainActivity activity = Robolectric.buildActivity(FontMainActivity.class).setup().get();

        View root = activity.findViewById(android.R.id.content);
        assertNotNull(FontPluginStart.findButton(root, app.getString(R.string.myphone_font_newest)));
        assertNotNull(FontPluginStart.findButton(root, app.getString(R.string.myphone_font_local)));
        // setUp deleted FontPaths.rootDir, so these folders existing shows the screen made them.
        assertTrue(new File(FontPaths.fontDir).isDirectory());
        assertTrue(new File(FontPaths.thumbCacheDir).isDirectory());
        // No fonts are installed here, so the saved name is taken as it is.
        assertEquals("Sample Font", FontManager.getInstance().currentFont);
    }

    @Test
    public void withoutASavedFontTheCurrentFontIsTheDefault() {
        Robolectric.buildActivity(FontMainActivity.class).setup();

        assertEquals(app.getString(R.string.myphone_font_default), FontManager.getInstance().currentFont);
    }
}
