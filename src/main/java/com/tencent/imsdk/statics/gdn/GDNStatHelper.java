/*
 * Connects the app's statistics interface to Google AdWords conversion and remarketing reporting.
 * init copies the channel names from the configuration into static per-feature lists and stores
 * the context. Each report or track method then checks whether its list contains the "GDN" channel
 * before doing anything. Only the reportEvent overload that takes a parameter map reaches AdWords:
 * it dispatches on the event name to the conversion or remarketing reporter, both keyed by a
 * conversion id read from application meta-data. The other report and track methods only log that
 * the feature is unsupported. init must run first, or the context stays null and nothing is sent.
 */
package com.tencent.imsdk.statics.gdn;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.stat.base.IMStatBase;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.etc.MetaDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Channel lists are static, so every instance shares the same routing, while the context is held
 * per instance.
 */
public class GDNStatHelper extends IMStatBase {	
	
	/**
	 * Name each method looks for in its channel list; LinkedList.contains uses String.equals, so a
	 * configured "gdn" in lower case does not enable reporting.
	 */
	private static final String GDN_CHANNEL = "GDN";
	/**
	 * Filled only by init, which appends and never clears, so a second init call adds duplicate
	 * names; contains gives the same answer either way.
	 */
	private static LinkedList<String> 	eventReportChannels = new LinkedList<String>();
	private static LinkedList<String>	purchaseReportChannels = new LinkedList<String>();
	private static LinkedList<String> 	trackEventReportChannels = new LinkedList<String>();
	private static LinkedList<String> 	trackPageChannels = new LinkedList<String>();
	private static LinkedList<String> 	testSpeedReportChannels = new LinkedList<String>();
	private static LinkedList<String> 	exceptionReportChannels = new LinkedList<String>();
	private static LinkedList<String> 	crashReportChannels = new LinkedList<String>();
	/**
	 * Set by init and read by the AdWords paths; while it is null, the map-based reportEvent only
	 * logs a warning and getMetaData returns "".
	 */
	private Context mContext;
	/**
	 * Meta-data key holding the AdWords conversion id.
	 */
	private static final  String GOOGLE_ADWORDS_CONVERSIONID = "GoogleAdwords_ConversionId";

