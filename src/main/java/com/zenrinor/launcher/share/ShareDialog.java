/*
 * Builds a paged share picker dialog. In onCreate it loads and sorts share targets through
 * ShareTargetManager, splits them into pages of up to six items, and gives each page a
 * three-column RecyclerView grid inside a ViewPager with a dot indicator. Each page's
 * ShareGridAdapter reads the dialog's shareItems list directly. A tapped item starts a share on a
 * worker thread that stores the returned callback in listener. The handler shows or hides
 * progressView on messages from that share.
 */
package com.zenrinor.launcher.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.share.ShareIndicator.IndicatorBinder;
import com.zenrinor.launcher.share.ShareIndicator.ShareIndicator;
import com.zenrinor.launcher.share.ShareIndicator.navigator.CircleNavigator;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {
    public static String HOME_TYPE = "home";
    public static String THEME_TYPE = "theme";
    public static String WALLPAPER_TYPE = "wallpaper";
    /**
     * These match the message codes 1 and 2 handled by ShareDialogHandler, which shows or hides
     * progressView.
     */
    public static int SHOW_PROGRESS = 1;
    public static int HIDE_PROGRESS = 2;
    Context context;
    String title;
    String source;
    /**
     * Passed unchanged to ShareTargetManager.share when an item is tapped.
     */
    String shareType;
    /**
     * Only set by the five-argument constructor; the four-argument constructor leaves it null.
     */
    String trackingLabel;
    /**
     * Assigned by ShareItemClickRunnable from the result of ShareTargetManager.share, and notified
     * by dismiss and the back key.
     */
    ShareCallback2 listener;
    /**
     * Created with the dialog and handed to the share call, so progress messages reach
     * progressView on the thread that built the dialog.
     */
    Handler handler = new ShareDialogHandler(this);
    /**
     * Filled in setupViews; grid adapters index into it, so it must not be changed while pages are
     * showing.
     */
    List<ShareItem> shareItems;
    ShareTargetManager itemLoader;
    ArrayList<RecyclerView> pageViews;
    LinearLayout progressView;
    private ViewPager viewPager;
    private ShareIndicator indicator;
    private int pageCount = 0;
    private TextView cancelButton;


    public ShareDialog(Context context, String source, String title, String shareType,

                       String trackingLabel) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.source = source;
        this.title = title;
        this.shareType = shareType;
        this.trackingLabel = trackingLabel;
        setupKeyListener();


    }

    public ShareDialog(Context context, String source, String title, String shareType) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.source = source;
        this.title = title;
        this.shareType = shareType;
        setupKeyListener();
    }

    private void setupKeyListener() {
        setOnKeyListener(new ShareDialogKeyListener(this));
    }




    /**
     * Must run after setContentView, because every findViewById here expects the inflated share
     * layout. Full pages come first, then at most one partial page. For example, 14 targets give 2
     * full pages and a third page holding 2 items, so pageCount ends at 3.
     */
    private void setupViews() {
        cancelButton = (TextView) findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(this);
        indicator = (ShareIndicator) findViewById(R.id.share_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressView = (LinearLayout) findViewById(R.id.share_progress);
        itemLoader = new ShareTargetManager(context);
        shareItems = itemLoader.sortTargets(itemLoader.queryShareTargets());
        pageViews = new ArrayList<>();

        // Six share targets per page, shown in a grid of three columns
        pageCount = shareItems.size() / 6;
        // Each full page is told to show six items starting at index 6 times its page number.
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                ShareGridAdapter adapter = new ShareGridAdapter(this);
                adapter.setPageRange(6, i);
                RecyclerView v = new RecyclerView(getContext());
                v.setLayoutManager(new GridLayoutManager(context, 3));
                v.setAdapter(adapter);
                pageViews.add(v);
            }
        }
        // A remainder page gets the leftover count and the next page index. pageCount is raised
        // afterwards so the indicator counts it.
        if (shareItems.size() % 6 > 0) {
            ShareGridAdapter adapter = new ShareGridAdapter(this);
            adapter.setPageRange(shareItems.size() % 6, pageCount);
            RecyclerView v = new RecyclerView(getContext());
            v.setLayoutManager(new GridLayoutManager(context, 3));
            v.setAdapter(adapter);
            pageViews.add(v);
            pageCount++;
        }
        // pageViews must be filled before this point, because SharePagerAdapter sizes itself from
        // that list.
        viewPager.setAdapter(new SharePagerAdapter(this));
        CircleNavigator shareIndicator = new CircleNavigator(getContext());
        shareIndicator.setCircleCount(pageCount);
        shareIndicator.circleColor = (getContext().getResources().getColor(R.color.share_indicator_color));

        indicator.setNavigator(shareIndicator);
        // Binding adds a page-change listener, so the dots follow pager swipes.
        IndicatorBinder.bind(indicator, viewPager);
    }

    /**
     * The listener hears onCancel after every dismiss, including a tap on the cancel button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Content must be set before setupViews looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.select_share_layout);
        setupViews();
    }
}
