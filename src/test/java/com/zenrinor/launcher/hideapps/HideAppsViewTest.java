package com.zenrinor.launcher.hideapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The hidden-apps view of the launcher: behind the PIN, it lists the hidden app and launches it. */
@RunWith(RobolectricTestRunner.class)
public class HideAppsViewTest {

    @Test
    public void pinOpensTheHiddenAppsAndATapLaunchesOne() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, launchable);
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        LauncherApp.getInstance().getAppListManager().hideApps(launcher, Collections.singleton(mail));
        LauncherPreference.getInstance().setHideAppPassword("1234");
        LauncherPreference.getInstance().setHideAppPasswordSwitch(true);

        launcher.showHideApps();
        Intent ask = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EnterPasswordActivity.class.getName(), ask.getComponent().getClassName());
        EnterPasswordActivity screen = Robolectric.buildActivity(EnterPasswordActivity.class, ask).setup().get();
        for (int key : new int[]{R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four}) {
            screen.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, launcher.mHideAppsView.getVisibility());

        RecyclerView list = (RecyclerView) launcher.mHideAppsView.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        ((HideAppsViewHolder) list.findViewHolderForAdapterPosition(0)).appText.performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
