/*
 * Lists saved web-search keywords, one row per keyword, each with a divider and an icon sized to
 * the launcher's icon size; tapping a row searches that keyword again. The list is the same object
 * the WebSearchHistory singleton holds, so keywords added there show up here once the adapter is
 * rebound.
 */
package com.zenrinor.launcher.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.LauncherApp;

import java.util.ArrayList;

public class WebHistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<String> history;

    public WebHistoryAdapter(Context ctx) {
        history = WebSearchHistory.getInstance(ctx).getHistory();
    }

    public WebHistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.search_listview_item_websearch_history,
                parent, false);
        return new WebHistoryViewHolder(this, view);
    }

    public void bindItem(WebHistoryViewHolder holder, int position) {
        String title = history.get(position);

        if (holder != null && title != null) {
            holder.title.setText(title);
        }

        // The last row's divider is made INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else if (!holder.divider.isShown()) {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Any exception while reading the icon size leaves the image's existing layout params in
        // place.
        try {
            // match the icon to the device profile's icon size
            int drawableIconSize =
                    (LauncherApp.getInstance().getLauncher().getDeviceProfile()).getIconSizePx();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(drawableIconSize, drawableIconSize);
            holder.image.setLayoutParams(ll);
        } catch (Exception e) {

        }
        // A new listener is created on each bind and tied to this holder; it reads the row's text
        // when tapped.
        holder.container.setOnClickListener(new WebHistoryClickListener(WebHistoryAdapter.this, holder));
    }

    @Override
    public int getItemCount() {
        if (history == null && history.size() == 0) {
            return 0;
        }
        return history.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        WebHistoryViewHolder holder = (WebHistoryViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHistoryViewHolder(viewGroup, i);
    }
}
