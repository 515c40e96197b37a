/*
 * Runs items given to startThread on a bounded set of worker threads that share one stack of items
 * and one callback. Workers pop items last in, first out and leave the thread list and exit once
 * the stack is empty. The callback stored by the latest startThread call handles each item popped
 * afterwards, including items pushed earlier.
 */
package com.talvator.elephant.itinerary.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ControllableMultiThread<T> {

    private Stack<T> stack = null;
    private List<Thread> threadlist = null;
    private int maxThreadNum = 4;
    private Thread thread = null;
    private Runnable runnable;
    private ThreadRun<T> threadRun;

    public ControllableMultiThread(int maxThreadNum) {
        stack = new Stack<>();
        threadlist = new ArrayList<>();
        this.maxThreadNum = maxThreadNum;
        runnable = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    T item;
                    // startThread holds the same lock, so a thread that finds the stack empty has
                    // left the list before another item can be pushed.
                    synchronized (ControllableMultiThread.this) {
                        if (stack.isEmpty()) {
                            threadlist.remove(Thread.currentThread());
                            break;
                        }
                        item = stack.pop();
                    }
                    // Runs outside the lock, so a slow item does not keep other workers or
                    // startThread from taking the lock.
                    threadRun.run(item);
                }
            }
        };
    }

    public synchronized void startThread(T t, ThreadRun<T> callRun) {
        stack.push(t);
        threadRun = callRun;
        if (threadlist.size() == maxThreadNum) {
            int i = 0;
            if (i < threadlist.size()) {
                if (threadlist.get(i).getState() == Thread.State.TERMINATED) {
                    // 线程数已满时替换已结束的第一个线程
                    threadlist.remove(i);
                    // The thread removed from the list has already terminated.
                    thread = new Thread(runnable);
                    thread.start();
                    threadlist.add(thread);
                }
            }
        } else if (threadlist.size() < maxThreadNum) {
            // Below the limit every call starts a new worker, even when running ones could take
            // the item; e.g. with a limit of 4, four quick calls start four threads.
            thread = new Thread(runnable);
            thread.start();
            threadlist.add(thread);
        }

    }

}
