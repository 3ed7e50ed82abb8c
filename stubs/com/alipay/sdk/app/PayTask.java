/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that can't be had here. It takes no
 * payment: every order answers resultStatus 6001 (cancelled, unpaid), unless a test's own call to
 * setPaid(true) makes it answer 9000. Nothing in the app calls setPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "unpaid: " + orderInfo);
        return result;
    }
}
