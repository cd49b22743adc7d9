/*
 * Quartz job that, when a trigger fires, hands the stored event to the stored queue instead of
 * running it. The event is then executed by whatever consumer drains that queue.
 */
package com.syrirex.framework.common.quarz;

import com.syrirex.framework.common.queue.Queue;
import com.syrirex.framework.common.queue.QueueEvent;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(EventJob.class);

    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        try {
            // The "event" and "queue" keys must match the ones Quartz.addEvent writes into the job
            // data map.
            QueueEvent event = (QueueEvent) jobExecutionContext.getJobDetail().getJobDataMap().get("event");
            Queue queue = (Queue) jobExecutionContext.getJobDetail().getJobDataMap().get("queue");
            queue.add(event);
        } catch (Exception ex) {
            logger.error("eventjob异常",ex);
            // Rethrows after logging. Only unchecked exceptions can reach this point, so the
            // method's throws clause is unchanged.
            throw ex;
        }
    }
}
