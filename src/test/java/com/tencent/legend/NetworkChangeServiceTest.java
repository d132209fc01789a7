/*
 * Checks when NetworkChangeService runs and what it shows. Pausing the game activity must start
 * the service, and resuming it must stop it. While it runs, the service must post notification 111
 * when Wi-Fi connects and cancel it when Wi-Fi drops or the service is destroyed. The test polls
 * the shadow notification manager with a time limit rather than checking at once. It ends by
 * waiting for NetworkChangeService.isThreadRunning to turn false.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void theGameStartsTheWatchInTheBackgroundAndStopsItInTheForeground() {
        ActivityController<UnityPlayerNativeActivity> game =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        // Backgrounding the game is the trigger: the first started service recorded after this
        // must be NetworkChangeService.
        game.pause();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetworkChangeService.class.getName(), started.getComponent().getClassName());
        game.resume();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(NetworkChangeService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void wifiNoticeIsPostedOnConnectAndCancelledOnDropAndStop() throws Exception {
        ServiceController<NetworkChangeService> service = Robolectric.buildService(NetworkChangeService.class);
        // Wi-Fi is set connected before the service starts, so the first notice must appear with
        // no later change.
        setWifi(true);
        service.create().startCommand(0, 1);
        awaitNotice(true);

        setWifi(false);
        awaitNotice(false);

        setWifi(true);
        awaitNotice(true);
        service.destroy();
        awaitNotice(false);
        // Waits with no time limit for the service's thread flag to clear, so its thread does not
        // carry over into the next test.
        while (NetworkChangeService.isThreadRunning) {
            Thread.sleep(50);
        }
    }

    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi entry of the connectivity shadow is replaced; its connected flag and
        // detailed state both follow the argument.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    private void awaitNotice(boolean shown) throws InterruptedException {
        // Polls every 50 ms for up to 5 s until notification 111 is present or absent as asked; on
        // timeout, the assertions below fail with whatever state is there.
        long end = System.currentTimeMillis() + 5000;
        while ((shadowOf(notifications).getNotification(111) != null) != shown
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        if (shown) {
            assertNotNull(shadowOf(notifications).getNotification(111));
        } else {
            assertNull(shadowOf(notifications).getNotification(111));
        }
    }
}
