/*
 * Holds static state for a payment helper: Initilize stores the activity and app ID, and GetHelper
 * returns the static sInstance, which hide clears. Instance fields keep session, user, platform,
 * zone and currency values with defaults.
 */
package com.tencent.legend;

import android.app.Activity;

public class PayHelper
{
    private String mSessionId = "";
    private String mSessionType = "";
    private String mPayPf = "";
    /**
     * Defaults apply until they are overwritten: zone "1", activity type "common", and country and
     * currency "US" and "USD".
     */
    private String mZoneId = "1";
    private String mActType = "common";
    private boolean mCanChange = false;
    private static String sAppID = "YOUR_APP_ID";
    private static Activity sContext;
    private static PayHelper sInstance;

    private String mUserId = "";
    private String mUserKey = "";
    private String mPfKey = "";

    public String mCurContry = "US";
    public String mCurCurrency = "USD";

    private static String m_logTag = "MSDK_LOG";
	/**
	 * The launch and init methods also take a payEnv argument, apart from this static value.
	 */
	private static String PAY_ENV = "test";


    /**
     * Overwrites the stored activity and app ID on each call, so the last call wins.
     */
    public static void Initilize(final Activity mainActivity, final String appID)
    {
        sContext = mainActivity;
        sAppID = appID;
    }

	public static void midasInit(final int platId, final String zoneID, final String userId, 
			final String userKey, final String pf, final String pfKey, final String payEnv)
	{
		
	}
    public static void launchView(final int platId, final String zoneID, final String userId, final String userKey, final String pf, final String pfKey, int showAll)
    {
        
    }

    /**
     * Drops only the static reference, and afterwards GetHelper returns null.
     */
    public static void hide()
    {
        if (sInstance != null)
        {
            sInstance = null;
        }
    }

    public static PayHelper GetHelper()
    {
        return sInstance;
    }

    
    private void setSkeyParams(final int platId, final String zoneID, final String userId, final String userKey,
                                      final String pf, final String pfKey)
    {
        
    }

    public void MidasPayNeedLogin()
    {
        
    }

    private void LaunchPayWindow(int showAll)
    {
    }

    public static void LaunchOpenServiceView(final int platId, final String zoneID, final String userId, final String userKey,
    		final String pf, final String pfKey, final String serviceCode, final String serviceName,
    		final boolean isMonthCard, final String productId, final boolean isCanChange, final String remark,
    		final int serviceType, final String payEnv)
    {
    	
    }

    private void LaunchOpenServiceWindow(String serviceCode, final String serviceName, final boolean isMonthCard, final String productId, final boolean isCanChange, final String remark, final int serviceType)
    {
    	
    }
}
