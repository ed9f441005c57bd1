/*
 * Font picker screen: it shows the fonts known to FontManager through FontAdapter, or a scan
 * button when the list is empty. Starting a scan opens a non-cancelable dialog with a moving icon
 * and the path of each found font; scan callbacks arrive on the scan thread and are posted through
 * the handler as ShowPathTask, ReloadTask and NotifyAdapterTask. The fragment keeps its own copy
 * of the font list, which it reloads from the manager after a scan and saves back on pause.
 * showScanDialog must run before startScanAnimation, because the animation targets the icon that
 * the dialog creates.
 */
package com.zenrinor.launcher.font;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.FontLoader;

import java.util.List;

/**
 * @Description font scan fragment
 */

public class FontScanFragment extends Fragment implements View.OnClickListener,
        ScanListener {

    final static String TAG = FontScanFragment.class.getSimpleName();

    /**
     * Lives inside the scan dialog and is null until showScanDialog runs; ShowPathTask writes into
     * it.
     */
    TextView scanPathView;

    /**
     * Taken from the scan dialog's layout and moved by ScanPositionUpdater.
     */
    View scanningIcon;

    Button scanButton;

    /**
     * The fragment's copy from FontManager.getFonts, read by the adapter for every row.
     */
    List<FontDialogFragment> fonts;

    /**
     * Stays null until the first scan animation; cancel paths check it before use.
     */
    ValueAnimator scanAnimator;

    FontAdapter adapter;

    FontManager fontManager;

    private RecyclerView recyclerView;

    private AlertDialog warnDialog;
    AlertDialog tipDialog;
    private Dialog scanDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment; post() sends the scan-thread
     * callbacks through it.
     */
    private Handler handler = new Handler();

    /**
     * Loads the font list before creating the adapter, because getItemCount reads it at once.
     */
    private void initViews(View parent) {
        fontManager = FontManager.getInstance(getActivity());
        fonts = fontManager.getFonts();
        scanButton = (Button) parent.findViewById(R.id.btn_scan_font);
        scanButton.setOnClickListener(this);
        recyclerView = (RecyclerView) parent.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FontAdapter(this);
        recyclerView.setAdapter(adapter);

        // A non-empty list hides the scan button and shows the list; otherwise only the button is
        // visible.
        if (fonts != null && fonts.size() > 0) {
            scanButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            scanButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null action is ignored rather than posted.
     */
    private void post(Runnable action) {
        if (action != null) {
            handler.post(action);
        }
    }

    /** Refresh the font's ui */
    final void refreshFonts() {
        // Refills the same list object in place; getFonts rereads the JSON file only when the
        // manager is marked dirty.
        fonts.clear();
        fonts.addAll(fontManager.getFonts());
        post(new NotifyAdapterTask(this));
    }

    /** Refresh the ui */
    final void refreshUi() {
        // Shows the refreshed list and closes the scan dialog and animation, each only if still
        // active.
        adapter.notifyDataSetChanged();
        scanButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (null != scanDialog && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }

        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
    }

    /** Start the scan animation */
    final void startScanAnimation() {
        // Three key values over 60 * 1000 ms, one minute, with a linear interpolator; the update
        // listener casts every animated value to Point.
        scanAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                0.0F, 360.0F, 720.0F);
        scanAnimator.addListener(new ScanAnimatorListener(this));
        scanAnimator.addUpdateListener(new ScanPositionUpdater(this));
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setTarget(scanningIcon);
        scanAnimator.setDuration(60 * 1000);
        scanAnimator.start();
    }

    /** Show the scan dialog */
    final void showScanDialog() {
        // Must run before startScanAnimation and before any ShowPathTask, because it sets the icon
        // and path view those read.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.SupportV7Dialog);
        View view = View.inflate(getActivity(), R.layout.font_scan_dialog_layout, null);
        scanningIcon = view.findViewById(R.id.scanning_icon);
        scanPathView = (TextView) view.findViewById(R.id.scan_file_path);
        dialogBuilder.setView(view);
        dialogBuilder.setNegativeButton(R.string.theme_dialog_cancel, new CancelScanClickListener(this));
        // Without cancel-on-back, the dialog closes only through its Cancel button or refreshUi.
        dialogBuilder.setCancelable(false);
        scanDialog = dialogBuilder.show();
    }

    /** Show the warn dialog when there is no fonts ,you need rescan */
    private void showWarnDialog() {
        // The scan starts only if the user confirms here, through RescanClickListener.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.SupportV7Dialog);
        dialogBuilder.setTitle(R.string.font_scan_warn_title);
        dialogBuilder.setMessage(R.string.font_scan_warn_message);
        dialogBuilder.setNegativeButton(R.string.theme_dialog_cancel, new DismissClickListener2(this));
        dialogBuilder.setPositiveButton(R.string.theme_dialog_ok, new RescanClickListener(this));
        warnDialog = dialogBuilder.show();
    }

    /**
     * True for an empty list, so the header row shows the check mark when there are no fonts.
     */
    final boolean noFontSelected() {
        for (FontDialogFragment font : fonts) {
            if (font.selected) {
                return false;
            }
        }
        return true;
    }

    /** Scan completed */
    @Override
    public void onScanComplete() {
        // Called on the scan thread. ReloadTask refills the list and switches the UI on the
        // handler's thread.
        post(new ReloadTask(this));
    }

    /**
     * Any index outside the list, such as -1, clears every selection.
     */
    public void selectFont(int pos) {
        for (int i = 0; i < fonts.size(); i++) {
            if (i == pos) {
                fonts.get(i).selected = true;
            } else {
                fonts.get(i).selected = false;
            }
        }
    }

    @Override
    public void onFontFound(FontDialogFragment fontResult) {
        // Runs on the scan thread, so the path update is posted to the handler's thread.
        post(new ShowPathTask(this, fontResult));
    }

    @Override
    public void onClick(View v) {
        // The scan button asks for confirmation first instead of scanning at once.
        switch (v.getId()) {
            case R.id.btn_scan_font:
                showWarnDialog();
                Analytics.sendEvent("font_scan", "font_scan_button");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the rescan menu item is created and its clicks reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.font_scan_fragment_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.pref_hont_scan_layout, container, false);
        FontLoader.applyFont(parent.getContext(), parent);
        initViews(parent);
        return parent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open dialog so none outlives the fragment.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }

        if (warnDialog != null && warnDialog.isShowing()) {
            warnDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rescan:
                // With fonts already listed, rescan skips the warning, clears only the fragment's
                // copy and opens the scan dialog and animation; with none it shows the warning
                // first.
                if (fonts != null && fonts.size() > 0) {
                    recyclerView.setVisibility(View.GONE);
                    fonts.clear();
                    showScanDialog();
                    startScanAnimation();
                } else {
                    showWarnDialog();
                }
                Analytics.sendEvent("font_scan", "font_scan_rescan");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the fragment's copy on a background thread, then asks the manager to cancel any
        // running scan.
        new Thread(new SaveFontsTask(this)).start();
        fontManager.cancelScan();
    }
}
