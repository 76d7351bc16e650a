/*
 * Keeps downloaded bitmaps keyed by URL in a size-capped static map and loads missing ones on
 * demand. obtainBitmap starts a thread that reads the URL, decodes and scales the image to fit the
 * screen, stores it through add and then hands it to the ImageLoadListener; failures go to the
 * same listener. add evicts a random entry once the map is over the cap, and an Error during a
 * load shrinks the cap and empties the map.
 */
package com.welberex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Process-wide static cache shared by every adapter and loader thread; its map is only touched
 * under the class lock.
 */
public class ImageCache {

	static Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	/**
	 * With the cap at 30, add evicts only when the map already holds 31 entries, so the map holds
	 * at most the cap plus one.
	 */
	static int cacheSize = 30; 
	protected static final String TAG = "IMAGE CACHE";
	/**
	 * Off by default, so obtainBitmap does nothing until setCacheEnabled(true); any Exception
	 * during a load turns it off again.
	 */
	private static boolean mCacheEnabled = false;
	
	public static synchronized void add(String url, Bitmap bitmap) {
		Log.i(TAG, "Number images in cache before: " + map.size());
		if (map.size() > cacheSize) {
			cleanOneEntry();
		} 
		map.put(url, bitmap);
		Log.i(TAG, "Number images in cache after: " + map.size());
	}
	
	public static synchronized void clean() {
		map.clear();
	}
	
	/**
	 * Called only from add, which holds the class lock; the random index runs from 0 to size-2
	 * over the key set's iteration order.
	 */
	private static void cleanOneEntry() {
		if (map.size() >=2) {
			Random rand = new Random();
			String key = (String)map.keySet().toArray()[rand.nextInt(map.size()-1)];
			map.remove(key);
		} else {
			map.clear();
		}
	}
	
	public static synchronized Bitmap get(String url) {
		return map.get(url);
	}
	
	public static void obtainBitmap(final String url, final ImageLoadListener controller, final Context ctx) {		
		if (mCacheEnabled) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();

                    try {
                        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        int maxSize = Math.max(display.getHeight(), display.getWidth());
                        URL aURL = new URL(url);
                        URLConnection conn = aURL.openConnection();

                        InputStream in = conn.getInputStream();
                        Bitmap bitmap;
                        try {
                            // A null result from decodeStream makes the size read below throw,
                            // which the Exception branch handles.
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }

                        // Shrink the image so its larger side fits 80% of the larger screen side
                        int maxImageSize = Math.max(bitmap.getHeight(), bitmap.getWidth());                      
                        // Example: a screen of 800x480 and an image of 1600x1200 give 800/1600*0.8
                        // = 0.4, so the copy is 640x480; at 1 or more the image is kept unscaled.
                        double scaling = (double) maxSize / (double) maxImageSize * 0.8;
                        Bitmap toBitmap = null;
                        
                        if (scaling < 1) {                        	
                            int width = (int) (bitmap.getWidth() * scaling);
                            int height = (int) (bitmap.getHeight() * scaling);
                            toBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            
                            Log.i(TAG, "Old size: " + bitmap.getHeight() + " " + bitmap.getWidth());
                            Log.i(TAG, "Hew size: " + toBitmap.getHeight() + " " + toBitmap.getWidth());
                            // Only the original is recycled, after the scaled copy exists; when no
                            // scaling happened toBitmap is the original and stays live.
                            bitmap.recycle();
                        } else {
                            toBitmap = bitmap;
                        }

                        // The bitmap is cached before the listener hears of it, and the listener
                        // runs on this worker thread, not on the caller's thread.
                        add(url, toBitmap);
                        controller.processNewImage(toBitmap);

                    } catch (Exception e) {
                        mCacheEnabled = false;
                        controller.processError(e);
                        
                    } catch (Error e) {
                    	// Errors such as running out of memory lower the limit by 2, down to 4
                    	// from the default of 30, and empty the cache; the controller is told too.
                    	Log.e(TAG, "Error in cache", e);
                        if (cacheSize > 4)
                            cacheSize -= 2;
                        clean();
                        System.gc();
                        controller.processError(e);
                    }
                }

            });
            thread.start();
        }
	}

	public static void setCacheEnabled(boolean b) {
		mCacheEnabled = b;
	}
}
