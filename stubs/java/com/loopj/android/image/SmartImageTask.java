/* Stand-in for loopj smart-image-view's SmartImageTask: only its completion listener is used. */
package com.loopj.android.image;

import android.graphics.Bitmap;

public interface SmartImageTask {
	interface OnCompleteListener {
		/** On the UI thread; bitmap is null when the load failed. */
		void onComplete(Bitmap bitmap);
	}
}
