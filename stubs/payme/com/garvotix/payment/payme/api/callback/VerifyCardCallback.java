// Stand-in for the PayMe (Paycom) card verification SDK (com.garvotix.payment.payme, not served here):
// the answer of a card verification.
package com.garvotix.payment.payme.api.callback;

import com.garvotix.payment.payme.model.Confirm;

public interface VerifyCardCallback {
    /** The card is verified: its token, and the SMS confirmation to make. */
    void onSuccess(Confirm confirm, String token);

    /** The verification failed: [error] is the API's JSON-RPC error. */
    void onError(String error);
}
