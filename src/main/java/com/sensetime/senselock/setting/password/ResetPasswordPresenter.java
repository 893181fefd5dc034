/*
 * Runs a three-step password change. First the user types six digits that must match the stored
 * password, which is loaded once when the presenter is built; then six new digits; then the same
 * six again. Digits collect in a DigitStack, and the sixth locks input and schedules a check after
 * a delay of 200. That check drains the stack and either advances the step or shows a mismatch
 * tip. Deleting on an empty stack moves back one step, or leaves the screen from the first step. A
 * matching confirmation is handed to the view, which passes it to its listener; nothing is saved
 * here.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;
import android.util.Log;

import com.sensetime.senselock.R;
import com.sensetime.senselock.task.WorkerThreadHelper;

public class ResetPasswordPresenter implements PasswordPresenter {

    private static final String TAG = ResetPasswordPresenter.class.getSimpleName();

    /**
     * Steps in order; onDelete on an empty stack walks them backwards.
     */
    private enum RESET_STATE {
        INPUT_OLD_PWD,
        INPUT_NEW_FIRST,
        INPUT_NEW_SECOND
    }

    private DigitStack digitStack;
    private RESET_STATE state;
    private PasswordView view;

    /**
     * True while a delayed check is pending. Digits and deletes are ignored then, so the stack
     * cannot change before it is drained.
     */
    private boolean inputLocked = false;

    private final Context context;
    /**
     * Read once in the constructor; a password saved later is not seen by this instance.
     */
    private String storedPassword;
    private String firstNewPassword;
    private String secondNewPassword;

    ResetPasswordPresenter(Context context, PasswordView view) {
        this.context = context;
        this.view = view;
        digitStack = new DigitStack();

        view.updateViewTitle(R.string.page_title_permission_change);
        view.updateInputTips(R.string.tips_input_old_password);
        view.updateDeleteBtnText(R.string.btn_text_cancel);
        state = RESET_STATE.INPUT_OLD_PWD;
        storedPassword = PasswordStorage.loadPassword(this.context);
    }

    @Override
    public void onDigitInput(int pwd) {
        if (inputLocked) {
            return;
        }

        if (digitStack.size() >= 6) {
            return;
        }

        // Any new digit clears the previous result tip, such as a mismatch message.
        view.updateResultTips(R.string.empty, R.color.password_set_success);

        switch (state) {
            case INPUT_OLD_PWD:
                // pushDigit returns the new size, so with five digits held the sixth press returns
                // 6 and starts the check. Shorter entries only relabel the delete button.
                if (digitStack.pushDigit(pwd) >= 6) {
                    inputLocked = true;
                    // The indicator is set to 6 right after this call, so the delay lets the full
                    // count show before the runnable empties the stack.
                    WorkerThreadHelper.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // popAllAsString empties the stack and returns the digits in press
                            // order; for example, pressing 1,2,3,4,5,6 gives "123456".
                            String oldPwd = digitStack.popAllAsString();
                            if (oldPwd.equals(storedPassword)) { // 校验成功
                                state = RESET_STATE.INPUT_NEW_FIRST;
                                view.updateInputTips(R.string.tips_input_new_password);
                                view.updateDeleteBtnText(R.string.btn_text_cancel);

                            } else { // 校验失败，要求重新输入
                                view.updateDeleteBtnText(R.string.btn_text_cancel);
                                // After a wrong old password the step stays INPUT_OLD_PWD with an
                                // empty stack, so the user just retypes.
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

            case INPUT_NEW_FIRST:
                if (digitStack.pushDigit(pwd) >= 6) {
                    inputLocked = true;
                    WorkerThreadHelper.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Kept until the next full first entry overwrites it; the confirmation
                            // is compared against it.
                            firstNewPassword = digitStack.popAllAsString();

                            state = RESET_STATE.INPUT_NEW_SECOND;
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

            case INPUT_NEW_SECOND:
                if (digitStack.pushDigit(pwd) >= 6) {
                    inputLocked = true;
                    WorkerThreadHelper.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondNewPassword = digitStack.popAllAsString();

                            if (secondNewPassword.equals(firstNewPassword)) {
                                // 校验成功
                                view.notifyPasswordSet(secondNewPassword);
                                view.updateResultTips(R.string.tips_password_set_success, R.color.password_set_success);
                            } else {
                                // 校验失败，要求重新输入
                                view.updateDeleteBtnText(R.string.btn_text_cancel);
                                // On a mismatch the first new password is kept, so only the
                                // confirmation must be retyped. Deleting on an empty stack returns
                                // to the first entry.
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

        // Runs for every accepted digit, the sixth included, before any delayed check.
        int count = digitStack.size();
        view.updatePasswordIndicator(count);
    }

    @Override
    public void onDelete() {
        if (inputLocked) {
            return;
        }

        switch (state) {
            // 当前正在输入旧密码
            case INPUT_OLD_PWD:
                if (digitStack.size() == 0) {
                    view.goBack();
                } else {
                    // popDigit returns the remaining count. At 0 the label becomes cancel, because
                    // the next delete moves back a step or leaves.
                    int count = digitStack.popDigit();
                    if (count == 0) {
                        view.updateDeleteBtnText(R.string.btn_text_cancel);
                    } else {
                        view.updateDeleteBtnText(R.string.btn_text_delete);
                    }
                }
                break;

            // 当前正在输入新密码
            case INPUT_NEW_FIRST:
                if (digitStack.size() == 0) {
                    // Going back from the new-password step means the old password must be checked
                    // again.
                    state = RESET_STATE.INPUT_OLD_PWD;
                    view.updateInputTips(R.string.tips_input_old_password);
                    view.updateDeleteBtnText(R.string.btn_text_cancel);
                } else {
                    int count = digitStack.popDigit();
                    if (count == 0) {
                        view.updateDeleteBtnText(R.string.btn_text_cancel);
                    } else {
                        view.updateDeleteBtnText(R.string.btn_text_delete);
                    }
                }
                break;

            // 当前正在确认新密码
            case INPUT_NEW_SECOND:
                if (digitStack.size() == 0) {
                    state = RESET_STATE.INPUT_NEW_FIRST;
                    view.updateInputTips(R.string.tips_input_password);
                    view.updateDeleteBtnText(R.string.btn_text_cancel);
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
     * The placeholder button has no role in this flow.
     */
    @Override
    public void onConfirm() {
        // Do Nothing
    }
}
