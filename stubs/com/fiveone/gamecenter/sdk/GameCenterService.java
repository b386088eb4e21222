package com.fiveone.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.fiveone.gamecenter.netconnect.bean.UserInfo;
import com.fiveone.gamecenter.netconnect.listener.AccountStatusListener;
import com.fiveone.gamecenter.netconnect.listener.PayStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game-center channel SDK, a sign-in and billing service that is not rebuilt.
 * It keeps what it is told; its login page answers submit(), and its pay page answers unpaid
 * unless a test's own call sets sPayAnswer.
 */
public class GameCenterService {
	public static String sChannelId;
	public static String sServerId;
	public static String sServerName;
	public static String sRoleName;
	public static String sRoleLevel;
	public static int sLoginPagesOpened;
	public static String sOrderInfo;
	public static String sAmount;

	/**
	 * "paid" or "cancel" makes the pay page answer so; anything else is unpaid. Only tests set it.
	 */
	public static String sPayAnswer;

	private static AccountStatusListener sAccountListener;
	private static PayStatusListener sPayListener;
	private static final Map<String, Integer> sUserIds = new HashMap<String, Integer>();

	public static void initSDK(Context context, String channelId, AccountStatusListener listener) {
		sChannelId = channelId;
		sAccountListener = listener;
	}

	public static void setPayStatusListener(PayStatusListener listener) {
		sPayListener = listener;
	}

	public static void startLoginActivity(Activity activity) {
		sLoginPagesOpened++;
	}

	/**
	 * The login page's submit, as a user types a name and a password.
	 */
	public static void submit(String username, String password) {
		if (password.isEmpty()) {
			sAccountListener.onLoginPwdError();
			return;
		}
		if (!sUserIds.containsKey(username)) {
			sUserIds.put(username, 1000 + sUserIds.size());
		}
		long time = System.currentTimeMillis() / 1000;
		sAccountListener.onLoginSuccess(new UserInfo(sUserIds.get(username), username,
				Integer.toHexString((username + time).hashCode()), time));
	}

	public static void setLoginServer(Context context, String serverId, String serverName) {
		sServerId = serverId;
		sServerName = serverName;
	}

	public static void setGameRoleNameAndGameLevel(Context context, String roleName, String level) {
		sRoleName = roleName;
		sRoleLevel = level;
	}

	public static void startGamePayActivity(Activity activity, String orderInfo, String amount) {
		sOrderInfo = orderInfo;
		sAmount = amount;
		if ("paid".equals(sPayAnswer)) {
			sPayListener.onPaySuccess();
		} else if ("cancel".equals(sPayAnswer)) {
			sPayListener.onPayCancel();
		} else {
			sPayListener.onPayFailed("not paid");
		}
	}
}
