/*
 * Checks MsdkLog's buffer: a fixed top line, then only the latest hundred added lines, each ending
 * in CRLF, until cleared.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MsdkLogTest {
    @Test
    public void keepsTheTopLineAndTheLatestHundredLinesUntilCleared() {
        MsdkLog log = MsdkLog.GetInstance();
        log.ClearLog();
        log.SetTopLog("top");
        StringBuilder expected = new StringBuilder("top\r\n");
        for (int i = 1; i <= 101; i++) {
            log.AddLog("line " + i);
            if (i > 1) {
                expected.append("line ").append(i).append("\r\n");
            }
        }
        assertEquals(expected.toString(), log.GetLog());

        // Clearing drops the added lines but keeps the top line, as the last assertion shows.
        log.ClearLog();
        log.AddLog("after");
        assertEquals("top\r\nafter\r\n", log.GetLog());
    }
}
