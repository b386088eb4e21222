package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt): keeps the game's activity, and
 * prints and keeps every message sent to the game as "gameObject.method(message)".
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Unlike Unity, this never delivers to a game object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("Unity gets " + line);
		messages.add(line);
	}
}
