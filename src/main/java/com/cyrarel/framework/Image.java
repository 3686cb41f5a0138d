package com.cyrarel.framework;

public interface Image {
	/**
	 * Scales the image in place: every later draw uses the new size.
	 */
	public void resize(int width, int height);
}
