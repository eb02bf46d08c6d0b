// Stand-in for Google Play Billing (not served here): every purchase answers unpaid unless a test
// has called setPaid(true).
package com.bellelio.billing;

public final class PlayBilling {
    private static boolean paid;

    private PlayBilling() {
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean isPaid() {
        return paid;
    }

    /** Answers the bought product id, or null when unpaid. */
    public static String purchase(String productId) {
        return paid ? productId : null;
    }
}
