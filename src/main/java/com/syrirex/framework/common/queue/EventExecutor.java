/*
 * A thread that loops forever, taking events from the shared queue and running each on a single
 * "mainloop" executor. It waits up to 3000 ms for each event's boolean result, so events run
 * strictly one after another. A false result is logged. An exception or timeout is logged and also
 * reported through sendServerError. A timed-out task is not cancelled, so it keeps the executor
 * thread busy while later events wait behind it.
 */
package com.syrirex.framework.common.queue;

import com.syrirex.framework.common.MsgPackEvent;
import com.syrirex.framework.wecat.WeixinMessageSendHelper;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventExecutor extends Thread {

    private static final Logger logger = LoggerFactory.getLogger(EventExecutor.class);

    /**
     * Protected so subclasses can read the same queue and fall back to the same executor.
     */
    protected Queue<QueueEvent> queue;

    protected ExecutorService exec;
    public EventExecutor(Queue<QueueEvent> queue) {
        this.queue = queue;

        exec = Executors.newSingleThreadExecutor(new DefaultThreadFactory("mainloop"));
    }

    @Override
    public void run() {

        Future<Boolean> future = null;

        while (true) {

            EventHandler eventHandler = new EventHandler();
            QueueEvent event = null;
            try {
                // Checked before every take, so a backlog above 100 events logs one warning for
                // each event it takes.
                if (queue.size() > 100) {
                    logger.warn("堆积消息过多:" + "当前消息数[" + queue.size() + "]");
                }
                event = queue.take();

                eventHandler.setQueueEvent(event);
                future = exec.submit(eventHandler);
                // A TimeoutException or an exception thrown by the event ends up in the catch
                // block below, not in this branch.
                if (!future.get(3000, TimeUnit.MILLISECONDS)) {
                    logger.error("处理线程超时,eventHandler=" + event.getClass().getName() + ":" + getExceptionMsg(event));
                }
            } catch (Exception e) {

                logger.error("处理线程超时,eventHandler=" + event.getClass().getName() + ":" + getExceptionMsg(event), e);

                 WeixinMessageSendHelper.getInstance().sendServerError(event.getClass().getName() +
                 "处理线程超时", "处理线程超时,eventHandler=" + event.getClass().getName() + ":" +
                 getExceptionMsg(event), e);

            }
        }

    }

    /**
     * Returns the class name for most events, but the event's own toString for a MsgPackEvent, so
     * its payload shows in the error text.
     */
    protected String getExceptionMsg(QueueEvent event) {
        if (event == null) {
            return "event is null";
        }
        String otherMessage = event.getClass().getName();
        if (event instanceof MsgPackEvent) {
            otherMessage = event.toString();
        }
        return otherMessage;
    }

}
