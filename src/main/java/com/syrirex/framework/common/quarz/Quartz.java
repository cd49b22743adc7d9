/*
 * Wraps one started Quartz scheduler that turns QuartzEvent objects into timed jobs whose only
 * action is to push the event onto a shared Queue. Each event is registered three ways: as a cron
 * schedule, after a delay in seconds, or at an absolute epoch-millisecond time. The event's name
 * and group form the key of both the job and its trigger. That key is how duplicates are detected,
 * how the next fire time is looked up, and how an event is removed. Most scheduling errors are
 * logged or printed rather than thrown.
 */
package com.syrirex.framework.common.quarz;

import com.syrirex.framework.common.queue.Queue;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class Quartz {

    private Logger logger = Logger.getLogger(Quartz.class);
    private SchedulerFactory schedFact;
    private Scheduler sched;
    private Queue queue;

    
   

    /**
     * Starts the scheduler right away, so events can be added as soon as the object exists. Errors
     * from getScheduler or start are printed rather than thrown.
     */
    public Quartz(Queue queue) {
      
        this.queue = queue;
        schedFact = new StdSchedulerFactory();
        try {
            sched = schedFact.getScheduler();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        try {
            sched.start();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }

    

    /**
     * The expression is checked before any trigger is built. An invalid expression, or any
     * scheduling error, is only logged, so the caller gets no signal that nothing was scheduled.
     */
    public void addCronEvent(QuartzEvent event, String cronExpression) {
        try {
            if (!CronExpression.isValidExpression(cronExpression)) {
                throw new Exception("cron表达式错误:" + cronExpression);
            }
            CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity(event.getName(), event.getGroup()).withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
            addEvent(event, trigger);
        } catch (Exception e) {
            logger.error("event cron 出错", e);
        }
    }

    /**
     * Multiplying by 1000L makes the arithmetic long, so large delays do not overflow int. For
     * example, 90 seconds fires 90000 ms after the current time.
     */
    public void addDelayEvent(QuartzEvent event, int delaySeconds) {
        try {

            Trigger trigger = TriggerBuilder.newTrigger().withIdentity(event.getName(), event.getGroup())
                    .startAt(new Date(System.currentTimeMillis() + delaySeconds * 1000L)).build();
            addEvent(event, trigger);
        } catch (Exception ex) {
            logger.error(event.getName()+"添加延时调度时异常",ex);
        }

    }
    
    /**
     * fireTime is an epoch time in milliseconds. Failures are printed, not logged or thrown.
     */
    public void addSpecificTimeEvent(QuartzEvent event, long fireTime) {
        try {

            Trigger trigger = TriggerBuilder.newTrigger().withIdentity(event.getName(), event.getGroup())
                    .startAt(new Date(fireTime)).build();
            addEvent(event, trigger);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Returns null when no trigger exists for that name and group.
     */
    public Date getNextFireTime(String name, String group) throws SchedulerException {
        Trigger trigger= sched.getTrigger(new TriggerKey(name, group));
        return trigger == null ? null : trigger.getNextFireTime();
    }

    /**
     * If a trigger with the same name and group already exists, the method logs a warning and
     * returns, keeping the old schedule. To reschedule, call removeEvent first. The job data map
     * carries the event and queue that EventJob reads back.
     */
    protected void addEvent(QuartzEvent event, Trigger trigger) throws Exception {

        if (sched.getTrigger(TriggerKey.triggerKey(trigger.getKey().getName(), trigger.getKey().getGroup())) != null) {
            logger.warn("调度已经存在:" + trigger.getKey().getName());
            return;
        }
        JobDataMap jobDataMap = new JobDataMap();
        jobDataMap.put("event", event);
        jobDataMap.put("queue", queue);
        JobDetail jobDetail = JobBuilder.newJob(EventJob.class).withIdentity(event.getName(), event.getGroup()).usingJobData(jobDataMap).build();
        sched.scheduleJob(jobDetail, trigger);
        logger.debug(event.getName() + "添加一个调度");
    }

    /**
     * Pauses, then unschedules, then deletes the job with the same key. An unknown key is a silent
     * no-op, and errors are logged at fatal level.
     */
    public void removeEvent(String name, String group) {
        try {
            Trigger trigger = sched.getTrigger(TriggerKey.triggerKey(name, group));
            if (trigger == null) {
                return;
            }
            sched.pauseJob(JobKey.jobKey(name, group));
            sched.unscheduleJob(TriggerKey.triggerKey(name, group));
            sched.deleteJob(JobKey.jobKey(name, group));
            logger.info("删除定时调度成功：" + name + "," + group);
        } catch (Exception ex) {
            logger.fatal(ex);
        }
    }

}
