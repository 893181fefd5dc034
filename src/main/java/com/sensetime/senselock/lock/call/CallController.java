/*
 * Interface the dial-pad view calls to edit the typed number and to dial it.
 */
package com.sensetime.senselock.lock.call;

public interface CallController {
    void appendDigit(String digit);
    void clear();
    void deleteDigit();
    void dial(String number);
}
