// Stand-in for Urban Airship's push configuration (not served in this form by any registry): holds no settings.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
