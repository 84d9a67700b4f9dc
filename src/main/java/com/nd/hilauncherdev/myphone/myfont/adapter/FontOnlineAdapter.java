/*
 * Binds downloadable fonts to list rows and drives their buttons from install and download state.
 * getView picks a row's look from FontManager.fontNames and FontServiceProxy's download state. It
 * also records in holderIdMap which download id each recycled holder currently shows.
 * DownloadProgressReceiver uses that map to update the matching row when progress or completion
 * broadcasts arrive. One progressDialog is shared by the click listeners, the receiver and
 * ApplyResultHandler, and each caller dismisses the old one before showing a new one.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.forward.download.aidl.DownloadState;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.activity.FontDetailActivity;
import com.nd.hilauncherdev.myphone.myfont.activity.FontMainActivity;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.AsyncFontImageLoader;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 字体购买adapter
 */
public final class FontOnlineAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	Context context;
	private LayoutInflater inflater;
	private Drawable priceIcon;
	private Drawable selectedIcon;
	/**
	 * 字体列表数据
	 */
	private List fontList = null;

	public FontOnlineAdapter(Context context , List fontList) {
		this.context  = context;
		this.fontList = fontList;
		inflater = LayoutInflater.from(context);
		
		// Bounds are set once here because setCompoundDrawables uses the drawable's existing
		// bounds; without them the price icon would not be drawn.
		priceIcon = context.getResources().getDrawable(R.drawable.myphone_font_price_ic);
		priceIcon.setBounds(0, 0, priceIcon.getMinimumWidth(), priceIcon.getMinimumHeight());
		
		selectedIcon = context.getResources().getDrawable(R.drawable.myphone_radiobtn_selected);
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
	}

	/** 加载数据状态对话框 */
	ProgressDialog progressDialog;
	/**
	 * Any exception from dismiss is swallowed, so a dialog whose window is already gone does not
	 * crash the caller.
	 */
	final void dismissProgress() {
		try {
			if ((context != null) && (progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {}
	}

    public final FontEntity getEntity(int index){
        return (FontEntity) fontList.get(index);
    }

    /**
     * Starts a preview image load whose callback does nothing, so only the loader's own side
     * effects matter. Skipped for a null entity or an empty previewUrl.
     */
    public final void loadPreview(FontEntity entity) {
        if (entity != null && !"".equals(entity.previewUrl)) {
            AsyncFontImageLoader.getInstance().loadDrawable(context , entity.previewUrl
                    , new NoopDrawableCallback(this));
        }
    }

	@Override
	public final int getCount() {
		return fontList.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Maps each holder to the download id of the row it last showed. Because put replaces the
	 * value for a holder already present, a recycled holder never keeps a stale id.
	 */
	Map<FontViewHolder, String> holderIdMap = new HashMap<FontViewHolder, String>();
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FontViewHolder holder;
		if (convertView == null) {
			// Holders are made only for freshly inflated rows; the transparent status background
			// is set once here rather than on every bind.
			convertView = inflater.inflate(R.layout.myfont_adapter_online, null);
			holder = new FontViewHolder(this);
			holder.nameView   = (TextView) convertView.findViewById(R.id.title);
			holder.sizeView  = (TextView) convertView.findViewById(R.id.size);
            holder.applyButton = (LinearLayout) convertView.findViewById(R.id.applyBtn);
			holder.statusView = (TextView)convertView.findViewById(R.id.applyText);
			holder.statusView.setBackgroundResource(R.drawable.transparent_background);
			holder.applyImage = (ImageView)convertView.findViewById(R.id.applyedImage);

			convertView.setTag(holder);
		} else {
			holder = (FontViewHolder) convertView.getTag();
		}
		final FontEntity entity = getEntity(position);
		holderIdMap.put(holder, "MYPHONE_MYFONT_RESID_"+entity.id);

		// The name goes into the tag before setPreviewIcon, which reads it back as the fallback
		// text.
		holder.nameView.setTag(entity.name);
		setPreviewIcon(holder.nameView, entity);
		holder.sizeView.setText(entity.size);
		// Decides the row's look in order: installed shows the settings icon; state 4 shows the
		// loading icon; state 3 or no state shows the price for priceType 1 or else the download
		// icon; any other state shows progress, e.g. 42 gives "42%".
		if(FontManager.getInstance().fontNames.contains(entity.name)){
			holder.statusView.setVisibility(View.GONE);
			holder.applyImage.setVisibility(View.VISIBLE);
			holder.applyImage.setImageResource(R.drawable.btn_setting_selector);
		}else{
			final DownloadState downloadState = FontServiceProxy.getDownloadState("MYPHONE_MYFONT_RESID_"+entity.id);
			if (downloadState != null) {
                if (downloadState.getState() == 4) {
					holder.statusView.setVisibility(View.GONE);
					holder.applyImage.setVisibility(View.VISIBLE);
					holder.applyImage.setImageResource(R.drawable.btn_download_loading);
                } else if (downloadState.getState() == 3) {
					if(!FontManager.getInstance().fontNames.contains(entity.name)){
						if(entity.priceType == 1){
							holder.statusView.setVisibility(View.VISIBLE);
							holder.applyImage.setVisibility(View.GONE);
							// Left compound drawable is the price icon, and the text starts with a
							// space to separate it, e.g. price "2" shows " 2".
							holder.statusView.setCompoundDrawables(priceIcon, null, null, null);
							holder.statusView.setText(" "+entity.price);
						}else{
							holder.statusView.setVisibility(View.GONE);
							holder.applyImage.setVisibility(View.VISIBLE);
							holder.applyImage.setImageResource(R.drawable.btn_download_selector);
						}
					}
                } else {
					holder.statusView.setVisibility(View.VISIBLE);
					holder.applyImage.setVisibility(View.GONE);
					// Clears the price icon a recycled row may still carry before showing the
					// percentage.
					holder.statusView.setCompoundDrawables(null, null, null, null);
                    holder.statusView.setText(downloadState.progress + "%");
                }
            } else {
				if(entity.priceType == 1){
					holder.statusView.setVisibility(View.VISIBLE);
					holder.applyImage.setVisibility(View.GONE);
					holder.statusView.setCompoundDrawables(priceIcon, null, null, null);
					holder.statusView.setText(" "+entity.price);
				}else{
					holder.statusView.setVisibility(View.GONE);
					holder.applyImage.setVisibility(View.VISIBLE);
					holder.applyImage.setImageResource(R.drawable.btn_download_selector);
				}
            }
		}

		// Both listeners are rebuilt on each bind so the recycled row acts on its current entity
		// and position. The apply button only forwards to applyImage.
		holder.applyImage.setOnClickListener(new OnlineFontClickListener(this , entity  , position , holder));
        holder.applyButton.setOnClickListener(new ApplyButtonClickListener(this , holder));
		return convertView;
	}

	/**
	 * A drawable returned at once is shown now. Otherwise the name text stays until the callback
	 * delivers an image. Without a preview URL the row shows the name.
	 */
	private void setPreviewIcon(TextView textView , FontEntity entity){
        // Runs only when previewUrl is set, but the image loaded is fontNameUrl.
        if (entity != null && !"".equals(entity.previewUrl)) {
            Drawable drawable = AsyncFontImageLoader.getInstance().loadDrawable(context,
                    entity.fontNameUrl , new TextViewDrawableCallback(this , textView));
            // Null means the image is not ready yet. The name text is shown until
            // TextViewDrawableCallback fires; a non-null drawable replaces the text at once.
            if(drawable == null){
                textView.setBackgroundDrawable(null);
                textView.setText(textView.getTag().toString());
            }else{
                textView.setText("");
                textView.setBackgroundDrawable(drawable);
            }
        } else {
            textView.setBackgroundDrawable(null);
            textView.setText(textView.getTag().toString());
        }
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without an SD card the detail screen is never opened, only a toast.
        if(!DeviceUtils.isSdCardAvailable()){
			FontUtils.showToast(context, context.getString(R.string.myphone_sd_isnot_exsit_title));
		}else{
            Intent forward = new Intent(context , FontDetailActivity.class);
            forward.putExtra("FontEntity" , getEntity(position));
            
            ((FontMainActivity)context).startActivityForResult(forward, 10);
		}
    }
	
	/**
	 * Created when the adapter is, so it is bound to the constructing thread's looper;
	 * ApplyFontRunnable and the purchase flow post to it.
	 */
	final Handler handler = new ApplyResultHandler(this);
	

	/**
	 * Inner class, so it can only be built from an adapter instance and always updates that
	 * adapter's rows and dialog.
	 */
	public class DownloadProgressReceiver
	  extends BroadcastReceiver
	{
	  final FontOnlineAdapter adapter;

	  public DownloadProgressReceiver()
	  {
	    this.adapter = FontOnlineAdapter.this;
	  }
	  
	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    try
	    {
	      // Missing state defaults to 6, which matches no branch, so such a broadcast is ignored.
	      int state = intent.getIntExtra("state", 6);
	      String identification = intent.getStringExtra("identification");
	      if (state == 0)
	      {
	        int progress = intent.getIntExtra("progress", 0);
	        // A progress of 100 in state 0 is ignored here; the row changes when state 3 arrives.
	        if (progress != 100)
	        {
	          Iterator<Map.Entry<FontViewHolder, String>> iterator = this.adapter.holderIdMap.entrySet().iterator();
	          while (iterator.hasNext())
	          {
	            Map.Entry<FontViewHolder, String> entry = iterator.next();
	            // Stops at the first holder showing this id; ids not on screen update nothing.
	            if (entry.getValue().equals(identification))
	            {
	              entry.getKey().statusView.setVisibility(View.VISIBLE);
	              entry.getKey().applyImage.setVisibility(View.GONE);
	              entry.getKey().statusView.setCompoundDrawables(null, null, null, null);
	              entry.getKey().statusView.setText(progress + "%");
	              return;
	            }
	          }
	        }
	      }
	      else if (state == 3)
	      {
	        // Completion replaces any open dialog with the extraction dialog, which cannot be
	        // cancelled by the user.
	        this.adapter.dismissProgress();
	        if (this.adapter.context != null)
	        {
	          this.adapter.progressDialog = ProgressDialog.show(this.adapter.context, "", this.adapter.context.getString(R.string.myphone_font_extract_loading_msg));
	          this.adapter.progressDialog.setCancelable(false);
	        }
	        Iterator<Map.Entry<FontViewHolder, String>> iterator = this.adapter.holderIdMap.entrySet().iterator();
	        while (iterator.hasNext())
	        {
	          Map.Entry<FontViewHolder, String> entry = iterator.next();
	          if (entry.getValue().equals(identification))
	          {
	            entry.getKey().statusView.setVisibility(View.GONE);
	            entry.getKey().applyImage.setVisibility(View.VISIBLE);
	            // The row is switched to the settings icon straight away, before the refresh task
	            // has run.
	            entry.getKey().applyImage.setImageResource(R.drawable.btn_setting_selector);
	            break;
	          }
	        }
	        AsyncTaskRunner.execute(new DownloadRefreshTask(this));
	        return;
	      }
	      else if (state == 2)
	      {
	        // A failed download, including the empty-URL case from DownloadFontRunnable, is
	        // forwarded as a refresh request with state 555 rather than changing a row here.
	        Intent refreshIntent = new Intent("font.need.load.local.action");
	        refreshIntent.putExtra("state", 555);
	        this.adapter.context.sendBroadcast(refreshIntent);
	        return;
	      }
	    }
	    catch (Exception exception)
	    {
	      // Every exception in the handler, including a null identification reaching equals, is
	      // only logged.
	      Log.w("FontOnlineAdapter", "DownloadReceiver.onReceive exception:" + exception.toString());
	    }
	  }
	}
}
