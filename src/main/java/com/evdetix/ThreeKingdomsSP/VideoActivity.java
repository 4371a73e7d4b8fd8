/*
 * Builds a fullscreen landscape window and lets the surface lifecycle drive playback. onCreate
 * only registers the activity with the surface holder, so nothing plays until surfaceCreated. That
 * callback builds a MediaPlayer from the bundled asset and starts it. surfaceDestroyed releases
 * the player, so it lives no longer than the surface. The Testin agent is told of each start and
 * stop.
 */
package com.evdetix.ThreeKingdomsSP;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.testin.agent.TestinAgent;

/**
 * Plays the game's clip on video_surface once its surface exists, and finishes when the clip
 * ends (or can't be played), so the game shows again.
 */
public class VideoActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener {
	static final String CLIP = "video.mp4";

	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature and flags must be set before the content view, because
		// requestWindowFeature throws once content has been added.
		setContentView(R.layout.video);
		((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			player = new MediaPlayer();
			AssetFileDescriptor clip = getAssets().openFd(CLIP);
			// The asset sits inside the APK, so the player gets the descriptor together with the
			// offset and length of the asset's range, not a whole file.
			player.setDataSource(clip.getFileDescriptor(), clip.getStartOffset(), clip.getLength());
			// MediaPlayer lets the caller close the descriptor as soon as setDataSource returns.
			clip.close();
			player.setDisplay(holder);
			player.setOnCompletionListener(this);
			// prepare is synchronous. A broken or missing clip throws here or earlier and lands in
			// the catch.
			player.prepare();
			player.start();
		} catch (Exception Ex) {
			// Any failure ends the activity, so the screen that started it comes back instead of a
			// blank surface.
			Log.e("VideoActivity", "play " + CLIP, Ex);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// player is null if surfaceCreated never ran or if it was already released. Setting it to
		// null stops a second destroy from releasing it twice.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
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
