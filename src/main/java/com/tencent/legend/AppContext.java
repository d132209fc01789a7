/*
 * Application subclass that keeps a static reference to itself and, when isNeedCaughtExeption is
 * true, installs a default uncaught-exception handler. On a crash the handler logs the full cause
 * chain, schedules UnityPlayerNativeActivity to start one second later and kills the process.
 * RestartAppInOneSec does the same restart on request, without a crash.
 */
package com.tencent.legend;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class AppContext extends Application {
	protected boolean isNeedCaughtExeption = true;
	private String packgeName;
	private PendingIntent restartIntent;
	private MyUncaughtExceptionHandler uncaughtExceptionHandler;
	private static AppContext instance;

	/**
	 * Returns null until onCreate has run. AssetCopyer reaches the asset manager through this
	 * method.
	 */
	public static AppContext getInstance() {
		return instance;
	}


	public AppContext() {

	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		packgeName = this.getPackageName();
		if(isNeedCaughtExeption)
			cauchException();
	}

	/**
	 * The pending intent is built here because the crash handler reuses it and cannot safely build
	 * it while failing.
	 */
	private void cauchException() {
		Intent intent = new Intent();
		intent.setClassName(packgeName, packgeName + ".UnityPlayerNativeActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		restartIntent = PendingIntent.getActivity(getApplicationContext(), -1, intent, 0);
		uncaughtExceptionHandler = new MyUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
	}

	public void RestartAppInOneSec()
	{
		Intent intent = new Intent();
		intent.setClassName(packgeName, packgeName + ".UnityPlayerNativeActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		restartIntent = PendingIntent.getActivity(getApplicationContext(), -1, intent, 0);
		AlarmManager mgr = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		finishProgram();
	}

	public void finishProgram(){
        //直接杀死进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	private class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

		/**
		 * Prints the thrown exception and then each nested cause into one string, so a single log
		 * entry holds the whole chain.
		 */
		public void uncaughtException(Thread thread, Throwable ex) {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();

			// 递归异常的原因
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			Log.e("AppContext", writer.toString());
			
			/** 重新启动 */
			AlarmManager mgr = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
			// The alarm must be set before finishProgram, because killing the process ends this
			// thread.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);

			finishProgram();
		}

	}
}
