/*
 * Fetches an image from a URL through Picasso, saves it as a JPEG file at a given path, and tells
 * an optional listener once the file exists. downloadImage registers an anonymous Target in
 * targetMap before starting the load. The Target's callbacks write the file and decide whether the
 * entry is dropped again. No new load starts for a URL already in targetMap or for a path whose
 * file already exists.
 */
package com.melnovex.android.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadImageService {

    private static final String TAG = DownloadImageService.class.getName();

    private final Context context;

    // Keeps strong references to pending targets, keyed by their source URL
    private Map<URL, Target> targetMap;

    public DownloadImageService(Context context) {
        this.context = context;

        targetMap = new HashMap<URL, Target>();
    }

    public void downloadImage(final URL targetUrl, final String filePath, final OnImageDownloadSuccessfulListener onImageDownloadSuccessfulListener) {

        final File downloadFile = new File(filePath);

        // This check stops a second load for a URL that is still pending, and an existing file is
        // never overwritten.
        if(!targetMap.containsKey(targetUrl) && !downloadFile.exists()) {

            Target target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    File output = new File(filePath);

                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(output);
                        // The bitmap is always re-encoded as JPEG at quality 100, whatever format
                        // the source had.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    } catch (FileNotFoundException e) {
                        // Removes any partly created file, so output.exists() below reads false
                        // and the listener is not called.
                        cleanUpAfterFailedDownload(output);
                    }
                    if(fOut != null) {
                        try {
                            fOut.flush();
                            fOut.close();
                        } catch (IOException e) {
                            cleanUpAfterFailedDownload(output);
                        }
                    }

                    // With a listener a successfully written target stays in targetMap, so later
                    // calls for the same URL do nothing.
                    if(onImageDownloadSuccessfulListener != null && output.exists()) {
                        onImageDownloadSuccessfulListener.imageDownloadSuccessful();
                    } else {
                        targetMap.remove(targetUrl);
                    }

                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    targetMap.remove(targetUrl);
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            };

            // Picasso keeps only a weak reference to a Target, so this entry is what keeps it
            // alive until a callback runs.
            targetMap.put(targetUrl, target);

            Picasso.with(context).load(targetUrl.toString()).into(target);

        }
    }

    /**
     * Deletes the output file if it is present; a null file or a missing one is ignored.
     */
    private void cleanUpAfterFailedDownload(File output) {
        if(output != null && output.exists()) {
            output.delete();
        }
    }

    public static interface OnImageDownloadSuccessfulListener {

        public void imageDownloadSuccessful();

    }


}
