/*
 * Keypad events a password screen forwards to its current presenter.
 */
package com.sensetime.senselock.setting.password;

interface PasswordPresenter {

    void onDigitInput(int digit);

    void onDelete();

    void onBack();

    void onConfirm();

}
