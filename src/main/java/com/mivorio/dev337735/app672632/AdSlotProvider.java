/*
 * Answers every slot query with -1 whatever context is passed, so no screen gets a slot.
 */
package com.mivorio.dev337735.app672632;

import android.content.Context;

/**
 * Stand-in for the ad service: there are no ad slots, so every screen gets -1 (none).
 */
public final class AdSlotProvider {
    private AdSlotProvider() {}

    public static int getSlot(Context context) {
        return -1;
    }
}
