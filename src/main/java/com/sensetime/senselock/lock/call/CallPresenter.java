/*
 * Keeps the digits typed on the dial pad in a buffer and pushes the whole buffer to a CallDisplay
 * after each append or delete. Dialing goes ahead only on an exact match against a fixed emergency
 * list. A match hands the number to the current LockBackActivity and tells the display to clear,
 * and any other number is only logged.
 */
package com.sensetime.senselock.lock.call;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensetime.senselock.lock.LockBackActivity;
import com.sensetime.senselock.lock.view.CallDisplay;

public class CallPresenter implements CallController {
    public static final String TAG = "CallPresenter";
    private CallDisplay display;
    private StringBuilder digits;
    /**
     * A number matches only by exact string equality after trimming, so prefixes or numbers
     * embedded in longer input never match.
     */
    private String[] emergencyNumbers = new String[]{"123", "120", "110", "119", "999"};
    private Context context;

    public CallPresenter(Context context, CallDisplay display) {
        this.display = display;
        this.context = context;
        digits = new StringBuilder();
    }

    @Override
    public void appendDigit(String digit) {
        digits.append(digit);
        display.showNumber(digits.toString());
    }

    @Override
    public void clear() {
        // Empties the buffer without calling showNumber, so the display keeps its old text until
        // the next append or delete.
        if (digits != null) {
            digits.delete(0, digits.length());
        }
    }

    @Override
    public void deleteDigit() {
        int len = digits.length();
        if (len > 0) {
            digits.deleteCharAt(len - 1);
            display.showNumber(digits.toString());
        }
    }

    /**
     * Only numbers from the emergency list are passed on to be called.
     */
    @Override
    public void dial(String number) {
        Log.d(TAG, "播出电话 = " + number);
        boolean isEmergencyCall = false;
        for (int i = 0; i < emergencyNumbers.length; i++) {
            // Trimming lets " 120 " match "120". The number must not be null, because trim is
            // called on it.
            if (TextUtils.equals(number.trim(), emergencyNumbers[i])) {
                Log.d(TAG, "播出紧急电话 = " + emergencyNumbers[i]);
                // With no live LockBackActivity the call is skipped, but the number still counts
                // as an emergency number, so the fallback log does not follow.
                if (LockBackActivity.getInstance() != null) {
                    display.clear();
                    LockBackActivity.getInstance().callNumber(number);
                }
                isEmergencyCall = true;
                break;
            }
        }
        if (!isEmergencyCall) {
            Log.d(TAG, "不是紧急电话");
        }
    }
}
