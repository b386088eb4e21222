/*
 * Holds one order's values as text, each null until set; only amount, productId, productName and
 * serverId take part in paramsCheck.
 */
package com.brinevia.sdk.pojo;

import android.text.TextUtils;

/**
 * One order as the game asks for it.
 */
public class PayParams {
	private String amount;
	private String productId;
	private String productName;
	private String serverId;
	private String extra;
	private String currency;
	private String realQuantity;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRealQuantity() {
		return realQuantity;
	}

	public void setRealQuantity(String realQuantity) {
		this.realQuantity = realQuantity;
	}

	/**
	 * True when the amount is a number above zero and product id, product name and server id are
	 * not empty.
	 */
	public boolean paramsCheck() {
		try {
			// Double.parseDouble throws NumberFormatException on text such as "" or "six" and
			// NullPointerException on a null amount. Both are runtime exceptions, so the catch
			// turns them into false. "6" passes, "0" and "NaN" fail, and "Infinity" or "1e2" pass.
			return Double.parseDouble(amount) > 0 && !TextUtils.isEmpty(productId)
					&& !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(serverId);
		} catch (RuntimeException e) {
			return false;
		}
	}
}
