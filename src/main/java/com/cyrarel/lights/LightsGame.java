package com.cyrarel.lights;

import android.media.audiofx.Visualizer;
import android.util.DisplayMetrics;

import com.chartboost.sdk.Chartboost;
import com.cyrarel.framework.Screen;
import com.cyrarel.framework.implementation.AndroidGame;
import com.cyrarel.framework.implementation.AndroidMusic;

/**
 * The launcher activity: it sets up the shared state and opens the splash screen.
 */
public class LightsGame extends AndroidGame {

	@Override
	public Screen getInitScreen() {
		ScreenHelper sh = ScreenHelper.getInstance();
		// Before any Llum exists: Llum reads these into statics once.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		sh.setWidth(metrics.widthPixels);
		sh.setHeight(metrics.heightPixels);
		sh.setDpi(metrics.densityDpi);
		sh.setInterstitial(new Chartboost());

		Assets.theme = new AndroidMusic(getAssets(), "theme.wav");
		try {
			new Visualizer(Assets.theme.getAudioSessionId()).release();
		} catch (RuntimeException e) {
			sh.setVisualizerCrash(true);
		}
		return new SplashLoadingScreen(this);
	}
}
