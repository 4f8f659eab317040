/*
 * Adapts the banner library's image loader to Fresco: it creates SimpleDraweeView items and loads
 * each path into them as a Uri.
 */
package com.yixia.xiaokaxiu.recyclerview.provider;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		// path must be a String or the cast throws; on the SimpleDraweeView from createImageView
		// this call loads through Fresco.
		imageView.setImageURI(Uri.parse((String) path));
	}

	@Override
	public ImageView createImageView(Context context) {
		return new SimpleDraweeView(context);
	}
}
