/*
 * A single mutable static value, 60 unless some code reassigns it.
 */
package com.zenlenix.soccer.preferences;

public class TimeoutConfig {
	public static int timeoutSeconds = 60;
}
