/*
 * In-memory bitmap cache behind Volley's ImageLoader: the loader asks getBitmap before it fetches
 * and hands decoded bitmaps to putBitmap. init must run before getImageLoader, which returns null
 * until then.
 */
package com.beldelin.singletons;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * 
 * Singleton class that loads ad images and keeps them in memory.
 * 
 * Before using this class init() method should be called.
 * 
 */
public class ImageCacheManager implements ImageLoader.ImageCache {
	
	private static ImageCacheManager INSTANCE;
	
	// An eighth of the memory available to the application, in bytes
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private ImageLoader imageLoader;
	
	public static ImageCacheManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ImageCacheManager();
		return INSTANCE;
	}
	
	private ImageCacheManager() {}
	
	/**
	 * @param queue queue that image requests go through
	 */
	public void init(RequestQueue queue) {
		imageLoader = new ImageLoader(queue, this);
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

}
