// Stand-in for the PlayHaven SDK (not served by any registry): how a purchase offered by content ended.
package com.playhaven.src.publishersdk.content;

public enum e {
	Buy, Cancel, Error
}
