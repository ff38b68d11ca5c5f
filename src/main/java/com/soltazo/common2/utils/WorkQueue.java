/*
 * Runs the queued Callables one after another in the order they were added when run() is called.
 * After each successful call, continueNext decides whether to run the next one. An exception goes
 * to the three-argument continueNext, whose default stops the queue. completed() receives the last
 * work and result when the loop ends normally.
 */
package com.soltazo.common2.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * WorkQueue operation functions.
 */
public class WorkQueue <V, E extends Callable<V>>  implements Runnable{
    protected final List<E> works = new LinkedList<E>();

    public WorkQueue(){
    }

    @SafeVarargs
    public WorkQueue(final E... serial){
        works.addAll(Arrays.asList(serial));
    }

    public WorkQueue<V, E> addWork(E work){
        works.add(work);
        return this;
    }

    public WorkQueue<V, E> addWorks(E... serial){
        works.addAll(Arrays.asList(serial));
        return this;
    }

    @Override
    public void run() {
        E work = null;
        V result = null;

        Iterator<E> it = works.iterator();
        while(it.hasNext()){
            work = it.next();
            try{
                start(work);

                result = work.call();
                // The last work skips the continueNext check, since there is nothing after it.
                if(!it.hasNext() || continueNext(work, result)){
                    continue;
                }else{
                    break;
                }
            }catch(Exception ex){
                // Returning here skips completed(). The result passed is the previous work's
                // value, because a failed call does not assign it.
                if(!continueNext(work, result, ex)) return;
            }
        }

        // Also reached after a break. An empty queue calls completed(null, null).
        completed(work, result);
    }

    /** override method for timer or log purpose */
    protected void start(E callable){};

    /** override method for continueNext purpose */
    protected boolean continueNext(E callable, V result){
        return true;
    };

    /** override method for continueNext purpose by error */
    protected boolean continueNext(E callable, V result, Exception ex){
        return false;
    };

    /** override method for timer or log purpose */
    protected void completed(E callable, V result){};
}
