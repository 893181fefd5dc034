/*
 * Runs first-time password entry: six digits, then the same six again to confirm. Each digit goes
 * into a DigitStack, and the sixth locks input and schedules a check after a delay of 200. That
 * check drains the stack and either stores the first entry or compares the second against it. A
 * match is handed to the view with notifyPasswordSet and is not saved here. A mismatch keeps the
 * first entry and asks for the confirmation again.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;
import android.util.Log;

import com.sensetime.senselock.R;
import com.sensetime.senselock.task.WorkerThreadHelper;

public class SetPasswordPresenter implements PasswordPresenter {

    private static final String TAG = SetPasswordPresenter.class.getSimpleName();

    /**
     * FIRST collects the new password and SECOND its confirmation; deleting on an empty SECOND
     * stack returns to FIRST.
     */
    private enum SET_STATE {
        FIRST,
        SECOND
    }

    private DigitStack digitStack;
    private SET_STATE state;
    private PasswordView view;

    /**
     * Set while a delayed check is pending. Both onDigitInput and onDelete return early, so the
     * stack is left as it is until drained.
     */
    private boolean inputLocked = false;

    private final Context context;
    /**
     * Overwritten whenever a full first entry completes, including after going back from SECOND.
     */
    private String firstPassword;
    private String secondPassword;

    SetPasswordPresenter(Context context, PasswordView view) {
        this.context = context;
        this.view = view;
        digitStack = new DigitStack();

        view.updateViewTitle(R.string.page_title_permission_set);
        view.updateInputTips(R.string.tips_input_password);
        view.updateDeleteBtnText(R.string.btn_text_cancel);
        state = SET_STATE.FIRST;
    }

    @Override
    public void onDigitInput(int pwd) {
        if (inputLocked) {
            return;
        }

        if (digitStack.size() >= 6) {
            return;
        }

        switch (state) {
            case FIRST:
                // The returned size makes the sixth digit the trigger; for example, five held plus
                // one press gives 6.
                if (digitStack.pushDigit(pwd) >= 6) {
                    inputLocked = true;
                    WorkerThreadHelper.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // popAllAsString empties the stack, so the indicator refresh below
                            // drops back to 0 for the next entry.
                            firstPassword = digitStack.popAllAsString();

                            state = SET_STATE.SECOND;
                            view.updateInputTips(R.string.tips_input_password_again);
                            view.updateDeleteBtnText(R.string.btn_text_cancel);

                            inputLocked = false;
                            int count = digitStack.size();
                            view.updatePasswordIndicator(count);
                        }
                    }, 200);
                } else {
                    view.updateDeleteBtnText(R.string.btn_text_delete);
                }
                break;

            case SECOND:
                if (digitStack.pushDigit(pwd) >= 6) {
                    inputLocked = true;
                    WorkerThreadHelper.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondPassword = digitStack.popAllAsString();
                            // After a match the state stays SECOND, so another six digits would
                            // again be compared with firstPassword and reported once more.
                            if (secondPassword.equals(firstPassword)) {
                                // 校验成功
                                view.notifyPasswordSet(secondPassword);
                                view.updateResultTips(R.string.tips_password_set_success, R.color.password_set_success);

                            } else {
                                // 校验失败，要求重新输入
                                view.updateDeleteBtnText(R.string.btn_text_cancel);
                                view.updateResultTips(R.string.tips_password_not_same, R.color.password_set_error);

                            }

                            inputLocked = false;
                            int count = digitStack.size();
                            view.updatePasswordIndicator(count);
                        }
                    }, 200);
                } else {
                    view.updateDeleteBtnText(R.string.btn_text_delete);
                }
                break;

            default:
                break;
        }

        // Shows the new count at once, including 6 on the sixth digit while the check is still
        // pending.
        int count = digitStack.size();
        view.updatePasswordIndicator(count);
    }

    @Override
    public void onDelete() {
        if (inputLocked) {
            return;
        }
        switch (state) {
            case FIRST:
                // With nothing typed in the first step, delete leaves the screen through the
                // view's listener.
                if (digitStack.size() == 0) {
                    view.goBack();
                } else {
                    int count = digitStack.popDigit();
                    if (count == 0) {
                        view.updateDeleteBtnText(R.string.btn_text_cancel);
                    } else {
                        view.updateDeleteBtnText(R.string.btn_text_delete);
                    }
                }
                break;

            case SECOND:
                // An empty stack in SECOND goes back to FIRST; firstPassword stays until a new
                // first entry replaces it.
                if (digitStack.size() == 0) {
                    view.updateInputTips(R.string.tips_input_password);
                    view.updateDeleteBtnText(R.string.btn_text_cancel);
                    state = SET_STATE.FIRST;
                } else {
                    int count = digitStack.popDigit();
                    if (count == 0) {
                        view.updateDeleteBtnText(R.string.btn_text_cancel);
                    } else {
                        view.updateDeleteBtnText(R.string.btn_text_delete);
                    }
                }
                break;

            default:
                break;
        }

        int count = digitStack.size();
        view.updatePasswordIndicator(count);
    }

    @Override
    public void onBack() {
        Log.d(TAG, "onBack: ");
        view.goBack();
    }

    /**
     * Confirm has no role when setting a password.
     */
    @Override
    public void onConfirm() {
        // Do Nothing
    }
}
