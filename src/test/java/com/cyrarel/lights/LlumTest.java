/*
 * Builds single Llum objects directly, runs one update on each, and checks their speed and
 * position against the display size and dpi that a fresh Play puts in ScreenHelper.
 */
package com.cyrarel.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules each light moves by, at the display Play starts with. */
@RunWith(RobolectricTestRunner.class)
public class LlumTest {

	/**
	 * radi 10, the given position and speed, then exactly one update.
	 */
	static Llum llum(int x, int y, float velocitatX, float velocitatY) {
		Llum llum = new Llum();
		llum.radi = 10;
		llum.posicioX = x;
		llum.posicioY = y;
		llum.velocitatX = velocitatX;
		llum.velocitatY = velocitatY;
		llum.update();
		return llum;
	}

	@Test
	public void theCircleReflectsTheNormalSpeedAndFarLightsReturnToTheCentre() {
		// Play is built only for the ScreenHelper state it resets and fills in.
		ScreenHelper sh = new Play().sh;
		int x = sh.getWidth() / 2, y = sh.getHeight() / 2;
		// At 300 px right of centre and moving out, x speed must flip from 5 to -5 while y keeps
		// 3, and the Llum must move back in.
		Llum bounced = llum(x + 300, y, 5, 3);
		assertEquals(-5, bounced.velocitatX, 0.001);
		assertEquals(3, bounced.velocitatY, 0.001);
		assertTrue(bounced.posicioX < x + 300);

		// At 400 px the Llum must be put back at the centre.
		Llum far = llum(x + 400, y, 5, 3);
		assertTrue(far.posicioX == x && far.posicioY == y);

		Llum fast = llum(x, y, 100, 0);
		// An x speed of 100 must be capped at 0.09 times dpi.
		assertEquals(0.09 * sh.getDpi(), fast.velocitatX, 0.001);
	}

	@Test
	public void gameModeBouncesOffTheWallsButNotThroughTheGoalMouths() {
		ScreenHelper sh = new Play().sh;
		sh.setGame(true);
		// In game mode, leaving by the top must turn back down; at x -12, y 100 must bounce right,
		// but at mid-height it keeps going left.
		assertTrue(llum(sh.getWidth() / 2, -6, 0, -3).velocitatY > 0);
		assertTrue(llum(-12, 100, -3, 0).velocitatX > 0);
		assertTrue(llum(-12, sh.getHeight() / 2, -3, 0).velocitatX < 0);
	}
}
