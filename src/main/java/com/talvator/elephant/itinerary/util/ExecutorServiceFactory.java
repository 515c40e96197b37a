/*
 * Hands out three shared executors, each built lazily on its first request and then returned for
 * every later call: a single-thread executor that runs tasks one at a time in submission order, a
 * cached pool that grows on demand and reuses idle threads, and a pool fixed at four threads.
 */
package com.talvator.elephant.itinerary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工厂
 */
public class ExecutorServiceFactory {
    private static ExecutorService mSinglePool;
    private static ExecutorService mCachedPool;
    private static ExecutorService mFixedPool;

    /**
     * 单一线程池 说明：在该类型线程池中， 相当于有一个工作线程在不断的从任务队列中取出任务进行执行
     *
     * @return ExecutorService
     */
    public static ExecutorService getSinglePool() {
        if (mSinglePool == null) {
            mSinglePool = Executors.newSingleThreadExecutor();
        }
        return mSinglePool;
    }

    /**
     * 缓存线程池 说明：创建的都是非守护线程。这种线程池在没有任务执行的时候是不会消耗系统资源的。
     *
     * @return ExecutorService
     */
    public static ExecutorService getCachedPool() {
        if (mCachedPool == null) {
            mCachedPool = Executors.newCachedThreadPool();
        }
        return mCachedPool;
    }

    /**
     * 固定大小的线程池 说明：线程个数固定为4个。
     *
     * @return ExecutorService
     */
    public static ExecutorService getFixedPool() {
        if (mFixedPool == null) {
            mFixedPool = Executors.newFixedThreadPool(4);

        }
        return mFixedPool;
    }

}
