/*
 * Callback that reports a new amount together with a Boolean flag.
 */
package com.zenvevel.android.trust;

public interface TrustAmountCallback {

    public void onAmountChanged(Double amount, Boolean valueOf);
}
