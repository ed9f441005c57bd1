/*
 * Reacts to Home presses. When this app is already current, it calls LauncherSetter.setAsDefault.
 * Otherwise, if HomeLauncherManager's monitor is available and ready and the home_key flag is
 * unset, it closes any open retry dialog and guide and arranges for the guide to reopen. If
 * isAnotherLauncher is false, the manager watches that launcher's component and reports to the
 * handler with message 1; otherwise message 1 is sent at once. The handler checks again and opens
 * DefaultLauncherGuide only if this app is still not current.
 */
package com.zenrinor.setdefault;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrinor.setdefault.preference.PreferenceStore;
import com.zenrinor.setdefault.preference.SettingFlag;
import com.zenrinor.setdefault.home.HomeKeyObserver;
import com.zenrinor.setdefault.monitor.HomeLauncherManager;
import com.zenrinor.setdefault.home.LauncherSetter;
import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;

public class HomeKeyHook implements HomeKeyObserver{
    Context mContext;
    /**
     * Messages run on the looper of the thread that built this object. Message 1 is the only code
     * acted on, and every message is reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(getClass().getSimpleName(), "TOP_ACTIVITY_DISMISS：" + msg.what);
            switch (msg.what) {
                case 1: // 顶部界面消失
                    // Checked again when the message arrives, since the default may have changed
                    // after the Home press.
                    DefaultLauncherUtils.DefaultLauncher launcher = DefaultLauncherUtils.getDefaultLauncher(mContext);
                    if (!launcher.isCurrentLauncher()) {
                        DefaultLauncherGuide.start(mContext);
                    }
                    break;
            }
            return true;
        }
    });

    public HomeKeyHook(Context context) {
        mContext = context;
    }

    @Override
    public void onHomePressed() {
        DefaultLauncherUtils.DefaultLauncher launcher = DefaultLauncherUtils.getDefaultLauncher(mContext);
        Log.d(getClass().getSimpleName(),"onHomePressed："+launcher.getPackageName());
        if (launcher.isCurrentLauncher()) {
            LauncherSetter.setAsDefault(mContext);
            return;
        }
        if (HomeLauncherManager.init(mContext).isMonitorAvailable()
                && HomeLauncherManager.getInstance().isReady()) {

            SettingFlag homeKeySetFlag = PreferenceStore.getInstance(mContext)
                    .flag("home_key");
            homeKeySetFlag.refresh();
            if (!homeKeySetFlag.isSet()) {
                // Closes both first so neither stays on screen when the guide is reopened.
                DefaultLauncherRetry.clear();
                DefaultLauncherGuide.clear();

                if (!launcher.isAnotherLauncher()) { // 不是第三方桌面
                    HomeLauncherManager.getInstance()
                            .watch(launcher.getComponentName())
                            .notifyHandler(mHandler, 1);
                } else {
                    mHandler.sendEmptyMessage(1);
                }

            }
        }
    }
}
