/*
 * Checks the framework under Robolectric: that the real render thread carries the app from its
 * first screen to the main menu while a surface exists, and that a missing image asset throws an
 * exception naming it.
 */
package com.cyrarel.lights;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyrarel.framework.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	@Test
	public void theRenderThreadRunsTheFramesWhileTheSurfaceExists() throws InterruptedException {
		Play play = new Play();
		play.view.surfaceCreated(play.view.getHolder());
		// Polls up to 2000 times at 10 ms, about 20 seconds.
		for (int i = 0; i < 2000 && !(play.screen() instanceof MainMenuScreen); i++)
			Thread.sleep(10);
		// Destroying the surface joins the render thread, so no frame runs during the assert.
		play.view.surfaceDestroyed(play.view.getHolder());
		assertTrue(play.screen() instanceof MainMenuScreen);
	}

	@Test
	public void aMissingImageNamesItsAsset() {
		Play play = new Play();
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> play.game.getGraphics().newImage("missing.png", Graphics.ImageFormat.ARGB4444));
		assertTrue(e.getMessage().contains("missing.png"));
	}
}
