/*
 * Shows a message in a dialog pinned to the bottom of the window that stays up until hide is
 * called, used like a toast. getInstance keeps one shared instance: a call with a different
 * context object builds a fresh dialog for that context, and show and hide then act on that
 * dialog.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ToastDialog {
    private static Context appContext;
    private Dialog dialog;
    private TextView messageView;
    public ToastDialog(Context context) {
        try {
            dialog=new Dialog(context,R.style.XToastDialogStyle);
            dialog.setContentView(R.layout.xtoast_layout);
            messageView=dialog.findViewById(R.id.mbMessage);
            // Neither the back key nor a tap outside closes it, so only hide takes the dialog off
            // screen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window=dialog.getWindow();
            window.setWindowAnimations(R.style.customToastWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {
        /**
         * The holder class initializes on first access, with the context given in the first
         * getInstance call; getInstance rebuilds it when a later call brings another context.
         */
        private static ToastDialog INSTANCE=new ToastDialog(appContext);
    }

    public static ToastDialog getInstance(Context context) {
        // Contexts are compared by reference, so passing the same activity again reuses the dialog
        // while any other context replaces it.
        if(appContext!=null&&appContext!=context) {
            InstanceHolder.INSTANCE=new ToastDialog(context);
        }
        appContext=context;
        return InstanceHolder.INSTANCE;
    }

    public void show(String message) {
        messageView.setText(message);
        if(dialog!=null&&!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if(dialog!=null) {
            // hide keeps the dialog object, so a later show reuses it with its new text.
            dialog.hide();
        }
    }
}
