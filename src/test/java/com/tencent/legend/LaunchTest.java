package com.tencent.legend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchPublishesTheAppAndShowsTheUnityPlayer() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
        UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(activity.mUnityPlayer.isShown());
    }
}
