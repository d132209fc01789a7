/*
 * Tests that GDNStatHelper passes param events to its ad reporters only after an init whose event
 * channels include GDN. The reports are read back from Robolectric's AdWords log. Before each
 * test, reflection empties the helper's static LinkedList fields so that channel lists from
 * earlier tests cannot leak in.
 */
package com.tencent.imsdk.statics.gdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.imsdk.stat.api.IMStatPlatInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GDNStatHelperTest {
    @Before
    public void forgetEarlierConfigurations() throws Exception {
        // The channel lists are static and init only appends, so a sandbox keeps other runs' lists.
        for (Field field : GDNStatHelper.class.getDeclaredFields()) {
            // Every LinkedList field is cleared; get(null) needs them to be static.
            if (field.getType() == LinkedList.class) {
                field.setAccessible(true);
                ((LinkedList<?>) field.get(null)).clear();
            }
        }
    }

    @Test
    public void paramEventsReachTheAdReportersOnlyWhenGdnIsConfigured() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Label", "buy");
        params.put("Value", "1.5");
        params.put("Repeatable", "TRUE");
        GDNStatHelper gdn = new GDNStatHelper();
        // A channel list without GDN must produce no report at all.
        gdn.init(context, events("Other"));
        gdn.reportEvent("conversiontracking", params, true);
        assertTrue(reports().isEmpty());

        // This init appends GDN to the lists the first one left.
        gdn.init(context, events("GDN"));
        // Event names match in any letter case, and "purchase" produces nothing. The conversion
        // line lower-cases Repeatable's "TRUE", while the remarketing line prints the whole map.
        gdn.reportEvent("ConversionTracking", params, true);
        gdn.reportEvent("REMARKETING", params, true);
        gdn.reportEvent("purchase", params, true);
        assertEquals(Arrays.asList("conversion 987654321 label=buy value=1.5 repeatable=true",
                "remarketing 987654321 {Label=buy, Repeatable=TRUE, Value=1.5}"), reports());
    }

    /**
     * Messages logged under the AdWords tag, in logged order.
     */
    private static List<String> reports() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdWords")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Only setEventReportChannels returns channels; every other channel list is null.
     */
    private static IMStatPlatInterface events(final String... channels) {
        return new IMStatPlatInterface() {
            public String[] setEventReportChannels() {
                return channels;
            }

            public String[] setPurchaseReportChannels() {
                return null;
            }

            public String[] setTrackEventReportChannels() {
                return null;
            }

            public String[] setTrackPageChannels() {
                return null;
            }

            public String[] setTestSpeedReportChannels() {
                return null;
            }

            public String[] setExceptionReportChannels() {
                return null;
            }

            public String[] setCrashReportChannels() {
                return null;
            }
        };
    }
}
