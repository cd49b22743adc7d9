/*
 * Callable adapter that runs one QueueEvent. setQueueEvent must be called before submission. The
 * executors create one handler for each event taken. Exceptions thrown by execute surface through
 * the returned Future.
 */
package com.syrirex.framework.common.queue;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventHandler implements Callable<Boolean> {

    private  QueueEvent queueEvent;
    private static final Logger logger = LoggerFactory.getLogger(EventHandler.class);
    @Override
    public Boolean call() throws Exception {
        return queueEvent.execute();
    }
    public void setQueueEvent(QueueEvent queueEvent) {
        this.queueEvent = queueEvent;
    }
    public QueueEvent getQueueEvent() {
    
        return queueEvent;
    }
}
