/*
 * Display operations a presenter calls on its screen: text resources, the digit-count indicator,
 * result tips with a color, and callbacks that hand the outcome or a back request to the host.
 */
package com.sensetime.senselock.setting.password;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

interface PasswordView {
    void updateViewTitle(@StringRes int title);

    void updateInputTips(@StringRes int tip);

    void updatePasswordIndicator(int status);

    void updateResultTips(@StringRes int tip, @ColorRes int color);

    void updateDeleteBtnText(@StringRes int text);

    void goBack();

    void setTextColor(@ColorRes int color);

    void notifyPasswordSet(String newPassword);

    void notifyFinished();

    void setTitle(@StringRes int titleId);

    void setToolbarVisible(boolean visible);

    void setSpaceHolder(boolean visible, String content);
}
