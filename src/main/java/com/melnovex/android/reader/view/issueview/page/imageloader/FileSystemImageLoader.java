/*
 * Loads image files into Drawables on a background HandlerThread and applies them to views on the
 * thread that created the singleton. loadImageFromPath records the path, scale and callback in
 * requestMap, keyed by target, and posts a message. handleRequest decodes on the worker through
 * the DrawableLoader, then posts back to the response handler. That handler applies the result
 * only if the map still holds the very same request for that target. Requests made before the
 * looper is ready are replayed in onLooperPrepared. clearQueue, also triggered by
 * ClearImageLoadingQueueEvent on the bus, drops pending messages and requests.
 */
package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.melnovex.android.reader.util.PathFactory;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Bitmap loader class for loading images from the file system
 */
public class FileSystemImageLoader<T> extends HandlerThread implements ResourceManager<T> {
	private static final String TAG = FileSystemImageLoader.class.getName();

	/**
	 * Assigned on the worker thread in onLooperPrepared and read by callers on other threads,
	 * hence volatile. It stays null until then, so early requests are only recorded.
	 */
	private static volatile Handler mHandler;

	private static final int MESSAGE_LOAD_FROM_FILE = 0;

	/**
	 * Passed to the DrawableLoader as its maxWidth limit for every request.
	 */
	private static final int MAX_SIZE = 2048;

    private static final int IMPLICIT_FADE_TIME = 150;

	private static PathFactory pathFactory;

	/**
	 * Holds one entry per target, so a newer request for the same view replaces the older one and
	 * the stale result is dropped on delivery. It is synchronized because callers, the worker and
	 * the response thread all touch it.
	 */
	private Map<T,RequestParams> requestMap =
			Collections.synchronizedMap(new HashMap<T,RequestParams>());

	private Listener<T> mListener;
	private Handler responseHandler;
	private final DrawableLoader drawableLoader;
	Resources resources;

    private Bus bus;

    private Context context;

	private static FileSystemImageLoader<ImageView> imageLoader = null;
	/**
	 * Only the first call builds the instance, so its resources, loader, context and bus stick;
	 * later calls only replace the static pathFactory. The no-argument Handler binds to the
	 * caller's looper, so the first call must come from a looper thread, normally the UI thread,
	 * because the listener touches views.
	 */
	public static FileSystemImageLoader<ImageView> getImageLoader(Resources resources, final PathFactory pathFactory, DrawableLoader drawableLoader, Context context, Bus bus) {
		FileSystemImageLoader.pathFactory = pathFactory;
		if (imageLoader == null) {
			imageLoader = new FileSystemImageLoader<ImageView>(new Handler(), resources, drawableLoader, context, bus);  // class instance for ImageView load request
			imageLoader.setPriority(Thread.MAX_PRIORITY);
			imageLoader.setListener(new Listener<ImageView>() {
				@Override
				public void onImageLoaded(ImageView imageView, Drawable image, RequestParams params) {
					imageView.setImageDrawable(image);

					// first fade-in animation
					if (params.hasFade) {
						// Keeps the view's current alpha, so the fade returns to it instead of to
						// fully opaque.
						float alpha = imageView.getAlpha();
						imageView.animate().alpha(0).setDuration(0).start();  // set alpha to 0
						imageView.animate().alpha(alpha).setDuration(IMPLICIT_FADE_TIME).start();  // fade-in animation
					}


                    if (params.callback != null) {
                        params.callback.imageLoaded(imageView);
                        params.callback = null;  // release the callback after its single use
                    }
				}
			});

			// start launches the thread; onLooperPrepared then runs on it, and getLooper waits
			// until that thread's looper exists.
			imageLoader.start();
			imageLoader.getLooper();
		}
		return imageLoader;
	}

	private interface Listener<T> {
		void onImageLoaded(T imageView, Drawable image, RequestParams params);
	}

