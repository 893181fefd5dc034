/*
 * A keypad view for entering a password. It inflates its layout, wires the digit, delete, back and
 * placeholder buttons to one click handler, and forwards each tap to the presenter chosen by
 * setActionMode. It also implements PasswordView, so that presenter pushes titles, tips, button
 * labels and the indicator count back into these widgets. Results and back requests go out through
 * an optional PasswordActionListener. setActionMode must be called before taps do anything,
 * because every click is ignored while no presenter is set.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensetime.senselock.R;

public class PasswordSettingView extends RelativeLayout implements View.OnClickListener,  PasswordView{
    private static final String TAG = PasswordSettingView.class.getSimpleName();

    /**
     * Selects which presenter setActionMode creates: entering a new password twice, changing it
     * after checking the old one, or checking input against the stored one.
     */
    public enum ActionMode {
        SET_PWD,
        RESET_PWD,
        UNLOCK_PWD
    }

    private LinearLayout toolbar;
    private ImageView backButton;
    private TextView titleView;
    private TextView inputTipsView;
    private PasswordIndicator passwordIndicator;
    private TextView resultTipsView;

    private LinearLayout btn13Container;
    private TextView btn1;
    private TextView btn2;
    private TextView btn3;

    private LinearLayout btn46Container;
    private TextView btn4;
    private TextView btn5;
    private TextView btn6;

    private LinearLayout btn79Container;
    private TextView btn7;
    private TextView btn8;
    private TextView btn9;

    private LinearLayout btn0CancelContainer;
    private TextView spaceHolderBtn;
    private TextView btn0;
    private TextView deleteBtn;

    /**
     * Null until setActionMode runs; every click case checks it, so taps before then are dropped.
     */
    private PasswordPresenter presenter;
    /**
     * Optional; when null, notifyFinished, goBack and notifyPasswordSet do nothing.
     */
    private PasswordActionListener listener;


    public PasswordSettingView(Context context) {
        this(context, null);
    }

    public PasswordSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation runs here, so all widget fields are set before a presenter can be attached. This
     * matters because a presenter's constructor immediately updates the title, tips and delete
     * label.
     */
    public PasswordSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void setListener(PasswordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the presenter with a fresh one, dropping the old one's digits and step.
     * The new constructor updates the widgets at once, and the unlock and reset presenters load
     * the stored password there. A null mode throws NullPointerException from the enum switch.
     */
    public void setActionMode(ActionMode mode) {
        switch (mode){
            case UNLOCK_PWD:
                presenter = new UnlockPasswordPresenter(getContext(), this);
                break;
            case SET_PWD:
                presenter = new SetPasswordPresenter(getContext(), this);
                break;
            case RESET_PWD:
                presenter = new ResetPasswordPresenter(getContext(), this);
                break;
        }
    }

    private void initViews() {
        // Passing this as root attaches the layout's children directly to this RelativeLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.password_setting_view_layout, this);

        toolbar = findViewById(R.id.pwd_setting_toolbar);
        backButton = findViewById(R.id.pwd_setting_back_btn);
        titleView = findViewById(R.id.pwd_setting_title_view);
        inputTipsView = findViewById(R.id.pwd_setting_input_tips);
        passwordIndicator = findViewById(R.id.pwd_setting_password_indicator);
        resultTipsView = findViewById(R.id.pwd_setting_result_tips);

        btn13Container = findViewById(R.id.pwd_setting_btn_1_3_container);
        btn1 = findViewById(R.id.pwd_setting_btn_1);
        btn2 = findViewById(R.id.pwd_setting_btn_2);
        btn3 = findViewById(R.id.pwd_setting_btn_3);

        btn46Container = findViewById(R.id.pwd_setting_btn_4_6_container);
        btn4 = findViewById(R.id.pwd_setting_btn_4);
        btn5 = findViewById(R.id.pwd_setting_btn_5);
        btn6 = findViewById(R.id.pwd_setting_btn_6);

        btn79Container = findViewById(R.id.pwd_setting_btn_7_9_container);
        btn7 = findViewById(R.id.pwd_setting_btn_7);
        btn8 = findViewById(R.id.pwd_setting_btn_8);
        btn9 = findViewById(R.id.pwd_setting_btn_9);

        btn0CancelContainer = findViewById(R.id.pwd_setting_btn_0_cancel_container);
        spaceHolderBtn = findViewById(R.id.pwd_setting_btn_space_hoder);
        btn0 = findViewById(R.id.pwd_setting_btn_0);
        deleteBtn = findViewById(R.id.pwd_setting_btn_delete);

        // The toolbar gets the listener but has no case in onClick, so its taps fall to default.
        // Setting a listener also makes it clickable, so those taps are consumed.
        toolbar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        spaceHolderBtn.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Maps each button id to a presenter call: digits 0 to 9 to onDigitInput, delete to
        // onDelete, back to onBack, and the placeholder to onConfirm.
        switch (v.getId()) {
            case R.id.pwd_setting_back_btn:
                if (presenter != null) {
                    presenter.onBack();
                }
                break;
            case R.id.pwd_setting_btn_1:
                if (presenter != null) {
                    presenter.onDigitInput(1);
                }
                break;
            case R.id.pwd_setting_btn_2:

                if (presenter != null) {
                    presenter.onDigitInput(2);
                }
                break;
            case R.id.pwd_setting_btn_3:

                if (presenter != null) {
                    presenter.onDigitInput(3);
                }
                break;
            case R.id.pwd_setting_btn_4:

                if (presenter != null) {
                    presenter.onDigitInput(4);
                }
                break;
            case R.id.pwd_setting_btn_5:

                if (presenter != null) {
                    presenter.onDigitInput(5);
                }
                break;
            case R.id.pwd_setting_btn_6:

                if (presenter != null) {
                    presenter.onDigitInput(6);
                }
                break;
            case R.id.pwd_setting_btn_7:

                if (presenter != null) {
                    presenter.onDigitInput(7);
                }
                break;
            case R.id.pwd_setting_btn_8:

                if (presenter != null) {
                    presenter.onDigitInput(8);
                }
                break;
            case R.id.pwd_setting_btn_9:

                if (presenter != null) {
                    presenter.onDigitInput(9);
                }
                break;
            case R.id.pwd_setting_btn_0:

                if (presenter != null) {
                    presenter.onDigitInput(0);
                }
                break;
            case R.id.pwd_setting_btn_delete:

                if (presenter != null) {
                    presenter.onDelete();
                }
                break;
            // Only the unlock presenter acts on onConfirm, by telling the listener it is finished;
            // the set and reset presenters ignore it.
            case R.id.pwd_setting_btn_space_hoder:
                if (presenter != null) {
                    presenter.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible? VISIBLE : GONE);
    }

    @Override
    public void setSpaceHolder(boolean visible, String content) {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout; the text is set even
        // when the button is hidden.
        spaceHolderBtn.setVisibility(visible? VISIBLE : INVISIBLE);
        spaceHolderBtn.setText(content);
    }

    @Override
    public void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void setTitle(@StringRes int title) {
        // 0 is no valid string resource, so it is taken as a request to clear the title instead of
        // being passed to setText.
        if (title != 0) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void goBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Presenters switch this label between a cancel text and a delete text. Cancel shows when the
     * stack is empty and another delete leaves the step; delete shows while digits remain.
     */
    @Override
    public void updateDeleteBtnText(@StringRes int text) {
        Log.d(TAG, "updateDeleteBtnText: ");
        if (text != 0) {
            deleteBtn.setText(text);
        } else {
            deleteBtn.setText("");
        }
    }

    @Override
    public void updateInputTips(@StringRes int tip) {
        Log.d(TAG, "updateInputTips: ");
        if (tip != 0) {
            inputTipsView.setText(tip);
        } else {
            inputTipsView.setText("");
        }
    }

    @Override
    public void updatePasswordIndicator(int status) {
        Log.d(TAG, "updatePasswordIndicator: ");
        // Presenters pass the number of digits currently held, 0 to 6, which the indicator shows
        // as its highlighted count.
        passwordIndicator.setHighLightCount(status);
    }

    @Override
    public void updateResultTips(@StringRes int tip, @ColorRes int color) {
        Log.d(TAG, "updateResultTips: ");
        // The color is applied only together with a tip; clearing the tip leaves the color
        // unchanged.
        if (tip != 0) {
            resultTipsView.setText(tip);
            resultTipsView.setTextColor(getResources().getColor(color));
        } else {
            resultTipsView.setText("");
        }
    }

    @Override
    public void updateViewTitle(@StringRes int title) {
        Log.d(TAG, "updateViewTitle: ");
        if (title != 0) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void setTextColor(@ColorRes int color) {
        // Applies one resolved color to the input tips and all twelve keypad buttons; the title,
        // result tips and back button keep their own colors.
        inputTipsView.setTextColor(ContextCompat.getColor(getContext(),color));
        btn1.setTextColor(ContextCompat.getColor(getContext(), color));
        btn2.setTextColor(ContextCompat.getColor(getContext(), color));
        btn3.setTextColor(ContextCompat.getColor(getContext(), color));
        btn4.setTextColor(ContextCompat.getColor(getContext(), color));
        btn5.setTextColor(ContextCompat.getColor(getContext(), color));
        btn6.setTextColor(ContextCompat.getColor(getContext(), color));
        btn7.setTextColor(ContextCompat.getColor(getContext(), color));
        btn8.setTextColor(ContextCompat.getColor(getContext(), color));
        btn9.setTextColor(ContextCompat.getColor(getContext(), color));
        btn0.setTextColor(ContextCompat.getColor(getContext(), color));
        deleteBtn.setTextColor(ContextCompat.getColor(getContext(), color));
        spaceHolderBtn.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Called by the set and reset presenters after both entries match, and by the unlock presenter
     * after a successful check, each time with the entered digits as a string.
     */
    @Override
    public void notifyPasswordSet(String password) {
        if (listener != null) {
            listener.onPasswordSet(password);
        }
    }

    /**
     * Implemented by the host to receive the outcome: the confirmed or verified password, a back
     * request, or a finished signal.
     */
    public interface PasswordActionListener {

        void onPasswordSet(String newPassword);

        void onBack();

        void onFinished();
    }
}
