/*
 * Splits the raw text on ";" and takes the value out of the resultStatus={...} part. All other
 * parts are ignored.
 */
package com.zh.carbyticket.data.bean;

/**
 * The text Alipay's PayTask.pay returns: resultStatus={9000};result={...};memo={...}.
 * "9000" means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        // Null input leaves resultStatus null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Strips the prefix and the closing brace, so resultStatus={9000} gives 9000. A
                // later matching part overwrites an earlier one.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
