/*
 * Turns touches on the pad into a button mask for the game. readControllerValues loads the stick
 * and button rectangles as fractions of the view's size. onTouch maps a touch to a value through
 * valueAt and passes it to setHeld, which forwards only changes to Jczz.setPadData and redraws the
 * view. InputView reads held, stickArea and buttons to draw the pad, so the picture follows
 * exactly what was last sent.
 */
package com.belvolix.input;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.belvolix.Jczz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The on-screen pad: OnTouchListener of the InputView. The stick's and the buttons' areas come
 * from a raw text file (format at the top of res/raw/controller_jczz). Every change of the mask
 * held on the pad is handed to Jczz.setPadData(0, mask). This class follows the first pointer
 * only; InputHandlerExt follows all of them.
 */
public class InputHandler implements OnTouchListener, IController {

	public static final int STATE_SHOWING_CONTROLLER = 1;
	public static final int STATE_SHOWING_NONE = 3;

	/** A touch nearer the stick's centre than this share of its half size holds no way. */
	private static final float STICK_DEAD_ZONE = 0.25f;
	/** The stick's ways by eighths of a turn, clockwise on screen from the right. */
	private static final int[] STICK_WAYS = { STICK_RIGHT, STICK_DOWN_RIGHT, STICK_DOWN,
			STICK_DOWN_LEFT, STICK_LEFT, STICK_UP_LEFT, STICK_UP, STICK_UP_RIGHT };

	/** One button of the layout: its area as fractions of the view, and its IController value. */
	static class PadButton {
		String name;
		int value;
		RectF area;
		int image;
		int imagePress;
	}

	protected Jczz mm = null;
	protected int state = STATE_SHOWING_CONTROLLER;
	protected int trackballSensitivity = 0;
	protected boolean trackballEnabled = false;
	/**
	 * Stays -1 when the layout file has no opacity line.
	 */
	protected int opacity = -1;
	protected RectF stickArea = null;
	protected ArrayList<PadButton> buttons = new ArrayList<PadButton>();
	/** The mask last handed to Jczz.setPadData. */
	protected int held = 0;

	public InputHandler(Jczz mm) {
		this.mm = mm;
	}

	public void setTrackballSensitivity(int trackballSensitivity) {
		this.trackballSensitivity = trackballSensitivity;
	}

	public void setTrackballEnabled(boolean trackballEnabled) {
		this.trackballEnabled = trackballEnabled;
	}

	public int getInputHandlerState() {
		return state;
	}

	/**
	 * Flips between the two states; nothing else is ever set.
	 */
	public void changeState() {
		if (state == STATE_SHOWING_CONTROLLER)
			state = STATE_SHOWING_NONE;
		else
			state = STATE_SHOWING_CONTROLLER;
	}

	public int getOpacity() {
		return opacity;
	}

