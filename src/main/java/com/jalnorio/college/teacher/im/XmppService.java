/*
 * Background service that keeps a WebSocket link to the push server alive and relays every message
 * it gets as an app broadcast. onCreate holds a partial wake lock, sets an alarm that restarts the
 * service through TickAlarmReceiver, and registers screen, Home-key, app-foreground and
 * connectivity listeners. These listeners start or stop a 5-second timer and share the isDeDestroy
 * flag, which tells the timer task whether to act. Only that task opens a connection, rebuilding
 * the client when it is missing, closed, or silent for over 90 seconds, so nothing connects until
 * a listener calls startTimer. onDestroy undoes each registration.
 */
package com.jalnorio.college.teacher.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.utils.DeviceUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.college.teacher.utils.RandomWordUtil;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class XmppService extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy; getInstance returns null outside that span.
	 */
	private static XmppService mInstance = null;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Written by initWebSocket on the timer thread and read from WebSocket callbacks, so readers
	 * copy it to a local before checking it.
	 */
	private volatile WebSocketClient client;
	/**
	 * Time of the last message, ping or connect attempt; 0 only before the first attempt, which
	 * turns the timeout check off.
	 */
	private long lastPngTime;
	/**
	 * Silence limit in milliseconds; with 5-second ticks a stale link is closed within roughly 95
	 * seconds of its last sign of life.
	 */
	static final int EXPIRE_IN = 90 * 1000;
	private HomeListener mHomeListener;
	private PendingIntent tickPendIntent;
	private BroadcastReceiver mAppForegroundReceiver;
	private BroadcastReceiver mNetworkConnectChangedReceiver;
	private ScreenListener screenListener;
	/**
	 * True while the screen is off, after Home is pressed, with no network, or once destroyed; the
	 * timer task does nothing while it is set.
	 */
	private boolean isDeDestroy = false;
	/**
	 * Makes the first onScreenOn callback only clear this flag instead of restarting the timer.
	 */
	private boolean isFirst = true;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static XmppService getInstance() {
		return mInstance;
	}

	public void onCreate() {
		mInstance = this;
		startForeground(0, null);
		WifiNeverDormancy(getApplicationContext());
		NetworkConnectChangedListener();
		acquireWakeLock();
		setTickAlarm();
		registerScreenListener();
		registerHomeListener();
		registerAppForegroundListener();
	}

	/**
	 * 定时检查连接,掉线重连
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Cancelling the old task keeps repeated startTimer calls from stacking several reconnect
		// tasks on one Timer.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (!isDeDestroy) {
						// One local copy keeps all three checks on the same client even if
						// initWebSocket swaps it meanwhile.
						WebSocketClient tmpClient = client;
						if (tmpClient == null) {
							Log.e("XmppServiced掉线重连", "client==null");
							initWebSocket();
						}else if (tmpClient.getConnection().isClosed()) {
							Log.e("XmppServiced掉线重连", "client.isClosed()");
							initWebSocket();
						}else if (lastPngTime != 0 && System.currentTimeMillis() - lastPngTime > EXPIRE_IN) {
							if(tmpClient != null){
								tmpClient.close();
								// If the close has not finished yet, a later tick sees a closed
								// connection and reconnects through the branch above.
								if(tmpClient.getConnection().isClosed()){
								 Log.e("XmppServiced掉线重连", "client连接超时");
								 initWebSocket();
								 }
							}
						}
					}
				}
			};
		}
		if (mTimer != null && mTimerTask != null) {
			// Runs at once and then every 5000 ms on the Timer's own thread, which connectBlocking
			// can hold for up to the 5-second connect timeout.
			mTimer.schedule(mTimerTask, 0, 5L * 1000);
		}
	}

	private static final String TAG = "XmppService";

	/**
	 * Builds a signed URL and connects. Keys in sourceStr are in alphabetical order (noncestr,
	 * password, path, timestamp, username) and the sign is computed over that exact string, so
	 * changing the order or a value changes the sign. The password goes into the sign but not into
	 * the URL. Any exception, such as a null user, is only logged, and the next tick tries again.
	 */
	private void initWebSocket() {
		URI uri;
		try {
			String username = MyApplication.getUser_2().getUniqueId();
			String password = "PASSWORD_PLACEHOLDER";
			Long timestamp = System.currentTimeMillis();
			String noncestr = RandomWordUtil.randomStr(6);
			String path = "/app";
			String sourceStr = "noncestr=" + noncestr + "&password=" + password
					+ "&path=" + path + "&timestamp=" + timestamp
					+ "&username=" + username;
			String sign = MyTextUtils.secretMd5HexStr(sourceStr.getBytes());
			String machineCode = DeviceUtil
					.getDeviceId(getApplicationContext());
			String url = "ws://203.0.113.10:9091/app?username=" + username
					+ "&sign=" + sign + "&timestamp=" + timestamp
					+ "&noncestr=" + noncestr + "&machineCode=" + machineCode;
			uri = new URI(HttpAgent.getBaseUrl(url));
			// Uses the Draft_17 handshake, no extra headers and a 5000 ms connect timeout.
			client = new WebSocketClient(uri, new Draft_17(), null, 5 * 1000) {
				@Override
				public void onOpen(ServerHandshake handshakedata) {
					Log.e(TAG, "连接成功");
				}

				@Override
				public void onMessage(String message) {
					final  WebSocketClient tmpClient = client; 
					// Ignores callbacks from a client that a newer one has already replaced.
					if (tmpClient == this) {
						try {
							JSONObject jsonObject = new JSONObject(message);
							// A type-1001 message with a code other than 200 is treated as a
							// failed login: the service stops and a failure broadcast goes out. A
							// message that is not JSON or lacks these fields falls through to the
							// success path below.
							if( jsonObject.getInt("msgType") ==1001&&jsonObject.getInt("code")!=200){
								mInstance.stopSelf();
								sendLoginBroadcast(false, message);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lastPngTime = System.currentTimeMillis();
						sendLoginBroadcast(true, message);
					}
				}

				public void onClose(int code, String reason, boolean remote) {
					Log.e(TAG, "连接关闭,code:" + code + ",reason:" + reason
							+ ",remote:" + remote);
				}

				@Override
				public void onError(Exception ex) {
					Log.e(TAG, ("连接错误" + ex));
				}

				@Override
				public void onWebsocketPing(WebSocket conn, Framedata f) {
					super.onWebsocketPing(conn, f);
					// Pings count as liveness too, so an idle but pinged link is not timed out.
					lastPngTime = System.currentTimeMillis();
				}

			};
			client.connectBlocking();
			// Resets the silence clock so the 90-second limit counts from this attempt.
			lastPngTime = System.currentTimeMillis();
			// Only an open client is published to MyApplication; a failed one stays in client and
			// the next tick's checks decide whether to retry.
			if (client.getConnection().isOpen()) {
				MyApplication.setWebSocketClient(client);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送登陆结果广播
	 */
	void sendLoginBroadcast(boolean isLoginSuccess, String message) {
		Intent mIntent = new Intent("com.android.qq.is_login_success");
		mIntent.putExtra("isLoginSuccess", isLoginSuccess);
		mIntent.putExtra("message", message);
		// Const here is the imported http.Const, which shadows the im.Const in this package; only
		// receivers holding PERMISSION_PUSH get the broadcast.
		MyApplication.getInstance().getApplicationContext()
				.sendBroadcast(mIntent, Const.PERMISSION_PUSH);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is ignored.
		return START_STICKY;
	}

	/**
	 * Saves the current Wi-Fi sleep policy to default preferences, then switches the system
	 * setting to never sleep if it differs.
	 */
	public void WifiNeverDormancy(Context mContext) {
		ContentResolver resolver = mContext.getContentResolver();
		int value = Settings.System.getInt(resolver,
				Settings.System.WIFI_SLEEP_POLICY,
				Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(mContext).edit();
		editor.putInt("wifi_sleep_policy_default", value);
		editor.commit();
		if (Settings.System.WIFI_SLEEP_POLICY_NEVER != value) {
			Settings.System.putInt(resolver,
					Settings.System.WIFI_SLEEP_POLICY,
					Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
		System.out.println("wifi value:" + value);
	}

	/**
	 * A partial wake lock keeps the CPU running with the screen off; it is taken without a timeout
	 * and held until onDestroy.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, getClass()
							.getCanonicalName());
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * 设置定时轮询
	 */
	protected void setTickAlarm() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, TickAlarmReceiver.class);
		// Fixed request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent, which
		// cancelTickAlarm needs in order to cancel it.
		tickPendIntent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = System.currentTimeMillis();
		int interval = 3 * 60 * 1000;
		// RTC_WAKEUP fires at once and then every 180000 ms, waking the device each time.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval,
				tickPendIntent);
	}

	/**
	 * 取消定时轮询
	 */
	protected void cancelTickAlarm() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(tickPendIntent);
	}

	/**
	 * 锁屏亮屏监听
	 */
	private void registerScreenListener() {
		screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			@Override
			public void onUserPresent() {

			}

			@Override
			public void onScreenOn() {
				Log.e("onScreenOn", "亮屏");
				if (!isFirst) {
					isDeDestroy = false;
					startTimer();
				}
				isFirst = false;
			}

			@Override
			public void onScreenOff() {
				Log.e("onScreenOff", "锁屏");
				// Screen off stops reconnect checks but leaves the current connection open.
				isDeDestroy = true;
				stopTimer();
			}
		});
	}

	/**
	 * 监听HOME键
	 */
	private void registerHomeListener() {
		mHomeListener = new HomeListener(this);
		mHomeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("", "捕获到home键");
				isDeDestroy = true;
				stopTimer();
			}
		});
		mHomeListener.startWatch();
	}

	/**
	 * 程序进入前台
	 */
	private void registerAppForegroundListener() {
		mAppForegroundReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("", "程序在前台运行");
				// Restarts the timer only if some listener had stopped it.
				if (isDeDestroy) {
					isDeDestroy = false;
					startTimer();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(
				"com.openim.app.foreground.action"); // 与发送的相对应
		registerReceiver(mAppForegroundReceiver, intentFilter);
	}

	/**
	 * 网络变化监听
	 */
	private void NetworkConnectChangedListener() {
		mNetworkConnectChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// WIFI_STATE_CHANGED and STATE_CHANGE are also registered but fail this check, so
				// only connectivity changes act.
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
						.getAction())) {
					// 获得ConnectivityManager对象
					ConnectivityManager connMgr = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// 获取当前活动网络的NetworkInfo对象
					NetworkInfo dataNetworkInfo = connMgr
							.getActiveNetworkInfo();
					if (dataNetworkInfo != null) {
						if (dataNetworkInfo.isConnected()) {
							// Wi-Fi and mobile both restart the timer; any other connected type
							// leaves it as it is.
							if (dataNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								// 如果是WIFI
								isDeDestroy = false;
								startTimer();
							} else if (dataNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
								// 如果是3g或2g网络类型
								isDeDestroy = false;
								startTimer();
							}
						} else {
							isDeDestroy = true;
							stopTimer();
							Toast.makeText(context, "你已进入了无网的原始社会,请检查你的网络",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// 没有可用网络
						isDeDestroy = true;
						stopTimer();
						Toast.makeText(context, "你已进入了无网的原始社会,请检查你的网络",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		mIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
		registerReceiver(mNetworkConnectChangedReceiver, mIntentFilter);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so both are nulled and startTimer builds fresh
	 * ones.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public void onDestroy() {
		isDeDestroy = true;
		stopTimer();
		// The client is closed but stays in the field.
		if (client != null) {
			client.close();
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		if (screenListener != null) {
			screenListener.unregisterListener();
			screenListener = null;
		}
		if (mHomeListener != null) {
			mHomeListener.stopWatch();
			mHomeListener = null;
		}
		if (mAppForegroundReceiver != null) {
			unregisterReceiver(mAppForegroundReceiver);
			mAppForegroundReceiver = null;
		}
		if (mNetworkConnectChangedReceiver != null) {
			unregisterReceiver(mNetworkConnectChangedReceiver);
			mNetworkConnectChangedReceiver = null;
		}
		// Cancelling the alarm stops TickAlarmReceiver from starting the service again.
		cancelTickAlarm();
		mInstance.stopSelf();
		// Clears the static reference only when it still points to this instance.
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
}
