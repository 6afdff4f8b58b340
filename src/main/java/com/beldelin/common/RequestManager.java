/*
 * Builds and starts one Volley queue, with a disk cache under the app's cache directory, shared by
 * all network and image requests.
 */
package com.beldelin.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 
 * Holds the application's Volley request queue.
 * init() is called once, when the application starts.
 * 
 */
public class RequestManager {

	private static RequestQueue requestQueue;

	private RequestManager() {}

	public static void init(Context context) {
		// HttpURLConnection through HurlStack, as Volley itself picks on every current Android
		requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		requestQueue.start();
	}

	public static RequestQueue getRequestQueue() {
		// Null until init has run, so callers must come after BeldelinApplication.onCreate.
		return requestQueue;
	}

}
