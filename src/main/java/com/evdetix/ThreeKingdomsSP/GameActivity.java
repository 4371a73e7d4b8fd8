/*
 * Hosts the Cocos2d-x game view and connects it to Android services: native code calls public
 * methods such as Recharge and openMoreGame, and results go back through SharedManager calls
 * queued on the GL thread. A purchase takes two hops: Recharge fills payParams and payStruct and
 * posts a message id to nd_Handler, whose handler starts EgamePay.pay; every pay callback ends in
 * CallBackPay. On each resume, killTask scans running processes and either blocks play behind a
 * dialog or kills other background user processes. glSurfaceView comes from onCreateView and
 * nd_Handler from onCreate.
 */
package com.evdetix.ThreeKingdomsSP;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.flurry.android.FlurryAgent;
import com.evdetix.processkiller.TaskInfo;
import com.evdetix.processkiller.TaskInfoProvider;
import com.evdetix.processkiller.TextFormater;
import com.evdetix.sdkbridge.SharedManager;
import com.testin.agent.TestinAgent;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
	private ApplicationInfo appInfo = null;

	Cocos2dxGLSurfaceView glSurfaceView = null;

	public Handler nd_Handler;

	/**
	 * Reused for every purchase; Recharge overwrites toolsAlias and toolsDesc each time, and the
	 * handler passes the whole map to EgamePay.pay.
	 */
	private HashMap<String, String> payParams = new HashMap<String, String>();

	private Activity ctx;

	int resultPay = 0;

	private ActivityManager activityManager;
	private List<TaskInfo> taskInfos;
	private List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos;
	private TaskInfoProvider taskInfoProvider;
	private TaskInfoAdapter adapter;
	private List<TaskInfo> userTaskInfos;
	private List<TaskInfo> systemTaskInfos;

	/**
	 * Written by Recharge and read later by CallBackPay's queued runnable, so a callback reports
	 * whatever priceCode the most recent Recharge stored.
	 */
	private PayStruct payStruct = new PayStruct();

	class PayStruct {

		public String number = "";// 商品编号

		public int priceCode = 0;// 物品索引
	}

	/**
	 * Acts only on the positive button, and then only stops the game on the GL thread; it does not
	 * finish the activity.
	 */
	DialogInterface.OnClickListener exitOK_NOWindows = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Log.d("GameActivity", "确定退出");
				glSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						SharedManager.StopGame();
					}
				});
				break;
			}
		}

	};

	private void initNdHandler() {
		ctx = GameActivity.this;
		// Bound to the main looper, so the pay call runs on the UI thread even when
		// sendMessageToUI is called from the GL thread.
		nd_Handler = new Handler(ctx.getMainLooper()) {
			// 2.重写消息处理函数
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 3.判断发送过来的消息
				switch (msg.what) {
				// Only id 1100 starts a payment; any other id, including the 999 that Recharge
				// sends for code 4, falls to default and does nothing.
				case 1100:// 中国电信
					Log.i("Recharge",
							payParams.get("toolsAlias"));
					EgamePay.pay(ctx, payParams, new EgamePayListener() {
						public void paySuccess(Map<String, String> params) {
							try {
								Log.i("Recharge", "Success");
								// Each callback maps to one result code: 1 for success, 2 for
								// failure, 3 for cancel.
								int resultCode = 1;
								CallBackPay(resultCode);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// payFailed 为支付失败的回调，params为支付的信息，errorInt返回错误类型
						public void payFailed(Map<String, String> params,
								int errorInt) {
							try {
								Log.i("Recharge", "Failed");
								int resultCode = 2;
								CallBackPay(resultCode);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// payCancel 为支付取消的回调，params为支付的信息
						public void payCancel(Map<String, String> params) {
							try {
								Log.i("Recharge", "Cancel");
								int resultCode = 3;
								CallBackPay(resultCode);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Hands the result to the native side on the GL thread via queueEvent, so SharedManager is not
	 * called from the UI thread where the pay callbacks arrive.
	 */
	private void CallBackPay(final int resultCode) {
		Log.i("GameActivity", String.valueOf(resultCode));
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Log.i("GameActivity", "callBackPay");
				Log.i("Recharge", String.valueOf(getPrice()));
				SharedManager.CallBackPay(resultCode, payStruct.priceCode);
			}
		});
	}

	@Override
	protected void onStart() {
		Log.w("GameActivity", "onStart");
		super.onStart();
		// Any exception here, such as missing metadata, skips both the Flurry session and
		// SharedManager.StartGame, while TestinAgent.onStart below still runs.
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String FLURRY_API_KEY = appInfo.metaData
					.getString("FLURRY_API_KEY");
			Log.d("FLURRY_API_KEY", FLURRY_API_KEY);
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			SharedManager.StartGame();
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
		TestinAgent.onStart(this);// 需要添加在每一个activity的onStart方法中,插入以及日活采集
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		TestinAgent.onStop(this);// 需要添加在每一个activity的onStop方法中
	}

	@Override
	protected void onPause() {
		super.onPause();
		EgameAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
		// Runs the process scan on every resume, not just the first, so returning from another app
		// scans again.
		killTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("GameActivity", "onCreate");
		super.onCreate(savedInstanceState);
		// 横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		SharedManager.SetCurrentContext(this);
		// activityManager is assigned first because killTask in onResume depends on it; nd_Handler
		// must be set before any Recharge call reaches sendMessageToUI.
		try {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			initNdHandler();
			MobClickCppHelper.init(this);
			EgamePay.init(this);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Codes 0 to 12 pick an alias and description; any other code leaves both empty, yet they are
	 * still stored and the message is still sent.
	 */
	public void Recharge(int code) {
		// code 商品编号 从0开始
		Log.i("Recharge", String.valueOf(code) + "****************");
		String payNumber = "";
		String payDes = "";
		int sendCode = 1100;
		switch (code) {

		case 0:
			payNumber = "5100129";
			payDes = "购买20金币";
			break;
		case 1:
			payNumber = "5100130";
			payDes = "购买65金币";
			break;
		case 2:
			payNumber = "5100131";
			payDes = "购买110金币";
			break;
		case 3:
			payNumber = "5100132";
			payDes = "购买170金币";
			break;
		// Uses the same alias as codes 3 and 12, but sets payStruct.number and sends 999 instead
		// of 1100.
		case 4:

			payNumber = "5100132";
			payDes = "购买170金币";
			payStruct.number = "005";
			sendCode = 999;
			break;
		case 5:
			payNumber = "5100133";
			payDes = "解锁三级塔";
			break;
		case 6:
			payNumber = "5100134";
			payDes = "解锁四级塔";
			break;
		case 7:
			payNumber = "5100135";
			payDes = "战斗BUFF";
			break;
		case 8:
			payNumber = "5100136";
			payDes = "小康礼包";
			break;
		case 9:
			payNumber = "5100137";
			payDes = "进阶礼包";
			break;
		case 10:
			payNumber = "5100138";
			payDes = "生活礼包";
			break;
		case 11:
			payNumber = "5100139";
			payDes = "武器礼包";
			break;

		case 12:
			payNumber = "5100132";
			payDes = "购买170金币";
			break;

		}
		// Stored before the message is sent so the pay callbacks can report which code was bought.
		payStruct.priceCode = code;
		payParams.put("toolsAlias", payNumber);
		payParams.put("toolsDesc", payDes);
		sendMessageToUI(sendCode);

	}

	/**
	 * Maps priceCode 0 to 4 to a price and returns 0 for any other; for example, priceCode 2 gives
	 * 110. Its only caller writes the result to the log.
	 */
	private int getPrice() {
		int price = 0;
		switch (payStruct.priceCode) {

		case 0:
			price = 20;
			break;
		case 1:
			price = 65;
			break;
		case 2:
			price = 110;
			break;
		case 3:
			price = 170;
			break;
		case 4:
			price = 350;
			break;
		}
		return price;
	}

	/**
	 * Sends the message to nd_Handler, which is created on the main looper, so the handler runs
	 * there.
	 */
	public void sendMessageToUI(int msgId) {
		Message Msg = new Message();
		Msg.what = msgId;
		nd_Handler.sendMessage(Msg);

	}

	@Override
	protected void onDestroy() {
		Log.w("GameActivity", "onDestroy");
		SharedManager.QuitGame();
		super.onDestroy();
		// Ends the whole process after QuitGame and the superclass teardown, so nothing of the app
		// keeps running once this activity is destroyed.
		android.os.Process.killProcess(android.os.Process.myPid()); // 这种方式也会使整个程序都被杀死
		System.exit(0);
	}

	// for cocos2dx
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.w("GameActivity", "onCreateView");
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments give red, green and blue bits of 5, 6 and 5, no alpha, a 16-bit depth buffer
		// and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		Log.i("GameActivity", String.format("dispatchKeyEvent: %s", event.getKeyCode()));
		// Reacts only to the first key-down, so a held key does not start the exit flow again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Log.i("GameActivity", "KEYCODE_BACK");
				// Consumes Back and passes it to CheckTool.exit; on exit the activity finishes and
				// StopGame is queued on the GL thread, while on cancel nothing happens.
				CheckTool.exit(this, new ExitCallBack() {
					@Override
					public void exit() {
						finish();
						glSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								SharedManager.StopGame();
							}
						});
					}

					@Override
					public void cancel() {

					}
				});
				return true;
			}
			// Any other key goes to the default dispatch.
			return super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/******** 电信更多游戏 *********/
	public void openMoreGame() {
		// Forwarded to the UI thread because native code may call this from the GL thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i("moreGame", "moreGame");
				CheckTool.more(GameActivity.this);
			}
		});

	}

	/*****
	 * 检测游戏助手
	 *****************/

	private class TaskInfoAdapter extends BaseAdapter {

		/**
		 * Splits taskInfos into systemTaskInfos and userTaskInfos, so taskInfos must already be
		 * filled; initData does that before creating the adapter.
		 */
		public TaskInfoAdapter() {
			userTaskInfos = new ArrayList<TaskInfo>();
			systemTaskInfos = new ArrayList<TaskInfo>();
			for (TaskInfo taskInfo : taskInfos) {
				if (taskInfo.isSystemProcess()) {
					systemTaskInfos.add(taskInfo);
				} else {
					userTaskInfos.add(taskInfo);
					if (SharedManager.GetLogEnabled())
						Log.i("addUserInfos", "加入用户进程list中");
				}
			}
		}

		@Override
		public int getCount() {
			return taskInfos.size();
		}

		@Override
		public Object getItem(int position) {
			if (position == 0) {
				return 0;
			} else if (position <= userTaskInfos.size()) {
				return userTaskInfos.get(position);
			} else if (position == userTaskInfos.size()) {
				return position;
			} else if (position <= taskInfos.size()) {
				return systemTaskInfos.get(position - userTaskInfos.size());
			} else {
				return position;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}

	/**
	 * Rebuilds all process lists from scratch, so each killTask call works on a fresh snapshot.
	 */
	private void initData() {
		runningAppProcessInfos = activityManager.getRunningAppProcesses();
		taskInfoProvider = new TaskInfoProvider(this);
		taskInfos = taskInfoProvider.getAllTask(runningAppProcessInfos);
		adapter = new TaskInfoAdapter();
	}

	private boolean m_bFirstIn = true;

	/**
	 * Skips this app's own pid, then checks each user process name against a blocklist first and a
	 * whitelist second.
	 */
	private void killTask() {
		initData();
		int number = 0;
		int releasedMemory = 0;
		int myPID = android.os.Process.myPid();
		for (TaskInfo taskInfo : userTaskInfos) {
			if (taskInfo.getId() == myPID) {
				continue;
			}
			String strCurrentPackageName = taskInfo.getPackageName();
			if (SharedManager.GetLogEnabled())
				Log.e("processName", strCurrentPackageName);
			String strCurrentPackageNameLower = strCurrentPackageName
					.toLowerCase();
			// Matching uses lowercase substrings, and the blocklist is checked before the
			// whitelist; for example, a package containing both "gametools" and "qq" triggers the
			// dialog.
			if (strCurrentPackageNameLower.indexOf("shaobing") >= 0
					|| strCurrentPackageNameLower.indexOf("sbtools") >= 0
					|| strCurrentPackageNameLower.indexOf("gamehack") >= 0
					|| strCurrentPackageNameLower.indexOf("cn.lm.sq") >= 0
					|| strCurrentPackageNameLower.indexOf("paojiao") >= 0
					|| strCurrentPackageNameLower.indexOf("youxia") >= 0
					|| strCurrentPackageNameLower.indexOf("huluxia") >= 0
					|| strCurrentPackageNameLower.indexOf("gametools") >= 0
					|| strCurrentPackageNameLower.indexOf("org.h1") >= 0) {
				Log.w("gametool", "gametool name :" + strCurrentPackageNameLower);
				AlertDialog isExit = new AlertDialog.Builder(this).create();
				isExit.setMessage("检测到疑似外挂的程序，请您清理后再次登录。");
				isExit.setButton("确定", exitOK_NOWindows);
				isExit.setCancelable(false);
				isExit.setCanceledOnTouchOutside(false);
				isExit.show();
				// Stops the scan at the first blocklisted process, so any user processes after it
				// in the list are not killed.
				break;
			}
			if (strCurrentPackageNameLower.indexOf("qq") >= 0
					|| strCurrentPackageNameLower.indexOf("tencent") >= 0
					|| strCurrentPackageNameLower.indexOf("flurry") >= 0
					|| strCurrentPackageNameLower.indexOf("umeng") >= 0
					|| strCurrentPackageNameLower.indexOf("openudid") >= 0) {
				if (SharedManager.GetLogEnabled())
					Log.w("killTask", "App in whitelist.");
				// Whitelisted processes are removed from taskInfos without being killed.
				taskInfos.remove(taskInfo);
				continue;
			}
			Log.i("Test", taskInfo.getPackageName());
			try {
				// A failure here is only logged; the process is still removed from taskInfos below
				// but is not counted.
				activityManager.killBackgroundProcesses(taskInfo
						.getPackageName());
				number++;
				// Adds the process memory in KB, which TextFormater.getSizeFromKB formats for the
				// toast.
				releasedMemory += taskInfo.getMemory();
			} catch (Exception Ex) {
				Log.e(this.toString(), Ex.getMessage());
			}
			taskInfos.remove(taskInfo);
		}
		if (SharedManager.GetLogEnabled())
			Toast.makeText(
					this,
					"已经杀死了"
							+ number
							+ "个进程！释放了"
							+ TextFormater
									.getSizeFromKB(releasedMemory)
							+ "空间", Toast.LENGTH_LONG).show();
		m_bFirstIn = false;
	}

}
