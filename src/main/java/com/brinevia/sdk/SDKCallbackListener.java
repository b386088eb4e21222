/*
 * Groups four listener interfaces: login with token and user id, logout, user-center logout, bind
 * and failure, and pay results that carry the order information.
 */
package com.brinevia.sdk;

/**
 * The callbacks through which the SDK answers the game.
 */
public class SDKCallbackListener {
	public interface ImpLoginCallback {
		void onSuccess(String token, String uid);

		void onFailure(String msg);

		void onError(Throwable error);
	}

	public interface ImpLogoutCallback {
		void onLogout();

		void onError(Throwable error);
	}

	public interface ImpUserCenterCallback {
		void onLogout();

		void onBindUser();

		void onFailed();
	}

	public interface ImpPayCallback {
		void onSuccess(String orderInfo);

		void onFailure(String msg, String orderInfo);
	}
}