	private FileSystemImageLoader(Handler responseHandler, Resources resources, DrawableLoader drawableLoader, Context context, Bus bus) {
		super(TAG);

        this.resources = resources;
        this.context = context;
		this.responseHandler = responseHandler;
		this.drawableLoader = drawableLoader;

        // Registration lets the @Subscribe clearQueue method receive ClearImageLoadingQueueEvent.
        bus.register(this);
	}

	// creates the Listener for onImageLoaded(imageView, image)
	private void setListener(Listener<T> listener) {
		mListener = listener;
	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void onLooperPrepared() {

		// Created inside onLooperPrepared so it binds to this thread's looper rather than to the
		// caller's.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_LOAD_FROM_FILE) {
					T token = (T) msg.obj;
					handleRequest(token);
				}
			}
		};

		// queue the requests made before the looper was ready
		if (requestMap.size() > 0) {
			Set<T> keys = requestMap.keySet();
			// Iterating the key set of a synchronizedMap must hold the map's lock, or a concurrent
			// put could break the loop.
			synchronized (requestMap) {
				for (final T token : keys) {
					getHandler().obtainMessage(MESSAGE_LOAD_FROM_FILE, token).sendToTarget();
				}
			}
		}
	}

	private void handleRequest(final T token) {
		final RequestParams params = requestMap.get(token);
		// A missing entry means the request was cleared or already delivered, so the message is
		// ignored.
		if (params == null) {
			return;
		}

        try {
            // Decoding runs on the worker thread. On IOException the entry stays in the map and
            // the view keeps its old image.
            final Drawable drawable = drawableLoader.loadToDrawable(params.filePath, params.scalingFactor, MAX_SIZE, resources);

            responseHandler.post(new Runnable() {
                @Override
                public void run() {
                    // make sure the imageView image hasn't changed during thread execution
                    if (requestMap.get(token) != params)
                        return;

                    requestMap.remove(token);
                    mListener.onImageLoaded(token, drawable, params);	// this is where the image gets set
                }
            });
        } catch (IOException e) {
            Log.i(TAG, "IO EXception");
        }
	}

	private Handler getHandler() {
		return mHandler;
	}

	// cancel pending loads and clear the request queue
	@Override
	public void clearQueue() {
		// The handler is null until the looper is prepared; pending requests are still cleared
		// from the map.
		Handler handler = getHandler();
		if (handler != null) {
			handler.removeMessages(MESSAGE_LOAD_FROM_FILE);
		}
		requestMap.clear();
	}

    /**
     * Receives events via the bus to clear the request map queue.
     */
    @Subscribe
    public void clearQueue(ClearImageLoadingQueueEvent clearImageLoadingQueueEvent) {
        clearQueue();
    }

    @Override
    public void loadImageFromPath(String filepath, T imageView, Context context, double scaleFactor, ImageLoadedCallback callback) {
        // hasFade is always false here, and any earlier pending request for the same target is
        // replaced.
        requestMap.put(imageView, new RequestParams(filepath, scaleFactor, false, callback));  // add to queue

		// When the handler is not ready, onLooperPrepared replays this entry later.
		if (mHandler != null) {
			getHandler().obtainMessage(MESSAGE_LOAD_FROM_FILE, imageView).sendToTarget();
		}
	}

	private static class RequestParams {
		public String filePath;
        public double scalingFactor;
		public boolean hasFade = false;
        public ImageLoadedCallback callback;

        public RequestParams(String filePath, double scalingFactor, boolean hasFade, ImageLoadedCallback callback) {
			super();
			this.filePath = filePath;
            this.scalingFactor = scalingFactor;
			this.hasFade = hasFade;
            this.callback = callback;
		}

		/**
		 * Only hashCode is overridden, not equals, so the != check during delivery still compares
		 * instances.
		 */
		@Override
		public int hashCode() {
			return filePath.hashCode();
		}
	}

}
