/*
 * Screen size in pixels, 480 by 320 until getScreenLayoutParams reads the display.
 */
package com.zenlenix.soccer.preferences;

public class ScreenSize {
	public static int screenWidth =480;
	public static int screenHeight = 320;
}
