/*
 * Plain holder of the SDK's configuration strings, each null until its setter runs. NetTool.init
 * keeps a reference to one instance and calls its getters again on each request, so the object is
 * mutable state shared between whoever fills it and the network code.
 */
package com.brinevia.sdk.pojo;

/**
 * The keys of assets/init.properties, as Util.loadInitParams reads them.
 */
public class InitParam {
	/**
	 * appId and passportKey go into every map NetTool.productParams builds, as appid and key.
	 */
	private String appId;
	private String passportKey;
	/**
	 * Mixed into the md5 sign of bridging requests and never sent itself: the body carries only
	 * the pairs and md5(pairs + secret).
	 */
	private String passportSecret;
	/**
	 * Sent as paykey with each recharge request.
	 */
	private String payKey;
	/**
	 * Signs recharge requests the way passportSecret signs bridging ones.
	 */
	private String paySecret;
	private String channelAppId;
	private String channelAppKey;
	private String channelPayId;
	private String channelPayKey;
	private String channelServerId;
	private String channelGameId;
	private String channelUserId;
	private String channelMerchantId;
	private String channelRsaPrivate;
	private String channelRsaPublic;
	private String dwSecret;
	private String dwProject;
	private String dwSource;
	private String dwChannelId;
	private String pbChannel;
	private String prChannel;
	private String prPayKind;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPassportKey() {
		return passportKey;
	}

	public void setPassportKey(String passportKey) {
		this.passportKey = passportKey;
	}

	public String getPassportSecret() {
		return passportSecret;
	}

	/**
	 * Because NetTool holds this object rather than a copy, a call made after NetTool.init changes
	 * the sign of the next bridging request. DragonActivityTest uses this to provoke a sign error.
	 */
	public void setPassportSecret(String passportSecret) {
		this.passportSecret = passportSecret;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getPaySecret() {
		return paySecret;
	}

	public void setPaySecret(String paySecret) {
		this.paySecret = paySecret;
	}

	public void setChannelAppId(String channelAppId) {
		this.channelAppId = channelAppId;
	}

	public void setChannelAppKey(String channelAppKey) {
		this.channelAppKey = channelAppKey;
	}

	public void setChannelPayId(String channelPayId) {
		this.channelPayId = channelPayId;
	}

	public void setChannelPayKey(String channelPayKey) {
		this.channelPayKey = channelPayKey;
	}

	public void setChannelServerId(String channelServerId) {
		this.channelServerId = channelServerId;
	}

	public void setChannelGameId(String channelGameId) {
		this.channelGameId = channelGameId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public void setChannelMerchantId(String channelMerchantId) {
		this.channelMerchantId = channelMerchantId;
	}

	public void setChannelRsaPrivate(String channelRsaPrivate) {
		this.channelRsaPrivate = channelRsaPrivate;
	}

	public void setChannelRsaPublic(String channelRsaPublic) {
		this.channelRsaPublic = channelRsaPublic;
	}

	public String getDwSecret() {
		return dwSecret;
	}

	public void setDwSecret(String dwSecret) {
		this.dwSecret = dwSecret;
	}

	public String getDwProject() {
		return dwProject;
	}

	public void setDwProject(String dwProject) {
		this.dwProject = dwProject;
	}

	public String getDwSource() {
		return dwSource;
	}

	public void setDwSource(String dwSource) {
		this.dwSource = dwSource;
	}

	public String getDwChannelId() {
		return dwChannelId;
	}

	public void setDwChannelId(String dwChannelId) {
		this.dwChannelId = dwChannelId;
	}

	public String getPbChannel() {
		return pbChannel;
	}

	public void setPbChannel(String pbChannel) {
		this.pbChannel = pbChannel;
	}

	public String getPrChannel() {
		return prChannel;
	}

	public void setPrChannel(String prChannel) {
		this.prChannel = prChannel;
	}

	public String getPrPayKind() {
		return prPayKind;
	}

	public void setPrPayKind(String prPayKind) {
		this.prPayKind = prPayKind;
	}
}
