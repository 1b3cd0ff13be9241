/*
 * Builds CENTER_CROP ImageViews and starts Universal Image Loader on them, either bypassing the
 * memory and disc caches or using the loader's default options. ImageLoader must already be
 * initialised before either method is called.
 */
package com.gr.word.tool;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 生成轮播图使用的ImageView */
public class ViewFactory {

	/** 每次都从网络加载，图片被替换后能看到新图 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = newImageView(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.build();
		// Loading is asynchronous, so the view is returned before its image arrives.
		ImageLoader.getInstance().displayImage(url, imageView, options);
		return imageView;
	}

	/** 使用默认配置的缓存 */
	public static ImageView getImageViewCache(Context context, String url) {
		ImageView imageView = newImageView(context);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

	private static ImageView newImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
