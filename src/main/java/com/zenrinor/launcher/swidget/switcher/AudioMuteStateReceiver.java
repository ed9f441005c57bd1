/*
 * Updates a ringer toggle button's icon from ringer-mode broadcasts. Normal mode shows one
 * drawable, while silent and vibrate share the muted one. The receiver only reacts to changes and
 * never sets a ringer mode itself.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageButton;

import com.zenrinor.launcher.R;

public class AudioMuteStateReceiver extends BroadcastReceiver {
    private final Context mContext;
    private final ImageButton mImageButton;

    public AudioMuteStateReceiver(Context context, ImageButton imageButton) {
        mContext = context;
        mImageButton = imageButton;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action delivered to this receiver is ignored, so the icon changes only on
        // ringer-mode broadcasts.
        if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // A broadcast without the extra is treated as normal mode and shows the normal icon.
            int ringermode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
            // Any other mode value falls through the switch and leaves the current icon in place.
            switch (ringermode) {
                case AudioManager.RINGER_MODE_NORMAL:
                    mImageButton.setImageResource(R.drawable.swidget_switcher_ringer_normal);
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    mImageButton.setImageResource(R.drawable.swidget_switcher_ringer_silent);
                    break;
            }
        }
    }
}
