/*
 * Delivers integer events from any thread to one callback on the main thread. register installs a
 * main-looper handler and the callback, and sendMessage posts through that handler. release drops
 * pending messages and both references. Only MESSAGE_WHAT reaches the callback.
 */
package com.sensetime.senselock.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageDispatcher {
    public static final int MESSAGE_WHAT = 17;
    private static MessageDispatcher instance;
    private Handler handler;
    private Callback callback;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public void register(Callback callback) {
        // Each call builds a fresh handler. A handler from an earlier register still delivers its
        // queued messages, and they reach whichever callback is current, because MainHandler reads
        // the outer field.
        handler = new MainHandler(Looper.getMainLooper());
        this.callback = callback;
    }

    public void release() {
        if (handler != null) {
            // A null token removes every pending message and callback posted to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            callback = null;
        }
    }

    public void sendMessage(int what) {
        Message message = new Message();
        message.what = what;
        // Messages sent before register or after release are dropped. The handler is read once,
        // so a release on another thread cannot clear it between the check and the send.
        Handler current = handler;
        if (current != null) {
            current.sendMessage(message);
        }
    }

    public interface Callback {
        void onMessage(int what);
    }

    class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is received and dropped.
            switch (msg.what) {
                case MESSAGE_WHAT:
                    if (callback != null) {
                        callback.onMessage(msg.what);
                    }
                    break;
            }
        }
    }
}
