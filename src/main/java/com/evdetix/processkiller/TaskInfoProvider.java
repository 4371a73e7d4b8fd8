package com.evdetix.processkiller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the running processes into TaskInfos. A process whose name is no installed package
 * counts as a system process, so that it is left alone.
 */
public class TaskInfoProvider {
	private final ActivityManager activityManager;
	private final PackageManager packageManager;

	public TaskInfoProvider(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
	}

	public List<TaskInfo> getAllTask(List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos) {
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
			// 进程占用的内存，单位KB (none when the system gives no figures)
			Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[] { info.pid });
			int memory = memoryInfos != null && memoryInfos.length > 0 ? memoryInfos[0].getTotalPss() : 0;
			boolean systemProcess = true;
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(info.processName, 0);
				systemProcess = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			} catch (PackageManager.NameNotFoundException e) {
				// not an installed package: left alone
			}
			taskInfos.add(new TaskInfo(info.pid, info.processName, memory, systemProcess));
		}
		return taskInfos;
	}
}
