/*
 * Runs a task over and over on a Spring TaskScheduler and acts as its own Trigger, so the gap
 * between runs is a delay in milliseconds that can change while the program runs. The constructor
 * schedules the task at once, and reset swaps in a new schedule.
 */
package com.solvaro.sensmail.web.scheduler;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;

public class MailSendMonitoringScheduler implements Trigger {
	private Logger logger = LoggerFactory.getLogger(MailSendMonitoringScheduler.class);
	
	private TaskScheduler scheduler;
	private Runnable task;
	private ScheduledFuture<?> future;
	private long	delay;
	
	public MailSendMonitoringScheduler(TaskScheduler scheduler_, Runnable task_, long delay_) {
		scheduler  = scheduler_;
		task       = task_;
		delay      = delay_;
		future     = scheduler.schedule(task_, this);
		logger.info("MAIL SEND MONITORING SERVICE START = DELAY : {}sec", delay / 1000);
	}
	
	/**
	 * Does nothing if the delay is the same; otherwise cancels with interruption, so a run in
	 * progress may be interrupted, and then reschedules.
	 */
	public void reset(long delay_) {
		if (delay == delay_)
			return;
		
		if (future != null)
			future.cancel(true);
		
		delay  = delay_;
		future = scheduler.schedule(task, this);
		logger.info("MAIL SEND MONITORING DELAY CHANGE - DELAY : {}sec", delay_/1000);
	}
	
	public Date nextExecutionTime(TriggerContext triggerContext) {
		Date lastTime = triggerContext.lastActualExecutionTime();
	    // The first run is now; each later run starts delay ms after the last actual start, e.g. a
	    // start at 10:00:00 with delay 60000 gives 10:01:00.
	    Date nextExecutionTime = (lastTime == null) ? new java.util.Date() : new Date(lastTime.getTime() + delay);
	    return nextExecutionTime;
	}
}
