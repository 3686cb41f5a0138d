/*
 * Collects touches from the render view into a list that the game loop drains with getTouchEvents.
 * onTouch runs on the UI thread and the loop on its own thread, so both lock the list. Down and up
 * give one event for the pointer that changed; a move gives one dragged event for each pointer
 * still down, in pointer-index order.
 */
package com.cyrarel.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.cyrarel.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-touch input: every pointer that goes down, moves or goes up gives one TouchEvent.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	private final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (touchEvents) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// For a second finger's ACTION_POINTER_DOWN, getActionIndex is 1, so only that
				// finger's position is recorded.
				add(TouchEvent.TOUCH_DOWN, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				add(TouchEvent.TOUCH_UP, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				// A move carries no action index, so every pointer is reported; two fingers give
				// two TOUCH_DRAGGED events.
				for (int i = 0; i < event.getPointerCount(); i++)
					add(TouchEvent.TOUCH_DRAGGED, event, i);
				break;
			}
		}
		// Returning true consumes the event, so the rest of the gesture keeps arriving.
		return true;
	}

	/**
	 * Callers hold the lock; coordinates are truncated, e.g. 12.8 becomes 12.
	 */
	private void add(int type, MotionEvent event, int pointerIndex) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = type;
		touchEvent.x = (int) event.getX(pointerIndex);
		touchEvent.y = (int) event.getY(pointerIndex);
		touchEvents.add(touchEvent);
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (touchEvents) {
			// Copying and clearing under one lock hands out each event once; touches that arrive
			// meanwhile wait for the next call.
			List<TouchEvent> events = new ArrayList<TouchEvent>(touchEvents);
			touchEvents.clear();
			return events;
		}
	}
}
