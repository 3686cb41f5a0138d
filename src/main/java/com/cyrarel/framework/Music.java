/*
 * Background track whose audio session id lets a Visualizer attach to it.
 */
package com.cyrarel.framework;

public interface Music {
	public void play();

	public void pause();

	public int getAudioSessionId();
}
