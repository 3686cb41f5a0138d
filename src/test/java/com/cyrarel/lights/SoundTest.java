/*
 * Robolectric tests of the sound features: the theme music follows the game screens and the volume
 * option, the visualizer modes turn one FFT capture into light sizes and colours, and the game
 * keeps running when no Visualizer can be built. The capture helper enters the game, swaps the
 * Visualizer's data source, fires a capture and runs one frame, so each visualizer test reads the
 * lights straight after it.
 */
package com.cyrarel.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Reads the theme's MediaPlayer itself, so the tests check real playback state.
	 */
	static boolean themePlays() {
		return ((MediaPlayer) Play.field(Assets.theme, "mediaPlayer")).isPlaying();
	}

	@Test
	public void themePlaysInTheGameOnlyWithTheSoundOn() {
		Play play = new Play();
		play.game();
		assertTrue(themePlays());
		play.controller.pause();
		assertFalse(themePlays());
		play.tap(100, 100);
		assertTrue(themePlays());
		// Two back presses leave the game, which must stop the theme.
		play.game.onBackPressed();
		play.game.onBackPressed();
		assertFalse(themePlays());

		play.tap(5, 5);
		assertFalse(play.sh.isVolumeOn());
		// With the volume off, neither entering the game nor resuming from pause may start the
		// theme.
		play.game();
		assertFalse(themePlays());
		play.controller.pause();
		play.tap(100, 100);
		assertFalse(themePlays());
	}

	/** Turns the visualizer mode on and feeds one FFT capture whose every sample is 3 + 4i, 14 dB. */
	static GameScreen capture(Play play) {
		GameScreen screen = play.game();
		play.sh.setOptionsChanged(true);
		// Reaches the platform Visualizer held by the screen so its shadow can be driven.
		Visualizer visualizer = (Visualizer) Play.field(Play.field(screen, "visualizer"), "mVisualizer");
		shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				// FFT bytes come in real and imaginary pairs, so each pair 3, 4 has magnitude 5,
				// which is 20 log10 5 = 13.98 dB.
				for (int i = 0; i < fft.length; i += 2) {
					fft[i] = 3;
					fft[i + 1] = 4;
				}
				return Visualizer.SUCCESS;
			}
		});
		// Delivers the capture to the game, and one frame lets the lights take it up.
		shadowOf(visualizer).triggerDataCapture();
		play.frames(1);
		return screen;
	}

	@Test
	public void visualizerByFrequencySizesAndColoursTheLightsByBand() {
		Play play = new Play();
		play.sh.setVisualizerByFreq(true);
		capture(play);
		List<Llum> lights = Play.lights();
		// 64 samples of 13.98 dB: bands of 4 samples, the last of 20, at 160 dpi (factor 1/3).
		assertEquals(5, lights.get(0).factorMusica); // 4 * 13.98 / 3 / 3.5
		assertEquals(Color.BLUE, lights.get(0).color);
		assertEquals(6, lights.get(40).factorMusica); // 4 * 13.98 / 3 / 3
		assertEquals(Color.rgb(0, 130, 130), lights.get(40).color);
		assertEquals(9, lights.get(160).factorMusica); // 4 * 13.98 / 3 / 2
		assertEquals(Color.DKGRAY, lights.get(199).color);
		assertEquals(46, lights.get(199).factorMusica); // 20 * 13.98 / 3 / 2
		assertEquals(124, lights.get(199).radiDit); // 50 + 50 * 64 * 13.98 / 600

		play.tap(5, play.sh.getHeight() - 5);
		// The first circle drawn in planet mode has light 199's radius, 124.
		assertEquals(124, shadowOf(play.canvas()).getDrawnCircle(0).radius, 0);
	}

	@Test
	public void visualizerByVolumeGrowsThreeGroupsWithTheLoudness() {
		Play play = new Play();
		play.sh.setVisualizerByVolume(true);
		capture(play);
		List<Llum> lights = Play.lights();
		// Every light gets the same factor, 44.7 / 3 = 14.9 truncated to 14.
		for (Llum llum : lights)
			assertEquals(14, llum.factorMusica); // 30 * 64 * 13.98 / 600 / 3
		assertEquals(Arrays.asList(Color.GREEN, Color.BLUE, Color.RED),
				Arrays.asList(lights.get(0).color, lights.get(100).color, lights.get(199).color));

		// With the planet on, a still light right on its centre stays there, not in the corner.
		play.tap(5, play.sh.getHeight() - 5);
		Llum still = lights.get(0);
		// A light placed on the centre with zero speed must keep its x after two frames.
		still.posicioX = play.sh.getWidth() / 2;
		still.posicioY = play.sh.getHeight() / 2;
		still.velocitatX = still.velocitatY = 0;
		play.frames(2);
		assertEquals(play.sh.getWidth() / 2, still.posicioX);
	}

	@Implements(Visualizer.class)
	public static class BrokenVisualizer {
		@Implementation
		protected void __constructor__(int audioSession) {
			throw new UnsupportedOperationException("no audio effects here");
		}
	}

	@Test
	@Config(shadows = BrokenVisualizer.class)
	public void gameRunsOnWithoutAVisualizer() {
		Play play = new Play();
		// The crash flag is already set before the game screen opens.
		assertTrue(play.sh.isVisualizerCrash());
		play.sh.setVisualizerByFreq(true);
		play.game();
		assertEquals("Cannot initialize Visualizer!", ShadowLog.getLogsForTag("Error").get(0).msg);
		play.frames(10);
		// Ten frames later the lights still get no music factor.
		assertEquals(0, Play.lights().get(0).factorMusica);
	}
}
