/*
 * Initialises the shared singletons at process start, before any screen asks for them, and makes
 * sure the saved ads file exists.
 */
package com.beldelin;

import android.app.Application;

import com.beldelin.common.Constants;
import com.beldelin.common.RequestManager;
import com.beldelin.singletons.AdsSaver;
import com.beldelin.singletons.ImageCacheManager;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the singletons before any screen uses them.
 */
public class BeldelinApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsSaver.getInstance().init(this);
        RequestManager.init(this);
        // Must follow RequestManager.init, because getRequestQueue returns null until then and the
        // image loader would keep that null queue.
        ImageCacheManager.getInstance().init(RequestManager.getRequestQueue());

        // AdsSaver writes only to an existing file, so the first run creates it, holding no ads.
        // Created after loading, which would not read an empty file.
        try {
            if (new File(getFilesDir(), Constants.SAVED_ADS_FILENAME).createNewFile()) {
                AdsSaver.getInstance().saveRecords();
            }
        } catch (IOException e) {
            // A failure is only logged, and startup goes on.
            e.printStackTrace();
        }
    }
}
