/*
 * Contract for running a Task; TaskExecutor implements it with a thread pool.
 */
package com.sensetime.qinhaihang_vendor.commonutils.executor;

public interface Interactor {
    void execute(Task task);
}
