package com.brinevia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinevia.standin.StandInServer;
import com.fiveone.gamecenter.sdk.GameCenterService;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does a Unity game's part. It starts the stand-in server, launches DragonActivity and
 * calls its static methods in a game's order; every message Unity gets is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		// The server must run before SDKInit, which already sends the launch event.
		StandInServer.start(Robolectric.buildActivity(DragonActivity.class).setup().get());
		DragonActivity.SDKInit("PlatformMsg", "onInitSuccess", "onInitFail");
		DragonActivity.SDKLogin("onLoginSuccess", "onLoginFail", "onLoginSysFail");
		GameCenterService.submit("player", "secret");
		// Init and login answers.
		awaitMessages(2);
		DragonActivity.SDKEnterGame("onEnterSuccess", "onEnterFail", "1", "Server 1");
		DragonActivity.SDKCreateRole("1", "role1", "Hero", "Server 1");
		DragonActivity.SDKPayment("onPaySuccess", "onPayFail", "onPaySysFail", "6", "60 gems",
				"cp", "1", "gems60");
		awaitMessages(3);
		DragonActivity.SDKLogout("onLogoutSuccess", "onLogoutFail", "onLogoutSysFail");
		// Launch, login and create_role events.
		await(() -> StandInServer.events.size() >= 3);
	}

	private static void awaitMessages(int count) {
		await(() -> UnityPlayer.messages.size() >= count);
	}

	/**
	 * Runs the main looper until the condition holds, for five seconds at the most.
	 */
	static boolean await(BooleanSupplier condition) {
		// 100 rounds of 50 ms make the five seconds; idle runs what was posted to the main looper,
		// such as NetTool's answers.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false, without a last check.
				return false;
			}
		}
		// One more check after the last round.
		return condition.getAsBoolean();
	}
}
