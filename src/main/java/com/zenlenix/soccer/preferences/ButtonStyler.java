/*
 * Gives a button the shared look: black 10 sp text in Fonts.defaultTypeface, or a caller-given
 * colour. The same button is returned for chaining.
 */
package com.zenlenix.soccer.preferences;

import android.graphics.Color;
import android.widget.Button;

import com.geniteam.roleplayinggame.utils.Fonts;

public class ButtonStyler {
	
	private static int textColor = Color.BLACK;
	/**
	 * In scaled pixels, the unit setTextSize(float) uses.
	 */
	private static int textSize = 10;
	
	public static Button applyDefaultStyle(Button button) {
		button.setTextColor(textColor);
		button.setTextSize(textSize);
		button.setTypeface(Fonts.defaultTypeface);
		return button;
	}
	
	public static Button applyStyleWithColor(Button button, int color) {
		button.setTextColor(color);
		button.setTextSize(textSize);
		button.setTypeface(Fonts.defaultTypeface);
		return button;
	}

}
