/*
 * Service that starts one background thread, which polls the Wi-Fi state every second. On a change
 * to connected it posts notification 111 that opens UnityPlayerNativeActivity, and on a change to
 * disconnected it cancels that notification. The thread handle and the running and quit flags are
 * static and shared by all instances. The connected state is per instance. onDestroy only asks the
 * thread to stop, and the thread cancels the notification on its way out.
 */
package com.tencent.legend;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

@SuppressLint("NewApi")
public class NetworkChangeService extends Service {
	public static final String TAG = "MyService";
	private static long xgNotiId = -1;
	
	public static Thread subThread = null;
	public static boolean isThreadRunning = false;
	private static boolean shouldQuitThread = false;
	private boolean isWifiConnected = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate() executed");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand() executed");
		
		// Each start command resets the connected state even when the thread keeps running, so if
		// Wi-Fi is already up the next poll posts the notification again.
		shouldQuitThread = false;
		isWifiConnected = false;
		// The running flag keeps repeated start commands from creating a second polling thread.
		if (isThreadRunning) {
			Log.d(TAG, "thread already exists");
		}
		else {
			subThread = new Thread(new Runnable() {
				public void run() {
					while (!shouldQuitThread) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        
                            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							
                        	// Acts only on transitions: a notification is posted or cancelled only
                        	// when the state differs from the last poll, and steady states just
                        	// log.
                        	if (wifi.isConnected() && !isWifiConnected) {
                        		Log.d(TAG, "become connected");
                        		isWifiConnected = true;
                        		startNoti(true);
							}
                        	else if (!wifi.isConnected() && isWifiConnected) {
								Log.d(TAG, "become disconnected");
								isWifiConnected = false;
								startNoti(false);
							}
                        	else {
                        		Log.d(TAG, "@ncs running");
							}
					}
					
					// Clears the running flag before cancelling the notification, so a later start
					// command can create a new thread.
					isThreadRunning = false;
					startNoti(false);
					Log.d(TAG, "thread over");
				}
				
				private void startNoti(boolean isConnected) {
					if (isConnected) {
						String cMsg = "Wifi connected, why not try Heroes Warsong!";

						Intent intent = new Intent(NetworkChangeService.this, UnityPlayerNativeActivity.class);
				        PendingIntent pi = PendingIntent.getActivity(NetworkChangeService.this,
								1, intent, 0);
				        
				        // handle the notification
				        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				        	Bitmap bm = BitmapFactory.decodeResource(
				        			NetworkChangeService.this.getResources(), R.drawable.app_icon);
				        	
				        	Notification noti = new Notification.Builder(NetworkChangeService.this.getApplicationContext())
									.setContentTitle("Heroes Warsong")
									.setContentText(cMsg)
									.setTicker("Heroes Warsong")
									.setSmallIcon(R.drawable.noti)
									.setLargeIcon(bm)
									.setContentIntent(pi)
									.setDefaults(Notification.DEFAULT_SOUND)
									.build();
				        	
				        	NotificationManager noteManager =
			                        (NotificationManager) NetworkChangeService.this.getSystemService(Context.NOTIFICATION_SERVICE);
				        	// The fixed id 111 lets the disconnect branch cancel this exact
				        	// notification.
				        	noteManager.notify(111, noti);
				        	
				        	Log.d(TAG, "chl : GamePluginManager notifyTopBar(), done!");
				        }
					}
					else {
						NotificationManager noteManager =
		                        (NotificationManager) NetworkChangeService.this.getSystemService(Context.NOTIFICATION_SERVICE);
						noteManager.cancel(111);
					}
				}
			});
			isThreadRunning = true;
			subThread.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Only signals the thread, which stops after its current one-second sleep; a start command
		// in that second keeps it running.
		shouldQuitThread = true;
		super.onDestroy();
		Log.d(TAG, "onDestroy() executed");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
