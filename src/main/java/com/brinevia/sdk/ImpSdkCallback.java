package com.brinevia.sdk;

import android.content.Context;

import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

/**
 * What a channel adapter offers the game: init, login, user center, pay, logout, the floating
 * icon and the role reports.
 */
public interface ImpSdkCallback {
	ImpSdkCallback init(Context context, InitParam initParam);

	void login(SDKCallbackListener.ImpLoginCallback loginCallback);

	void usercenter();

	void pay(PayParams payParams);

	void logout(SDKCallbackListener.ImpLogoutCallback logoutCallback);

	void showIconAfterLogined(boolean show);

	void setLogoInitLocation(int loc);

	/**
	 * The user id comes second here but first in ChannelStatistics.createRole; keep the order when
	 * passing it on.
	 */
	void createRole(String server, String uid, String roleId, String roleName,
			String serverName);

	void enterGame(String serverId, String serverName);
}
