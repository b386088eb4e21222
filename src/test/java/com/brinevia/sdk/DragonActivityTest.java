/*
 * Drives DragonActivity's static entry points as a Unity game would and checks the strings in
 * UnityPlayer.messages, the fields GameCenterService keeps and the requests StandInServer decoded.
 * setUp clears the static state these share, since it outlives each test. Answers that come over
 * the network arrive on other threads, so checks on them poll with await, which also runs the main
 * looper.
 */
package com.brinevia.sdk;

import static com.brinevia.sdk.UnityHostExample.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinevia.sdk.pojo.Token;
import com.brinevia.standin.StandInServer;
import com.brinevia.util.json.JsonUtil;
import com.brinevia.util.other.SharedPrefUtil;
import com.fiveone.gamecenter.sdk.GameCenterService;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job as the game starts it, through DragonActivity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DragonActivityTest {
	private DragonActivity mActivity;

	@Before
	public void setUp() throws Exception {
		// Setting dragonGameSDK to null keeps an SDK object from an earlier test from being
		// reused, such as one whose passport secret loginFailures replaced.
		Field instance = DragonSDK.class.getDeclaredField("dragonGameSDK");
		instance.setAccessible(true);
		instance.set(null, null);
		DragonActivity.methodUserLoginTimeL = 0;
		DragonActivity.methodUserCenterTimeL = 0;
		DragonActivity.methodUserPayTimeL = 0;
		ShadowToast.reset();
		DragonSDK.ISDEBUG = false;
		GameCenterService.sPayAnswer = null;
		GameCenterService.sLoginPagesOpened = 0;
		UnityPlayer.messages.clear();
		StandInServer.events.clear();
		// The activity must exist before StandInServer.start, which reads its port from the
		// activity's passport_server resource. start does nothing after its first call, so one
		// server serves every test.
		mActivity = Robolectric.buildActivity(DragonActivity.class).setup().get();
		StandInServer.start(mActivity);
		DragonActivity.SDKInit("Game", "initSuc", "initFail");
	}

	@Test
	public void initSendsChannelAndLaunchEvent() {
		assertEquals("Game.initSuc(1001)", UnityPlayer.messages.get(0));
		assertEquals("fiveone_1001", GameCenterService.sChannelId);
		assertTrue(await(() -> event("launch") != null));
		// With an empty object name nothing is sent to the game, so the count stays at one.
		DragonActivity.SDKInit("", "initSuc", "initFail");
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void loginAnswersWithUserDeviceAndToken() {
		String message = login();
		Token token = SharedPrefUtil.getUserToken(mActivity);
		// The success argument joins user id, 0, device UUID and token with underscores: user
		// 1000, UUID u and token t give 1000_0_u_t.
		assertEquals("Game.loginSuc(" + token.getUserId() + "_0_"
				+ new DeviceUuidFactory(mActivity).getDeviceUuid() + "_" + token.getToken() + ")",
				message);
		assertTrue(await(() -> event("login") != null));
		assertEquals(token.getUserId(), event("login").get("user_id"));
	}

	@Test
	public void loginFailures() {
		DragonActivity.SDKLogin("loginSuc", "loginFail", "loginSysFail");
		// The second SDKLogin right after the first opens no second login page.
		DragonActivity.SDKLogin("loginSuc", "loginFail", "loginSysFail");
		assertEquals(1, GameCenterService.sLoginPagesOpened);
		GameCenterService.submit("player", "");
		assertEquals("Game.loginFail(password error)", UnityPlayer.messages.get(1));
		// After the secret changes, the bridging sign no longer matches the server's, so the
		// failure shows only as a toast and no token is stored.
		DragonSDK.getInstance().mInitParam.setPassportSecret("wrong");
		GameCenterService.submit("player", "secret");
		assertTrue(await(() -> "sign error".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(SharedPrefUtil.getUserToken(mActivity));
	}

	@Test
	public void logoutClearsToken() {
		login();
		DragonActivity.SDKLogout("logoutSuc", "logoutFail", "logoutSysFail");
		assertEquals("Game.logoutSuc(DidLogout)", UnityPlayer.messages.get(2));
		assertNull(SharedPrefUtil.getUserToken(mActivity));
	}

	@Test
	public void userCenterIsNotOpenAndGuarded() {
		DragonActivity.SDKEnterMemberCenter("ucSuc", "ucSysFail", "ucLogout");
		DragonActivity.SDKEnterMemberCenter("ucSuc", "ucSysFail", "ucLogout");
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
		// The second call right after the first shows no toast of its own.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void payAnswersUnpaidPaidAndCancelled() {
		login();
		pay("6");
		String order = GameCenterService.sOrderInfo;
		assertTrue(order.endsWith("_1"));
		assertEquals("6", GameCenterService.sAmount);
		// With no sPayAnswer set the order stays unpaid, and payFail gets the reason and the order
		// joined by |.
		assertEquals("Game.payFail(not paid|" + order + ")", UnityPlayer.messages.get(2));
		assertEquals("0", StandInServer.lastRecharge.get("debug"));
		DragonActivity.openDebug();
		GameCenterService.sPayAnswer = "paid";
		pay("6");
		// debug is sent as 0 until openDebug, then as 1.
		assertEquals("1", StandInServer.lastRecharge.get("debug"));
		assertEquals("Game.paySuc(" + GameCenterService.sOrderInfo + ")", UnityPlayer.messages.get(3));
		GameCenterService.sPayAnswer = "cancel";
		pay("6");
		assertEquals("Game.payFail(user cancel|" + GameCenterService.sOrderInfo + ")",
				UnityPlayer.messages.get(4));
	}

	@Test
	public void payChecksBeforeRecharge() throws Exception {
		pay("");
		assertEquals("支付参数有误!无法支付!", ShadowToast.getTextOfLatestToast());
		pay("6");
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());
		// An expiry 1 ms after 1970 is long past, so pay refuses this token just like a missing
		// one.
		SharedPrefUtil.setUserToken(mActivity, token("1"));
		pay("6");
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());
		// An expiry of 99999999999999 ms lies far ahead, so the request reaches the server, which
		// refuses token t because it never issued it.
		SharedPrefUtil.setUserToken(mActivity, token("99999999999999"));
		pay("6");
		assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void floatingIconCallsRun() {
		DragonActivity.SDKshowDownjoyIconAfterLoginedForU3d(true);
		DragonActivity.SDKsetInitLocationForU3d(1);
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void createRoleTellsGameCenterAndStatistics() {
		login();
		DragonActivity.SDKCreateRole("7", "role9", "Hero", "Server 7");
		assertEquals("7", GameCenterService.sServerId);
		assertEquals("Hero", GameCenterService.sRoleName);
		assertTrue(await(() -> event("create_role") != null));
		Map<String, String> event = event("create_role");
		assertEquals(SharedPrefUtil.getUserToken(mActivity).getUserId(), event.get("user_id"));
		assertEquals("role9", event.get("role_id"));
		assertEquals("Hero", event.get("role_name"));
	}

	@Test
	public void enterGameTellsGameCenterOnce() {
		DragonActivity.SDKEnterGame("enterSuc", "enterFail", "3", "Server 3");
		DragonActivity.SDKEnterGame("enterSuc", "enterFail", "4", "Server 4");
		// The second SDKEnterGame changes nothing, so server 3's values remain.
		assertEquals("3", GameCenterService.sServerId);
		assertEquals("Server 3", GameCenterService.sServerName);
	}

	@Test
	public void roleLevelUpTellsGameCenter() {
		DragonSDK.getInstance().roleLevelUp("Hero", "12");
		assertEquals("Hero", GameCenterService.sRoleName);
		assertEquals("12", GameCenterService.sRoleLevel);
	}

	private String login() {
		DragonActivity.SDKLogin("loginSuc", "loginFail", "loginSysFail");
		GameCenterService.submit("player", "secret");
		assertTrue(await(() -> UnityPlayer.messages.size() == 2));
		return UnityPlayer.messages.get(1);
	}

	private void pay(String money) {
		int before = UnityPlayer.messages.size();
		// The login and member-center tests show a repeat call right after another is ignored, so
		// this field is zeroed before each pay.
		DragonActivity.methodUserPayTimeL = 0;
		ShadowToast.reset();
		DragonActivity.SDKPayment("paySuc", "payFail", "paySysFail", money, "60 gems", "cp", "1",
				"gems60");
		// Ends on a new message or any toast. Toasts were reset just above, so an older toast
		// cannot end the wait.
		await(() -> UnityPlayer.messages.size() > before || ShadowToast.getTextOfLatestToast() != null);
	}

	private static Token token(String expiry) throws Exception {
		return new JsonUtil().parserJson("{\"userId\":\"1000\",\"token\":\"t\",\"expiry\":\""
				+ expiry + "\"}", Token.class);
	}

	private static Map<String, String> event(String name) {
		// events is a synchronized list, so iterating must hold its lock while the server thread
		// may still add to it.
		synchronized (StandInServer.events) {
			for (Map<String, String> event : StandInServer.events) {
				if (name.equals(event.get("event"))) {
					return event;
				}
			}
		}
		return null;
	}
}
