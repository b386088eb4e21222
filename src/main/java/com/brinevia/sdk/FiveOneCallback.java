/*
 * Adapts the game-center SDK and the NetTool backend to the callback interfaces used by
 * DragonActivity. init must run first: it stores the context and InitParam, starts statistics,
 * reads an optional channel id from assets and registers a login listener with GameCenterService.
 * A game-center login is exchanged through NetTool.bridging for a token, and pay() asks
 * NetTool.recharge for an order before opening the pay screen; both replies go through parseJson.
 * The token is kept in SharedPrefUtil between calls, and the order number from the last recharge
 * reply is what the pay status callbacks report.
 */
package com.brinevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fiveone.gamecenter.netconnect.bean.UserInfo;
import com.fiveone.gamecenter.netconnect.listener.AccountStatusListener;
import com.fiveone.gamecenter.netconnect.listener.PayStatusListener;
import com.fiveone.gamecenter.sdk.GameCenterService;
import com.brinevia.channelstatistics.ChannelStatistics;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;
import com.brinevia.util.other.SharedPrefUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FiveOneCallback implements  ImpSdkCallback, PayStatusListener {
	protected Context mContext = null;

	protected SDKCallbackListener.ImpLoginCallback mLoginCallback = null;

	protected SDKCallbackListener.ImpUserCenterCallback mUserCenterCallback = null;

	protected SDKCallbackListener.ImpPayCallback mPayCallback = null;

	protected SDKCallbackListener.ImpLogoutCallback mLogoutCallback = null;

	protected String tokenExpiry = "0"; // token失效时间
	
	protected PayParams payParams = null;

	protected InitParam mInitParam = null;

	/**
	 * Holds order_sn plus "_1" from the last recharge reply.
	 */
	protected String orderNoExtra= "0";
	
	/**
	 * Set by the first enterGame call and never reset.
	 */
	private boolean hadEnterGame = false;

	/**
	 * Stays null when channel.txt is absent or empty, and initSDK then receives null.
	 */
	private String channelId = null;
	/**
	 * 初始化游戏
	 */
	@Override
	public FiveOneCallback init(Context context, InitParam initParam) {
		this.mInitParam = initParam;
		this.mContext = context;
		NetTool.getInstance().init(context, mInitParam);
		ChannelStatistics.getInstance().init(context, mInitParam.getDwSecret(),
				mInitParam.getDwProject(), mInitParam.getDwSource(),
				mInitParam.getDwChannelId());
		ChannelStatistics.getInstance().launch();
		String result = "";
		try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context
				.getResources().getAssets().open("channel.txt")))) {
			String line="";
			// Lines are joined without separators, so lines "ab" and "cd" give "abcd".
			while((line = bufReader.readLine()) != null)
			result += line;
			if(!result.equals(""))
			{
				channelId = result;
			}

		} catch (FileNotFoundException e) {
			Log.i("yangl", "not found channel.txt");
		} catch (Exception e) {
			 e.printStackTrace();
		}
		GameCenterService.initSDK(context, channelId,
				new AccountStatusListener() {

					@Override
					public void onRegisterSuccess(UserInfo userInfo) {

					}

					@Override
					public void onRegisterAccountExists() {

					}

					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						// On game-center login, the user id, name, sign and time are encoded into
						// the NetTool base params and sent to the pbChannel bridge, and the reply
						// is parsed as a token reply.
						Map<String,String> params = NetTool.getInstance().productParams();
							try {
								params.put("id", NetTool.passportEncodeUtf8(String
										.valueOf(userInfo.getUserId())));
								params.put("u",
										NetTool.passportEncodeUtf8(userInfo
												.getUsername()));
								params.put("t",
										NetTool.passportEncodeUtf8(userInfo
												.getSign()));
								params.put("tm", NetTool
										.passportEncodeUtf8(String
												.valueOf(userInfo.getTime())));
							} catch (UnsupportedEncodingException e) {
								// An encoding failure is only printed; the bridge request is still
								// sent with the fields added so far.
								e.printStackTrace();
							}
							NetTool.getInstance().bridging(mInitParam.getPbChannel(), params,
									new NetTool.Callback() {

										@Override
										public void doBack(String response) {
											parseJson(response, true);
										}
									});
					}

					@Override
					public void onLoginPwdError() {
						// Relies on login() having stored mLoginCallback before the login page
						// reports an error.
						mLoginCallback.onFailure("password error");

					}

					@Override
					public boolean onLoginPageClose(Activity arg0) {
						return false;
					}

					@Override
					public void onFailed() {
						
					}
				});
		GameCenterService.setPayStatusListener(this);
		return this;
	}

	/**
	 * 登录
	 */
	@Override
	public void login(SDKCallbackListener.ImpLoginCallback loginCallback) {
		this.mLoginCallback = loginCallback;
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				// Only opens the login screen; the result comes later through the listener
				// registered in init.
				GameCenterService.startLoginActivity((Activity) mContext);
			}
		});
	}

	/**
	 * 用户中心或者切换账户
	 */
	@Override
	public void usercenter() {
		Toast.makeText(mContext, "此功能暂未开放", Toast.LENGTH_LONG).show();
	}

	/**
	 * 设置用户中心接口回调
	 * 
	 * @param userCenterCallback
	 *            用户中心回调
	 */
	public void setUserCenterCallback(SDKCallbackListener.ImpUserCenterCallback userCenterCallback) {
		this.mUserCenterCallback = userCenterCallback;
	}

	/**
	 * 角色支付
	 */
	@Override
	public void pay(PayParams payParams) {


		// Checks run in order: params, stored token, then expiry. Each failure shows a toast and
		// returns without calling the pay callback.
		if (payParams == null || !payParams.paramsCheck()) {
			NetTool.getInstance().showToast("支付参数有误!无法支付!");
			return;
		}
		Token t = SharedPrefUtil.getUserToken(mContext);
		if (t == null) {
			NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
			return;
		}
		// Expiry is read as epoch milliseconds, so with expiry 1000 and a current time of 1001 the
		// payment is refused.
		if (new Date().getTime() > Long.valueOf(t.getExpiry())) {
			NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
			return;
		}
         // Kept so that parseJson can read the amount when it opens the pay screen.
         this.payParams = payParams;
		NetTool.getInstance().recharge(
				t.getToken(),
				mInitParam.getPrChannel(),
				t.getUserId(),
				payParams.getAmount(),
				payParams.getRealQuantity(),
				mInitParam.getPrPayKind(),
				payParams.getProductId(), 
				payParams.getProductName(),
				payParams.getServerId(),
				payParams.getExtra(),
				"",
				payParams.getCurrency(),
				DragonSDK.ISDEBUG?"1":"0",
			"1", new NetTool.Callback() {

					@Override
					public void doBack(String response) {
						parseJson(response, false);

					}
				});

	}

	/**
	 * 注销(登出)，清除本地保存的token
	 * 
	 * @param logoutCallback
	 *            logoutCallback
	 */
	@Override
	public void logout(SDKCallbackListener.ImpLogoutCallback logoutCallback) {
		mLogoutCallback = logoutCallback;
		// Clears the stored token, then tells the game.
		SharedPrefUtil.clearUserToken(mContext);
		mLogoutCallback.onLogout();
	}

	/**
	 * 设置登陆后是否展示Logo
	 */
	@Override
	public void showIconAfterLogined(boolean show) {
		
	};

	/**
	 * 设置Logo 初始化显示时的位置
	 */
	@Override
	public void setLogoInitLocation(int loc) {
		
	};

	/**
	 * 保存角色信息
	 * 
	 * @param server
	 *            服务器id
	 * @param uid
	 *            用户id
	 * @param roleId
	 *            角色id
	 * @param roleName
	 *            角色名称
	 * @param serverName
	 *            服务器名称
	 */
	@Override
	public void createRole(String server, String uid, String roleId, String roleName,
			String serverName) {
		GameCenterService.setLoginServer(mContext, server, serverName);
		GameCenterService.setGameRoleNameAndGameLevel(mContext, roleName, "1");
		// Needs a token stored by a completed login, because the statistics user id is read from
		// it.
		Token t = SharedPrefUtil.getUserToken(mContext);
		ChannelStatistics.getInstance().createRole(t.getUserId(), server,
				roleId, roleName);
	}

	// 选服进入游戏时调用
	@Override
	public void enterGame(String serverId, String serverName) {
		if(!hadEnterGame)
		{
			GameCenterService.setLoginServer(mContext, serverId, serverName);
			GameCenterService.setGameRoleNameAndGameLevel(mContext, "酷酷",
					"1");
			hadEnterGame = true;
		}

	}

	public void roleLevelUp(String roleName, String roleLevel) {
		GameCenterService.setGameRoleNameAndGameLevel(mContext, roleName,
				roleLevel);
	}

	/**
	 * Only code 0 is handled further; any other code just shows the server message as a toast, and
	 * neither callback is told.
	 */
	private void parseJson(String jsonStr, boolean hasToken) { // 解析相关方法
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			int reCode = jsonObject.getInt("code");
			if (reCode == 0) {
				Util.log(jsonObject.getString("data"));
				if (hasToken) {// token登录返回
					// Statistics are told first, then the game callback, and only then are the
					// expiry and the stored token updated, so code inside onSuccess still sees the
					// previous stored token.
					Token token = new JsonUtil().parserJson(jsonObject.getString("data"),
							Token.class);
					ChannelStatistics.getInstance().login(token.getUserId(),
							"0", "2", "");
					mLoginCallback.onSuccess(token.getToken(),
							token.getUserId());
					tokenExpiry = token.getExpiry();
					SharedPrefUtil.setUserToken(mContext, token);
					// 保存token到本地
				} else {
					String orderNo =  jsonObject.getJSONObject("data").getString(
							"order_sn") ;
					// The value is discarded, but getString throws when "e3" is missing, which
					// sends the reply to the JSONException branch.
					jsonObject.getJSONObject("data").getString(
							"e3");
					
					// Order_sn "A100" gives "A100_1", which later pay callbacks also report.
					orderNoExtra = orderNo
							.concat("_")
							.concat("1");
							GameCenterService.startGamePayActivity((Activity) mContext,
									orderNoExtra, payParams.getAmount());
				}
			} else {
				NetTool.getInstance().showToast(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not the expected JSON still answers the waiting login or pay.
			if (hasToken) {
				mLoginCallback.onError(e);
			} else {
				mPayCallback.onFailure(e.toString(), "0");
			}
		}

	}

	/**
	 * Must be set before any pay result arrives, since the pay status callbacks and parse errors
	 * call it directly.
	 */
	public void setPayCallback(SDKCallbackListener.ImpPayCallback payCallback) {
		mPayCallback = payCallback;
	}

	@Override
	public void onPayCancel() {
		// Uses orderNoExtra from the last recharge response, so a callback before any order
		// reports "0".
		mPayCallback.onFailure("user cancel", orderNoExtra);
	}

	@Override
	public void onPayFailed(String msg) {
		mPayCallback.onFailure(msg, orderNoExtra);
	}

	@Override
	public void onPaySuccess() {
		mPayCallback.onSuccess(orderNoExtra);
	}

}
