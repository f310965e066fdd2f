/* Stand-in for loopj smart-image-view's WebImage: an image fetched over HTTP, its bytes kept in a small in-memory cache. */
package com.loopj.android.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public class WebImage {
	private static final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, byte[] value) {
			return value.length;
		}
	};

	private final String url;
	private final int sampleSize;

	public WebImage(String url) {
		this(url, 1);
	}

	WebImage(String url, int sampleSize) {
		this.url = url;
		this.sampleSize = sampleSize;
	}

	/** Blocks; returns null when the image cannot be fetched or decoded. */
	public Bitmap getBitmap(Context context) {
		byte[] data = cache.get(url);
		if (data == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try (InputStream in = conn.getInputStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					in.transferTo(out);
					data = out.toByteArray();
				} finally {
					conn.disconnect();
				}
			} catch (IOException e) {
				return null;
			}
			cache.put(url, data);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
