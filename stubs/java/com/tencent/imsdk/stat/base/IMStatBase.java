package com.tencent.imsdk.stat.base;

import android.content.Context;

import com.tencent.imsdk.stat.api.IMStatPlatInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for IMSDK: the base of a stat channel plug-in.
 */
public abstract class IMStatBase {
    public abstract void init(Context context, IMStatPlatInterface configInterface);

    public abstract void reportEvent(String key, boolean isRealTime);

    public abstract void reportEvent(String key, boolean isRealTime, String body);

    public abstract void reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime);

    public abstract void reportPurchase(String productID, String currencyCode, String price, boolean isRealTime);

    public abstract void trackEventBegin(String eventName, String eventBody);

    public abstract void trackEventEnd(String eventName, String eventBody);

    public abstract void trackPageBegin(String pageName);

    public abstract void trackPageEnd(String pageName);

    public abstract void speedTest(HashMap<String, Integer> hostMap);

    public abstract void speedTest(ArrayList<String> hostList);

    public abstract void reportCrash(boolean flag);

    public abstract void reportAutoExceptionReport(boolean flag);

    public abstract void reportException(Throwable exception);

    public abstract String getStatIMEI();

    public abstract String getStatMID();
}
