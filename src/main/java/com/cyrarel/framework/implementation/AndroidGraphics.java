/*
 * Implements Graphics by drawing every call onto one Canvas wrapped around the shared frame
 * buffer, so nothing reaches the display until the render view copies the buffer. The int-color
 * calls reuse the one Paint field and set its color on each call; the calls that take a Paint use
 * the caller's. Images are decoded from the assets folder as ARGB_4444.
 */
package com.cyrarel.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyrarel.framework.Graphics;
import com.cyrarel.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws on the frame buffer through a Canvas.
 */
public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Canvas canvas;
	Paint paint = new Paint();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Image newImage(String fileName, ImageFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB4444 is the only format.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// try-with-resources closes the asset stream whether decoding succeeds or throws.
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream returns null rather than throwing for data it cannot decode, so that
			// case gets the same message as a missing file; FrameworkTest checks that the message
			// names the asset.
			if (bitmap == null)
				throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
			return new AndroidImage(bitmap);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		}
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		// Passes the color's own alpha, e.g. 0x80FF0000 draws red at alpha 128.
		drawRectAlpha(x, y, width, height, color, Color.alpha(color));
	}

	@Override
	public void drawRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		paint.setColor(color);
		// setAlpha must follow setColor, because setColor also overwrites the alpha.
		paint.setAlpha(alpha);
		// Canvas takes right and bottom edges, so x 5 with width 10 ends at 15.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawCircle(float x, float y, float radius, Paint paint) {
		canvas.drawCircle(x, y, radius, paint);
	}

	@Override
	public void drawCircle(int x, int y, int radius, int color) {
		// setColor also sets the alpha from the color, so an alpha left by an earlier
		// drawRectAlpha does not carry over.
		paint.setColor(color);
		canvas.drawCircle(x, y, radius, paint);
	}

	@Override
	public void drawImage(Image image, int x, int y) {
		// The cast means only AndroidImage instances can be drawn; with a null Paint the bitmap is
		// drawn as it is.
		canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
	}

	@Override
	public void drawString(String text, int x, int y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawARGB(int a, int r, int g, int b) {
		// Fills the whole canvas, e.g. drawARGB(255, 0, 0, 0) clears it to black.
		canvas.drawARGB(a, r, g, b);
	}
}
