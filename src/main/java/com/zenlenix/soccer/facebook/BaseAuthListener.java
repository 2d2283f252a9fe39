/*
 * Default handlers for g: cancel does nothing, and both error kinds print their stack trace unless
 * a subclass overrides them.
 */
package com.zenlenix.soccer.facebook;

import com.facebook.a.d;
import com.facebook.a.g;
import com.facebook.a.i;

public abstract class BaseAuthListener implements g{

	@Override
	public void a() {
	}

	@Override
	public void a(d e) {
		e.printStackTrace();

}

	@Override
	public void a(i e) {
		e.printStackTrace();
}
}
