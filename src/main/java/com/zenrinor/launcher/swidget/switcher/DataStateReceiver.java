/*
 * Receives data-state broadcasts for DataRoamController. It re-reads the mobile data state through
 * the controller, stores it in the cached flag and notifies every listener.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DataStateReceiver extends BroadcastReceiver {
    final DataRoamController roamController;

    DataStateReceiver(DataRoamController dataRoamController) {
        roamController = dataRoamController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DataRoamController", intent.getAction());
        // The intent's extras are ignored, and the state comes from the controller's reflective
        // read.
        if (intent.getAction().equals("android.intent.action.ANY_DATA_STATE")) {
            roamController.mIsSelected = roamController.getMobileDataState();
            roamController.notifyAllListener(roamController.mIsSelected);
        }
    }
}
