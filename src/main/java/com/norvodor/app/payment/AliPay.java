/*
 * Pays through Alipay's PayTask on a new thread, because payV2 blocks. The order string is built
 * from the product and user IDs, and the returned resultStatus picks which one of the listener's
 * three methods is called.
 */
package com.norvodor.app.payment;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay implements PayInterface {
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    @Override
    public void pay(final OnPayCompletedListener listener, final PayData payData, final Activity activity) {
        // PayTask blocks until the payment ends, so it must not run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For productId vip_year and UserId user1, the order is
                // product_id=vip_year&user_id=user1; the values are joined as they are, without
                // encoding.
                String order = "product_id=" + payData.productId + "&user_id=" + payData.UserId;
                Map<String, String> result = new PayTask(activity).payV2(order, true);

                String status = result.get("resultStatus");
                if (STATUS_SUCCESS.equals(status)) {
                    // The listener runs on this worker thread, not the UI thread, so a listener
                    // that touches views must move that work to the UI thread itself.
                    listener.onSuccess();
                } else if (STATUS_CANCEL.equals(status)) {
                    listener.onCancle();
                } else {
                    // Any other status, a missing one included, counts as a failure and passes the
                    // memo text.
                    listener.onFail(result.get("memo"));
                }
            }
        }).start();
    }
}
