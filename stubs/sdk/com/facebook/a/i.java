// Stand-in for the Facebook Android SDK (obfuscated names; not served by any registry): the Facebook error.
package com.facebook.a;

public class i extends Throwable {
}
