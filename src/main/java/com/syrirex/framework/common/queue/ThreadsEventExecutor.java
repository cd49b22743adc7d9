/*
 * Extends EventExecutor to run events in parallel while keeping each user's events in order. run
 * first creates one single-thread executor per available processor, keyed 0 to n-1, then takes
 * events forever. A MsgPackEvent is routed by the userID in its JSON payload, so one user's events
 * always land on the same thread. Other events go to the inherited single executor. Waiting for
 * results is moved onto the cached waiters pool, so the dispatcher loop never blocks on a slow
 * event. The waiters log false results, timeouts and errors and report them the same way the base
 * class does.
 */
package com.syrirex.framework.common.queue;

import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.common.MsgPackEvent;
import com.syrirex.framework.wecat.WeixinMessageSendHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 多线程执行器
 */
public class ThreadsEventExecutor extends EventExecutor {

    private Logger logger = LoggerFactory.getLogger(ThreadsEventExecutor.class);
    /**
     * Filled only by initTreads inside run. dispaterExcutor therefore depends on run having
     * started, because a size of zero would make the modulo throw.
     */
    private Map<Integer, ExecutorService> threads = new ConcurrentHashMap<>();
    /**
     * Waits for each event's result, so the dispatcher never waits on one user's event.
     */
    private ExecutorService waiters = Executors.newCachedThreadPool(new io.netty.util.concurrent.DefaultThreadFactory("waiter"));

    public ThreadsEventExecutor(Queue<QueueEvent> queue) {
        super(queue);

    }

    @Override
    public void run() {

        // Must run before the loop, because routing divides by the number of threads created here.
        initTreads();

        while (true) {

            EventHandler eventHandler = new EventHandler();
            QueueEvent event = null;
            try {
                if (queue.size() > 100) {
                    logger.warn("堆积消息过多:" + "当前消息数[" + queue.size() + "]");
                }
                event = queue.take();

                eventHandler.setQueueEvent(event);

                ExecutorService executorService = dispaterExcutor(event);
                Future<Boolean> future = executorService.submit(eventHandler);
                // Copied into a variable that never changes, because the lambda needs it and event
                // is reassigned on each iteration.
                QueueEvent submittedEvent = event;
                // The cached pool can start one waiter thread for each event still pending, and
                // each waiter gives up after 3000 ms.
                waiters.execute(() -> {
                    try {
                        if (!future.get(3000, TimeUnit.MILLISECONDS)) {
                            logger.error("处理线程超时,eventHandler=" + submittedEvent.getClass().getName() + ":" + getExceptionMsg(submittedEvent));
                        }
                    } catch (Exception e) {
                        logger.error("处理线程超时,eventHandler=" + submittedEvent.getClass().getName() + ":" + getExceptionMsg(submittedEvent), e);
                        WeixinMessageSendHelper.getInstance().sendServerError(submittedEvent.getClass().getName() + "处理线程超时", "处理线程超时,eventHandler="
                                + submittedEvent.getClass().getName() + ":" + getExceptionMsg(submittedEvent), e);
                    }
                });
            } catch (Exception e) {

                // This catch covers failures in take, JSON parsing and submission. A timeout is
                // handled by the waiter, not here.
                logger.error("处理线程超时,eventHandler=" + event.getClass().getName() + ":" + getExceptionMsg(event), e);

                WeixinMessageSendHelper.getInstance().sendServerError(event.getClass().getName() + "处理线程超时", "处理线程超时,eventHandler="
                        + event.getClass().getName() + ":" + getExceptionMsg(event), e);

            }
        }
    }

    private ExecutorService dispaterExcutor(QueueEvent event) {
        if (event instanceof MsgPackEvent) {
            MsgPackEvent msgPackEvent = (MsgPackEvent) event;
            JSONObject jsonObject = JSONObject.parseObject(msgPackEvent.getMsgPack());
            // fastjson's getIntValue yields 0 when the key is missing, so such events all route to
            // thread 0.
            int userID = jsonObject.getIntValue("userID");
            // For example, userID 10 with 4 threads gives 10 % 4 = 2, so the event runs on
            // "thread2".
            int i = userID % threads.size();
            if (i > threads.size()) {
                i = 0;
            }
            return threads.get(i);
        }

        return exec;
    }

    /**
     * The thread count equals availableProcessors. For example, 8 cores give executors named
     * thread0 to thread7 under keys 0 to 7.
     */
    private void initTreads() {
        int maxThread = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < maxThread; i++) {
            threads.put(i, Executors.newSingleThreadExecutor(new io.netty.util.concurrent.DefaultThreadFactory("thread" + i)));
            logger.info("初始化线程thread" + i);
        }
    }

}
