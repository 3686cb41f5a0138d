/*
 * Checks OptionsActivity against ScreenHelper: the widgets show the current values when opened,
 * paired switches exclude each other, reset changes only the widgets, done and back save every
 * widget, and the game applies saved options on its next frame. open taps the game's options
 * button, takes the Intent the game started and builds the activity from it, pausing the game's
 * activity as a second activity on top would. done clicks the done button, resumes the game and
 * runs one frame, and choose chains the two for quick changes between checks.
 */
package com.cyrarel.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/** Taps the game's options button and builds the OptionsActivity that the game started. */
	static OptionsActivity open(Play play) {
		// Top-right corner, 5 px in from each edge.
		play.tap(play.sh.getWidth() - 5, 5);
		Intent intent = shadowOf(play.game).getNextStartedActivity();
		assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
		// Pauses the game as the activity on top would.
		play.controller.pause();
		// setup runs create, start and resume, so the widgets are filled from ScreenHelper before
		// the test reads them.
		return Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
	}

	/** Done, then back in the game for one frame. */
	static void done(Play play, OptionsActivity options) {
		options.findViewById(R.id.done).performClick();
		// Done must finish the activity.
		assertTrue(options.isFinishing());
		// The game resumes and one frame lets it apply the saved options.
		play.controller.resume();
		play.frames(1);
	}

	/**
	 * Opens the options, clicks each id in order, then presses done.
	 */
	static void choose(Play play, int... ids) {
		OptionsActivity options = open(play);
		for (int id : ids)
			options.findViewById(id).performClick();
		done(play, options);
	}

	static int progress(OptionsActivity options, int id) {
		return ((SeekBar) options.findViewById(id)).getProgress();
	}

	static boolean checked(OptionsActivity options, int id) {
		return ((CompoundButton) options.findViewById(id)).isChecked();
	}

	@Test
	public void widgetsShowTheCurrentOptions() {
		Play play = new Play();
		play.game();
		OptionsActivity options = open(play);
		// The defaults show as speed 27, strength 37, lights 25 and the none mode.
		assertEquals(27, progress(options, R.id.speedSeekBar));
		assertEquals(37, progress(options, R.id.strengthSeekbar));
		assertEquals(25, progress(options, R.id.lightsSeekbar));
		assertTrue(checked(options, R.id.none));
		done(play, options);

		// Values set straight on ScreenHelper must show on the next open: factorDeAlentiment 1.5,
		// potencia 0.4 and 500 llums read as progress 100, 0 and 100.
		play.sh.setFactorDeAlentiment(1.5f);
		play.sh.setPotencia(0.4f);
		play.sh.setNumeroLlums(500);
		play.sh.setLargerLimits(true);
		play.sh.setVisualizerByVolume(true);
		play.sh.setGlow(true);
		options = open(play);
		assertEquals(100, progress(options, R.id.speedSeekBar));
		assertEquals(0, progress(options, R.id.strengthSeekbar));
		assertEquals(100, progress(options, R.id.lightsSeekbar));
		assertTrue(checked(options, R.id.largerLimitsSwitch) && checked(options, R.id.volumeVisualizerSwitch));
		assertFalse(checked(options, R.id.switchSmallerLimits) || checked(options, R.id.freqVisualizarSwitch));
		assertTrue(checked(options, R.id.glowMode) && !checked(options, R.id.none));
	}

	@Test
	public void checkingOneSwitchUnchecksItsPair() {
		Play play = new Play();
		play.game();
		OptionsActivity options = open(play);
		// Clicking smaller limits and then larger limits must leave only larger limits checked.
		options.findViewById(R.id.switchSmallerLimits).performClick();
		options.findViewById(R.id.largerLimitsSwitch).performClick();
		assertFalse(checked(options, R.id.switchSmallerLimits));
		// The visualizer pair behaves the same way: freq unchecks volume.
		options.findViewById(R.id.volumeVisualizerSwitch).performClick();
		options.findViewById(R.id.freqVisualizarSwitch).performClick();
		assertFalse(checked(options, R.id.volumeVisualizerSwitch));
		assertTrue(checked(options, R.id.largerLimitsSwitch) && checked(options, R.id.freqVisualizarSwitch));
	}

	@Test
	public void resetShowsTheDefaultsAndSavesNothing() {
		Play play = new Play();
		play.game();
		play.sh.setNumeroLlums(500);
		play.sh.setSmallerLimits(true);
		play.sh.setVisualizerByFreq(true);
		play.sh.setGame(true);
		OptionsActivity options = open(play);
		// Reset must set all three seek bars to 50 and the mode to none while ScreenHelper keeps
		// 500 llums, smaller limits and game mode.
		options.findViewById(R.id.resetButton).performClick();
		assertEquals(50, progress(options, R.id.speedSeekBar));
		assertEquals(50, progress(options, R.id.strengthSeekbar));
		assertEquals(50, progress(options, R.id.lightsSeekbar));
		assertFalse(checked(options, R.id.switchSmallerLimits) || checked(options, R.id.freqVisualizarSwitch));
		assertTrue(checked(options, R.id.none) && !checked(options, R.id.gameMode));
		assertTrue(play.sh.getNumeroLlums() == 500 && play.sh.isSmallerLimits() && play.sh.isGame());
	}

	@Test
	public void doneAndBackSaveEveryWidget() {
		Play play = new Play();
		play.game();
		OptionsActivity options = open(play);
		((SeekBar) options.findViewById(R.id.lightsSeekbar)).setProgress(75);
		((SeekBar) options.findViewById(R.id.speedSeekBar)).setProgress(100);
		((SeekBar) options.findViewById(R.id.strengthSeekbar)).setProgress(0);
		options.findViewById(R.id.switchSmallerLimits).performClick();
		options.findViewById(R.id.freqVisualizarSwitch).performClick();
		options.findViewById(R.id.blinkMode).performClick();
		// Back must save like done: lights 75, speed 100 and strength 0 become 400 llums,
		// factorDeAlentiment 1.5 and potencia 0.4, and only the checked switches and blink mode's
		// isEpilepsiaMode become true.
		options.onBackPressed();
		assertTrue(options.isFinishing() && play.sh.hasOptionsChanged());
		assertEquals(400, play.sh.getNumeroLlums());
		assertTrue(play.sh.getFactorDeAlentiment() == 1.5f && play.sh.getPotencia() == 0.4f);
		assertTrue(play.sh.isSmallerLimits() && play.sh.isVisualizerByFreq() && play.sh.isEpilepsiaMode());
		assertFalse(play.sh.isLargerLimits() || play.sh.isVisualizerByVolume() || play.sh.isGlow());
		// open paused the game, so it is resumed before choose opens the options again.
		play.controller.resume();

		// Checking the other switch of each pair and game mode must clear smaller limits, the freq
		// visualizer and epilepsia mode.
		choose(play, R.id.largerLimitsSwitch, R.id.volumeVisualizerSwitch, R.id.gameMode);
		assertTrue(play.sh.isLargerLimits() && play.sh.isVisualizerByVolume() && play.sh.isGame());
		assertFalse(play.sh.isSmallerLimits() || play.sh.isVisualizerByFreq() || play.sh.isEpilepsiaMode());
	}

	@Test
	public void theGameAppliesTheOptionsInTheNextFrame() {
		Play play = new Play();
		GameScreen screen = play.game();
		int width = play.sh.getWidth(), height = play.sh.getHeight();
		// Half the display diagonal, truncated, e.g. on 1080 by 1920 it is sqrt(960² + 540²) ≈
		// 1101.45, so 1101.
		int diagonal = (int) Math.sqrt(Math.pow(height / 2, 2.) + Math.pow(width / 2, 2.));
		// A nonzero score shows whether applying the options rebuilds the game.
		screen.contadorLocal = 3;
		OptionsActivity options = open(play);
		((SeekBar) options.findViewById(R.id.lightsSeekbar)).setProgress(75);
		((SeekBar) options.findViewById(R.id.speedSeekBar)).setProgress(100);
		((SeekBar) options.findViewById(R.id.strengthSeekbar)).setProgress(0);
		options.findViewById(R.id.switchSmallerLimits).performClick();
		done(play, options);
		// Applying the options must rebuild 400 Llum at the centre with the new values and reset
		// contadorLocal to 0.
		assertEquals(400, Play.lights().size());
		assertEquals(0, screen.contadorLocal);
		// With smaller limits, radiLimit is width / 2 - width / 10, e.g. 540 - 108 = 432 on width
		// 1080.
		for (Llum llum : Play.lights())
			assertTrue(llum.factorDeAlentiment == 1.5f && llum.potencia == 0.4f && llum.radiLimit == width / 2 - width / 10
					&& llum.posicioX == width / 2 && llum.posicioY == height / 2);

		// Unchecking smaller limits must give the half diagonal, checking it again the smaller
		// value, and larger limits the full width.
		choose(play, R.id.switchSmallerLimits);
		assertEquals(diagonal, Play.lights().get(0).radiLimit, 0);
		choose(play, R.id.switchSmallerLimits);
		assertEquals(width / 2 - width / 10, Play.lights().get(0).radiLimit, 0);
		choose(play, R.id.largerLimitsSwitch);
		assertEquals(width, Play.lights().get(399).radiLimit, 0);

		screen.contadorLocal = 2;
		// Game mode must keep contadorLocal at 2 and use the half diagonal as radiLimit.
		choose(play, R.id.gameMode);
		assertEquals(2, screen.contadorLocal);
		assertEquals(diagonal, Play.lights().get(0).radiLimit, 0);
	}

	@Test
	public void displayModesShowInThePaint() {
		Play play = new Play();
		GameScreen screen = play.game();
		List<Llum> lights = Play.lights();
		play.frame();
		// By default the paint ends a frame with the last Llum's color, index 199 of the default
		// 200.
		assertEquals(lights.get(199).color, screen.paint.getColor());

		choose(play, R.id.bandwMode);
		play.frame();
		// bandw mode paints white.
		assertEquals(Color.WHITE, screen.paint.getColor());

		choose(play, R.id.blinkMode);
		play.frame();
		// In blink mode the first rectangle drawn is not black, and the paint no longer ends with
		// the last Llum's color.
		assertNotEquals(Color.BLACK, shadowOf(play.canvas()).getDrawnRect(0).paint.getColor());
		assertNotEquals(lights.get(199).color, screen.paint.getColor());

		choose(play, R.id.glowMode);
		// Records each Llum's red, green and blue before one glow frame.
		int[][] before = new int[200][];
		for (int i = 0; i < 200; i++)
			before[i] = new int[] {lights.get(i).red, lights.get(i).green, lights.get(i).blue};
		play.frame();
		int steps = 0;
		for (int i = 0; i < 200; i++) {
			Llum llum = lights.get(i);
			// One glow frame may change a Llum's summed RGB by at most 10, and more than 150 of
			// the 200 must change by exactly 10.
			int change = Math.abs(llum.red - before[i][0]) + Math.abs(llum.green - before[i][1]) + Math.abs(llum.blue - before[i][2]);
			assertTrue(change <= 10);
			steps += change == 10 ? 1 : 0;
		}
		assertTrue(steps > 150);

		choose(play, R.id.gameMode);
		play.frame();
		assertEquals(Color.WHITE, screen.paint.getColor());
		// Game mode paints white and draws six rectangles in the frame.
		assertEquals(6, shadowOf(play.canvas()).getRectPaintHistoryCount());
	}
}
