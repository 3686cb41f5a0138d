/*
 * Wraps the Bitmap that AndroidGraphics draws; resize swaps in a filtered scaled copy, so later
 * draws use the new size.
 */
package com.cyrarel.framework.implementation;

import android.graphics.Bitmap;

import com.cyrarel.framework.Image;

public class AndroidImage implements Image {
	Bitmap bitmap;

	public AndroidImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void resize(int width, int height) {
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
