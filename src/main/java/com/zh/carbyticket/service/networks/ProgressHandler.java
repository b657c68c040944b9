/*
 * Android Handler that shows and dismisses a loading dialog in response to SHOW_PROGRESS and
 * DISMISS_PROGRESS messages, running on the thread whose Looper it was created with. The dialog is
 * attached to the application's current activity and held in pd. When the dialog is cancelable,
 * cancelling it notifies the ProgressCancelListener. Posting messages lets other threads drive the
 * dialog without touching it directly.
 */
package com.zh.carbyticket.service.networks;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.LoadingDialog;

public class ProgressHandler extends Handler {

    public static final int SHOW_PROGRESS = 0;
    public static final int DISMISS_PROGRESS = 1;
    private LoadingDialog pd;
    private ProgressCancelListener mProgressCancelListener;
    private boolean cancelable;
    private String text;


    public ProgressHandler(ProgressCancelListener mProgressCancelListener,
                            boolean cancelable) {
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;

    }

    public ProgressHandler(ProgressCancelListener mProgressCancelListener,
                           boolean cancelable,String text) {
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.text=text;
    }

    public void dismissProgressDialog() {
        if (pd != null) {
            pd.dismissIfCurrent();
            // Clearing pd lets a later SHOW_PROGRESS create a fresh dialog instead of being
            // ignored.
            pd = null;
        }

    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SHOW_PROGRESS:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS:
                dismissProgressDialog();
                break;
        }
    }

    public void initProgressDialog() {
        Activity currentActivity= MyApplication.getInstance().getCurrentActivity();
        // Creation is skipped when a dialog already exists or there is no live activity. Repeated
        // show messages therefore never stack dialogs, and a finishing activity gets none.
        if (pd == null && currentActivity != null && !currentActivity.isFinishing()) {
            pd = new LoadingDialog(currentActivity);

            pd.setCancelable(cancelable);

            if (cancelable) {
                // Cancelling the dialog is forwarded so the owner can stop its work.
                pd.setOnCancelListener(di -> mProgressCancelListener.onProgressCanceled());
            }
            if (!pd.isShowing()) {
                pd.showIfCurrent();
            }
        }
    }


}
