/*
 * Prepares a MediaPlayer synchronously on an asset in the constructor, so play can start at once
 * and loops the track. play and pause first check isPlaying, so repeated calls do nothing.
 */
package com.cyrarel.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.cyrarel.framework.Music;

import java.io.IOException;

/**
 * A looping MediaPlayer on an asset.
 */
public class AndroidMusic implements Music {
	MediaPlayer mediaPlayer = new MediaPlayer();

	public AndroidMusic(AssetManager assets, String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			// Offset and length are needed because the asset lies inside the APK that the
			// descriptor points to.
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			mediaPlayer.prepare();
		} catch (IOException e) {
			// Load failures become unchecked exceptions that name the file.
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
		mediaPlayer.setLooping(true);
	}

	@Override
	public void play() {
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}
}
