// Stand-in for the PlayHaven SDK (not served by any registry): converts the publisher purchase resolution to the v2 model's.
package com.playhaven.src.b;

import com.playhaven.src.publishersdk.content.e;

import v2.com.playhaven.model.PHPurchase;

public class a {
	public static PHPurchase.Resolution a(e resolution) {
		return resolution == null ? null : PHPurchase.Resolution.valueOf(resolution.name());
	}
}
