/*
 * Adapter that serves one pre-built ImageView per URL. It fills the view from ImageCache when the
 * bitmap is already cached, and otherwise asks ImageCache to fetch it in the background, with the
 * given listener told of the result.
 */
package com.welberex.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{

	List<String> mImageUrls;
	List<ImageView> mImages = new ArrayList<ImageView>();
	Activity mContext;
	
	ImageLoadListener mCacheController;	
	public ImageAdapter(List<String> urls, Activity context, ImageLoadListener cacheController) {
		mImageUrls = urls;
		mContext = context;
		mCacheController = cacheController;
		// One view is made per URL here, once, so positions in mImageUrls and mImages must stay
		// aligned for later calls.
		for (String url : mImageUrls) {			
			ImageView screen = new ImageView(mContext);
			mImages.add(screen);
		}
	}
	
	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public Object getItem(int position) {		
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mImages.get(position).getId();
	}

	/**
	 * convertView is not reused: the same ImageView for a position is always returned, and on a
	 * cache miss it is returned as is while the fetch runs.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		Bitmap bitmap = ImageCache.get(mImageUrls.get(position));
		if (bitmap == null) {
			ImageCache.obtainBitmap(mImageUrls.get(position), mCacheController, mContext);
			convertView = mImages.get(position);
		} else {
			ImageView screen = mImages.get(position);
			screen.setImageBitmap(bitmap);
			convertView = screen;
		}
		return convertView;
	}

}
