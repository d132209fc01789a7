/*
 * Checks UnityException.CatchException. With the catchable flag set, the message is logged once
 * under "CrashReport" as a throwable, and nothing is thrown. Without the flag, a RuntimeException
 * with the same message reaches the caller, and no further report is logged.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.elriren.apollo.report.UnityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityExceptionTest {
    @Test
    public void catchableIsReportedAndTheRestIsThrownToTheCaller() {
        UnityException.CatchException("frame failed", true);
        assertEquals(1, ShadowLog.getLogsForTag("CrashReport").size());
        assertEquals("frame failed", ShadowLog.getLogsForTag("CrashReport").get(0).throwable.getMessage());

        RuntimeException thrown = assertThrows(RuntimeException.class,
                () -> UnityException.CatchException("fatal", false));
        assertEquals("fatal", thrown.getMessage());
        // Still one entry: the fatal case adds no report before it throws.
        assertEquals(1, ShadowLog.getLogsForTag("CrashReport").size());
    }
}
