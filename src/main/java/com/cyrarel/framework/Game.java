/*
 * Contract that screens use to reach input, drawing, the current screen and the Android context.
 */
package com.cyrarel.framework;

import android.content.Context;

public interface Game {

	public Input getInput();

	public Graphics getGraphics();

	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	public Screen getInitScreen();

	public Context getContext();
}
