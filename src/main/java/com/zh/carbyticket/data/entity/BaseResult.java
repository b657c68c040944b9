/*
 * Base of the reply models. It holds the reply head with its status code and message, and offers
 * checks that compare that code with a fixed value. The isSucceed pair compares with "0000" and
 * the isShuttleSucceed pair with "S001". Each pair has one variant that shows the head's status
 * message as a toast on the current activity and one that stays silent.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.ToastUtils;

import com.zh.carbyticket.ui.MyApplication;

public class BaseResult {

    /**
     * Stays null when the reply had no head, and every check then returns true.
     */
    private Head head;
    private String body;

    public String getBody() {
        return "";
    }

    public Head getHead() {
        return head;
    }

    public class Head {
        private String signType;
        private String sign;
        private String version;
        private String statusCode;
        private String statusMessage;

        public String getSign() {
            return sign;
        }

        public String getSignType() {
            return signType;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public String getVersion() {
            return version;
        }
    }

    public boolean isSucceed() {
        // A missing head counts as success, so no toast is shown in that case.
        if (head == null) return true;
        String statusCode = head.getStatusCode();
        // Calling equals on the constant makes a null status code count as failure instead of
        // throwing. For example, "0000" returns true, while "1001" or null shows the message and
        // returns false.
        if (!"0000".equals(statusCode)) {
            Context currentActivity = MyApplication.getInstance().getCurrentActivity();
            ToastUtils.showToast(currentActivity, getStatusMessage());
            return false;
        }

        return true;
    }

    public boolean isSucceedWithOutMsg() {
        if (head == null) return true;
        String statusCode = head.getStatusCode();
        if (!"0000".equals(statusCode)) {
            return false;
        }

        return true;
    }

    public boolean isShuttleSucceed() {
        if (head == null) return true;
        String statusCode = head.getStatusCode();
        if (!"S001".equals(statusCode)) {
            Context currentActivity = MyApplication.getInstance().getCurrentActivity();
            ToastUtils.showToast(currentActivity, getStatusMessage());
            return false;
        }

        return true;
    }

    public boolean isShuttleSucceedWithOutMsg() {
        if (head == null) return true;
        String statusCode = head.getStatusCode();
        if (!"S001".equals(statusCode)) {
            return false;
        }

        return true;
    }

    /**
     * Reads from the head, so it is only safe to call when a head is present, as it is in the
     * failing branches above.
     */
    public String getStatusMessage() {
        return head.getStatusMessage();
    }
}
