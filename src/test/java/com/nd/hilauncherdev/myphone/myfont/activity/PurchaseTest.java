/*
 * Checks the ways a font gets paid for and downloaded: from a row's apply button, from the detail
 * screen's pay button, when the billing service is not ready, and on return from the pay page.
 * setUp opens the main screen once and waits for page one. Each test then clicks row 2 (Cedar, id
 * 103) or opens its detail screen through openDetail, which builds it from mainController.
 * PluginHost.billing decides whether that font counts as paid and whether the service is ready,
 * and it must be set before the click that reads it. Started activities are read from Robolectric
 * shadows: peek leaves the request queued, while get takes it out.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.pay.FontCatPawPayActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private Application app;
    /**
     * Kept so openDetail can open the detail screen from this same main screen.
     */
    private ActivityController<FontMainActivity> mainController;
    private FontMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
        mainController = Robolectric.buildActivity(FontMainActivity.class).setup();
        main = mainController.get();
        assertTrue(PluginHost.waitFor(() -> main.onlineFonts.size() == 10));
    }

    @Test
    public void anUnpaidFontFromItsRowToastsAndOpensThePayPageForResult30() {
        PluginHost.layOut(main.onlineList);
        // Row 2 is Cedar, which is unpaid unless a test marks it, so its apply button leads to the
        // pay page rather than a download.
        main.onlineList.getChildAt(2).findViewById(R.id.applyBtn).performClick();

        // The start is waited for rather than read at once, so it may come after a background
        // step; the toast is checked only after it.
        assertTrue(PluginHost.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        assertEquals(app.getString(R.string.toast_into_pay_page_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(30, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        assertEquals(FontCatPawPayActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPaidFontFromTheDetailPayButtonDownloadsAndTheRowShowsWaiting() {
        // Marking 103 paid before the click makes the pay button start the download instead of the
        // pay page.
        PluginHost.billing.markPaid(103);
        FontDetailActivity detail = openDetail(2);

        detail.findViewById(R.id.pay_btn_pay).performClick();

        TextView applyText = detail.findViewById(R.id.applyText);
        // The waiting text comes first. Only after the download has finished, adding Cedar to
        // FontManager's font names and clearing its downloading flag, is the local layout
        // expected.
        assertTrue(PluginHost.waitFor(() -> app.getString(R.string.font_waiting_for).equals(applyText.getText().toString())));
        assertTrue(PluginHost.waitFor(() -> FontManager.getInstance().fontNames.contains("Cedar") && !FontManager.downloading));
        assertEquals(View.VISIBLE, detail.localLayout.getVisibility());
    }

    @Test
    public void aServiceNotReadyIsRefreshedAndTheCallerHearsMinusOneASecondLater() {
        // Set before the detail screen opens, so the pay click meets a service that is not ready.
        PluginHost.billing.setReady(false);
        FontDetailActivity detail = openDetail(2);

        detail.findViewById(R.id.pay_btn_pay).performClick();
        // The latest dialog right after the click is the progress dialog that the pay step shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Ready again straight after the click, so the click itself refreshes the service.
        assertTrue(PluginHost.billing.isReady());
        // idleFor advances the main looper's clock and runs what was posted up to that time. The
        // progress still shows at 900 ms and is gone at 1000 ms, so the answer is posted about one
        // second after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(progress.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(progress.isShowing());
        // A service that was not ready leads to no pay page.
        assertTrue(shadowOf(detail).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void backFromThePayPageOkShowsTheWaitingRowAnythingElseThePayRow() {
        FontDetailActivity detail = openDetail(2);
        // Cedar is unpaid here, so the pay button starts the pay page; its intent is kept so
        // results can be fed back for that request.
        detail.findViewById(R.id.pay_btn_pay).performClick();
        assertTrue(PluginHost.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        Intent pay = shadowOf(detail).peekNextStartedActivityForResult().intent;

        // RESULT_OK swaps the pay layout for the downloading layout showing the waiting text.
        shadowOf(detail).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, detail.downloadingLayout.getVisibility());
        assertEquals(View.GONE, detail.payLayout.getVisibility());
        assertEquals(app.getString(R.string.font_waiting_for), detail.downloadingText.getText().toString());

        // Any other result on the same request, here RESULT_CANCELED, brings the pay layout back
        // and hides the downloading one.
        shadowOf(detail).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, detail.payLayout.getVisibility());
        assertEquals(View.GONE, detail.downloadingLayout.getVisibility());
    }

    private FontDetailActivity openDetail(int position) {
        // Uses DownloadsTest's helper with this test's main controller, so the detail screen is
        // opened from the main screen set up above.
        return DownloadsTest.openDetail(mainController, position).get();
    }
}
