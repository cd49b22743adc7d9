/*
 * Runs EventExecutor and ThreadsEventExecutor on daemon threads and checks which thread runs each
 * event, their order, and the reports of failures. A local HTTP server receives the report posts
 * and keeps each JSON body's text.content in posts, which all tests share. The events write their
 * tag and thread name into ran, and the tests read it back with a 10-second limit.
 */
package com.syrirex.framework.common.queue;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.MsgPackEvent;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EventExecutorTest {

	/**
	 * The raw addAll forwards unchanged to the blocking queue, so one class serves both as the
	 * executor's Queue and as a pollable queue.
	 */
	public static class BQ extends LinkedBlockingQueue<QueueEvent> implements Queue<QueueEvent> {
		@Override
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public boolean addAll(Collection c) {
			return super.addAll(c);
		}
	}

	private static HttpServer hook;

	private static final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

	private final BlockingQueue<String> ran = new LinkedBlockingQueue<>();

	@BeforeClass
	public static void up() throws Exception {
		TestServers.context();
		hook = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		hook.createContext("/webhook", x -> {
			// Only text.content is kept from each request body, and the reply is 200 with no body
			// (a length of -1).
			posts.add(JSON.parseObject(new String(x.getRequestBody().readAllBytes(), "UTF-8")).getJSONObject("text").getString("content"));
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		hook.start();
	}

	@AfterClass
	public static void down() {
		hook.stop(0);
	}

	private BQ start(EventExecutor ex) {
		ex.setDaemon(true);
		ex.start();
		// The executor's own queue field is read back, so events are added only after its thread
		// is running.
		return (BQ) ex.queue;
	}

	private boolean mark(String tag) {
		return ran.add(tag + " " + Thread.currentThread().getName());
	}

	private String next() throws InterruptedException {
		String s = ran.poll(10, SECONDS);
		assertNotNull(s);
		return s;
	}

	class Msg extends MsgPackEvent {
		final long ms;

		/**
		 * The JSON payload carries userID. The test expects worker thread "thread" + userID %
		 * processors to run it, and execute parks for ms before marking.
		 */
		Msg(int userID, long ms) {
			super("{\"userID\":" + userID + "}");
			this.ms = ms;
		}

		public boolean execute() {
			LockSupport.parkNanos(ms * 1000000);
			return mark("m");
		}
	}

	@Test
	public void runsInOrderOnMainloopAndReportsThrowingEvent() throws Exception {
		BQ q = start(new EventExecutor(new BQ()));
		// Event a marks, the next throws, the next returns false, and b marks. Only the throw is
		// expected as a post, and b still runs after it on the same mainloop thread as a.
		q.add(() -> mark("a"));
		q.add(() -> {
			throw new IllegalStateException("t5boom");
		});
		q.add(() -> false);
		q.add(() -> mark("b"));
		String a = next(), b = next();
		assertTrue(a, a.startsWith("a mainloop-"));
		assertEquals(a.replace("a ", "b "), b);
		assertEquals(1, posts.size());
		assertTrue(posts.take().contains("t5boom"));
	}

	@Test
	public void userEventsKeepTheirThreadAndSlowEventIsReported() throws Exception {
		BQ q = start(new ThreadsEventExecutor(new BQ()));
		int n = Runtime.getRuntime().availableProcessors();
		// The events are users 7, 7, 5 (parked 3.5 s) and 6, then a plain event. Both user-7
		// events must share one worker, user 6 gets its own, and the plain event runs on mainloop.
		q.add(new Msg(7, 0));
		q.add(new Msg(7, 0));
		q.add(new Msg(5, 3500));
		q.add(new Msg(6, 0));
		q.add(() -> mark("p"));
		// the slow user holds back no other
		List<String> done = new ArrayList<>();
		// Each poll waits at most 2 s, so all four results must arrive before user 5's 3.5 s park
		// ends.
		for (int i = 0; i < 4; i++) {
			done.add(ran.poll(2, SECONDS));
		}
		assertFalse(done.toString(), done.contains(null));
		List<String> m7 = done.stream().filter(s -> s.startsWith("m thread" + 7 % n + "-")).collect(Collectors.toList());
		assertEquals(done.toString(), 2, m7.size());
		assertEquals(m7.get(0), m7.get(1));
		assertTrue(done.toString(), done.stream().anyMatch(s -> s.startsWith("m thread" + 6 % n + "-")));
		assertTrue(done.toString(), done.stream().anyMatch(s -> s.startsWith("p mainloop-")));
		// The slow event is reported with a TimeoutException text and its own userID payload.
		String post = posts.poll(10, SECONDS);
		assertTrue(post, post.contains("TimeoutException") && post.contains("\"userID\":5"));
	}
}
