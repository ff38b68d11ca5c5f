/*
 * Checks the run order of a work queue by writing every hook and callable call into one shared log
 * and comparing the log's text at the end. The work helper builds callables that log themselves
 * and throw for the name bad. The queue helper builds a subclass whose start and completed hooks
 * log as well, so a single list captures how they interleave.
 */
package com.soltazo.common2.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class WorkQueueTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * log.
     */
    private final List<String> log = new ArrayList<String>();

    private Callable<String> work(final String name) {
        return new Callable<String>() {
            public String call() throws Exception {
                log.add("call " + name);
                if (name.equals("bad")) {
                    throw new IllegalStateException(name);
                }
                return name;
            }
        };
    }

    private WorkQueue<String, Callable<String>> queue() {
        return new WorkQueue<String, Callable<String>>() {
            protected void start(Callable<String> callable) {
                log.add("start");
            }

            protected void completed(Callable<String> callable, String result) {
                log.add("completed " + result);
            }
        };
    }

    @Test
    public void runsWorksInOrder() {
        queue().addWork(work("a")).addWorks(work("b"), work("c")).run();
        // The expected log shows start before each callable, but completed only once, with the
        // last result c.
        assertEquals("[start, call a, start, call b, start, call c, completed c]", log.toString());
    }

    @Test
    public void failingWorkEndsRunWithoutCompleted() {
        queue().addWorks(work("a"), work("bad"), work("c")).run();
        // The bad callable throws, yet run is expected to return normally: c never starts and
        // completed is never logged.
        assertEquals("[start, call a, start, call bad]", log.toString());
    }

    @Test
    public void continueNextFalseStopsBeforeTheRest() {
        // This subclass does not override start, so the expected log below has no start entries.
        new WorkQueue<String, Callable<String>>(work("a"), work("b")) {
            protected boolean continueNext(Callable<String> callable, String result) {
                return false;
            }

            protected void completed(Callable<String> callable, String result) {
                log.add("completed " + result);
            }
        }.run();
        // continueNext returning false after a still lets completed receive a, while b is never
        // called.
        assertEquals("[call a, completed a]", log.toString());
    }
}
