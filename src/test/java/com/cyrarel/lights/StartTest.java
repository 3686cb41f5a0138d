package com.cyrarel.lights;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.cyrarel.framework.implementation.AndroidRenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsIntoTheMainMenu() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		LightsGame game = Robolectric.buildActivity(LightsGame.class).setup().get();
		AndroidRenderView view = (AndroidRenderView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		int frames = 0;
		while (!(game.getCurrentScreen() instanceof MainMenuScreen) && frames < 5000) {
			view.frame(1);
			frames++;
		}
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
	}
}
