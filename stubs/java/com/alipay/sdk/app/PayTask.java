// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing: a plain stand-in; own code
// written from the app's caller, the SDK is not served here). It answers unpaid (resultStatus
// 6001, cancelled by the user); only a test's own call to setTestPaid(true) makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: true makes every following pay() answer paid (9000); false restores unpaid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** Runs the payment of orderInfo and returns the result string; blocks, so off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (testPaid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
