/*
 * Static bridge methods for the game side. Many are empty or only write a log line. The rest check
 * installed packages, read device, locale and hardware data, register the push service and the
 * attribution user ID, pass login data to TP2Sdk, copy assets, send mail feedback and build
 * thumbnail images. Apart from a log tag and a cancel-auth flag that starts false, the class holds
 * no state, so the methods have no required call order. The methods that read
 * AppContext.getInstance() need that context to be set first. getImageThumbnail decodes and scales
 * an image, then passes the bitmap to saveBitmapFile, which writes a PNG next to the source file.
 */
package com.tencent.legend;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.legend.ibg.DeviceInfo;
import com.tencent.legend.ibg.EmailHelper;
import com.tencent.tersafe2.TP2Sdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WGObserver {
    /**
     * Log tag for the verbose lines in the sharing methods and for the debug line in InitXG.
     */
    private static String m_logTag = "ALPHA_MSDK_LOG";
    // 取消授权
    private static boolean CancleAuth=false;

    public WGObserver() {

    }

    public static void WGInit() {

    }
    //登陆
    public static void WGAuth(int platform) {

    }

    public static void WGInvite(int platForm, String strTitle, String strDesc, String strActionURL, String strMImagePath,byte [] byteImageData,int len){
    }
    public static void WGOpenURL(String strUrl){
    }

    public static void WGOpenCustomWebview(String strUrl){
    }

    public static void WGShare(int platForm, int iFlag, String strDesc, byte [] byteImageData,int len){
    }
    // 微信好友消息分享
    public static void WxShareStructMsg(String fileData, String title, String desc, byte [] byteImageData,int len,String mediaTagName) {
        Log.v(m_logTag, "!!!!!!!java WxShareStructMsg");
    }

    // QQ结构化消息分享
    public static void QqShareStructMsg(int shareFlag, String openID, String title, String desc, String imgUrl, int accountType) {
        Log.v(m_logTag, "!!!!!!!java QqShareStructMsg");
    }

    // 微信好友消息邀请
    public static void WxShareMsgToFriend(String openID, String fileData, String title, String desc, String tagName,String msgAction) {
        Log.v(m_logTag, "!!!!!!!java WxShareMsgToFriend");
    }
    // QQ好友消息邀请
    public static void QqShareMsgToFriend(String openID, String fileData, String title, String desc, String summary, int accountType, String msdkExtraInfo, String flashInfo) {
        Log.v(m_logTag, "!!!!!!!java QqShareMsgToFriend");
    }

    //分享大图
    public static void WxShareBigImg(int iFlag, String strAppid, byte [] byteImageData,int len,String mediaTagName,String messageAction) {
        Log.v(m_logTag, "!!!!!!!java WxShareBigImg");
    }
    //QQ分享大图
    public static void QqShareBigImg(int iFlag, String strPath) {
        Log.v(m_logTag, "!!!!!!!java QqShareBigImg");

    }
    // Facebook分享图片
    public static void FbSharePhotoByPath(String filePath) {
    }
    public static void FbSharePhotoByImgData(byte [] image_data) {
    }
    // Facebook邀请好友
    public static void WGFBInviteFriends(String header, String body) {
    }
    // 发送钻石给好友
    public static void WGFBSendItemToFriend(String friend_uid, String item_id, String header, String body) {
    }
    // 向好友请求钻石
    public static void WGFBAskItemForFriend(String friend_uid, String item_id, String header, String body) {
    }
    // 查询设备上是否安装指定的平台
    public static boolean WGIsPlatformInstalled(int platType) {
        // With no context there is no PackageManager to query, so the method returns false instead
        // of throwing.
        if (AppContext.getInstance()== null)
            return false;

        // Only platform codes 1 and 8 select a package name; any other code leaves package_name
        // empty.
        String package_name = "";
        if (platType == 1) {
            // 微信
            package_name = "com.tencent.mm";
        }
        else if (platType == 8) {
            // facebook
            package_name = "com.facebook.katana";
        }
        Log.e("handan",package_name);

        PackageManager pManager = AppContext.getInstance().getPackageManager();
        // Flag 0 asks for basic PackageInfo only. The loop is a linear, case-insensitive scan that
        // returns on the first match.
        List<PackageInfo> pinfo = pManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); ++i) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(package_name)) {
                Log.e("handan", package_name + ":true");
                return true;
            }
        }
        Log.e("handan", package_name + ":false");

        return false;
    }
    //登出
    public static void logout(){

    }
    // 是否取消授权
    public static boolean WGGetCancleAuth(){
        return CancleAuth;
    }
    // 刷新Token
    public static void WGRefreshToken(int platForm){

    }

    public static String WGGetDeviceName() {
        String modelName = "";
        // The catch keeps the empty default as the result if reading Build.MODEL throws.
        try {
            modelName = android.os.Build.MODEL;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return modelName;
    }

    //初始化信鸽
    public static void InitXG(String openID){
        MsdkLog.GetInstance().AddLog("WGObserver.InitXG0");
        // The open ID and the context must both be present. Otherwise the method writes only the
        // first MsdkLog entry and sets neither the push registration nor the AppsFlyer customer
        // user ID.
        if (openID != null
                && AppContext.getInstance() != null) {

            XGPushManager.registerPush(AppContext.getInstance()
                    .getApplicationContext(), openID);
            Log.d(m_logTag, openID);
            MsdkLog.GetInstance().AddLog("WGObserver.InitXG1");

            AppsFlyerLib.getInstance().setCustomerUserId(openID);

        }
    }

    public static String WGRequestAndroidHWInfo() {
        int iCoreNum = HardwareCheck.getNumCores();
        // Multiplying by 0.001 and truncating divides each raw value by a thousand. For example, a
        // frequency reading of 1804800 becomes 1804 and a memory reading of 3891234 becomes 3891.
        int iFreq = (int)(HardwareCheck.getCpuFrequence() * 0.001);
        int iTotalMemory = (int)(HardwareCheck.getTotalRAM() * 0.001);
        // The result reads, for example, CoreCount:8,CoreFreq:1804,TotalMemory:3891.
        return "CoreCount:" + iCoreNum + ",CoreFreq:" + iFreq + ",TotalMemory:" + iTotalMemory;
    }

    public static boolean WGCopyAssets(String path) {
    	boolean bFlag = false;
    	try {
    		// An IOException from AssetCopyer.copy is printed and returned as false; any other
    		// exception propagates to the caller.
    		bFlag = AssetCopyer.copy(path);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

        return bFlag;
    }

    // 绑定群信息
    public static void WGBindQQGroup(String strZoneID,String groupOpenid,String groupName,String openID){
    	Log.v(m_logTag, "!!!!!!!java WGBindQQGroup "+strZoneID+"-"+groupOpenid+"-"+groupName+"-"+openID);
    }

    // 解绑群信息
    public static void WGUnBindQQGroup(String pf, String groupOpenID) {
        Log.v(m_logTag, "!!!!!!!java WGUnBindQQGroup "+pf+"-"+groupOpenID);
    }

    public static void WGQueryQQGroupInfo(String strZoneID, String openID) {
    }

    // 加入QQ群
    public static void WGJoinQQGroup(String qqGroupKey) {
    }

    public static void WGReportAFEvent(String appID, String openID, int rspCode)
    {
    	Log.e("InitXG","openId:" + openID);
    }

    // 邮件反馈
    public static void WGSendMailFeedback(String subject, String recipient, String worldId) {
        EmailHelper.SendFeedback(subject, recipient, worldId);
    }

    public static void WGReportMTAEvent(String eId, String keyPairsList) {
        // A null event name returns before any parsing.
        if (eId == null) {
            Log.e("WGReportMTAEvent", "event name is null!!");
            return;
        }
        Log.e("WGReportMTAEvent", eId + "    " + keyPairsList);

        HashMap<String, String> keyPairsMap = new HashMap<String, String>();
        // Pairs are separated by |,| and each key from its value by |:|. The pipes are escaped
        // because split takes a regular expression. For example, a|:|1|,|b|:|2 yields a=1 and b=2.
        String pairs[] = keyPairsList.split("\\|,\\|");
        for (int i = 0; i < pairs.length; ++i) {
            String keyPair[] = pairs[i].split("\\|:\\|");
            // A piece that does not split into exactly two parts is dropped. For example,
            // a|:|1|:|2 splits into three parts, and a|:| splits into only the key because split
            // removes trailing empty strings.
            if (keyPair.length == 2) {
                keyPairsMap.put(keyPair[0], keyPair[1]);
                Log.e("WGReportMTAEvent", keyPair[0] + "    " + keyPair[1]);
            }
        }
        // The device fields are put after the parsed pairs, so they replace any parsed keys with
        // the same names.
        keyPairsMap.put("os_version", Build.VERSION.RELEASE);
        keyPairsMap.put("game_version", DeviceInfo.getVersion());
        keyPairsMap.put("network", DeviceInfo.getNetworkName(AppContext.getInstance().getApplicationContext()) == "wifi" ? "wifi" : "mobileNet");
    }

    public static String AndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String AndroidGameVersion() {
        return DeviceInfo.getVersion();
    }

    public static String AndroidNetwork() {
        // Reduces the network name to one of two labels, wifi or mobileNet.
        return DeviceInfo.getNetworkName(AppContext.getInstance().getApplicationContext())
                == "wifi" ? "wifi" : "mobileNet";
    }

    public static String androidId() {
        return DeviceInfo.getAndroidId(AppContext.getInstance().getApplicationContext());
    }

    public static String countryStr() {
        Locale defLocale = Locale.getDefault();
        // Returns the empty string when there is no default locale; the country code itself can
        // also be empty.
        return defLocale != null ? defLocale.getCountry() : "";
    }

    public static void WGMtpOnUserLogin(int openPlatformId, int zoneId,
                                        String openID, String pf) {
        Log.e("handan","onUserLogin>>  accountType:"+openPlatformId+"   worldId:"+zoneId+"     openId:"+openID+"    roleId:"+pf);
        // The open platform ID is converted to a TP2Sdk account type before the login is passed
        // on.
        TP2Sdk.onUserLogin(convertToMTPAcountType(openPlatformId),
                zoneId, openID, pf);
    }

    public static int convertToMTPAcountType( int openPlatformId)
    {
        // Platform 1 maps to 3, platform 4 maps to 2, and every other value, including 0 and
        // negative values, maps to 99.
        int accountType = 99;
        if(openPlatformId == 1)
            accountType = 3;
        else if(openPlatformId == 4)
            accountType = 2;
        else
            accountType = 99;
        return accountType;
    }

    // 图片缩小处理
    public static String getImageThumbnail(String localPath, int width, int height, String prevfix) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap;

        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(localPath, options);
        options.inJustDecodeBounds = false; // 设为 false
        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        // Both factors use integer division, so width and height must be non-zero. The smaller
        // factor is used so that neither side falls below the target before cropping. For example,
        // 4000x3000 scaled to 400x400 gives factors 10 and 7, so be is 7.
        int beWidth = w / width;
        int beHeight = h / height;
        int be = beWidth < beHeight ? beWidth : beHeight;
        // If the source is smaller than the target, or the bounds decode failed and left a size of
        // 0 or -1, the factor is 0 or less. It is clamped to 1, so the second decode loads the
        // image at full size.
        be = be <= 0 ? 1 : be;
        options.inSampleSize = be;

        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(localPath, options);

        // A path that cannot be decoded gives a null bitmap. The method then returns an empty
        // string, which is also its result for every other failure.
        if (bitmap == null) {
            Log.e("handan","bitmap is null");
            return "";
        }

        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // extractThumbnail scales and center-crops the image to exactly width by height.
        // OPTIONS_RECYCLE_INPUT recycles the decoded source, so only this returned bitmap can be
        // used from here on.
        if (bitmap == null) {
            Log.e("handan","bitmap is null");
            return "";
        }

        return saveBitmapFile(bitmap, localPath, prevfix);
    }

    public static String saveBitmapFile(Bitmap bitmap, String srcPath, String prevfix){
        File file = new File(srcPath);
        if (file == null) {
            return "";
        }

        // The output goes in the source directory, with prevfix added before the file name. For
        // example, /sdcard/a/pic.jpg with prefix s_ gives /sdcard/a/s_pic.jpg. srcPath must
        // contain a separator, or substring throws. An existing file with that name is
        // overwritten.
        String subFilePath = srcPath.substring(0, srcPath.lastIndexOf(File.separator)) + File.separator + prevfix + file.getName();
        File subFile = new File(subFilePath);
        // try-with-resources closes the stream even if compress or flush throws. The content is
        // always PNG, whatever extension the name has.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(subFile))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns an empty string, the same result as a decode failure.
            return "";
        }
        Log.e("handan","outPath:"+subFilePath);
        return subFilePath;
    }
}
