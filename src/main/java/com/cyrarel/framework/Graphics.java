/*
 * Drawing contract that screens call each frame; AndroidGraphics draws onto the off-screen frame
 * buffer, and ImageFormat offers ARGB4444 only.
 */
package com.cyrarel.framework;

import android.graphics.Paint;

public interface Graphics {
	public static enum ImageFormat {
		ARGB4444
	}

	/**
	 * Loads an image from the assets folder.
	 */
	public Image newImage(String fileName, ImageFormat format);

	public void drawRect(int x, int y, int width, int height, int color);

	/**
	 * In AndroidGraphics, alpha replaces the color's own alpha byte, so 0xFFFF0000 with alpha 128
	 * draws half-transparent red.
	 */
	public void drawRectAlpha(int x, int y, int width, int height, int color, int alpha);

	public void drawCircle(float x, float y, float radius, Paint paint);

	public void drawCircle(int x, int y, int radius, int color);

	public void drawImage(Image image, int x, int y);

	public void drawString(String text, int x, int y, Paint paint);

	public void drawARGB(int a, int r, int g, int b);
}
