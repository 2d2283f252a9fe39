// Stand-in for the Facebook Android SDK (obfuscated names; not served by any registry): the dialog error.
package com.facebook.a;

public class d extends Throwable {
}
