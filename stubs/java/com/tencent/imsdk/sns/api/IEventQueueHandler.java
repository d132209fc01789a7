package com.tencent.imsdk.sns.api;

/**
 * Stands in for IMSDK: a handler of the messages that the event queue hands on.
 */
public interface IEventQueueHandler {
    void onHandleMessage(Object msg);
}
