/*
 * Drives GameScreen through Play: touches go to the render view and frames are run by hand, then
 * the Llum list, the ScreenHelper singleton and what the canvas drew are checked. Each test builds
 * a fresh Play, which resets ScreenHelper, and most reach the game through the menu first.
 */
package com.cyrarel.lights;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void fingersPullTheLights() {
		Play play = new Play();
		play.game();
		// One frame after a finger goes down at (60, 380), every Llum must have gravetat1 with
		// that position.
		play.touch(ACTION_DOWN, 60, 380);
		play.frames(1);
		double before = Play.meanDistance(60, 380);
		for (Llum llum : Play.lights())
			assertTrue(llum.gravetat1 && llum.posicioDit1X == 60 && llum.posicioDit1Y == 380);
		// Sixty more frames must bring the mean distance to the finger down.
		play.frames(60);
		assertTrue(Play.meanDistance(60, 380) < before);

		play.touch(ACTION_MOVE, 250, 100);
		// ACTION_POINTER_DOWN with index 1 in the shifted bits marks pointer 1 at (80, 80) as the
		// new one, so AndroidInput records only it as TOUCH_DOWN.
		play.touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 250, 100, 80, 80);
		play.frames(1);
		for (Llum llum : Play.lights())
			assertTrue(llum.posicioDit1X == 250 && llum.gravetat2 && llum.posicioDit2X == 80);

		// A move with both pointers gives two dragged events, so both finger positions update.
		play.touch(ACTION_MOVE, 250, 100, 90, 70);
		play.frames(1);
		Llum llum = Play.lights().get(0);
		assertTrue(llum.posicioDit1X == 250 && llum.posicioDit1Y == 100 && llum.posicioDit2X == 90 && llum.posicioDit2Y == 70);

		// Lifting pointer 1 and then the last finger must clear both gravetat flags.
		play.touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 250, 100, 90, 70);
		play.touch(ACTION_UP, 252, 104);
		play.frames(1);
		assertFalse(llum.gravetat1 || llum.gravetat2);
	}

	@Test
	public void gravityButtonTurnsThePullAround() {
		Play play = new Play();
		play.game();
		// Stub images with descriptions let the string returned by tap show which button was
		// drawn.
		Assets.botoGravetat = Play.image("pull");
		Assets.botoGravetatInversa = Play.image("push");
		// The first tap at (5, 5) must set gravetatInversa and draw the image named pull; the
		// second clears it and draws push.
		assertTrue(play.tap(5, 5).contains("pull"));
		for (Llum llum : Play.lights())
			assertTrue(llum.gravetatInversa);
		assertTrue(play.tap(5, 5).contains("push"));
		for (Llum llum : Play.lights())
			assertFalse(llum.gravetatInversa);
	}

	@Test
	public void sunButtonPullsTheLightsToTheCentre() {
		Play play = new Play();
		play.game();
		play.frames(100);
		// Centre of the display, e.g. (540, 960) on 1080 by 1920.
		int x = play.sh.getWidth() / 2, y = play.sh.getHeight() / 2;
		double before = Play.meanDistance(x, y);
		// A tap 5 px from the bottom-left corner must set sol on every Llum and, after 100 frames,
		// bring them closer to the centre.
		play.tap(5, play.sh.getHeight() - 5);
		for (Llum llum : Play.lights())
			assertTrue(llum.sol);
		play.frames(100);
		assertTrue(Play.meanDistance(x, y) < before);
	}

	@Test
	public void gameModeScoresGoalsAndBouncesOnThePosts() {
		Play play = new Play();
		GameScreen screen = play.game();
		play.sh.setGame(true);
		// setOptionsChanged makes the next frame apply game mode.
		play.sh.setOptionsChanged(true);
		play.frames(1);
		int width = play.sh.getWidth(), height = play.sh.getHeight();
		Llum left = Play.lights().get(0), right = Play.lights().get(1), post = Play.lights().get(2);
		// left leaves by the left edge at mid-height and right mirrors it, while post sits 7 px
		// above height / 2 - height / 20 and moves down at 10.
		place(left, 2, height / 2, -20, 0);
		place(right, width - 2, height / 2, 20, 0);
		place(post, 20, height / 2 - height / 20 - 7, 0, 10);
		play.frames(1);
		// One frame must score one goal for each side and put the scorers back at the centre.
		assertEquals(1, screen.contadorLocal);
		assertEquals(1, screen.contadorVisitant);
		assertTrue(left.posicioX == width / 2 && right.posicioY == height / 2);
		play.frames(3);
		// Three frames later post must be moving up and be above that edge again.
		assertTrue(post.velocitatY < 0 && post.posicioY < height / 2 - height / 20);
	}

	private static void place(Llum llum, int x, int y, float velocitatX, float velocitatY) {
		llum.posicioX = x;
		llum.posicioY = y;
		llum.velocitatX = velocitatX;
		llum.velocitatY = velocitatY;
	}

	@Test
	public void pausedGameResumesOnATap() {
		Play play = new Play();
		GameScreen screen = play.game();
		// Pausing the activity pauses the screen, and the next frame draws "Tap to Resume".
		play.controller.pause();
		play.frame();
		assertEquals(GameScreen.GameState.Paused, screen.state);
		assertEquals("Tap to Resume", shadowOf(play.canvas()).getDrawnTextEvent(0).text);
		play.tap(100, 100);
		assertEquals(GameScreen.GameState.Running, screen.state);
	}

	@Test
	public void backShowsAnAdThenReturnsToTheMenuWithDefaults() {
		Play play = new Play();
		int[] ads = {0};
		// The stub counts interstitial calls instead of showing one.
		play.sh.setInterstitial(new Chartboost() {
			@Override
			public void showInterstitial() {
				ads[0]++;
			}
		});
		GameScreen screen = play.game();
		// The first back press in a running game shows one interstitial and pauses.
		play.game.onBackPressed();
		assertEquals(1, ads[0]);
		assertEquals(GameScreen.GameState.Paused, screen.state);
		play.tap(100, 100);
		assertEquals(GameScreen.GameState.Running, screen.state);

		// Options are moved off their defaults so the return to the menu can be seen to restore
		// them.
		play.sh.setNumeroLlums(400);
		play.sh.setFactorDeAlentiment(1.2f);
		play.sh.setPotencia(2f);
		play.sh.setGlow(true);
		play.sh.setGame(true);
		// From a running game, two back presses must reach the menu, with 200 llums,
		// factorDeAlentiment 0.7, potencia 1, and glow and game off.
		play.game.onBackPressed();
		play.game.onBackPressed();
		assertTrue(play.screen() instanceof MainMenuScreen);
		assertEquals(200, play.sh.getNumeroLlums());
		assertTrue(play.sh.getFactorDeAlentiment() == 0.7f && play.sh.getPotencia() == 1f);
		assertFalse(play.sh.isGlow() || play.sh.isGame());
	}
}
