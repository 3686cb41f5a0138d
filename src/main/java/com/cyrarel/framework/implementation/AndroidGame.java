/*
 * Runs a full-screen activity around one frame buffer the size of the display in pixels, which
 * AndroidGraphics draws into and AndroidRenderView copies to the surface. onCreate builds the
 * view, graphics and input before it asks the subclass for the first screen, so getInitScreen can
 * already use them. Lifecycle calls are passed on in a fixed order: on resume the screen resumes
 * before the render thread starts, and on pause the thread is joined before the screen pauses, so
 * no frame runs on a paused screen.
 */
package com.cyrarel.framework.implementation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.cyrarel.framework.Game;
import com.cyrarel.framework.Graphics;
import com.cyrarel.framework.Input;
import com.cyrarel.framework.Screen;

/**
 * An Activity that runs one Screen at a time on a frame buffer the size of the display.
 */
public abstract class AndroidGame extends Activity implements Game {
	AndroidRenderView renderView;
	Graphics graphics;
	Input input;
	Screen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// RGB_565 has no alpha channel, so every pixel in the buffer is opaque; on a 1080 by 1920
		// display the buffer is 1080 by 1920.
		Bitmap frameBuffer = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.RGB_565);

		renderView = new AndroidRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		input = new AndroidInput(renderView);
		screen = getInitScreen();
		setContentView(renderView);
	}

	@Override
	public void onResume() {
		super.onResume();
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		renderView.pause();
		screen.pause();
	}

	@Override
	public void onBackPressed() {
		getCurrentScreen().backButton();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	/**
	 * Pauses and disposes the current screen, then resumes the new one and updates it once.
	 */
	@Override
	public void setScreen(Screen screen) {
		// The outgoing screen is paused and disposed before the new one resumes, and the field
		// switches only after the new screen's update(0), a first step with no elapsed time; a
		// null screen throws at resume.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	@Override
	public Context getContext() {
		return this;
	}
}
