/*
 * Receives a listener key together with the slot built from its collected state.
 */
package app.core2;

import app.data.RewardedAdSlot;

public interface ResultCallback {
    void onResult(Object listener, RewardedAdSlot flags);
}
