/*
 * Plain holder for one purchase: its buy type, amount paid and product name.
 */
package com.milaro.diguofenzheng;

/**
 * 购买的道具
 */
public class Prop {
	int buyType;
	int moneyPay;
	String product;

	public Prop(int buyType, int moneyPay, String product) {
		this.buyType = buyType;
		this.moneyPay = moneyPay;
		this.product = product;
	}
}
