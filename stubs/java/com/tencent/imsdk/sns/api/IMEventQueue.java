package com.tencent.imsdk.sns.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for IMSDK's event queue: replies from other apps (e.g. a sign-in app's answer) are
 * handed to every registered handler.
 */
public class IMEventQueue {
    private static final IMEventQueue INSTANCE = new IMEventQueue();
    private final List<IEventQueueHandler> handlers = new ArrayList<IEventQueueHandler>();

    public static IMEventQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventHandler(IEventQueueHandler handler) {
        handlers.add(handler);
    }

    public synchronized void deleteEventHandler(IEventQueueHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Hands msg to the handlers registered now; a handler may remove itself while it handles it.
     */
    public void sendMessage(Object msg) {
        List<IEventQueueHandler> current;
        synchronized (this) {
            current = new ArrayList<IEventQueueHandler>(handlers);
        }
        for (IEventQueueHandler handler : current) {
            handler.onHandleMessage(msg);
        }
    }
}
