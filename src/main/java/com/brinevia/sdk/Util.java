/*
 * Static helpers for gated logging, resource id lookup and filling an InitParam from the assets
 * file init.properties.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.util.Log;

import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

	/**
	 * Off until setlog(true); while it is false, log() writes nothing.
	 */
	private static boolean mCanLog = false;
	private static String TAG = "Passport";

	public static void setlog(boolean canLog) {

		mCanLog = canLog;

	}

	public static int getId(Context context, String name, String type) {
		// Returns 0 when no resource with that name and type exists in the app package.
		return context
				.getResources()
				.getIdentifier(name, type, context.getPackageName());

	}

	public static void log(String message) {
		if (mCanLog) {
			Log.e(TAG, message);
		}
	}
	
	/**
	 * 从配置文件加载InitParams
	 * @param context
	 * @param initParam
	 * @throws IOException
	 */
	public static void loadInitParams(Context context, InitParam initParam) throws IOException {
		Properties prop = new Properties();
		// A missing file surfaces as IOException from open; the stream is closed after load.
		try (InputStream is = context.getAssets().open("init.properties")) {
			prop.load(is);
		}
		// An empty file is treated like a missing one, so callers see a single failure path.
		if(prop.isEmpty()) {
			throw new IOException();
		}
		if(initParam == null) {
			initParam = new InitParam();
		}

		// Each key is copied only when present, so absent keys leave the values the InitParam
		// already had. Property keys are case-sensitive, so the pay key must be spelled "paykey".
		String temp = prop.getProperty("appId");
		if(temp != null) {
			initParam.setAppId(temp);
		}
		temp = prop.getProperty("passportKey");
		if(temp != null) {
			initParam.setPassportKey(temp);
		}
		temp = prop.getProperty("passportSecret");
		if(temp != null) {
			initParam.setPassportSecret(temp);
		}
		temp = prop.getProperty("paykey");
		if(temp != null) {
			initParam.setPayKey(temp);
		}
		temp = prop.getProperty("paySecret");
		if(temp != null) {
			initParam.setPaySecret(temp);
		}
		temp = prop.getProperty("channelAppId");
		if(temp != null) {
			initParam.setChannelAppId(temp);
		}
		temp = prop.getProperty("channelAppKey");
		if(temp != null) {
			initParam.setChannelAppKey(temp);
		}
		temp = prop.getProperty("channelPayId");
		if(temp != null) {
			initParam.setChannelPayId(temp);
		}
		temp = prop.getProperty("channelPayKey");
		if(temp != null) {
			initParam.setChannelPayKey(temp);
		}
		temp = prop.getProperty("channelServerId");
		if(temp != null) {
			initParam.setChannelServerId(temp);
		}
		temp = prop.getProperty("channelGameId");
		if(temp != null) {
			initParam.setChannelGameId(temp);
		}
		temp = prop.getProperty("channelUserId");
		if(temp != null) {
			initParam.setChannelUserId(temp);
		}
		temp = prop.getProperty("channelMerchantId");
		if(temp != null) {
			initParam.setChannelMerchantId(temp);
		}
        temp = prop.getProperty("channelRsaPrivate");
		if(temp != null) {
			initParam.setChannelRsaPrivate(temp);
		}
        temp = prop.getProperty("channelRsaPublic");
		if(temp != null) {
			initParam.setChannelRsaPublic(temp);
		}

        temp = prop.getProperty("dwSecret");
		if(temp != null) {
			initParam.setDwSecret(temp);
		}
        temp = prop.getProperty("dwProject");
		if(temp != null) {
			initParam.setDwProject(temp);
		}
        temp = prop.getProperty("dwSource");
		if(temp != null) {
			initParam.setDwSource(temp);
		}
        // dwChannelId feeds ChannelStatistics and the channel id that SDKInit derives for Unity.
        temp = prop.getProperty("dwChannelId");
		if(temp != null) {
			initParam.setDwChannelId(temp);
		}
        // pbChannel is the bridge channel used at login; prChannel and prPayKind go to recharge.
        temp = prop.getProperty("pbChannel");
		if(temp != null) {
			initParam.setPbChannel(temp);
		}
        temp = prop.getProperty("prChannel");
		if(temp != null) {
			initParam.setPrChannel(temp);
		}
		temp = prop.getProperty("prPayKind");
		if(temp != null) {
			initParam.setPrPayKind(temp);
		}
	}
}
