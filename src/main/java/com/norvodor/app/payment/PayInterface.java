/*
 * Lets a payment method take an order and report its outcome to the listener.
 */
package com.norvodor.app.payment;

import android.app.Activity;

public interface PayInterface {
    void pay(OnPayCompletedListener listener, PayData payData, Activity activity);
}
