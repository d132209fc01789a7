package com.tencent.imsdk.stat.api;

/**
 * Stands in for IMSDK: the game's stat configuration, naming for each kind of report the
 * channels that should send it.
 */
public interface IMStatPlatInterface {
    String[] setEventReportChannels();

    String[] setPurchaseReportChannels();

    String[] setTrackEventReportChannels();

    String[] setTrackPageChannels();

    String[] setTestSpeedReportChannels();

    String[] setExceptionReportChannels();

    String[] setCrashReportChannels();
}
