/*
 * Provides a no-argument callback that has no effect when invoked.
 */
package com.garvotix.music.payment

internal object PaymentFragmentSetupUcellViewsClosure1x1 : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
