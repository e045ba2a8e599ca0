// Stand-in for the PayMe (Paycom) card verification SDK that the app's maker bundled as
// com.garvotix.payment.payme and which no registry here serves: the called members only.
// It verifies no card: a VerifyCardTask answers its callback's onError.
package com.garvotix.payment.payme.utils;

/** The address of the PayMe API that the tasks would call. */
public final class PaycomSandBox {
    private static String payMeUrl = "https://checkout.paycom.uz/api";

    private PaycomSandBox() {
    }

    public static void setPayMeUrl(String url) {
        payMeUrl = url;
    }

    public static String getPayMeUrl() {
        return payMeUrl;
    }
}
