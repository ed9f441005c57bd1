/*
 * Timer task that only posts an empty message to the service's handler, which moves each poll off
 * the Timer thread; DetectCallback does not read the message code.
 */
package com.zenrinor.launcher.lockapp.service;

import java.util.TimerTask;

class DetectTask extends TimerTask {
    final AppLockDetectService service;

    DetectTask(AppLockDetectService _element) {
        this.service = _element;
    }

    @Override
    public void run() {
        service.handler.sendEmptyMessage(100);
    }
}
