/*
 * JUnit tests that fix the behaviour of three utilities: ObjectUtils conversions with defaults and
 * date patterns, TimerUtils scheduling, stopping and per-id cancelling, and HtmlGenerator's fluent
 * element builder. The timer tests wait on CountDownLatch and AtomicInteger counters with
 * one-second timeouts and short sleeps, so they depend on real elapsed time. assertStops is shared
 * by the cancel and remove tests and takes the stop operation as a BiConsumer.
 */
package com.ixletia.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.junit.Test;

import com.ixletia.utils.common.ObjectUtils;
import com.ixletia.utils.date.TimerUtils;
import com.ixletia.web.html.HtmlGenerator;

public class UtilsTest {
	@Test
	public void objectUtilsConverts() {
		assertEquals("5", ObjectUtils.getString(5));
		assertEquals("d", ObjectUtils.getString(null, "d"));
		assertEquals(Integer.valueOf(7), ObjectUtils.getInteger("7"));
		assertEquals(Integer.valueOf(3), ObjectUtils.getInteger(null, 3));
		assertEquals(Long.valueOf(8), ObjectUtils.getLong("8"));
		assertEquals(Long.valueOf(4), ObjectUtils.getLong(null, 4L));
		assertEquals(Float.valueOf(1.5f), ObjectUtils.getFloat("1.5"));
		assertEquals(Float.valueOf(2), ObjectUtils.getFloat(null, 2f));
		assertEquals(Double.valueOf(2.5), ObjectUtils.getDouble("2.5"));
		assertEquals(Double.valueOf(1), ObjectUtils.getDouble(null, 1d));
		assertTrue(ObjectUtils.getBoolean("TRUE"));
		// The default covers only null: an unrecognised string such as yes gives false even when
		// the default is true.
		assertFalse(ObjectUtils.getBoolean("yes", true));
		assertTrue(ObjectUtils.getBoolean(null, true));
		Date d = new Date(0);
		assertEquals(d, ObjectUtils.getDate(null, d));
		assertEquals(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime(), ObjectUtils.getDate("2020-01-02 03:04:05"));
		assertEquals(new GregorianCalendar(2020, 0, 2).getTime(), ObjectUtils.getDate("02/01/2020", d, "dd/MM/yyyy"));
		// Without a pattern the date-only text does not fit the default layout, which includes the
		// time of day, and the result is null rather than the default d.
		assertNull(ObjectUtils.getDate("2020-01-02", d));
		// A decimal string is not coerced to an integer; the NumberFormatException escapes even
		// though a default is given.
		try {
			ObjectUtils.getInteger("1.5", 0);
			fail();
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * A fresh wrapper is needed per schedule call because java.util.Timer refuses a TimerTask that
	 * was already scheduled.
	 */
	static TimerTask task(Runnable r) {
		return new TimerTask() {
			public void run() {
				r.run();
			}
		};
	}

	@Test
	public void timerRunsOneShotAndRepeatingTasks() throws Exception {
		TimerUtils t = new TimerUtils();
		// The count of 3 can only be reached if the repeating task fires at least twice, since the
		// one-shot task counts down at most once.
		CountDownLatch l = new CountDownLatch(3);
		t.schedule(task(l::countDown), new Date(), "once");
		t.schedule(task(l::countDown), new Date(), 10, 1);
		assertTrue(l.await(1, SECONDS));
		t.stopSchedule();
	}

	@Test
	public void stopScheduleRefusesLaterTasks() {
		TimerUtils t = new TimerUtils();
		t.stopSchedule();
		try {
			// After stopSchedule, scheduling must throw IllegalStateException rather than be
			// silently dropped.
			t.schedule(task(() -> {}), new Date(), 10, "x");
			fail();
		} catch (IllegalStateException e) {
		}
	}

	// the task under id "r" must stop counting, the one under "s" must go on
	void assertStops(BiConsumer<TimerUtils, Object> stop) throws Exception {
		TimerUtils t = new TimerUtils();
		AtomicInteger r = new AtomicInteger(), s = new AtomicInteger();
		CountDownLatch l = new CountDownLatch(2);
		t.schedule(task(() -> { r.incrementAndGet(); l.countDown(); }), new Date(), 10, "r");
		t.schedule(task(s::incrementAndGet), new Date(), 10, "s");
		assertTrue(l.await(1, SECONDS));
		stop.accept(t, "r");
		// The first pause lets a run of r that was already under way finish before rn is read, so
		// only a later run could break the equality.
		Thread.sleep(20);
		int rn = r.get(), sn = s.get();
		// Over the next 80 ms the count for r must not move while the count for s must grow.
		Thread.sleep(80);
		t.stopSchedule();
		assertEquals(rn, r.get());
		assertTrue(s.get() > sn);
	}

	@Test
	public void cancelStopsTask() throws Exception {
		assertStops(TimerUtils::cancel);
	}

	@Test
	public void removeStopsTask() throws Exception {
		assertStops(TimerUtils::remove);
	}

	@Test
	public void htmlRendersNestedElements() {
		HtmlGenerator h = new HtmlGenerator();
		h.append("<!--x-->");
		// A property or style whose value is null is left out of the output; innerElement nests a
		// child, nextElement adds a sibling, and the tr's body text B is written after its
		// children.
		h.createElement("div").id("d").property("hidden").property("t", null).style("width", 5).style("height", 2).style("top", null).clazz("a").clazz("b")
				.innerElement("tr").body("B").innerElement("td").id("1").body("c1").nextElement("td").body("c2");
		h.createElement("p");
		// The raw comment is kept verbatim, each child opens on a new line indented by one tab per
		// depth, and the empty p is still closed.
		assertEquals("<!--x--><div id=\"d\" hidden style=\"width:5;height:2\" class=\"a b\">\n\t<tr>\n"
				+ "\t\t<td id=\"1\">c1</td>\t\t<td>c2</td>B</tr>\n</div>\n<p></p>", h.toString());
	}
}
