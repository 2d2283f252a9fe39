package com.geniteam.roleplayinggame.utils;

import android.graphics.Typeface;

/** The typefaces of the texts: values and headings bold, labels and body text regular. */
public class Fonts {
	public static final Typeface bold = Typeface.DEFAULT_BOLD, valueFont = bold, valueTypeface = bold,
			boldFont = bold, heading = bold, headingTypeface = bold, headerTypeface = bold,
			titleFont = bold, statFont = bold;
	public static final Typeface regular = Typeface.DEFAULT, labelFont = regular,
			labelTypeface = regular, regularFont = regular, textFont = regular, bodyTypeface = regular,
			nameFont = regular, mainFont = regular, defaultTypeface = regular;
}
