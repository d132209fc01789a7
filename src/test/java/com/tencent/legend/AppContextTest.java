/*
 * Checks, under Robolectric, what launch sets up and how the app relaunches itself. Launching the
 * game activity must make it UnityPlayer.currentActivity and show its player view. An uncaught
 * exception and an explicit RestartAppInOneSec call must each leave an RTC alarm that reopens
 * UnityPlayerNativeActivity within a second, and must mark the current process killed. The shared
 * helper takes the next alarm from the shadow alarm manager, so each of the two steps is checked
 * against its own alarm.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Test
    public void launchPublishesTheAppAndShowsTheUnityPlayer() {
        // The application object Robolectric builds must be the very object AppContext.getInstance
        // returns, before any activity exists.
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        assertSame(activity, UnityPlayer.currentActivity);
        // mUnityPlayer is read directly, so the field has to stay visible to this package.
        assertTrue(activity.mUnityPlayer.isShown());
    }

    @Test
    public void crashAndRestartScheduleTheActivityOneSecondAheadAndKillTheProcess() {
        AlarmManager alarms = (AlarmManager) AppContext.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The installed default handler is called directly instead of throwing, so the test thread
        // keeps running; the exception carries a nested cause.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new RuntimeException("cause")));
        assertRelaunchScheduled(shadowOf(alarms));

        // Clears the kill record left by the crash step, so the next wasKilled check can only pass
        // if RestartAppInOneSec kills the process itself.
        ShadowProcess.clearKilledProcesses();
        AppContext.getInstance().RestartAppInOneSec();
        assertRelaunchScheduled(shadowOf(alarms));
    }

    private static void assertRelaunchScheduled(ShadowAlarmManager alarms) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger time is compared with the clock at assertion time, so it must fall in (0,
        // 1000] ms; an alarm set for now+1000 and checked 5 ms later is 995 ms ahead.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("alarm " + ahead + " ms ahead", ahead > 0 && ahead <= 1000);
        // The saved intent of the alarm's pending operation must name the activity class, so the
        // relaunch opens the game screen.
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
