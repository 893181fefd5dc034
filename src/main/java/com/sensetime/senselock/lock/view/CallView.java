/*
 * A dial-pad layout that turns key clicks into presenter calls and renders what the presenter
 * sends back. It creates its own CallPresenter with itself as the CallDisplay. Each digit key goes
 * to appendDigit, the updated buffer comes back through showNumber, and the call icon dials
 * whatever text is shown. An optional Listener receives back presses and the presenter's clear
 * signal after an emergency number is handed off.
 */
package com.sensetime.senselock.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensetime.senselock.R;
import com.sensetime.senselock.lock.call.CallController;
import com.sensetime.senselock.lock.call.CallPresenter;

public class CallView extends RelativeLayout implements View.OnClickListener, CallDisplay {
    private TextView backButton;
    private TextView deleteButton;
    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView hashKey;
    private TextView starKey;
    private TextView numberText;
    private ImageView callIcon;
    /**
     * Created in initView; every key click is routed through it.
     */
    private CallController presenter;
    /**
     * Null until setCallViewListener is called; while it is null, back and finish events are
     * dropped.
     */
    private Listener listener;

    public CallView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all three constructors. The layout must be inflated before the lookups, because
     * findViewById searches the children that the inflation adds to this view. Each key then gets
     * this view as its click handler.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.call_view_layout, this);

        // The presenter keeps a reference to this view and calls showNumber and clear on it.
        presenter = new CallPresenter(context, this);

        backButton = findViewById(R.id.tv_back);
        deleteButton = findViewById(R.id.tv_del);
        key0 = findViewById(R.id.tv_call_0);
        key1 = findViewById(R.id.tv_call_1);
        key2 = findViewById(R.id.tv_call_2);
        key3 = findViewById(R.id.tv_call_3);
        key4 = findViewById(R.id.tv_call_4);
        key5 = findViewById(R.id.tv_call_5);
        key6 = findViewById(R.id.tv_call_6);
        key7 = findViewById(R.id.tv_call_7);
        key8 = findViewById(R.id.tv_call_8);
        key9 = findViewById(R.id.tv_call_9);
        hashKey = findViewById(R.id.tv_call_xl);
        starKey = findViewById(R.id.tv_call_xr);
        callIcon = findViewById(R.id.iv_call);
        numberText = findViewById(R.id.tv_call_number);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        hashKey.setOnClickListener(this);
        starKey.setOnClickListener(this);
        callIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each key id maps to exactly one presenter call; tv_call_xl appends "#" and tv_call_xr
        // appends "*".
        switch (v.getId()) {
            case R.id.tv_back:
                if (listener != null) {
                    // The listener hears the back press first, and only then is the typed buffer
                    // emptied.
                    listener.onCallViewBack();
                }
                presenter.clear();
                break;
            case R.id.tv_del:
                presenter.deleteDigit();
                break;
            case R.id.tv_call_0:
                presenter.appendDigit("0");
                break;
            case R.id.tv_call_1:
                presenter.appendDigit("1");
                break;
            case R.id.tv_call_2:
                presenter.appendDigit("2");
                break;
            case R.id.tv_call_3:
                presenter.appendDigit("3");
                break;
            case R.id.tv_call_4:
                presenter.appendDigit("4");
                break;
            case R.id.tv_call_5:
                presenter.appendDigit("5");
                break;
            case R.id.tv_call_6:
                presenter.appendDigit("6");
                break;
            case R.id.tv_call_7:
                presenter.appendDigit("7");
                break;
            case R.id.tv_call_8:
                presenter.appendDigit("8");
                break;
            case R.id.tv_call_9:
                presenter.appendDigit("9");
                break;
            case R.id.tv_call_xl:
                presenter.appendDigit("#");
                break;
            case R.id.tv_call_xr:
                presenter.appendDigit("*");
                break;
            case R.id.iv_call:
                // Dials the displayed text instead of reading the buffer. showNumber runs after
                // every append and delete, so the two match while typing.
                presenter.dial(numberText.getText().toString());
                break;
        }
    }

    @Override
    public void showNumber(String number) {
        numberText.setText(number);
    }

    @Override
    public void clear() {
        if (listener != null) {
            listener.onCallFinished();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setCallViewListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCallViewBack();
        void onCallFinished();
    }
}
