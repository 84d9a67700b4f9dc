/*
 * Binds installed fonts to list rows, each showing a preview image, a size and a checkbox that is
 * checked only for FontManager.currentFont. Each bind gives the row's apply button a
 * LocalApplyClickListener for that row's entity. Tapping a row opens FontLocalDetailActivity for a
 * result. The context must be a FontMainActivity, because the item click casts it.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.activity.FontLocalDetailActivity;
import com.nd.hilauncherdev.myphone.myfont.activity.FontMainActivity;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

import java.util.List;

/**
 * 本地字体adapter
 */
public final class FontLocalAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	Context context;
	private LayoutInflater inflater;
	
	/**
	 * Raw list. Every element must be a FontEntity, or getEntity fails with ClassCastException.
	 */
	private List fontList = null;

    public FontLocalAdapter(Context context , List fontList) {
        this.context = context;
        this.fontList = fontList;
		this.inflater = LayoutInflater.from(context);
		
		// Called once per adapter construction, before any row is bound.
		FontServiceProxy.clearFontCache();
		FontServiceProxy.isFontEnabled();
    }
    
    /**
     * Casts the raw element at index; an out-of-range index throws from the list.
     */
    private FontEntity getEntity(int index){
        return (FontEntity) fontList.get(index);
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

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        LocalViewHolder holder;
        if (convertView == null) {
        	// Holders are made only for newly inflated rows. Recycled rows reuse the holder stored
        	// in the view tag.
        	holder = new LocalViewHolder(this);

        	convertView = inflater.inflate(R.layout.myfont_adapter_local, parent, false);
        	holder.thumbnail  = (ImageView) convertView.findViewById(R.id.local_title);
			holder.appliedIcon = (ImageView) convertView.findViewById(R.id.local_applyed);
			holder.sizeText = (TextView) convertView.findViewById(R.id.local_size);
			holder.applyButton = (LinearLayout)convertView.findViewById(R.id.local_applyBtn);
        	convertView.setTag(holder);
        } else {
            holder = (LocalViewHolder) convertView.getTag();
        }
        FontEntity entity = getEntity(position);
        // iconPreviewPath must be set for every entity.
        holder.thumbnail.setImageURI(Uri.parse(entity.iconPreviewPath));
		holder.sizeText.setText(entity.size);
		// Exact name comparison, so only one entity shows the checked box unless names repeat.
		if(FontManager.getInstance().currentFont.equals(entity.name)){
			holder.appliedIcon.setImageResource(R.drawable.common_checkbox_checked);
		}else{
			holder.appliedIcon.setImageResource(R.drawable.common_checkbox_uncheck);
		}
		// A new listener is set on every bind so a recycled row never applies the entity it showed
		// before.
		holder.applyButton.setOnClickListener(new LocalApplyClickListener(this , entity));
        return convertView;
	}


	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Request code 10, the same code the online adapter uses, so FontMainActivity cannot tell
		// the two detail screens apart by code alone.
		Intent forward = new Intent(context , FontLocalDetailActivity.class);
		forward.putExtra("FontEntity" , getEntity(position));
		
		((FontMainActivity)context).startActivityForResult(forward, 10);
	}
}
