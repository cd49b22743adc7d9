/*
 * Exercises the Quartz scheduler, which puts due events onto a queue. It covers one-shot delayed
 * and fixed-time events, a repeating cron event, a rejected expression and a duplicate name, and
 * it also checks that two shared executors run tasks. Events are found and removed by name and
 * group, so each test uses its own name in group "t5q". Tests that leave a schedule behind remove
 * it in finally, so a later test's polls cannot see it.
 */
package com.syrirex.framework.common.quarz;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;

import com.syrirex.framework.common.ThreadExcutors;
import com.syrirex.framework.common.queue.CommonExcutors;
import com.syrirex.framework.common.queue.EventExecutorTest.BQ;
import com.syrirex.framework.common.queue.QueueEvent;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class QuartzTest {

	/**
	 * Ev is both a schedulable event and a queue event, so Quartz can hand the same object to the
	 * queue and the tests can check identity with assertSame.
	 */
	static class Ev implements QuartzEvent, QueueEvent {
		final String name;

		Ev(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getGroup() {
			return "t5q";
		}

		public boolean execute() {
			return true;
		}
	}

	private final BQ q = new BQ();

	private final Quartz quartz = new Quartz(q);

	/**
	 * Time is measured from before scheduling. The event must arrive within 5 s but not before 990
	 * ms, which leaves 10 ms of slack under a one-second schedule.
	 */
	private void due(Ev e, Runnable add) throws Exception {
		long t0 = System.currentTimeMillis();
		add.run();
		assertSame(e, q.poll(5, SECONDS));
		assertTrue(System.currentTimeMillis() - t0 >= 990);
	}

	@Test
	public void delayAndFixedTimeEventsArriveWhenDue() throws Exception {
		Ev d = new Ev("delay"), f = new Ev("fixed");
		// The 990 ms floor implies that the delay is given in seconds, and the fixed time as an
		// absolute epoch millisecond.
		due(d, () -> quartz.addDelayEvent(d, 1));
		due(f, () -> quartz.addSpecificTimeEvent(f, System.currentTimeMillis() + 1000));
	}

	@Test
	public void cronRepeatsUntilRemoved() throws Exception {
		Ev c = new Ev("cron");
		// The expression fires every second, so two polls of up to 3 s each should both return the
		// same event.
		quartz.addCronEvent(c, "* * * * * ?");
		try {
			assertNotNull(quartz.getNextFireTime("cron", "t5q"));
			assertSame(c, q.poll(3, SECONDS));
			assertSame(c, q.poll(3, SECONDS));
		} finally {
			quartz.removeEvent("cron", "t5q");
		}
		// The pause lets a firing that is already under way land before the queue is cleared.
		// After that, no event may arrive for 1.5 s.
		Thread.sleep(300);
		q.clear();
		assertNull(q.poll(1500, MILLISECONDS));
	}

	@Test
	public void invalidCronIsDropped() throws Exception {
		// An expression that cannot be parsed leaves nothing scheduled, so there is no next fire
		// time.
		quartz.addCronEvent(new Ev("bad"), "not a cron");
		assertNull(quartz.getNextFireTime("bad", "t5q"));
	}

	@Test
	public void sameNameKeepsFirstSchedule() throws Exception {
		long at = System.currentTimeMillis() + 60000;
		quartz.addSpecificTimeEvent(new Ev("dup"), at);
		// A second event under the same name and group does not replace the first, so the fire
		// time stays one minute ahead.
		quartz.addDelayEvent(new Ev("dup"), 1);
		try {
			assertEquals(at, quartz.getNextFireTime("dup", "t5q").getTime());
		} finally {
			quartz.removeEvent("dup", "t5q");
		}
	}

	@Test
	public void sharedExecutorsRunTasks() throws Exception {
		// Four tasks are sent, one through each of execute and submit on each executor, and the
		// latch opens only when all four have run.
		CountDownLatch l = new CountDownLatch(4);
		ThreadExcutors.getInstance().excute(l::countDown);
		ThreadExcutors.getInstance().submit(l::countDown);
		CommonExcutors.getInstance().excute(l::countDown);
		CommonExcutors.getInstance().submit(l::countDown);
		assertTrue(l.await(5, SECONDS));
	}
}
