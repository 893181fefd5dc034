/*
 * Runs Task objects on one shared background thread pool reached through getInstance. execute
 * wraps each task in a Runnable and submits it, and waiting tasks sit in one unbounded queue.
 * shutdown stops the pool for good, after which submitted tasks go to the discard handler.
 */
package com.sensetime.qinhaihang_vendor.commonutils.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor implements Interactor {
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 120;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * The queue is unbounded and accepts every task, so tasks wait here behind the three core
     * threads rather than adding threads.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>();
    private ThreadPoolExecutor executor;

    /**
     * 不会被执行的任务
     */
    private class DiscardPolicy implements RejectedExecutionHandler {

        /**
         * Drops the rejected task without any action, for example when it is submitted after
         * shutdown.
         */
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {

        }
    }

    /**
     * 线程工厂
     */
    private class NamedThreadFactory implements ThreadFactory {

        private AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // addAndGet numbers threads from 1, giving names such as TaskExecutor1 and
            // TaskExecutor2.
            thread.setName(TaskExecutor.class.getSimpleName() + threadCount.addAndGet(1));
            return thread;
        }
    }

    private static class SingletonHolder {
        static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    /**
     * 单例模式
     */
    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TaskExecutor() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT, WORK_QUEUE, new NamedThreadFactory(), new DiscardPolicy());
    }

    @Override
    public void execute(final Task task) {
        if (task == null) {
            throw new IllegalArgumentException("Interactor to execute can't be null");
        }

        // submit captures any exception from task.run in the returned Future, which is not kept,
        // so an exception thrown by a task is not rethrown or logged here.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public void shutdown() {
        if (executor != null) {
            // Interrupts running tasks and discards queued ones; the singleton is not rebuilt, so
            // the pool stays closed.
            executor.shutdownNow();
        }
    }

    public ExecutorService getExecutorService() {
        return executor;
    }
}
