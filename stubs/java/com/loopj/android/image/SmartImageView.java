/*
 * Stand-in for loopj smart-image-view's SmartImageView: an ImageView that loads its image from a URL
 * on a worker thread, showing the loading image meanwhile and the fallback image on failure.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
	private String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url, Integer fallbackResource) {
		setImageUrl(url, fallbackResource, null, null);
	}

	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource,
			SmartImageTask.OnCompleteListener completeListener) {
		setImageUrl(url, fallbackResource, loadingResource, completeListener, 1);
	}

	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource,
			SmartImageTask.OnCompleteListener completeListener, int sampleSize) {
		if (loadingResource != null) {
			setImageResource(loadingResource);
		}
		this.url = url;
		WebImage image = new WebImage(url, sampleSize);
		Context context = getContext();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			Bitmap bitmap = image.getBitmap(context);
			new Handler(Looper.getMainLooper()).post(() -> {
				// A recycled view may have been given another image since.
				if (url != this.url) {
					return;
				}
				if (bitmap != null) {
					setImageBitmap(bitmap);
				} else if (fallbackResource != null) {
					setImageResource(fallbackResource);
				}
				if (completeListener != null) {
					completeListener.onComplete(bitmap);
				}
			});
		});
	}

	@Override
	public void setImageResource(int resId) {
		url = null;
		super.setImageResource(resId);
	}
}
