/*
 * A two-tab font screen: online fonts on page 0 and installed fonts on page 1. Local fonts load at
 * creation. Online pages load on the first switch to page 0 and again when the list is scrolled to
 * its end. All loading runs off the UI thread, and results come back as messages to handler. The
 * loading flag and pageIndex are shared between the scroll and retry paths and the runnables.
 * Receivers and service bindings made in onCreate are undone in onDestroy.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.common.util.StringUtils;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.net.ImageUtils;
import com.nd.hilauncherdev.framework.view.OnPageSwitchListener;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneTabContainer;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.adapter.FontLocalAdapter;
import com.nd.hilauncherdev.myphone.myfont.adapter.FontOnlineAdapter;
import com.nd.hilauncherdev.myphone.myfont.adapter.FontOnlineAdapter.DownloadProgressReceiver;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontMainActivity extends PluginActivity implements
		OnScrollListener, OnPageSwitchListener {

	ListView onlineList = null;
	ListView localList = null;
	private RelativeLayout localLayout = null;
	private RelativeLayout onlineLayout = null;
	View noSdcardView = null;
	View netErrorView = null;
	View localInfoLayout = null;
	View localLoadingView = null;
	View onlineLoadingView = null;
	FontOnlineAdapter onlineAdapter = null;
	FontLocalAdapter localAdapter = null;
	private MyphoneTabContainer tabContainer = null;
	ImageView applyCheckView = null;

	private FontLoadReceiver localFontReceiver = null;

	/**
	 * Set to true before a scroll or page switch starts a load, and cleared by the offline path of
	 * loadOnlineFonts or by finishLoading. It keeps onScrollStateChanged from starting a second
	 * request while one is running.
	 */
	boolean loading;

	/**
	 * Copied from the server's Result.atLastPage. Once it is true, scrolling no longer asks for
	 * more.
	 */
	private boolean atLastPage;
	/**
	 * Makes only the first switch to page 0 start an online load.
	 */
	private boolean tabLoaded;
	/**
	 * Sent as the Pi parameter by requestFontList, starting at 1.
	 */
	int pageIndex;
	private String imgPrefix;
	private String downloadUrl;
	private String listUrl;

	/**
	 * Backs onlineAdapter. parsedFonts holds only the most recently parsed page, because
	 * parseFontList clears it first. localFonts backs localAdapter.
	 */
	ArrayList onlineFonts;
	ArrayList parsedFonts;
	ArrayList localFonts;
	/**
	 * Read and written by BackPressKeyListener. It stays 0 until the first back press on the
	 * progress dialog.
	 */
	long lastBackPressTime;
	private ProgressDialog progressDialog;

	private DownloadProgressReceiver downloadReceiver;

	/**
	 * Background runnables and FontLoadReceiver post numbered messages here instead of touching
	 * views.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * Clears the flag so that the next scroll to the end can request another page.
	 */
	static void finishLoading(FontMainActivity activity) {
		activity.loading = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		tabContainer = new MyphoneTabContainer(this);
		setContentView(tabContainer);

		// Base query only. requestFontList appends the page number and page size on each request.
		listUrl = "https://fonts.example/font.ashx/list?mt=4&iv=4&Themetype=40000&rt=24&pid=6"
				+ FontUtils.buildRequestParams(this);

		onlineFonts = new ArrayList();
		parsedFonts = new ArrayList();
		localFonts = new ArrayList();

		loading = false;
		pageIndex = 1;

		// Failures are only printed, and onCreate goes on even if a directory could not be made.
		try {
			File rootDir = new File(FontPaths.rootDir);
			if (!rootDir.exists()) {
				rootDir.mkdir();
			}
			File thumbDir = new File(FontPaths.thumbCacheDir);
			if (!thumbDir.exists()) {
				thumbDir.mkdir();
			}
			File fontDir = new File(FontPaths.fontDir);
			if (!fontDir.exists()) {
				fontDir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Resets the static download flag and loads the saved current font name into the shared
		// FontManager.
		FontManager.downloading = false;
		FontManager.getInstance().currentFont = FontUtils
				.getDefaultFont(this);

		// Paired with the unbind calls in onDestroy.
		FontServiceProxy.bindForwardService(this);
		FontServiceProxy.bindFontService(this);

		localLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.myfont_activity_local_layout, null);
		onlineLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.myfont_activity_online_layout, null);
		// Online is index 0 and local is index 1, matching the positions tested in onPageSwitched.
		tabContainer.init(getString(R.string.myphone_font_title),
				new View[] { onlineLayout, localLayout },
				new String[] { getString(R.string.myphone_font_newest),
						getString(R.string.myphone_font_local) });
		tabContainer.hideRightButton();
		tabContainer.recycle();
		tabContainer.setLeftClickListener(new CloseClickListener(this));
		tabContainer.getViewPager().setOnPageSwitchListener(this);

		// 本地
		localList = (ListView) localLayout
				.findViewById(R.id.localFontList);
		localAdapter = new FontLocalAdapter(this, localFonts);
		localList.setAdapter(localAdapter);
		localList.setOnItemClickListener(localAdapter);
		applyCheckView = (ImageView) localLayout
				.findViewById(R.id.local_applyed);
		localInfoLayout = localLayout.findViewById(R.id.local_info_layout);
		View defaultButton = localLayout
				.findViewById(R.id.local_default_bt);
		defaultButton.setOnClickListener(new LocalDefaultClickListener(this));

		// 在线
		onlineList = (ListView) onlineLayout.findViewById(R.id.fontList);
		onlineAdapter = new FontOnlineAdapter(this, onlineFonts);
		onlineList.setAdapter(onlineAdapter);
		onlineList.setOnScrollListener(this);
		onlineList.setOnItemClickListener(onlineAdapter);
		netErrorView = onlineLayout.findViewById(R.id.neterror_layout);
		netErrorView.setVisibility(View.GONE);
		View retryBtn = onlineLayout
				.findViewById(R.id.framework_viewfactory_refresh_btn);
		retryBtn.setOnClickListener(new RetryClickListener(this));

		noSdcardView = ViewFactory
				.createNoSdcardView(this, localLayout);
		noSdcardView.setVisibility(View.GONE);

		// One LayoutParams object, centred and full-size, is given to both loading views.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		localLoadingView = ViewFactory
				.createLoadingView(this, localLayout);
		localLoadingView.setLayoutParams(layoutParams);
		localLoadingView.setVisibility(View.GONE);
		onlineLoadingView = ViewFactory
				.createLoadingView(this, onlineLayout);
		onlineLoadingView.setLayoutParams(layoutParams);
		onlineLoadingView.setVisibility(View.GONE);

		// Both receivers are unregistered in onDestroy. An exception here is printed and leaves
		// later receivers unregistered.
		try {
			if (downloadReceiver == null) {
				// An inner-class instance tied to this onlineAdapter.
				downloadReceiver = onlineAdapter.new DownloadProgressReceiver();
			}
			IntentFilter intentFilter = new IntentFilter(
					"com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
			this.registerReceiver(downloadReceiver, intentFilter);

			if (localFontReceiver == null) {
				localFontReceiver = new FontLoadReceiver(this);
			}
			this.registerReceiver(localFontReceiver,
					new IntentFilter("font.need.load.local.action"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the local tab is filled at creation. The online tab waits for onPageSwitched.
		refreshLocalFonts();
	}

	/**
	 * When offline, it keeps any fonts already listed and shows a toast, or shows the error view
	 * if none are listed. It then clears loading itself, since no runnable will. When online, the
	 * first page uses the inline loading view, later pages use the modal progress dialog, and the
	 * fetch runs through OnlineFontLoadRunnable.
	 */
	final void loadOnlineFonts() {
		if (!DeviceUtils.isNetworkAvailable(this)) {
			onlineLoadingView.setVisibility(View.GONE);
			if (onlineFonts.isEmpty()) {
				onlineList.setVisibility(View.GONE);
				netErrorView.setVisibility(View.VISIBLE);
			} else {
				onlineList.setVisibility(View.VISIBLE);
				netErrorView.setVisibility(View.GONE);
				FontUtils.showToast(this, getString(R.string.frame_viewfacotry_net_slowly_text));
			}
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			loading = false;
			return;
		}
		if (onlineFonts.isEmpty()) {
			netErrorView.setVisibility(View.GONE);
			onlineLoadingView.setVisibility(View.VISIBLE);
		} else {
			showProgress("", this.getString(R.string.txt_loading));
		}
		AsyncTaskRunner.execute(new OnlineFontLoadRunnable(this));
	}

	/**
	 * Called from OnlineFontLoadRunnable. It returns true only when the response had Code 0 and a
	 * readable Result header. Any exception gives false.
	 */
	final boolean fetchOnlineFonts() {
		try {
			JSONObject fontList = requestFontList(listUrl);
			if (fontList != null) {
				return parseFontList(fontList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * For example, pageIndex 2 adds "&Pi=2&Ps=10", so each page asks for ten items. An empty body,
	 * unparsable JSON, or a Code other than 0 all give null.
	 */
	private JSONObject requestFontList(String url) {
		url += "&Pi=" + pageIndex + "&Ps=10";
		ImageUtils lib = new ImageUtils(url, "UTF-8");
		String jsonStr = lib.request(new HashMap());
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getInt("Code") == 0) {
				return jsonObject;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * A missing atLastPage, imgPrefix, downloadUrl or items field gives false, and parsedFonts is
	 * left as it was. After that it returns true even when items fail part-way. For example, a bad
	 * third item leaves two entities in parsedFonts.
	 */
	private boolean parseFontList(JSONObject jsonObject) {
		JSONArray array = null;
		try {
			JSONObject result = jsonObject.getJSONObject("Result");
			atLastPage = result.getBoolean("atLastPage");
			imgPrefix = result.getString("imgPrefix");
			downloadUrl = result.getString("downloadUrl");
			array = result.getJSONArray("items");
		} catch (JSONException e) {
			array = null;
			e.printStackTrace();
		}
		if (array == null) {
			return false;
		}

		parsedFonts.clear();
		// the first item that fails to parse ends the page
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				FontEntity fontEntity = new FontEntity();
				fontEntity.id = json.getInt("resId");
				fontEntity.priceType = json.getInt("free");
				fontEntity.name = json.getString("resName");
				fontEntity.size = json.getString("size");
				fontEntity.md5 = json.getString("md5");
				// The download link is built only when free is 0; otherwise field downloadUrl is left unset.
				if (fontEntity.priceType == 0) {
					fontEntity.downloadUrl = downloadUrl + json.getString("para");
				}
				fontEntity.describe = json.getString("desc");
				fontEntity.price = json.getString("price");
				// previewUrl and fontNameUrl are joined to imgPrefix, while postersUrl is stored
				// as received.
				fontEntity.previewUrl = imgPrefix + json.getString("previewUrl");
				fontEntity.postersUrl = json.getString("postersUrl");
				fontEntity.fontNameUrl = imgPrefix + json.getString("fontNameUrl");
				parsedFonts.add(fontEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Fires when the last visible row is the last loaded font: with 10 fonts, that is position 9.
	 * loading is set before the call so that further scroll events do nothing until the load ends.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((!loading) && (!atLastPage)) {
			if (view.getLastVisiblePosition() == onlineFonts.size() - 1) {
				loading = true;
				loadOnlineFonts();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Any earlier dialog is dismissed first, so at most one is shown. The dialog cannot be
	 * cancelled, and back is routed to BackPressKeyListener.
	 */
	private void showProgress(String title, String desc) {
		dismissProgress();
		progressDialog = ProgressDialog.show(this, title, desc);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new BackPressKeyListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, which can happen if registration failed in onCreate.
		try {
			if (downloadReceiver != null) {
				this.unregisterReceiver(downloadReceiver);
			}
			if (localFontReceiver != null) {
				this.unregisterReceiver(localFontReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		FontServiceProxy.unbindForwardService(this);
		FontServiceProxy.unbindFontService(this);

	}

	/**
	 * Request code 30 sends 555 whatever the result. Result 5 sends 200 and 555, so request 30
	 * with result 5 sends 555, 200, 555. Result 55 only redraws the default-font check mark and
	 * the local list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 30) {
			handler.sendEmptyMessage(555);
		}

		if (resultCode == 5) {
			handler.sendEmptyMessage(200);
			handler.sendEmptyMessage(555);
		} else if (resultCode == 55) {
			if (FontManager.getInstance().currentFont
					.equals(getString(R.string.myphone_font_default))) {
				applyCheckView
						.setImageResource(R.drawable.common_checkbox_checked);
			} else {
				applyCheckView
						.setImageResource(R.drawable.common_checkbox_uncheck);
			}
			localAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * FontManager.onlineMode is false while this screen is in front and true once it pauses. Local
	 * fonts are reloaded on resume only while a download is flagged.
	 */
	protected void onResume() {
		super.onResume();
		FontManager.onlineMode = false;
		if (FontManager.downloading)
			refreshLocalFonts();
	}

	protected void onPause() {
		super.onPause();
		FontManager.onlineMode = true;
	}

	/**
	 * Page 1 redraws the check mark, then shows the no-SD-card view or asks the handler to show
	 * local fonts. Page 0 loads online fonts only on its first visit.
	 */
	@Override
	public final void onPageSwitched(int position) {
		if (position == 1) {
			if (FontManager.getInstance().currentFont
					.equals(getString(R.string.myphone_font_default))) {
				applyCheckView
						.setImageResource(R.drawable.common_checkbox_checked);
			} else {
				applyCheckView
						.setImageResource(R.drawable.common_checkbox_uncheck);
			}
			if (!DeviceUtils.isSdCardAvailable()) {
				showNoSdcard();
				return;
			}
			handler.sendEmptyMessage(200);
		} else if (position == 0 && !tabLoaded) {
			loading = true;
			tabLoaded = true;
			loadOnlineFonts();
		}
	}

	public final void resetApplyCheck() {
		applyCheckView.setImageResource(R.drawable.common_checkbox_uncheck);
	}

	private void showNoSdcard() {
		localList.setVisibility(View.GONE);
		localInfoLayout.setVisibility(View.GONE);
		localLoadingView.setVisibility(View.GONE);
		noSdcardView.setVisibility(View.VISIBLE);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The check mark is set before the SD card test, so it is correct even when the no-card view
	 * is shown. The first load uses the inline loading view and later loads use the modal dialog.
	 * LocalFontLoadRunnable ends by sending message 200.
	 */
	private void refreshLocalFonts() {
		if (FontManager.getInstance().currentFont
				.equals(getString(R.string.myphone_font_default))) {
			applyCheckView.setImageResource(R.drawable.common_checkbox_checked);
		} else {
			applyCheckView.setImageResource(R.drawable.common_checkbox_uncheck);
		}
		if (!DeviceUtils.isSdCardAvailable()) {
			showNoSdcard();
			return;
		}
		if (localFonts.isEmpty()) {
			localInfoLayout.setVisibility(View.GONE);
			localLoadingView.setVisibility(View.GONE);
			noSdcardView.setVisibility(View.GONE);
			localLoadingView.setVisibility(View.VISIBLE);
		} else {
			showProgress("", this.getString(R.string.txt_loading));
		}
		AsyncTaskRunner.execute(new LocalFontLoadRunnable(this));
	}

}
