/*
 * Converts a text into a reported exception: with catchAble false it throws to the caller;
 * otherwise it throws and catches locally, so the report is filed and the caller returns normally.
 */
package com.elriren.apollo.report;

import android.util.Log;

import com.tencent.feedback.eup.CrashReport;

public class UnityException {

	static public void CatchException(String excetionStr,boolean catchAble) {
		Log.i("UnityExcetipn", "Come in Throw Exception with catchAble " + catchAble);

		if (!catchAble) {
			throw new RuntimeException(excetionStr);
		} else {
			try{
				Log.i("UnityExcetipn", "Str is :" + excetionStr);
				throw new RuntimeException(excetionStr);
			} catch (Throwable ex) {
				Log.i("UnityExcetipn", "Throw Exception");
				// The message stays the text, and the caught exception becomes its cause.
				RuntimeException catchException = new RuntimeException(excetionStr,ex);
				Log.i("catchException", catchException.getMessage());
				boolean rst = CrashReport.handleCatchException(Thread.currentThread(), catchException,
						"Unity Exception", excetionStr.getBytes());
				Log.i("UnityExcetipn", "Throw rst is " + rst);
			}
		}
	}
}
