/*
 * Builds a mailto intent with the subject and a body that starts with the world ID.
 */
package com.tencent.legend.ibg;

import android.content.Intent;
import android.net.Uri;

import com.tencent.legend.AppContext;

/**
 * Opens the mail app for a feedback mail.
 */
public class EmailHelper {
	public static void SendFeedback(String subject, String recipient, String worldId) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, "World ID: " + worldId + "\n\n");
		// Needed because the activity is started from AppContext rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().startActivity(intent);
	}
}