	/**
	 * Stores the context even when configInterface is null; with a null config all seven channel
	 * lists stay as they were.
	 */
	@Override
	public void init(Context context, IMStatPlatInterface configInterface) {
		IMLogger.d("GDNStatHelper init begin");
		this.mContext = context;
		if(configInterface != null)
		{
			// The config accessor is called again for each check, log and element; for example, a
			// result of {"GDN", "X"} appends both names, which enables the three reportEvent
			// overloads for this backend.
			if(configInterface.setEventReportChannels() != null  && configInterface.setEventReportChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setEventReportChannels length : " + configInterface.setEventReportChannels().length);
				for(int i = 0; i < configInterface.setEventReportChannels().length; i++)
				{
					eventReportChannels.add(configInterface.setEventReportChannels()[i]);
					IMLogger.d("GDNStatHelper setEventReportChannels " + i + " is : "  + configInterface.setEventReportChannels()[i]);
				}
			}
			else
			{
				IMLogger.d("GDNStatHelper setEventReportChannels is empty");
			}
			
			// Same copy pattern as above; a null or zero-length array is only logged and leaves
			// the purchase list unchanged.
			if(configInterface.setPurchaseReportChannels() != null && configInterface.setPurchaseReportChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setPurchaseReportChannels length : " + configInterface.setPurchaseReportChannels().length);
				for(int i = 0; i < configInterface.setPurchaseReportChannels().length; i++)
				{
					purchaseReportChannels.add(configInterface.setPurchaseReportChannels()[i]);
					IMLogger.d("GDNStatHelper setPurchaseReportChannels " + i + " is : "  + configInterface.setPurchaseReportChannels()[i]);
				}
			}
			else
			{
				IMLogger.d("GDNStatHelper setPurchaseReportChannels is empty");
			}
			
			if(configInterface.setTrackEventReportChannels() != null  && configInterface.setTrackEventReportChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setTrackEventReportChannels length : " + configInterface.setTrackEventReportChannels().length);
				for(int i = 0; i < configInterface.setTrackEventReportChannels().length; i++)
				{
					trackEventReportChannels.add(configInterface.setTrackEventReportChannels()[i]);
					IMLogger.d("GDNStatHelper setTrackEventReportChannels " + i + " is : "  + configInterface.setTrackEventReportChannels()[i]);
				}
			}
			else
			{
				IMLogger.d("GDNStatHelper setTrackEventReportChannels is empty");
			}
			
			if(configInterface.setTrackPageChannels() != null && configInterface.setTrackPageChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setTrackPageChannels length : " + configInterface.setTrackPageChannels().length);
				for(int i = 0; i < configInterface.setTrackPageChannels().length; i++)
				{
					trackPageChannels.add(configInterface.setTrackPageChannels()[i]);
					IMLogger.d("GDNStatHelper setTrackPageChannels " + i + " is : "  + configInterface.setTrackPageChannels()[i]);
				}
			}
			else
			{
				IMLogger.d("GDNStatHelper setTrackPageChannels is empty");
			}
			
			if(configInterface.setTestSpeedReportChannels() != null && configInterface.setTestSpeedReportChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setTestSpeedReportChannels length : " + configInterface.setTestSpeedReportChannels().length);
				for(int i = 0; i < configInterface.setTestSpeedReportChannels().length; i++)
				{
					testSpeedReportChannels.add(configInterface.setTestSpeedReportChannels()[i]);
					IMLogger.d("GDNStatHelper setTestSpeedReportChannels " + i + " is : "  + configInterface.setTestSpeedReportChannels()[i]);
				}
			}
			else
			{
				IMLogger.d("GDNStatHelper setTestSpeedReportChannels is empty");
			}
			
			// The exception list collected here controls both reportAutoExceptionReport and
			// reportException.
			if(configInterface.setExceptionReportChannels() != null && configInterface.setExceptionReportChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setExceptionReportChannels length : " + configInterface.setExceptionReportChannels().length);
				for(int i = 0; i < configInterface.setExceptionReportChannels().length; i++)
				{
					exceptionReportChannels.add(configInterface.setExceptionReportChannels()[i]);
					IMLogger.d("GDNStatHelper setExceptionReportChannels " + i + " is : "  + configInterface.setExceptionReportChannels()[i]);
				}
			}
			else
			{
				IMLogger.d("GDNStatHelper setExceptionReportChannels is empty");
			}
			
			if(configInterface.setCrashReportChannels() != null  && configInterface.setCrashReportChannels().length != 0)
			{
				IMLogger.d("GDNStatHelper setCrashReportChannels length : " + configInterface.setCrashReportChannels().length);
				for(int i = 0; i < configInterface.setCrashReportChannels().length; i++)
				{
					crashReportChannels.add(configInterface.setCrashReportChannels()[i]);
					IMLogger.d("GDNStatHelper setCrashReportChannels " + i + " is : "  + configInterface.setCrashReportChannels()[i]);
				}
			}
			else 
			{
				IMLogger.d("GDNStatHelper setCrashReportChannels is empty");
			}
		
		}
		IMLogger.d("GDNStatHelper init end");
	}

	/**
	 * Never sends data; when GDN is enabled for events it only logs that this overload is
	 * unsupported.
	 */
	@Override
	public void reportEvent(String key, boolean isRealTime) {
		IMLogger.d("GDNStatHelper reportEvent(String eventName, boolean isRealTime)...");
		
		if(eventReportChannels != null && eventReportChannels.size() != 0 && eventReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper reportEvent with name : " + key + ", But GDN not support this feature");
		}	
	}

	/**
	 * Body-carrying overload, likewise log-only under the event channel list.
	 */
	@Override
	public void reportEvent(String key, boolean isRealTime, String body) {

		IMLogger.d("GDNStatHelper reportEvent(String eventName, boolean isRealTime, String eventBody)...");
		if(eventReportChannels != null && eventReportChannels.size() != 0 && eventReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper reportEvent with name : " + key + " and body : " + body + ", But GDN not support this feature");
		}
	}  

