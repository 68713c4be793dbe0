/*
 * Lock-free id source: ids start from the millisecond clock times 1000, and a compare-and-set loop
 * keeps them strictly increasing across threads.
 */
package com.cosim.core.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 生成唯一的长整型ID：当前毫秒数乘以1000后递增
 */
public class UniqueIdUtil {
	private static final AtomicLong last = new AtomicLong();

	public static long genId() {
		long now = System.currentTimeMillis() * 1000;
		while (true) {
			long prev = last.get();
			// With last 5000 and now 4000, next is 5001; with last 3000 and now 4000, next is
			// 4000.
			long next = Math.max(prev + 1, now);
			if (last.compareAndSet(prev, next)) {
				return next;
			}
		}
	}
}
