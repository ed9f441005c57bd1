/*
 * Offers a retry dialog after an attempt to become the default home app did not take. While this
 * app is not current, start() records the current default launcher's package under
 * default_launcher. Only if setdefault_failed is also unset does it store the caller's context and
 * launch this activity. onCreate then shows the dialog on the caller or on itself. Retry restarts
 * DefaultLauncherResolver, while cancel or Back only log an event. The static dialog reference
 * lets clear() dismiss it from elsewhere, as HomeKeyHook does.
 */
package com.zenrinor.setdefault;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.setdefault.preference.PreferenceStore;
import com.zenrinor.setdefault.preference.SettingFlag;
import com.zenrinor.setdefault.preference.PreferenceWriter;
import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;

public class DefaultLauncherRetry extends Activity {
	/**
	 * Set only when show() succeeds, and reset to null by either button, by Back, or by clear().
	 * Null means no dialog is tracked.
	 */
	static AlertDialog mDialogBuilder = null;
    /**
     * Passes the caller from start() to onCreate, which reads it once and clears it. An onCreate
     * without a fresh start() therefore hosts the dialog itself.
     */
    private static Context mLauncherContext = null;

	public static void clear() {
		if (mDialogBuilder != null) {
			mDialogBuilder.dismiss();
			mDialogBuilder = null;
		}
	}

	private static void showRetryDialog(final Context context) {
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					DefaultLauncherResolver.start(context);
                    Analytics.logEvent("setdefault_from_all", "retry");
					break;
				case DialogInterface.BUTTON_NEGATIVE:
                    Analytics.logEvent("setdefault_guide_cancel", "retry");
					break;
				}
				mDialogBuilder = null;
			}
		};

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					dialog.dismiss();
					mDialogBuilder = null;
                    Analytics.logEvent("setdefault_guide_cancel", "retry_back");
				}
				// Returning false leaves the Back event unconsumed after the dismiss.
				return false;
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SupportV7Dialog);

		builder.setMessage(R.string.set_default_failed_tips);
		builder.setPositiveButton(R.string.set_default_failed_retry, clickListener);
		builder.setNegativeButton(R.string.set_default_failed_cancel, clickListener);
		builder.setOnKeyListener(keyListener);
		// With cancel turned off, Back does not close the dialog on its own, so the key listener
		// does the dismissing and logging.
		builder.setCancelable(false);
		// show() can throw when the context cannot host a window. The error is only logged, and
		// mDialogBuilder then keeps its earlier value.
		try {
			mDialogBuilder = builder.show();
		}
		catch (Exception e) {
			Log.e(DialogInterface.class.getSimpleName(), e.toString());
		}
	}

	public static void start(Context context) {
		DefaultLauncherUtils.DefaultLauncher launcher = DefaultLauncherUtils.getDefaultLauncher(context);
		SettingFlag setFailed = PreferenceStore.getInstance().flag("setdefault_failed");
		setFailed.refresh();
		if (!launcher.isCurrentLauncher()) {
			if (!setFailed.isSet()) {
                mLauncherContext = context;

                Intent intent = new Intent(context, DefaultLauncherRetry.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
			}

            // Recorded whenever this app is not current, even when the dialog is skipped because
            // setdefault_failed is set.
            PreferenceWriter.from(context).put("default_launcher", launcher.getPackageName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the caller's context rather than this activity, which finishes right after; a caller
		// that is no Activity or is finishing can't hold a dialog, so this activity holds it then.
		boolean callerCanShow = mLauncherContext instanceof Activity && !((Activity) mLauncherContext).isFinishing();
		showRetryDialog(callerCanShow ? mLauncherContext : this);
		mLauncherContext = null;
		// If the caller hosts the dialog, or none was shown, this activity finishes now. Otherwise
		// it waits for the dismiss so the dialog it hosts is not closed early.
		if (callerCanShow || mDialogBuilder == null) {
			finish();
		} else {
			mDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
	}
}
