/*
 * Exercises WGObserver's static bridge methods, one area per test: asset copying,
 * installed-package checks by platform code, device and network strings, hardware info, push and
 * attribution sign-up, mail feedback, anti-cheat calls and image thumbnails. Each test sets up the
 * Android state it needs through Robolectric shadows: installed packages, the active network,
 * secure settings or the default locale. Files go to a fresh TemporaryFolder for each test.
 * Results are read back through return values, MsdkLog, started intents and log tags.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.appsflyer.AppsFlyerProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WGObserverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void copyAssetsCopiesOnlyTheListedAssets() throws Exception {
        // The destination ends in a separator, and version.txt is expected directly inside it.
        String dest = folder.getRoot() + "/assets/";
        assertTrue(WGObserver.WGCopyAssets(dest));
        assertEquals("1.0.0\n", new String(Files.readAllBytes(new File(dest, "version.txt").toPath())));
        // CopyAssets.txt must not be among the copied files.
        assertFalse(new File(dest, "CopyAssets.txt").exists());
    }

    @Test
    public void platformInstalledFindsWeChatAndFacebookPackages() {
        // Platform code 1 is expected to match package com.tencent.mm and code 8 package
        // com.facebook.katana; with nothing installed, both report false, and installing the first
        // does not satisfy code 8.
        assertFalse(WGObserver.WGIsPlatformInstalled(1));
        install("com.tencent.mm");
        assertTrue(WGObserver.WGIsPlatformInstalled(1));
        assertFalse(WGObserver.WGIsPlatformInstalled(8));
        install("com.facebook.katana");
        assertTrue(WGObserver.WGIsPlatformInstalled(8));
    }

    @Test
    public void deviceBridgesReportTheDevice() {
        assertEquals(Build.MODEL, WGObserver.WGGetDeviceName());
        assertEquals(Build.VERSION.RELEASE, WGObserver.AndroidOsVersion());
        // AndroidGameVersion is expected to read "1.0.0" in the test build.
        assertEquals("1.0.0", WGObserver.AndroidGameVersion());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi active network must read "wifi" and a mobile one "mobileNet"; only the network
        // type differs between the two cases.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", WGObserver.AndroidNetwork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobileNet", WGObserver.AndroidNetwork());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", WGObserver.androidId());

        // The default locale is global to the JVM, so it is put back after the country check.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", WGObserver.countryStr());
        Locale.setDefault(before);
    }

    @Test
    public void hardwareInfoGivesCoresFrequencyAndMemory() {
        String info = WGObserver.WGRequestAndroidHWInfo();
        // A passing value looks like "CoreCount:4,CoreFreq:0,TotalMemory:2048": core count and
        // memory must be nonzero, while the frequency may be 0.
        assertTrue(info, info.matches("CoreCount:[1-9][0-9]*,CoreFreq:[0-9]+,TotalMemory:[1-9][0-9]*"));
    }

    @Test
    public void initXGRegistersPushAndTheAppsFlyerIdOnlyWithAnOpenId() {
        MsdkLog.GetInstance().ClearLog();
        // With no openid, InitXG logs only its first step and registers no push. The first log
        // line is the top line; it is replaced by "null" before comparing, so the test does not
        // depend on its text.
        WGObserver.InitXG(null);
        assertEquals("null\r\nWGObserver.InitXG0\r\n", MsdkLog.GetInstance().GetLog().replaceFirst("^[^\r]*", "null"));
        assertTrue(ShadowLog.getLogsForTag("XGPush").isEmpty());

        // With an openid, the second step is logged, the push log entry ends with the openid, and
        // the openid is stored as the AppsFlyer user id.
        WGObserver.InitXG("open-1");
        assertTrue(MsdkLog.GetInstance().GetLog().endsWith("WGObserver.InitXG0\r\nWGObserver.InitXG1\r\n"));
        assertTrue(ShadowLog.getLogsForTag("XGPush").get(0).msg.endsWith("open-1"));
        assertEquals("open-1", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void mailFeedbackOpensTheMailAppWithSubjectAndWorldId() {
        // The address must become a mailto: URI and the subject an extra; the world id is expected
        // only somewhere in the body text.
        WGObserver.WGSendMailFeedback("Bug", "help@example.com", "1001");
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1001"));
    }

    @Test
    public void userLoginAndCommandsReachTheAntiCheatLibrary() {
        WGObserver.WGMtpOnUserLogin(1, 1001, "open-1", "role-1");
        // Account type mapping as checked: 1 gives 3, 4 gives 2, and 2 gives 99.
        assertEquals(3, WGObserver.convertToMTPAcountType(1));
        assertEquals(2, WGObserver.convertToMTPAcountType(4));
        assertEquals(99, WGObserver.convertToMTPAcountType(2));
        // Each direct TP2Sdk call is expected to return 0 in this build.
        assertEquals(0, com.tencent.tersafe2.TP2Sdk.init(0x2001));
        assertEquals(0, com.tencent.tersafe2.TP2Sdk.setPopupOptions(3));
        assertEquals(0, com.tencent.tersafe2.TP2Sdk.doSendCmd("log:1"));
        assertEquals(0, com.tencent.tersafe2.TP2Sdk.doSendStr("text"));
    }

    @Test
    public void thumbnailIsWrittenBesideTheSource() throws Exception {
        File source = folder.newFile("pic.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 400x300 JPEG must be scaled to exactly 100x100 and written next to the source, with
        // the prefix added to its file name; the returned value is that path.
        String thumb = WGObserver.getImageThumbnail(source.getPath(), 100, 100, "s_");
        assertEquals(new File(folder.getRoot(), "s_pic.jpg").getPath(), thumb);
        Bitmap written = BitmapFactory.decodeFile(thumb);
        assertEquals(100, written.getWidth());
        assertEquals(100, written.getHeight());
        // A directory already holding the target name makes the write fail, and getImageThumbnail
        // then returns an empty string instead of throwing.
        folder.newFolder("x_pic.jpg");
        assertEquals("", WGObserver.getImageThumbnail(source.getPath(), 100, 100, "x_"));
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, which is all the install
     * checks above need.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
