/*
 * Replaces TelecomManager.endCall with an increment of the static endedCalls that always reports
 * success, so tests can count hang-ups.
 */
package com.example.asp_win_6.phonetracker.block;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Records endCall, which Robolectric's own shadow ignores. */
@Implements(TelecomManager.class)
public class ShadowEndCallTelecomManager extends ShadowTelecomManager {

    public static int endedCalls;

    @Implementation
    @Override
    public boolean endCall() {
        endedCalls++;
        return true;
    }
}
