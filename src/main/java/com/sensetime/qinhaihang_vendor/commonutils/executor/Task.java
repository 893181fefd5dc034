/*
 * Unit of work with no argument or result, run by an Interactor.
 */
package com.sensetime.qinhaihang_vendor.commonutils.executor;

public interface Task {
    void run();
}
