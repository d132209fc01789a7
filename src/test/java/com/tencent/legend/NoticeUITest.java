/*
 * Drives the NoticeUI dialog through its static entry points with a game activity in place. After
 * unityShow and after the close click, the test idles the main looper, so the dialog is read only
 * once posted work has run. The dialog must show the title and load the URL in its WebView with a
 * client set, and its frame must be scaled below the design width. hiden and reshow toggle its
 * visibility. Both the close button and close dismiss it and clear NoticeUI.sDialog; the button
 * also logs a call for Unity.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoticeUITest {
    @Test
    public void unityShowHidesReshowsAndTheCloseButtonTellsUnity() {
        // unityShow takes no activity argument, so a game activity is set up first; launching it
        // sets UnityPlayer.currentActivity, as AppContextTest checks.
        Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        NoticeUI.unityShow("Server notice", "https://example.com/notice");
        shadowOf(Looper.getMainLooper()).idle();

        NoticeUI dialog = (NoticeUI) NoticeUI.sDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Server notice", ((TextView) dialog.findViewById(R.id.noticeTitle)).getText().toString());
        WebView page = dialog.findViewById(R.id.webview);
        assertEquals("https://example.com/notice", shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getWebViewClient());
        // The 960x640 dp design is shrunk to the smaller default screen.
        float designWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 880,
                dialog.getContext().getResources().getDisplayMetrics());
        // The frame width must come out under 880 dp on the default test screen, so the layout has
        // to shrink the design rather than lay it out at full size.
        assertTrue(dialog.findViewById(R.id.bound).getLayoutParams().width < designWidth);

        NoticeUI.hiden();
        assertFalse(dialog.isShowing());
        NoticeUI.reshow();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(NoticeUI.sDialog);
        // The close click must log exactly this call as the first entry under the tag "Unity".
        assertEquals("WgPlatform.OnWebviewClosed()", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void closeDismissesTheOpenDialog() {
        // An empty URL is passed; this test checks only that close dismisses the dialog and clears
        // sDialog.
        NoticeUI.show(Robolectric.setupActivity(UnityPlayerNativeActivity.class), "t", "");
        NoticeUI dialog = (NoticeUI) NoticeUI.sDialog;
        NoticeUI.close();
        assertFalse(dialog.isShowing());
        assertNull(NoticeUI.sDialog);
    }
}
