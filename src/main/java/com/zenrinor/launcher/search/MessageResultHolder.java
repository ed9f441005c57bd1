/*
 * Shows one message search result with its body, time and number, and on a tap opens the
 * conversation it belongs to. bindItem stores the result's thread id as the row's tag. onClick
 * builds a conversations URI from that tag and starts it through ActivityLauncher, after the base
 * class hides the keyboard.
 */
package com.zenrinor.launcher.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.search.model.MessageResult;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.SearchSection;
import com.zenrinor.launcher.util.FontLoader;

public class MessageResultHolder extends BaseResultHolder {
    LinearLayout container;
    TextView content;
    TextView time;
    TextView number;
    View divider;

    public MessageResultHolder(SearchPageAdapter adapter, View itemView) {
        super(adapter, itemView);

        ImageView collor = (ImageView) itemView.findViewById(R.id.message_icon_color);
        // The color swatch takes the shared icon-size params, so message rows line up with app and
        // web rows.
        collor.setLayoutParams(adapter.iconParams);

        container = (LinearLayout) itemView.findViewById(R.id.search_listview_item_message);
        content = (TextView) itemView.findViewById(R.id.search_message_content);
        time = (TextView) itemView.findViewById(R.id.search_text_time);
        number = (TextView) itemView.findViewById(R.id.search_text_number);
        divider = itemView.findViewById(R.id.search_message_divider);

        FontLoader.applyFont(adapter.searchPage.getContext(), (ViewGroup) itemView);
    }

    @Override
    public void bindItem(PositionInfo positionInfo) {
        // A negative section index cannot be looked up, so binding stops and the views keep
        // whatever the previous bind put in them.
        if(positionInfo.sectionIndex < 0){
            return;
        }
        SearchSection searchSection = adapter.sections.get(positionInfo.sectionIndex);
        SearchResult item = searchSection.getItem(positionInfo.itemIndex);
        if (item instanceof MessageResult) {
            MessageResult messageResult = (MessageResult) (item);
            content.setText(messageResult.body);
            time.setText(messageResult.time);
            number.setText(messageResult.number);
            container.setOnClickListener(this);
            container.setTag(messageResult.threadId);
            // Divider is hidden on a section's last item and restored on other rows that a
            // recycled holder may have hidden.
            if (positionInfo.itemIndex == (adapter.sections.get(positionInfo.sectionIndex).getCount() - 1)) {
                divider.setVisibility(View.INVISIBLE);
            } else if (!divider.isShown()) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_listview_item_message:
                if (v.getTag() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String thread = (String) v.getTag();
                intent.setData(Uri.parse(String.format("content://mms-sms/conversations/%s", thread)));
                ActivityLauncher.startActivity(LauncherApp.getInstance().getContext(), intent);
                break;
        }
    }
}
