/*
 * A ringer button: a click toggles the ringer between normal and vibrate and logs the event. While
 * attached, it owns an AudioMuteStateReceiver that it first seeds with the current mode and then
 * registers for ringer-mode broadcasts. Detaching unregisters the receiver. onClick does not touch
 * the view itself; any icon change follows through the receiver.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zenrinor.analytics.Analytics;

/**
 * Ringer button: a click switches between ringing and vibrate. Its icon is kept by an
 * AudioMuteStateReceiver that it registers while attached.
 */
public class RingerView extends ImageButton implements View.OnClickListener {
    private final AudioManager audioManager;
    private AudioMuteStateReceiver receiver;

    public RingerView(Context context) {
        this(context, null);
    }

    public RingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach makes a new receiver. The field is what onDetachedFromWindow checks before
        // unregistering.
        receiver = new AudioMuteStateReceiver(getContext(), this);
        // The ringer broadcast is not sticky, so the current mode is handed to the receiver once.
        receiver.onReceive(getContext(), new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, audioManager.getRingerMode()));
        getContext().registerReceiver(receiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check stops a second detach from unregistering twice, which would throw.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Any mode other than normal, silent included, switches to normal; normal switches to
        // vibrate.
        int mode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
                ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL;
        audioManager.setRingerMode(mode);
        Analytics.logEvent("custom_widget", "switcher", "switcher_ringer");
    }
}