	/**
	 * Reads the pad's layout from the raw resource rawId, in place of the one read before.
	 */
	public void readControllerValues(int rawId) {
		// Reset first, so a layout without a stick or opacity line does not keep the values of the
		// one read before.
		stickArea = null;
		buttons.clear();
		opacity = -1;
		BufferedReader in = new BufferedReader(new InputStreamReader(mm.getResources()
				.openRawResource(rawId)));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// Fields are split on runs of whitespace. A line whose first word is none of the
				// three, a blank line included, is skipped.
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("opacity")) {
					opacity = Integer.parseInt(f[1]);
				} else if (f[0].equals("stick")) {
					stickArea = readArea(f, 1);
				} else if (f[0].equals("button")) {
					PadButton b = new PadButton();
					b.name = f[1];
					// Integer.decode takes 0x or # hex and leading-zero octal as well as decimal,
					// so 0x10 and 16 are equal and 010 is 8.
					b.value = Integer.decode(f[2]);
					// Fields 3 to 6 are read as left, top, right and bottom.
					b.area = readArea(f, 3);
					// getIdentifier returns 0 when no drawable has that name, and InputView's draw
					// then skips it.
					b.image = drawableId("button_" + b.name);
					b.imagePress = drawableId("button_" + b.name + "_press");
					buttons.add(b);
				}
			}
			in.close();
		} catch (IOException e) {
			Log.d("InputHandler", "readControllerValues " + e);
		}
	}

	private RectF readArea(String[] f, int i) {
		return new RectF(Float.parseFloat(f[i]), Float.parseFloat(f[i + 1]),
				Float.parseFloat(f[i + 2]), Float.parseFloat(f[i + 3]));
	}

	private int drawableId(String name) {
		return mm.getResources().getIdentifier(name, "drawable", mm.getPackageName());
	}

	public boolean onTouch(View v, MotionEvent event) {
		// getAction is not masked here, so a second finger's down or up carries index bits,
		// matches neither DOWN nor MOVE, and gives 0 until the next move.
		int action = event.getAction();
		// Returning false on the first touch means the rest of that gesture is not delivered to
		// this listener.
		if (action == MotionEvent.ACTION_DOWN && !onPad(v, event.getX(), event.getY()))
			return false;
		int value = 0;
		// UP, CANCEL and the other actions leave value 0, which releases everything.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
			value = valueAt(v, event.getX(), event.getY());
		setHeld(v, value);
		return true;
	}

	/**
	 * True when (x, y) lies in the stick's area or a button's. A first touch elsewhere is left to
	 * the activity (Jczz.onTouchEvent's flings).
	 */
	protected boolean onPad(View v, float x, float y) {
		float fx = x / v.getWidth();
		float fy = y / v.getHeight();
		if (stickArea != null && stickArea.contains(fx, fy))
			return true;
		for (PadButton b : buttons)
			if (b.area.contains(fx, fy))
				return true;
		return false;
	}

	/**
	 * The value that a touch at (x, y) in the view holds: the stick's way from its centre, or the
	 * value of the button there, or 0.
	 */
	protected int valueAt(View v, float x, float y) {
		float fx = x / v.getWidth();
		float fy = y / v.getHeight();
		if (stickArea != null && stickArea.contains(fx, fy)) {
			// dx and dy scale the touch to -1..1 of the stick's half size, so the dead zone and
			// the angle follow the stick's own proportions.
			float dx = (fx - stickArea.centerX()) / (stickArea.width() / 2);
			float dy = (fy - stickArea.centerY()) / (stickArea.height() / 2);
			if (dx * dx + dy * dy < STICK_DEAD_ZONE * STICK_DEAD_ZONE)
				return stickValue(STICK_NONE);
			// With y pointing down, atan2 grows clockwise, and rounding by quarter-pi steps gives
			// the nearest eighth in -4..4. The & 7 folds negatives: -1 becomes 7 (up right) and -4
			// becomes 4 (left). For example, dx 0 and dy -1 give -pi/2, eighth -2, index 6,
			// STICK_UP.
			int eighth = (int) Math.round(Math.atan2(dy, dx) / (Math.PI / 4));
			return stickValue(STICK_WAYS[eighth & 7]);
		}
		// Buttons are tried in file order, so where areas overlap the first listed button wins.
		for (PadButton b : buttons)
			if (b.area.contains(fx, fy))
				return b.value;
		// Gives 0 once the touch has slid off every area, which releases what it held.
		return 0;
	}

	/** STICK_* ways lie on a grid: 1-3 the upper row, 4 and 5 left and right, 6-8 the lower row. */
	private static int stickValue(int way) {
		// For example, STICK_DOWN_LEFT sets DOWN_VALUE and LEFT_VALUE, while STICK_NONE sets
		// nothing and gives 0.
		int value = 0;
		if (way >= STICK_UP_LEFT && way <= STICK_UP_RIGHT)
			value |= UP_VALUE;
		if (way >= STICK_DOWN_LEFT && way <= STICK_DOWN_RIGHT)
			value |= DOWN_VALUE;
		if (way == STICK_UP_LEFT || way == STICK_LEFT || way == STICK_DOWN_LEFT)
			value |= LEFT_VALUE;
		if (way == STICK_UP_RIGHT || way == STICK_RIGHT || way == STICK_DOWN_RIGHT)
			value |= RIGHT_VALUE;
		return value;
	}

	protected void setHeld(View v, int value) {
		// Skipping equal values keeps moves inside one area from resending the same mask and
		// redrawing.
		if (value == held)
			return;
		held = value;
		Jczz.setPadData(0, value);
		// Makes the touched view, the pad's InputView, redraw with the new held mask.
		v.invalidate();
	}
}
