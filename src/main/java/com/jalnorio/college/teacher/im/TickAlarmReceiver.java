/*
 * Watchdog woken by the repeating alarm that XmppService.setTickAlarm sets every three minutes.
 * Each broadcast checks the running services and starts XmppService if it is not among them, so
 * the service comes back after being stopped or killed until that alarm is cancelled.
 */
package com.jalnorio.college.teacher.im;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class TickAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isIMServiceRunning = isServiceRunning(context, XmppService.class.getName());
		if (!isIMServiceRunning) {
			Intent i = new Intent(context, XmppService.class);
			context.startService(i);
		}
	}

/**
 * Compares full class names against at most 200 running services; a match beyond that limit reads
 * as not running and leads to another startService call.
 */
public static boolean isServiceRunning(Context act, String serviceName) {
	ActivityManager mActivityManager = (ActivityManager) act
			.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
			.getRunningServices(200);
	for (ActivityManager.RunningServiceInfo info : mServiceList) {
		String className = info.service.getClassName();
		if (className.equals(serviceName)) {
			return true;
		}
	}
	return false;
}

}
