/*
 * Bridges static calls from Unity to the DragonSDK singleton and reports results back through
 * UnityPlayer.UnitySendMessage, using the game object name and the method names the game passes
 * in. SDKInit must run first, because it stores the game object and the current Unity activity in
 * static fields that the other methods read. Most calls are posted to the UI thread before they
 * reach DragonSDK. Login, user center and payment each keep their own last-call time, so a repeat
 * within METHOD_USE_TIME_OUT milliseconds is dropped with no reply to Unity.
 */
package com.brinevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

import java.io.IOException;
import java.util.Date;

public class DragonActivity extends UnityPlayerActivity {
	/**
	 * Set only by SDKInit; every other method casts it to Activity, so they all depend on SDKInit
	 * having run.
	 */
	static Context mContext;
	
	static String gameObject = "";// unity的gameobject名字，需要设置

	static String logoutSucMethod = "";// 注销的方法需要记录一下

	/**
	 * Minimum gap in milliseconds between two accepted login, user center or payment calls.
	 */
	final static int METHOD_USE_TIME_OUT = 3000;

	static long methodUserCenterTimeL = 0;// 上次调用用户中心的时间

	static long methodUserLoginTimeL = 0;// 上次调用登录的时间

	static long methodUserPayTimeL = 0;// 上次调用支付的时间

