// Stand-in for the PayMe (Paycom) card verification SDK (com.garvotix.payment.payme, not served here).
// It verifies no card: execute() answers the callback's onError with a JSON-RPC error saying so.
package com.garvotix.payment.payme.api.task;

import android.os.Handler;
import android.os.Looper;

import com.garvotix.payment.payme.api.callback.VerifyCardCallback;

public class VerifyCardTask {
    static final String NOT_AVAILABLE_ERROR =
            "{\"jsonrpc\":\"2.0\",\"error\":{\"message\":\"Card verification is not available\",\"code\":\"-32400\",\"data\":null}}";

    private final VerifyCardCallback callback;

    public VerifyCardTask(String merchantId, double amount, String cardNumber, String expire,
                          String language, boolean save, VerifyCardCallback callback) {
        this.callback = callback;
    }

    /** Answers on the main thread, as the SDK's task does. */
    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(NOT_AVAILABLE_ERROR));
    }
}
