package com.tencent.legend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The launcher activity: it creates the Unity player and shows it. While the game is in the
 * background NetworkChangeService watches Wi-Fi; it is stopped when the game comes back.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopService(new Intent(this, NetworkChangeService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		startService(new Intent(this, NetworkChangeService.class));
	}
}