	// 初始化SDK
	public static void SDKInit(String gameObject, String sucmethod,
			String failmethod) {
		// With a null or empty game object there is no target for UnitySendMessage, so nothing is
		// stored and no reply is sent.
		if (gameObject == null || gameObject.equals("")) {
			return;
		}
		DragonActivity.gameObject = gameObject;
		mContext = UnityPlayer.currentActivity;
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				InitParam initParam = new InitParam();
				try {
					Util.loadInitParams(mContext, initParam);
					DragonSDK.getInstance().init(mContext, initParam);
					// Unity gets the text between the first '_' and the first 'v' of dwChannelId,
					// so "ab_12v3" gives "12". The id needs a 'v' after any '_', or substring
					// throws, and only IOException is caught here.
					String toUnityChannelId = initParam.getDwChannelId()
							.substring(initParam.getDwChannelId().indexOf("_") + 1,
									initParam.getDwChannelId().indexOf("v"));
					UnityPlayer.UnitySendMessage(gameObject, sucmethod,
							toUnityChannelId);
				} catch (IOException e) {
					// A missing or empty init.properties ends here, and Unity gets the fail method
					// instead of a channel id.
					Log.e("load init params error", "load failed");
					UnityPlayer.UnitySendMessage(gameObject, failmethod,
							"load init params error");
				}
			}
		});
	}

	// 登陆
	public static void SDKLogin(final String sucmethod,
			final String failmethod, final String systemfail) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With the last accepted call at 10000 ms, a call at 12000 ms (gap 2000) is
				// ignored and one at 13000 ms (gap 3000) goes through.
				if (methodUserLoginTimeL == 0
						|| (new Date().getTime() - methodUserLoginTimeL) >= METHOD_USE_TIME_OUT) {
					methodUserLoginTimeL = 0;
					DragonSDK.getInstance().login(
							new SDKCallbackListener.ImpLoginCallback() {
								@Override
								public void onSuccess(String token, String uid) {
									// Payload is uid, 0, device UUID and token joined by '_', so
									// uid 42 and token abc give "42_0_<uuid>_abc".
									UnityPlayer.UnitySendMessage(gameObject,
											sucmethod, uid
													.concat("_")
													.concat("0")
													.concat("_")
													.concat(new DeviceUuidFactory(
															mContext)
															.getDeviceUuid()
															.toString())
													.concat("_").concat(token));
								}

								@Override
								public void onFailure(String msg) {
									UnityPlayer.UnitySendMessage(gameObject,
											failmethod, msg);
								}

								@Override
								public void onError(Throwable error) {
									UnityPlayer.UnitySendMessage(gameObject,
											systemfail, error.toString());
								}
							});
					// The time is taken after login() returns, and login() only posts the login
					// screen, so the gap counts from the request, not from its result.
					methodUserLoginTimeL = new Date().getTime();
				}
			}
		});

	}

	// 注销
	public static void SDKLogout(final String sucmethod,
			final String failmethod, final String systemfail) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not throttled; FiveOneCallback.logout clears the stored token and answers
				// through onLogout at once.
				DragonSDK.getInstance().logout(
						new SDKCallbackListener.ImpLogoutCallback() {
							@Override
							public void onLogout() {
								UnityPlayer.UnitySendMessage(gameObject,
										sucmethod, "DidLogout");
							}

							@Override
							public void onError(Throwable error) {
								UnityPlayer.UnitySendMessage(gameObject,
										failmethod, "");
							}
						});
			}
		});
	}

	// 设置用户中心回调并打开用户中心
	public static void SDKEnterMemberCenter(final String sucmethod,
			final String systemfail, final String logoutfunc) {
		// Registered on the calling thread before the throttle check, so a dropped user-center
		// call still replaces the earlier callback.
		DragonSDK.getInstance().setUserCenterCallback(
				new SDKCallbackListener.ImpUserCenterCallback() {
					@Override
					public void onLogout() {
						UnityPlayer
								.UnitySendMessage(gameObject, logoutfunc, "");
					}

					@Override
					public void onBindUser() {

					}

					@Override
					public void onFailed() {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 用户中心失败,则自动注销
								DragonSDK.getInstance().logout(
										new SDKCallbackListener.ImpLogoutCallback() {
											@Override
											public void onLogout() {
												UnityPlayer.UnitySendMessage(
														gameObject, logoutfunc,
														"");
												Log.i("sdk_log", "onLogout");
												// After the automatic logout the game goes straight
												// back to login with fixed Unity method names, and
												// this call is also subject to the login throttle.
												SDKLogin("u9_login_succ",
														"u9_login_fail",
														"u9_login_sysfail");

											}

											@Override
											public void onError(Throwable error) {

											}
										});
							}
						});
					}
				});
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (methodUserCenterTimeL == 0
						|| (new Date().getTime() - methodUserCenterTimeL) >= METHOD_USE_TIME_OUT) {
					methodUserCenterTimeL = 0;
					// FiveOneCallback.usercenter only shows a toast saying the feature is not yet
					// open.
					DragonSDK.getInstance().usercenter();
					methodUserCenterTimeL = new Date().getTime();
				}
			}
		});
	}

	// 支付--可以跟游戏内部的商品号连接
	public static void SDKPayment(final String sucmethod,
			final String failmethod, final String systemfail,
			final String Money, final String ProductInfo,
			final String CPInfo,final String serverId, final String productId) {
		// Replaces the earlier pay callback at once, even if the pay request below is then dropped
		// by the throttle.
		DragonSDK.getInstance().setPayCallback(
				new SDKCallbackListener.ImpPayCallback() {

					@Override
					public void onSuccess(String orderInfo) {
						UnityPlayer.UnitySendMessage(gameObject, sucmethod,
								orderInfo);
					}

					@Override
					public void onFailure(String msg, String orderInfo) {
						// Payload is message and order info joined by '|', for example "user
						// cancel|A100_1".
						UnityPlayer.UnitySendMessage(gameObject, failmethod,
								msg.concat("|").concat(orderInfo));
					}

				});

		final PayParams payParams = new PayParams();

		payParams.setAmount(Money);
		payParams.setProductId(productId);
		payParams.setProductName(ProductInfo);
        payParams.setServerId(serverId);// 设置服务器ID
		// For CPInfo "c1" and serverId "s9" the extra becomes "c1_s9".
		payParams.setExtra(CPInfo.concat("_").concat(serverId)); // extra 带上游戏服务器ID
		payParams.setCurrency("rmb");
		payParams.setRealQuantity("1");// 游戏币数量

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (methodUserPayTimeL == 0
						|| (new Date().getTime() - methodUserPayTimeL) >= METHOD_USE_TIME_OUT) {
					methodUserPayTimeL = 0;
					DragonSDK.getInstance().pay(payParams);
					methodUserPayTimeL = new Date().getTime();
				}
			}
		});

	}

	/**
	 * 设置登陆后是否展示Logo
	 */
	public static void SDKshowDownjoyIconAfterLoginedForU3d(final boolean show) {

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DragonSDK.getInstance().showIconAfterLogined(show);
			}
		});
	}

	/**
	 * 设置Logo 初始化显示时的位置
	 */
	public static void SDKsetInitLocationForU3d(final int loc) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DragonSDK.getInstance().setLogoInitLocation(loc);
			}
		});
	}

	/**
	 * 保存角色信息
	 * 
	 * @param server
	 *            服务器id
	 * @param roleId
	 *            角色id
	 * @param roleName
	 *            角色名称
	 * @param serverName
	 *            服务器名称
	 */
	public static void SDKCreateRole(final String server, final String roleId,
			final String roleName, final String serverName) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The uid slot gets an empty string; createRole takes the user id from the stored
				// login token.
				DragonSDK.getInstance().createRole(server, "", roleId, roleName,
						serverName);
			}
		});
	}

	// 选服进入游戏时调用
	public static void SDKEnterGame(final String sucmethod,
			final String failmethod, final String serverId,
			final String serverName) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// FiveOneCallback.enterGame acts only on the first call, so later server choices
				// are ignored.
				DragonSDK.getInstance().enterGame(serverId, serverName);
			}
		});
	}

	public static void openDebug() {
		// Runs on the calling thread and sets the flag that pay() sends to recharge as "1".
		DragonSDK.getInstance().openDebug();
	}
}
