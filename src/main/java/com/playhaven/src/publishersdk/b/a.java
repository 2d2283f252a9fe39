package com.playhaven.src.publishersdk.b;

import android.content.Context;

import com.playhaven.src.publishersdk.content.PHPurchase;
import com.playhaven.src.publishersdk.content.e;

import java.lang.ref.WeakReference;
import java.util.Currency;
import java.util.Hashtable;

import v2.com.playhaven.model.c;

public class a extends v2.com.playhaven.d.e.a {
	/** context to use during content request */
	private WeakReference<Context> l;
	
	/**
	 * Keeps the context weakly, so the request does not keep it alive.
	 */
	public a(Context context) {
		l = new WeakReference<Context>(context);
	}
	
	public a(Context context, PHPurchase purchase) {
		this(context, purchase.d_3, purchase.b, purchase.a_4);
	}
	
	/**
	 * Sets the same item, quantity and cancel mode on the model sent now and on this object's
	 * fields, which a(Context) reads later.
	 */
	public a(Context context, String item, int quantity, e cancelmode)
	{
		this(context);
		
		v2.com.playhaven.model.PHPurchase toSend = new v2.com.playhaven.model.PHPurchase();
		toSend.d_3 = item;
		// The cancel mode is put on the model only after conversion by com.playhaven.src.b.a.a.
		toSend.k = com.playhaven.src.b.a.a(cancelmode);
		toSend.c_3 = quantity;
		
		this.g = cancelmode;
		this.c = item;
		this.a_5 = quantity;
		
		super.a(toSend);
	}
	
	
	/** Reference to the model. */
	public c e_4;
	
	/** quantity of the item. */
	public int a_5 = 0;
	
	/** store used. */
	public b b_5 = b.Google;
	
	/** id of the product. */
	public String c = "";
	
	/** cost of item bought. */
	public double d = 0.0;
	
	/** currency used. */
	public Currency f;
	
	/** what to do if the item was cancelled. */
	public e g = e.Cancel;
	
	
	private static Hashtable<String, String> m = new Hashtable<String, String>();
	
	/**
	 * Builds a new purchase model from the current public fields on every call, so changes made
	 * after construction are included. Quantity is not copied here.
	 */
	@Override
	public Hashtable<String, String> a(Context context) {		
		v2.com.playhaven.model.PHPurchase purchase = new v2.com.playhaven.model.PHPurchase();
		purchase.f_2 = this.e_4;
		purchase.d_3 = this.c;
		purchase.i = this.d;
		purchase.g = this.f;
		purchase.k = com.playhaven.src.b.a.a(this.g);
		
		super.a(purchase);
		
		return super.a(context);
	}
	
	/**
	 * Sends the request.
	 */
	public void a() {
		// The context is read from the weak reference at send time and is null if it has already
		// been collected.
		new v2.com.playhaven.b.a().a(l.get(), com.playhaven.src.a.a.a, com.playhaven.src.a.a.b);
		super.d(l.get());
	}
}
