/*
 * Serializable holder for game info, with getters and setters for each field.
 * BaseFunctionImplemnet reads name and exchange_rate from it after the gameInfo request. Fields
 * left unset stay null or 0.
 */
package com.lanleto.mtsdk_library.entity;

import java.io.Serializable;

public class GameInfo implements Serializable {
	/**
	 * Plain int, so it is 0 when absent.
	 */
	private int ret;
	private String msg;
	private String b_name;
	/**
	 * Kept as a string; getAcountInfo parses it with Integer.valueOf before storing it.
	 */
	private String exchange_rate;
	private String is_open;
	/**
	 * Nested object of per-method int values; it may be null if never set.
	 */
	private RateEntity rate;
	private String appid;
	private String name;
	private String appkey;
	private String pay_url;
	/**
	 * Only int field apart from ret, and it defaults to 0.
	 */
	private int phone_view;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public void setRate(RateEntity rate) {
		this.rate = rate;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public String getB_name() {
		return b_name;
	}

	public String getExchange_rate() {
		return exchange_rate;
	}

	public String getIs_open() {
		return is_open;
	}

	public RateEntity getRate() {
		return rate;
	}

	public String getAppid() {
		return appid;
	}

	public String getName() {
		return name;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getPay_url() {
		return pay_url;
	}

	public int getPhone_view() {
		return phone_view;
	}

	public void setPhone_view(int phone_view) {
		this.phone_view = phone_view;
	}

	/**
	 * Non-static inner class, so each RateEntity holds a reference to a GameInfo, and serializing
	 * it also serializes that GameInfo. Creating one outside GameInfo needs an instance, as in
	 * info.new RateEntity(). All eight ints default to 0.
	 */
	public class RateEntity implements Serializable{
		private int wxpay;
		private int alipay;
		private int JCard;
		private int upmp;
		private int wechat;
		private int jdpay;
		private int shenzhoufu;
		private int tenpay;

		public void setWxpay(int wxpay) {
			this.wxpay = wxpay;
		}

		public void setAlipay(int alipay) {
			this.alipay = alipay;
		}

		public void setJCard(int JCard) {
			this.JCard = JCard;
		}

		public void setUpmp(int upmp) {
			this.upmp = upmp;
		}

		public void setWechat(int wechat) {
			this.wechat = wechat;
		}

		public void setJdpay(int jdpay) {
			this.jdpay = jdpay;
		}

		public void setShenzhoufu(int shenzhoufu) {
			this.shenzhoufu = shenzhoufu;
		}

		public void setTenpay(int tenpay) {
			this.tenpay = tenpay;
		}

		public int getWxpay() {
			return wxpay;
		}

		public int getAlipay() {
			return alipay;
		}

		public int getJCard() {
			return JCard;
		}

		public int getUpmp() {
			return upmp;
		}

		public int getWechat() {
			return wechat;
		}

		public int getJdpay() {
			return jdpay;
		}

		public int getShenzhoufu() {
			return shenzhoufu;
		}

		public int getTenpay() {
			return tenpay;
		}
	}

	/**
	 * rate prints through Object's toString, because RateEntity does not override it. The output
	 * includes appkey.
	 */
	@Override
	public String toString() {
		return "GameInfo [ret=" + ret + ", msg=" + msg + ", b_name=" + b_name + ", exchange_rate=" + exchange_rate
				+ ", is_open=" + is_open + ", rate=" + rate + ", appid=" + appid + ", name=" + name + ", appkey=" + appkey
				+ ", pay_url=" + pay_url + ", phone_view=" + phone_view + "]";
	}
}
