/*
 * Input constants in two forms. One form is indices: ten button slots (NUM_BUTTONS) with a press
 * state, and stick positions 0–8, where 0 is centre. The other form is bit values, one bit each,
 * so a combined input state is their OR.
 */
package com.belvolix.input;

public interface IController 
{
	/**
	 * Pressed is 0, not pressed is 1, so a zero state means the button is down.
	 */
	static final int BTN_PRESS_STATE = 0;
	static final int BTN_NO_PRESS_STATE = 1;
	static final int NUM_BUTTONS = 10;
	
	/**
	 * Numbered like a keypad: up row 1–3, left 4, right 5, down row 6–8.
	 */
	static final int STICK_NONE       = 0;// 代表摇杆中挡
	static final int STICK_UP         = 2;  //摇杆上
	static final int STICK_UP_LEFT    = 1;  //摇杆上+左
	static final int STICK_UP_RIGHT   = 3;  //摇杆上+右
	static final int STICK_DOWN       = 7;  //摇杆下
	static final int STICK_DOWN_LEFT  = 6;  //摇杆下+左
	static final int STICK_DOWN_RIGHT = 8;  //摇杆下+右
	static final int STICK_LEFT       = 4;  //摇杆左
	static final int STICK_RIGHT      = 5;  //摇杆右
	
	/**
	 * Indices 0 to 9, one below NUM_BUTTONS, so they fit an array of that size.
	 */
	static final int BTN_Y            = 0;
	static final int BTN_A            = 1;
	static final int BTN_B            = 2;
	static final int BTN_X            = 3;
	static final int BTN_L1           = 4;
	static final int BTN_R1           = 5;
	static final int BTN_L2           = 6;
	static final int BTN_R2           = 7;
	static final int BTN_SELECT       = 8;
	static final int BTN_START        = 9;
	/**
	 * Each is a single bit; up plus A gives 0x00001 | 0x00040 = 0x00041.
	 */
	public static final int UP_VALUE     = 0x00001;
	public static final int DOWN_VALUE   = 0x00002;
	public static final int LEFT_VALUE   = 0x00004;
	public static final int RIGHT_VALUE  = 0x00008;
	public static final int A_VALUE      = 0x00040;
	public static final int B_VALUE      = 0x00080;
	public static final int X_VALUE      = 0x00100;
	public static final int Y_VALUE      = 0x00200;
	public static final int L1_VALUE     = 0x00400;
	public static final int R1_VALUE     = 0x00800;
	public static final int L2_VALUE     = 0x10000;
	public static final int R2_VALUE     = 0x20000;
	public static final int SELECT_VALUE = 0x00010;
	public static final int START_VALUE  = 0x00020;
}
