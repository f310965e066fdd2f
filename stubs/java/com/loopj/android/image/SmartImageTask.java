package com.loopj.android.image;

import android.graphics.Bitmap;

/** Stand-in for loopj smart-image-view's SmartImageTask: only its completion listener is used. */
public interface SmartImageTask {
	interface OnCompleteListener {
		/** On the UI thread; bitmap is null when the load failed. */
		void onComplete(Bitmap bitmap);
	}
}
