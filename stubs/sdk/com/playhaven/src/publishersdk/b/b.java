// Stand-in for the PlayHaven SDK (not served by any registry): the store a purchase was made in.
package com.playhaven.src.publishersdk.b;

public enum b {
	Google
}
