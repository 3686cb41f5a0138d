package com.cyrarel.lights;

import android.media.audiofx.Visualizer;

import com.cyrarel.framework.Music;

/**
 * Keeps the latest FFT capture of the music in mFFTBytes.
 */
public class VisualizerView {
	public byte[] mFFTBytes = new byte[0];
	private Visualizer mVisualizer;

	public void link(Music music) {
		mVisualizer = new Visualizer(music.getAudioSessionId());
		// 64 samples of 16 bytes: GameScreen.setVisualizer's twelve bands cover them.
		mVisualizer.setCaptureSize(1024);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
				mFFTBytes = bytes;
			}
		}, Visualizer.getMaxCaptureRate() / 2, false, true);
		mVisualizer.setEnabled(true);
	}
}
