/*
 * Counts down a timeout in milliseconds, keeping the time remaining and the last checkpoint.
 * elapsed() and elapsedBy() subtract the wall-clock time since the checkpoint and then move the
 * checkpoint to now. resume() moves the checkpoint without subtracting, so time spent paused is
 * not counted.
 */
package com.soltazo.common2.utils;

/**
 * Simple Timer Implmentation
 *
 */
public class SimpleTimer implements Timer {
    protected boolean started;
    protected long prev;
    protected long remain;

    public SimpleTimer(){}

    public SimpleTimer(long timeout){
        start(timeout);
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#start(long)
     */
    public long start(long timeout) {
        // BLOCK_TIMEOUT (0) becomes Integer.MAX_VALUE ms, about 24.8 days, rather than no time at
        // all.
        remain = timeout != BLOCK_TIMEOUT ? timeout : Integer.MAX_VALUE;
        prev = System.currentTimeMillis();
        started = true;
        return prev;
    }

    public void resume(){
        prev = System.currentTimeMillis();
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#remaining()
     */
    public long remaining() {
        // A remainder of exactly 0 is reported as -1, and negative remainders are returned
        // unchanged, so only a positive result means time is left.
        return remain != 0 ? remain : -1L;
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#elapsed()
     */
    public long elapsed() {
        long current = System.currentTimeMillis();
        remain -= (current - prev);
        prev = current;
        return remaining();
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#elapsedBy()
     */
    public long elapsedBy(){
        long current = System.currentTimeMillis();
        final long elapsed = current - prev;
        remain -= elapsed;
        prev = current;
        return elapsed;
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#cancel()
     */
    public void cancel() {
        // Setting -1 makes isRemaining() false until the next start().
        remain = -1L;
        started = false;
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#isStarted()
     */
    public boolean isStarted(){
        return started;
    }

    /* (non-Javadoc)
     * @see com.soltazo.common2.utils.Timer#isRemaining()
     */
    public boolean isRemaining(){
        return remaining() > 0 ? true : false;
    }
}
