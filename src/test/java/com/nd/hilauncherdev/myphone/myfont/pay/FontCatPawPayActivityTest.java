/*
 * Checks FontCatPawPayActivity, the page a tap on an unpaid font opens. It covers what the page
 * shows for a given balance, its help and back buttons, buying, recharging, and its errors when
 * the font has no order. setUp reaches the page the way a user does and keeps the intent that
 * starts it. openPage builds the page with that intent and waits until the balance has loaded.
 * PluginHost.billing sets the balance, marks font 103 paid and records pay requests, and it must
 * be set before the step that reads it. Dialogs and toasts are read as the latest ones the shadows
 * recorded, so each check must follow the step that shows them.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.activity.FontMainActivity;
import com.nd.hilauncherdev.myphone.myfont.activity.FontPluginStart;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontCatPawPayActivityTest {

    private Application app;
    /**
     * The intent the main screen builds for Cedar's pay page, reused by every openPage.
     */
    private Intent payIntent;

    /** The pay page as a tap on the unpaid font Cedar (row 2) opens it. */
    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
        FontMainActivity main = Robolectric.buildActivity(FontMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.fontList);
        // Read through the list's adapter by view id; a count of 10 means page one has loaded.
        assertTrue(PluginHost.waitFor(() -> list.getAdapter().getCount() == 10));
        PluginHost.layOut(list);
        list.getChildAt(2).findViewById(R.id.applyBtn).performClick();
        assertTrue(PluginHost.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        // get takes the request out of the queue, and its intent is what the pay page is opened
        // with.
        payIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private ActivityController<FontCatPawPayActivity> openPage() {
        ActivityController<FontCatPawPayActivity> controller = Robolectric.buildActivity(FontCatPawPayActivity.class, payIntent).setup();
        FontCatPawPayActivity page = controller.get();
        // The balance text ends with the balance: 5 by default, or 1 after setCoinBalance(1), the
        // only two balances these tests use.
        assertTrue(PluginHost.waitFor(() -> page.coinBalanceView.getText().toString().endsWith(" 5")
                || page.coinBalanceView.getText().toString().endsWith(" 1")));
        return controller;
    }

    @Test
    public void thePageShowsTheUserTheBalanceThePreviewAndTheButtonsThatFitIt() {
        FontCatPawPayActivity page = openPage().get();
        assertEquals("User: user", page.userNameView.getText().toString());
        // With 5 coins and a price of 3, the page offers buy and recharge and hides
        // recharge-and-buy.
        assertEquals("Coin balance: 5", page.coinBalanceView.getText().toString());
        assertEquals("Buy for 3 coins", page.buyButton.getText().toString());
        assertEquals(View.VISIBLE, page.buyLayout.getVisibility());
        assertEquals(View.VISIBLE, page.rechargeLayout.getVisibility());
        assertEquals(View.GONE, page.rechargeBuyLayout.getVisibility());
        assertTrue(PluginHost.waitFor(() -> ((ImageView) page.findViewById(R.id.font_pic_img)).getDrawable() != null));

        // Set before openPage, since the page reads the balance while loading. 1 coin is less than
        // the price of 3, so only recharge-and-buy remains.
        PluginHost.billing.setCoinBalance(1);
        FontCatPawPayActivity poor = openPage().get();
        assertEquals(View.GONE, poor.buyLayout.getVisibility());
        assertEquals(View.GONE, poor.rechargeLayout.getVisibility());
        assertEquals(View.VISIBLE, poor.rechargeBuyLayout.getVisibility());
    }

    @Test
    public void theCoinHelpLinkOpensTheBrowserAndTheTitleButtonCancels() throws Exception {
        FontCatPawPayActivity page = openPage().get();
        click(page.findViewById(R.id.font_coinbalance_http));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http", browser.getData().getScheme());

        // The title's Back button, found by its text, finishes the page with result code 0, the
        // value of Activity.RESULT_CANCELED.
        FontPluginStart.findButton(page.findViewById(android.R.id.content), "Back").performClick();
        assertTrue(page.isFinishing());
        assertEquals(0, shadowOf(page).getResultCode());
    }

    @Test
    public void buyOrdersShowsTheTipAndAVerifiedPurchaseDownloadsAndFinishesOk() throws Exception {
        FontCatPawPayActivity page = openPage().get();
        // A buy click shows a loading dialog first and then the buy tip; buyTip returns null until
        // the tip is the latest dialog.
        click(page.buyButton);
        assertTrue(PluginHost.waitFor(() -> buyTip() != null));
        // Marked paid before the tip is confirmed, so the check behind the positive button finds
        // the purchase. The page then finishes with RESULT_OK and Cedar is downloaded.
        PluginHost.billing.markPaid(103);

        buyTip().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(PluginHost.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(PluginHost.waitFor(() -> FontManager.getInstance().fontNames.contains("Cedar")));
    }

    @Test
    public void anUnpaidVerifyOnlyToasts() throws Exception {
        FontCatPawPayActivity page = openPage().get();
        click(page.buyButton);
        assertTrue(PluginHost.waitFor(() -> buyTip() != null));

        // Font 103 is still unpaid here, so confirming only toasts the buy error and the page
        // stays open.
        buyTip().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(PluginHost.waitFor(() -> app.getString(R.string.font_maozhua_buy_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
    }

    @Test
    public void rechargeAndRechargeAndBuyMakeThePayCallAndThePurchaseIsCheckedAgainOnReturn() throws Exception {
        ActivityController<FontCatPawPayActivity> controller = openPage();
        FontCatPawPayActivity page = controller.get();
        click(page.findViewById(R.id.order_recharge));
        // Each button makes one pay request; the second, from recharge-and-buy, carries the font
        // id as the text "103".
        assertTrue(PluginHost.waitFor(() -> PluginHost.billing.payRequests.size() == 1));
        click(page.rechargeBuyButton);
        assertTrue(PluginHost.waitFor(() -> PluginHost.billing.payRequests.size() == 2));
        assertEquals("103", PluginHost.billing.payRequests.get(1));

        PluginHost.billing.markPaid(103);
        // Pausing and resuming, as on return from the pay call, makes the page check the purchase
        // again. Now that 103 is paid, the page finishes with RESULT_OK.
        controller.pause().resume();

        assertTrue(PluginHost.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void withoutAnOrderEachButtonToastsItsOwnError() throws Exception {
        FontCatPawPayActivity page = openPage().get();
        // Id 999 has no order, so each button fails before any pay call. Each toast is checked in
        // turn as the latest, and payRequests stays empty.
        page.fontEntity.id = 999;

        click(page.findViewById(R.id.order_recharge));
        assertTrue(PluginHost.waitFor(() -> toast(R.string.font_maozhua_buy_error_1)));
        click(page.rechargeBuyButton);
        assertTrue(PluginHost.waitFor(() -> toast(R.string.font_maozhua_buy_error_2)));
        click(page.buyButton);
        assertTrue(PluginHost.waitFor(() -> toast(R.string.font_maozhua_buy_error_3)));
        assertTrue(PluginHost.billing.payRequests.isEmpty());
    }

    /** The buy tip, once it has followed the loading dialog (a ProgressDialog) that the click shows. */
    private static AlertDialog buyTip() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so the loading dialog has to be excluded
        // explicitly.
        return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) ? (AlertDialog) latest : null;
    }

    private boolean toast(int text) {
        // Only the latest toast is compared, so an earlier toast with the same text no longer
        // counts.
        return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /** The page refuses a click within a second of the last one, so each waits that long. */
    private static void click(View view) throws InterruptedException {
        // The wait comes before every click, the first one included, so a test with three clicks
        // spends over three seconds here.
        Thread.sleep(1001);
        view.performClick();
    }
}
