/*
 * Callbacks the presenter uses to render the typed number and to signal that a call has finished.
 */
package com.sensetime.senselock.lock.view;

public interface CallDisplay {
    void showNumber(String number);
    void clear();
}
