package com.cyrarel.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrarel.framework.Screen;

/**
 * Runs the game loop on its own thread while the surface exists and the game is not paused.
 * Each pass is one call to frame().
 */
public class AndroidRenderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	AndroidGame game;
	Bitmap frameBuffer;
	SurfaceHolder holder;
	Thread renderThread = null;
	volatile boolean running = false;
	boolean surfaceReady = false;

	public AndroidRenderView(AndroidGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = getHolder();
		holder.addCallback(this);
	}

	public void resume() {
		if (surfaceReady && !running) {
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	public void pause() {
		running = false;
		while (renderThread != null) {
			try {
				renderThread.join();
				renderThread = null;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			float deltaTime = (System.nanoTime() - startTime) / 10000000.000f;
			startTime = System.nanoTime();
			frame(deltaTime);
		}
	}

	/**
	 * Updates and paints the current screen, then shows the frame buffer when the surface is there.
	 */
	public void frame(float deltaTime) {
		Screen screen = game.getCurrentScreen();
		screen.update(deltaTime);
		screen.paint(deltaTime);

		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawBitmap(frameBuffer, 0, 0, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		resume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		pause();
	}
}
