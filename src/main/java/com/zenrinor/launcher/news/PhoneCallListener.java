/*
 * Telephony listener that removes the news view through the FloatViewService's floatController as
 * soon as an incoming call starts ringing.
 */
package com.zenrinor.launcher.news;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
    final FloatViewService service;

    PhoneCallListener(FloatViewService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Only the ringing state reacts; idle and off-hook changes pass through untouched.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            service.floatController.removeNewsView(true, false);
        }
    }
}
