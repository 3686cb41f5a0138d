package com.cyrarel.lights;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cyrarel.framework.Screen;
import com.cyrarel.framework.implementation.AndroidImage;
import com.cyrarel.framework.implementation.AndroidRenderView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app as a person does: the launcher activity, touches on its render view and frames of
 * its render view's loop.
 */
class Play {
	final ScreenHelper sh = ScreenHelper.getInstance();
	final ActivityController<LightsGame> controller;
	final LightsGame game;
	final AndroidRenderView view;

	Play() {
		// ScreenHelper outlives a test in the sandbox: start each one from the defaults.
		try {
			ScreenHelper defaults = new ScreenHelper();
			for (Field field : ScreenHelper.class.getDeclaredFields())
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(sh, field.get(defaults));
				}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(LightsGame.class).setup();
		game = controller.get();
		view = (AndroidRenderView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	Screen screen() {
		return game.getCurrentScreen();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			view.frame(1);
	}

	<T extends Screen> T until(Class<T> type, int maxFrames) {
		for (int i = 0; i < maxFrames && !type.isInstance(screen()); i++)
			view.frame(1);
		assertTrue(type.isInstance(screen()));
		return type.cast(screen());
	}

	MainMenuScreen menu() {
		return until(MainMenuScreen.class, 5000);
	}

	/** From the menu, a tap in the middle and the ripple into the game. */
	GameScreen game() {
		menu();
		tap(sh.getWidth() / 2, sh.getHeight() / 2);
		return until(GameScreen.class, 30);
	}

	/** Sends one MotionEvent whose pointers stand at the x, y pairs given. */
	void touch(int action, int... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Taps, then runs one frame and returns what it drew. */
	String tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return frame();
	}

	/** Runs one frame and returns the description of what it drew. */
	String frame() {
		shadowOf(canvas()).resetCanvasHistory();
		view.frame(1);
		return shadowOf(canvas()).getDescription();
	}

	Canvas canvas() {
		return (Canvas) field(game.getGraphics(), "canvas");
	}

	/** An image that a frame's description names. */
	static AndroidImage image(String name) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(bitmap).setDescription(name);
		return new AndroidImage(bitmap);
	}

	/** The lights in play. */
	@SuppressWarnings("unchecked")
	static List<Llum> lights() {
		return (List<Llum>) field(null, "llums");
	}

	static double meanDistance(int x, int y) {
		double sum = 0;
		for (Llum llum : lights())
			sum += Math.hypot(llum.posicioX - x, llum.posicioY - y);
		return sum / lights().size();
	}

	static Object field(Object owner, String name) {
		try {
			Field field = (owner == null ? GameScreen.class : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
