/*
 * Reads the update server's JSON reply for UpdateChecker. It stores the online version code, then
 * either schedules message 103, copies the update fields into the owner and schedules message 102,
 * or ends the check. A missing field raises JSONException, which also ends the check through
 * finishCheck.
 */
package com.zenrinor.launcher.util;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseListener implements Response.Listener {
    private final UpdateChecker owner;

     UpdateResponseListener(UpdateChecker owner) {
        this.owner = owner;
    }

    public void handleResponse(JSONObject response)
    {
        try {
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }
            this.owner.onlineVersionCode = (Integer) response.get("version_code");
            int skippedVersionCode = UpdateChecker.prefs.getInt("check_up_version_code", -1);
            // A forced check that finds nothing newer reports up-to-date after a three-second
            // delay.
            if ((UpdateChecker.forceCheck) && (this.owner.onlineVersionCode <= this.owner.localVersionCode)) {
                this.owner.handler.sendEmptyMessageDelayed(103, 3000L);
            }else {
                Log.d("update", "onResponse: local--->" + owner.localVersionCode + "online--->" + owner.onlineVersionCode);
                // Example: with local 10, online 12 and skipped 12, an unforced check shows no
                // dialog, while a forced one shows it.
                if ((UpdateChecker.forceCheck) || (skippedVersionCode != this.owner.onlineVersionCode)) {
                    if (this.owner.onlineVersionCode > this.owner.localVersionCode) {
                        this.owner.updateType = ((String) response.get("update_type"));
                        this.owner.updateTitle = ((String) response.get("title"));
                        this.owner.updateDescription = ((String) response.get("descript"));
                        this.owner.playStoreUrl = ((String) response.get("play_store"));
                        this.owner.downloadUrl = ((String) response.get("url"));
                        this.owner.handler.sendEmptyMessageDelayed(102, 3000L);
                        return;
                    }
                }
                // Not newer, or this version was skipped: no dialog follows.
                this.owner.finishCheck();
            }
        }catch (JSONException e) {
            e.printStackTrace();
            this.owner.finishCheck();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }
}
