/*
 * Checks the main menu: the sound button and its icon, reuse of one GameScreen across visits, and
 * the quit dialog on back.
 */
package com.cyrarel.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void soundButtonTogglesTheVolumeAndItsImage() {
		Play play = new Play();
		play.menu();
		// Stub images with descriptions let the string returned by tap show which icon was drawn.
		Assets.botoVolum = Play.image("volume");
		Assets.botoMute = Play.image("mute");
		// A tap at (5, 5) mutes and draws mute first; a tap at (40, 40) turns the volume back on
		// and draws volume first.
		assertTrue(play.tap(5, 5).startsWith("mute"));
		assertFalse(play.sh.isVolumeOn());
		assertTrue(play.tap(40, 40).startsWith("volume"));
		assertTrue(play.sh.isVolumeOn());
	}

	@Test
	public void tapStartsTheGameAndTheMenuReusesIt() {
		Play play = new Play();
		GameScreen gameScreen = play.game();
		// Two back presses take the game to the menu.
		play.game.onBackPressed();
		play.game.onBackPressed();
		play.menu();
		// Tapping into the game again must give the very same GameScreen object.
		assertSame(gameScreen, play.game());
	}

	@Test
	public void backAsksBeforeQuittingAndNahStays() {
		Play play = new Play();
		play.menu();
		play.game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getTitle());
		// The negative button is clicked and the main looper drained so the dismissal takes
		// effect.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// One more frame must still show the menu.
		play.frames(1);
		assertTrue(play.screen() instanceof MainMenuScreen);
	}
}
