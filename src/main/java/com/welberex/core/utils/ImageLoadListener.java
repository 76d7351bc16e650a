/*
 * Callback pair through which ImageCache reports a loaded bitmap or a failure from its worker
 * thread.
 */
package com.welberex.core.utils;

import android.graphics.Bitmap;

public interface ImageLoadListener {

	public void processError(Throwable t);
	
	public void processNewImage(Bitmap bitmap);
}
