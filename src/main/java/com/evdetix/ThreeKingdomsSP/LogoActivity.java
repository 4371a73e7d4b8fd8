package com.evdetix.ThreeKingdomsSP;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.testin.agent.TestinAgent;

/**
 * Shows the logo for 500 ms, then opens GameActivity and finishes, so Back does not return to this
 * screen. Back before then closes it without opening the game.
 */
public class LogoActivity extends Activity {
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.logopage);

		handler = new Handler();
		final Runnable startTime = new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				Intent intentToGame = new Intent(LogoActivity.this,
						GameActivity.class);
				startActivity(intentToGame);
				finish();
			}
		};
		handler.postDelayed(startTime, 500);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TestinAgent.onStart(this);// 需要添加在每一个activity的onStart方法中
	}

	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);// 需要添加在每一个activity的onStop方法中
	}
}
