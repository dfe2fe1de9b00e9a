/*
 * One payment option: a display name, a Drawable logo and an int id, which are null or 0 until
 * set.
 */
package com.lanleto.mtsdk_library.entity;

import android.graphics.drawable.Drawable;

public class PaywayInfo {
	private String payWay;
	private Drawable paylogo;
	private int payId;

	public int getPayId() {
		return payId;
	}

	public void setPayId(int  payId) {
		this.payId = payId;
	}

	public Drawable getPaylogo() {
		return paylogo;
	}

	public void setPaylogo(Drawable paylogo) {
		this.paylogo = paylogo;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
}
