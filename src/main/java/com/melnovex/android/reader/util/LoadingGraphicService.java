/*
 * Maps a progress fraction to one of a numbered series of drawables, and caches each decoded
 * bitmap in a static map shared by all callers.
 */
package com.melnovex.android.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A service for loading loading graphics.
 */
public class LoadingGraphicService {

    private static final String TAG = LoadingGraphicService.class.getName();

    private static Map<Integer, Bitmap> loadingGraphicMap = new HashMap<Integer, Bitmap>();

    public static Bitmap getLoadingGraphicBitmap(Context context, double percentage) {
        // Progress is clamped to 0..1, so logoNumber ranges from 1 to 17: 0.5 gives (int)(8.0)+1 =
        // 9, and 1.0 gives 17.
        double downloadProgress = Math.max(0.0, Math.min(percentage, 1));

        int logoNumber = (int)(16 * downloadProgress) + 1;

        Bitmap bitmap;

        if(!loadingGraphicMap.containsKey(logoNumber)) {
            int nameResourceID = context.getResources().getIdentifier("drawable/tordario_loading_" + logoNumber, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(context.getResources(), nameResourceID);

            // Decoded bitmaps stay in the map for the life of the process, so later calls with the
            // same number skip decoding.
            loadingGraphicMap.put(logoNumber, bitmap);
        } else {

            bitmap = loadingGraphicMap.get(logoNumber);

        }

        return bitmap;

    }


}
