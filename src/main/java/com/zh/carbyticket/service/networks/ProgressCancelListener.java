/*
 * Notified when the user cancels a shown progress dialog.
 */
package com.zh.carbyticket.service.networks;

public interface ProgressCancelListener {
    void onProgressCanceled();
}
