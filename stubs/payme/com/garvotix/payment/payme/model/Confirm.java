// Stand-in for the PayMe (Paycom) card verification SDK (com.garvotix.payment.payme, not served here):
// the SMS confirmation that a verified card would need. The stand-in verifies no card, so none is made.
package com.garvotix.payment.payme.model;

public class Confirm {
    public final String phone;
    public final int waitSeconds;

    public Confirm(String phone, int waitSeconds) {
        this.phone = phone;
        this.waitSeconds = waitSeconds;
    }
}
