/*
 * Robolectric smoke tests that the app reaches the main menu, both directly and after the splash
 * runs with every random pick at mid-range.
 */
package com.cyrarel.lights;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsIntoTheMainMenu() {
		new Play().menu();
	}

	@Test
	public void lightsStartingOnTheCentreStillEndTheSplash() {
		Play play = new Play();
		SplashLoadingScreen splash = (SplashLoadingScreen) play.screen();
		// Each nextInt returns half its bound, for example 100 gives 50.
		splash.rn = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound / 2;
			}
		};
		splash.comensarJoc();
		play.menu();
	}
}
