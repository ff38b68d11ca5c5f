package com.soltazo.common2.utils;

/**
 * Working Timer Interface
 *
 */
public interface Timer {
    /**
     * 0 means no finite timeout. SimpleTimer turns it into Integer.MAX_VALUE ms.
     */
    static final long BLOCK_TIMEOUT = 0L;
    /**
     * time to starting, timeout mills
     *
     * @return started system currentTimeInMills
     */
    public abstract long start(long timeout);

    /**
     * Restarts measuring from now and drops the time since the last check from the count.
     */
    public void resume();

    /**
     * time remaining, if remaining returns positive long
     *
     * @return time remaining mills
     */
    public abstract long remaining();

    /**
     * count down the time passed since the last check
     *
     * @return remaining mills
     */
    public abstract long elapsed();

    /**
     * count down the time passed since the last check
     *
     * @return elapsed mills since the last check
     */
    public abstract long elapsedBy();

    /**
     * immediate stop timer
     */
    public abstract void cancel();

    /**
     * is starting
     *
     * @return timer status started or canceled
     */
    public abstract boolean isStarted();

    /**
     * is timer left over
     *
     * @return true if time is left over, otherwise false
     */
    public abstract boolean isRemaining();
}
