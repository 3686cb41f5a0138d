package com.cyrarel.lights;

import com.cyrarel.framework.Game;
import com.cyrarel.framework.Screen;

/**
 * The screen behind OptionsActivity, whose layout takes the place of the render view: nothing to
 * draw.
 */
public class OptionsScreen extends Screen {

	public OptionsScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void paint(float deltaTime) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void backButton() {
	}
}
