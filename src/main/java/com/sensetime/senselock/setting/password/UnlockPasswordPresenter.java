/*
 * Checks six typed digits against the stored password, which is loaded once when the presenter is
 * built. The sixth digit locks input and, after a delay of 200, the stack is drained and compared.
 * A match is reported through notifyPasswordSet with a success tip; a mismatch shows an error tip,
 * with the stack already empty for another try. Delete on an empty stack leaves the screen, and
 * confirm tells the host it is finished.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;
import android.util.Log;

import com.sensetime.senselock.R;
import com.sensetime.senselock.task.WorkerThreadHelper;

public class UnlockPasswordPresenter implements PasswordPresenter {

    private static final String TAG = "UnlockPasswordPresenter";

    private DigitStack digitStack;
    private PasswordView view;

    /**
     * Blocks digits and deletes while the delayed comparison is pending.
     */
    private boolean inputLocked = false;

    private final Context context;
    private String storedPassword;

    UnlockPasswordPresenter(Context context, PasswordView view) {
        this.context = context;
        this.view = view;
        digitStack = new DigitStack();

        view.updateViewTitle(R.string.page_title_permission_check);
        view.updateInputTips(R.string.tips_input_password);
        view.updateDeleteBtnText(R.string.btn_text_cancel);

        // Read once here; a password saved afterwards is not seen by this instance.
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

        // pushDigit returns the new size; with five digits held, one more press returns 6 and
        // starts the check.
        if (digitStack.pushDigit(pwd) >= 6) {
            inputLocked = true;
            WorkerThreadHelper.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    String inputPasscode = digitStack.popAllAsString();
                    // popAllAsString has already emptied the stack, so either outcome leaves room
                    // for a fresh entry.
                    if (inputPasscode.equals(storedPassword)) {
                        // 校验成功
                        view.notifyPasswordSet(inputPasscode);
                        view.updateResultTips(R.string.tips_verify_password_success, R.color.password_set_success);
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

        int count = digitStack.size();
        view.updatePasswordIndicator(count);
    }

    @Override
    public void onDelete() {
        if (inputLocked) {
            return;
        }

        // With nothing typed, this restores the tips and delete label, then asks the view to go
        // back.
        if (digitStack.size() == 0) {
            // 已经删掉所有
            view.updateInputTips(R.string.tips_input_password);
            view.updateDeleteBtnText(R.string.btn_text_cancel);
            view.goBack();

        } else {
            int count = digitStack.popDigit();
            
            if (count == 0) {
                view.updateDeleteBtnText(R.string.btn_text_cancel);
            } else {
                view.updateDeleteBtnText(R.string.btn_text_delete);
            }
        }

        int count = digitStack.size();
        view.updatePasswordIndicator(count);
    }

    @Override
    public void onBack() {
        Log.d(TAG, "onBack: ");
        view.goBack();
    }

    @Override
    public void onConfirm() {
        // The placeholder button acts as confirm here, ending the flow through the listener's
        // onFinished.
        view.notifyFinished();
    }
}
