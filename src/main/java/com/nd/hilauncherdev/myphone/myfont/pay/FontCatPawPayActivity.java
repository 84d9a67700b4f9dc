/*
 * Payment screen for one font. onCreate copies the FontEntity extra, builds the views with all
 * three purchase layouts hidden, and opens a LoadingDialog whose listener runs on a LoadingThread.
 * Listeners do network work there and post view changes back through handler. Each button opens a
 * new loading dialog with its own listener. The two recharge paths set pendingPayCheck, so
 * onResume runs PayCheckClickListener, which either finishes with RESULT_OK or reloads user info.
 * One static loadingDialog is shared, and every place in this class that opens a dialog dismisses
 * the previous one first.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

public class FontCatPawPayActivity extends PluginActivity implements View.OnClickListener {
    // Set before leaving for a recharge; the purchase state is checked again on resume
    private boolean pendingPayCheck = false;
    private MyphoneContainer container;
    /**
     * Static, so it is shared by all instances; dismissLoading resets it to null.
     */
    static LoadingDialog loadingDialog;
    Context context;
    FontEntity fontEntity;
    ImageView fontPreview;
    TextView userNameView;
    private Button rechargeButton;
    Button rechargeBuyButton, buyButton;
    LinearLayout rechargeLayout, rechargeBuyLayout, buyLayout;
    PayOrder payOrder;
    TextView coinBalanceView;
    private TextView coinDescView;
    /**
     * Built while the activity is being constructed, so it binds to the UI looper, and runnables
     * posted from loading threads run on the UI thread.
     */
    Handler handler = new ActivityHandler(this);

    final String getResString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * An exception from dismiss is printed and swallowed, and the field is still cleared, so a
     * second call does nothing.
     */
    static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * A null info returns early, leaving the placeholder texts and all three layouts hidden.
     * Concatenating with "" turns a null field into the text "null" instead of throwing.
     */
    static void showUserInfo(FontCatPawPayActivity activity, UserCoinInfo info) {
        if (info == null)
            return;
        activity.userNameView.setText(String.format(activity.getResString(R.string.font_maozhua_pay_username), "" + info.getUserName()));
        activity.buyButton.setText(String.format(activity.getResString(R.string.font_maozhua_pay_btn_buy), "" + info.getBuyPrice()));
        activity.rechargeBuyButton.setText(String.format(activity.getResString(R.string.font_maozhua_pay_btn_recharge_buy), "" + info.getBuyPrice()));
        activity.coinBalanceView.setText(String.format(activity.getResString(R.string.font_maozhua_pay_coinbalance), "" + info.getCoinBalance()));
        // VIP users get buy and recharge, others only recharge-and-buy.
        activity.rechargeLayout.setVisibility(View.GONE);
        activity.rechargeBuyLayout.setVisibility(View.GONE);
        activity.buyLayout.setVisibility(View.GONE);
        if (info.isVip()) {
            activity.buyLayout.setVisibility(View.VISIBLE);
            activity.rechargeLayout.setVisibility(View.VISIBLE);
        } else {
            activity.rechargeBuyLayout.setVisibility(View.VISIBLE);
        }
        // The preview thumbnail is requested only once user info has arrived.
        FontUtils.showThumb(activity, activity.fontPreview, activity.fontEntity.previewUrl);
    }

    /**
     * Runs on a loading thread. checkPurchase returns an array whose first element is a Boolean
     * purchase flag and whose second is a string handed to the downloader. A null result or a
     * false flag counts as not purchased, and no download starts.
     */
    static boolean startDownloadIfPurchased(FontCatPawPayActivity activity) {
        PayDownloader downloader = new PayDownloader(activity.context);
        Object[] result = FontServiceProxy.checkPurchase("" + activity.fontEntity.id);
        boolean purchased;
        if (result != null && (Boolean) result[0]) {
            downloader.startFontDownload((String) result[1], "" + activity.fontEntity.id, activity.fontEntity);
            purchased = true;
        } else {
            purchased = false;
        }
        return purchased;
    }

    /**
     * The query runs on the calling loading thread. Its result, possibly null, reaches the views
     * only through the runnable posted to handler.
     */
    static void loadUserInfo(FontCatPawPayActivity activity) {
        UserCoinInfo info = FontServiceProxy.queryUserInfo("" + activity.fontEntity.id);
        activity.handler.post(new PayInfoRunnable(activity, info));
    }

    /**
     * Dismisses any open dialog, then opens a new one that runs VerifyPayClickListener on a
     * background thread.
     */
    static void showLoadingTask(FontCatPawPayActivity activity) {
        dismissLoading();
        loadingDialog = new LoadingDialog(activity, activity.getResString(R.string.txt_loading), new VerifyPayClickListener(activity));
    }

    @Override
    public void onClick(View view) {
        // Returns before any state changes when isRapidClick reports true.
        if (PayResources.isRapidClick()) {
            return;
        }
        // Cleared on every accepted click, so only the two recharge branches leave it set.
        pendingPayCheck = false;
        dismissLoading();
        if (view.equals(coinDescView)) {
            String url = "http://shop.example/coin/coindesc.aspx";
            try {
                Uri uri;
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    uri = Uri.parse("http://" + url);
                else
                    uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }
        // The buy branch leaves pendingPayCheck false, so coming back to the screen after a plain
        // buy starts no recheck.
        if (view.equals(rechargeButton)) {
            pendingPayCheck = true;
            loadingDialog = new LoadingDialog(this, getResString(R.string.txt_loading), new PayRequestClickListener(this));
        } else {
            if (view.equals(rechargeBuyButton)) {
                pendingPayCheck = true;
                loadingDialog = new LoadingDialog(this, getResString(R.string.txt_loading), new BuyClickListener(this));
                return;
            }
            if (view.equals(buyButton)) {
                loadingDialog = new LoadingDialog(this, getResString(R.string.txt_loading), new PurchaseClickListener(this));
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new MyphoneContainer(this);
        View view = this.getLayoutInflater().inflate(R.layout.font_activity_font_buy_main, null);
        container.buildLayout(getString(R.string.font_maozhua_pay_titile), view);
        container.setLeftClickListener(new CancelClickListener(this));
        container.hideRightButton();
        setContentView(container);
        context = this;
        Intent intent = getIntent();
        // Round-trips the extra through a Parcel: write from position 0, rewind, rebuild with
        // FontEntity.CREATOR, then recycle. The rebuilt object becomes fontEntity. A missing extra
        // makes entity null, and writeToParcel then throws.
        Parcelable entity = intent.getParcelableExtra("FontEntity");
        Parcel p = Parcel.obtain();
        p.setDataPosition(0);
        entity.writeToParcel(p, 0);
        p.setDataPosition(0);
        fontEntity = FontEntity.CREATOR.createFromParcel(p);
        p.recycle();

        userNameView = (TextView) findViewById(R.id.user_name);
        fontPreview = (ImageView) findViewById(R.id.font_pic_img);
        coinBalanceView = (TextView) findViewById(R.id.font_coinbalance);
        coinDescView = (TextView) findViewById(R.id.font_coinbalance_http);
        // Placeholders with empty values until user info arrives.
        userNameView.setText(String.format(getResString(R.string.font_maozhua_pay_username), ""));
        coinBalanceView.setText(String.format(getResString(R.string.font_maozhua_pay_coinbalance), ""));
        rechargeLayout = (LinearLayout) findViewById(R.id.order_recharge_layout);
        rechargeBuyLayout = (LinearLayout) findViewById(R.id.order_recharge_buy_layout);
        buyLayout = (LinearLayout) findViewById(R.id.order_buy_layout);
        rechargeButton = (Button) findViewById(R.id.order_recharge);
        rechargeBuyButton = (Button) findViewById(R.id.order_recharge_buy);
        buyButton = (Button) findViewById(R.id.order_buy);
        // Underlines the coin description text, which onClick handles like the buttons.
        coinDescView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        coinDescView.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        rechargeBuyButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        // All three layouts stay hidden until showUserInfo picks them from the VIP flag.
        rechargeLayout.setVisibility(View.GONE);
        rechargeBuyLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.GONE);
        dismissLoading();
        // The first loading dialog runs ActivityClickListener on a background thread as soon as
        // the screen is built.
        loadingDialog = new LoadingDialog(this, getResString(R.string.txt_loading), new ActivityClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Clears the static dialog so it does not outlive this activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check, so a later resume without a new recharge click
        // does not check again.
        if (pendingPayCheck) {
            pendingPayCheck = false;
            dismissLoading();
            loadingDialog = new LoadingDialog(this, getResString(R.string.txt_loading), new PayCheckClickListener(this));
        }
    }

}
