/*
 * Tests SimpleTimer, which is started by its constructor with a timeout in milliseconds. The
 * timing checks leave slack by sleeping well past short timeouts and by using 10 s where the timer
 * must not run out.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimpleTimerTest {

    @Test
    public void countsDownUntilExpired() throws InterruptedException {
        SimpleTimer timer = new SimpleTimer(10000);
        assertTrue(timer.isStarted());
        Thread.sleep(20);
        // Here elapsed gives the time left: after about 20 ms of a 10000 ms timeout, it lies
        // strictly between 0 and 10000.
        long remaining = timer.elapsed();
        assertTrue(remaining > 0 && remaining < 10000);
        assertTrue(timer.isRemaining());

        timer.start(10);
        Thread.sleep(30);
        // elapsedBy is how far past the timeout the timer is; a 30 ms sleep on 10 ms is checked
        // against 25 to allow for timer granularity.
        assertTrue(timer.elapsedBy() >= 25);
        assertFalse(timer.isRemaining());
    }

    @Test
    public void resumeDropsTimeSinceLastCheck() throws InterruptedException {
        SimpleTimer timer = new SimpleTimer(10);
        Thread.sleep(30);
        // resume drops the 30 ms already slept, so the 10 ms timeout has not run out yet.
        timer.resume();
        timer.elapsed();
        assertTrue(timer.isRemaining());
    }

    @Test
    public void cancelStopsIt() {
        SimpleTimer timer = new SimpleTimer(10000);
        timer.cancel();
        assertFalse(timer.isStarted());
        assertFalse(timer.isRemaining());
        // After cancel the timer reports -1 as remaining.
        assertEquals(-1L, timer.remaining());
    }

    @Test
    public void blockTimeoutDoesNotExpire() {
        // A BLOCK_TIMEOUT timer never runs out: elapsed stays positive and isRemaining stays true.
        SimpleTimer timer = new SimpleTimer(Timer.BLOCK_TIMEOUT);
        assertTrue(timer.elapsed() > 0);
        assertTrue(timer.isRemaining());
    }
}
