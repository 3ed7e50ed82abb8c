/*
 * Carries the product and user IDs that AliPay puts into its order string.
 */
package com.norvodor.app.payment;

public class PayData {
    public String productId;
    public String UserId;
}
