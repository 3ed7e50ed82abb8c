/*
 * Receives how a payment ended: failure with a message, cancellation, or success.
 */
package com.norvodor.app.payment;

public interface OnPayCompletedListener {
    void onFail(String error);

    void onCancle();

    void onSuccess();
}