	/**
	 * The only entry point that reaches AdWords; it is gated by the same event channel list as the
	 * two log-only overloads.
	 */
	@Override
	public void reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime) {
		IMLogger.d("GDNStatHelper reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime)...");
		if(eventReportChannels != null && eventReportChannels.size() != 0 && eventReportChannels.contains(GDN_CHANNEL))
		{
			// Both a name and a stored context are required; the map itself may be null, in which
			// case printMap and the reporters only log and send nothing.
			if(eventName != null && mContext != null)
			{
				IMLogger.d("GDNStatHelper eventName is : " + eventName);
				printMap(params);
				// The comparison ignores case, so "ConversionTracking" and "REMARKETING" are
				// accepted; any other name only produces a warning.
				if(eventName.equalsIgnoreCase("conversiontracking"))
				{
					reportConversionEvent(params);
				}
				else if(eventName.equalsIgnoreCase("remarketing"))
				{
					reportRemarkingEvent(params);
				}
				else
				{
					IMLogger.w("GDNStatHelper reportEvent eventName should be : conversiontracking or remarketing");
				}
			}
			else if(eventName == null)
			{
				IMLogger.w("GDNStatHelper eventName is null, eventName should be : conversiontracking or remarketing");
			}
			else if(mContext == null)
			{
				IMLogger.w("GDNStatHelper context is null, please check init first");
			}
			else
			{
				IMLogger.w("GDNStatHelper context or eventName is null");
			}
		}
	}
	
	/**
	 * Purchases are never forwarded to AdWords, even when GDN is listed for purchases.
	 */
	@Override
	public void reportPurchase(String productID, String currencyCode, String price, boolean isRealTime) {
		IMLogger.d("GDNStatHelper reportPurchase(String purchaseName, String currencyCode, String expense, boolean isRealTime)...");
		if(purchaseReportChannels != null && purchaseReportChannels.size() != 0 && purchaseReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper reportPurchase with name : " + productID + " and currencyCode : " + currencyCode + " and expense " + price + ", But GDN not support this feature"); 
		}
	}

	/**
	 * Begin and end share trackEventReportChannels, and both only log.
	 */
	@Override
	public void trackEventBegin(String eventName, String eventBody) {
		IMLogger.d("GDNStatHelper trackEventBegin(String eventName, String eventBody)...");
		if(trackEventReportChannels != null && trackEventReportChannels.size() != 0 && trackEventReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper trackEventBegin with name : " + eventName + " and body : " + eventBody + ", But GDN not support this feature"); 
		}
		
	}

	@Override
	public void trackEventEnd(String eventName, String eventBody) {
		IMLogger.d("GDNStatHelper trackEventEnd(String eventName, String eventBody)...");
		if(trackEventReportChannels != null && trackEventReportChannels.size() != 0 && trackEventReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper trackEventEnd with name : " + eventName + " and body : " + eventBody + ", But GDN not support this feature"); 
		}
	}

	/**
	 * Page tracking is gated by trackPageChannels and only logs.
	 */
	@Override
	public void trackPageBegin(String pageName) {
		IMLogger.d("GDNStatHelper trackPageBegin(String pageName)...");
		if(trackPageChannels != null && trackPageChannels.size() != 0 && trackPageChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper trackPageBegin with name : " + pageName + ", But GDN not support this feature"); 
		}
	}

	@Override
	public void trackPageEnd(String pageName) {
		IMLogger.d("GDNStatHelper trackPageEnd(String pageName)...");
		if(trackPageChannels != null && trackPageChannels.size() != 0 && trackPageChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper trackPageEnd with name : " + pageName + ", But GDN not support this feature"); 
		}
	}

	/**
	 * Both speedTest overloads consult testSpeedReportChannels and ignore their host arguments.
	 */
	@Override
	public void speedTest(HashMap<String, Integer> hostMap) {
		IMLogger.d("GDNStatHelper speedTest(HashMap<String, Integer> hostMap)...");
		if(testSpeedReportChannels != null && testSpeedReportChannels.size() != 0 && testSpeedReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper speedTest , But GDN not support this feature"); 
		}
	}

	@Override
	public void speedTest(ArrayList<String> hostList) {
		IMLogger.d("GDNStatHelper speedTest(ArrayList<String> domainList)...");
		if(testSpeedReportChannels != null && testSpeedReportChannels.size() != 0 && testSpeedReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper speedTest, But GDN not support this feature"); 
		}
	}

	/**
	 * Gated by crashReportChannels, unlike the two exception methods below.
	 */
	@Override
	public void reportCrash(boolean flag) {
		IMLogger.d("GDNStatHelper reportCrash(boolean flag)...");
		if(crashReportChannels != null && crashReportChannels.size() != 0 && crashReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper reportCrash with flat " + flag + ", But GDN not support this feature"); 
		}
	}

	@Override
	public void reportAutoExceptionReport(boolean flag) {
		IMLogger.d("GDNStatHelper reportAutoExceptionReport(boolean flag)...");
		if(exceptionReportChannels != null && exceptionReportChannels.size() != 0 && exceptionReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper reportAutoExceptionReport with flat " + flag + ", But GDN not support this feature"); 
		}
	}

	@Override
	public void reportException(Throwable exception) {
		IMLogger.d("GDNStatHelper reportException(Throwable exception)...");
		if(exceptionReportChannels != null && exceptionReportChannels.size() != 0 && exceptionReportChannels.contains(GDN_CHANNEL))
		{
			IMLogger.d("GDNStatHelper reportAutoExceptionReport, But GDN not support this feature"); 
		}
	}

	/**
	 * No device identifier is provided by this backend; callers receive null.
	 */
	@Override
	public String getStatIMEI() {
		return null;
	}

	/**
	 * Likewise returns null for the MID.
	 */
	@Override
	public String getStatMID() {
		return null;
	}
	
	/**
	 * Debug aid that logs each entry; HashMap gives no defined iteration order, so log order can
	 * differ from insertion order.
	 */
	private void printMap(HashMap<String, String> hashMap)
	{
		if(hashMap != null)
		{
			for (String key : hashMap.keySet()) {
				String value = hashMap.get(key);
				IMLogger.d("GDNStatHelper printMap with key : " + key + ", and value : " +value);
			}
		}
		else 
		{
			IMLogger.d("GDNStatHelper printMap hashMap is null");
		}
	}
	
	/*
	 * ConversionId: read from meta-data
	 * Label: string from params
	 * Value: string from params
	 * Repeatable: "true" or "false" from params
	 */
	private void reportConversionEvent(HashMap<String, String> hashMap)
	{
		IMLogger.d("GDNStatHelper reportConversionEvent...");
		if(hashMap != null)
		{
			// Empty when no context is stored; otherwise whatever MetaDataUtil returns for the key
			// in the application meta-data.
			String conversionId = getMetaData(GOOGLE_ADWORDS_CONVERSIONID);
			// Defaults sent when a key is absent: empty label, empty value, repeatable false. For
			// example, a map of {Label=buy} sends label "buy", value "" and repeatable false.
			String label = "";
			String value = "";
			boolean repeatable = false;
			// Keys are matched exactly, so "label" in lower case falls through to the missing-key
			// log.
			if(hashMap.containsKey("Label"))
			{
				label = hashMap.get("Label");
			}
			else 
			{
				IMLogger.d("GDNStatHelper not contains key Label");
			}
			
			if(hashMap.containsKey("Value"))
			{
				value = hashMap.get("Value");
			}
			else
			{
				IMLogger.d("GDNStatHelper not contains key Value");
			}
			
			if(hashMap.containsKey("Repeatable"))
			{
				String rep = hashMap.get("Repeatable");
				if(rep.equalsIgnoreCase("true"))
				{
					repeatable = true;
				}
				else if(rep.equalsIgnoreCase("false"))
				{
					repeatable = false;
				}
				else
				{
					IMLogger.w("Please add map with key Repeatable and value true or false");
				}
			}
			else 
			{
				IMLogger.d("GDNStatHelper not contains key Repeatable");
			}
			
			IMLogger.d("GDNStatHelper reportConversionEvent with ConversionId : " + conversionId +
					   ", Label : " + label + ", Repeatable : " + repeatable + ", Value : " + value);
			
			if(mContext != null)
			{
				// The application context is passed instead of the stored context itself.
				AdWordsConversionReporter.reportWithConversionId(mContext.getApplicationContext(), conversionId, label, value, repeatable);
			}
			else 
			{
				IMLogger.d("GDNStatHelper reportConversionEvent context is null");
			}
		}
	}
	
	/**
	 * Remarketing forwards every entry of the parameter map as custom parameters, widened to
	 * Object values as the reporter's map type requires.
	 */
	private void reportRemarkingEvent(HashMap<String, String> hashMap)
	{
		IMLogger.d("GDNStatHelper reportRemarkingEvent...");
		if(hashMap != null)
		{
			// Uses the same meta-data conversion id as conversion reporting, so both event kinds
			// report to one id.
			String conversionId = getMetaData(GOOGLE_ADWORDS_CONVERSIONID);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Copies entry by entry into a new map; a null value is carried across unchanged.
			for(String key :hashMap.keySet())
			{
				String value = hashMap.get(key);
				map.put(key, value);
			}

			IMLogger.d("GDNStatHelper reportConversionEvent with ConversionId : " + conversionId);
			
			// A null hashMap skips this block entirely, so nothing is sent and only the entry log
			// appears.
			if(mContext != null)
			{
				AdWordsRemarketingReporter.reportWithConversionId(mContext.getApplicationContext(), conversionId, map);
			}
			else 
			{
				IMLogger.d("GDNStatHelper reportRemarkingEvent context is null");
			}
		}
	}
	
	/**
	 * Lookup helper for both reporters; "" is the result whenever the context is null, and the
	 * reporters receive that value unchanged.
	 */
	private String getMetaData(String key)
	{
		IMLogger.d("GDNStatHelper getMetaData with key : " + key);
		String value = "";
		if(mContext != null)
		{
			value = MetaDataUtil.readMetaDataFromApplication(mContext, key);
			IMLogger.d("GDNStatHelper getMetaData with value : " + value);
		}else 
		{
			IMLogger.d("GDNStatHelper context is null");
		}
		
		return value;
	}

}
