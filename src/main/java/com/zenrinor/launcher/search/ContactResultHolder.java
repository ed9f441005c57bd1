/*
 * Shows one contact result with a photo, a name and message and call buttons, and turns each tap
 * into an intent for a contacts, messaging or dialer app. bindItem stores the contact id on the
 * row and the phone number on both buttons as view tags. onClick reads the tag of whichever view
 * was tapped and picks the intent by that view's id. After the base class hides the keyboard, a
 * click that does not return early logs one analytics event labelled contact, message or call.
 */
package com.zenrinor.launcher.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.search.model.ContactResult;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.SearchSection;
import com.zenrinor.launcher.util.FontLoader;

public class ContactResultHolder extends BaseResultHolder {
    LinearLayout container;
    ImageView contactIcon;
    TextView contactName;
    ImageView messageIcon;
    ImageView phoneIcon;
    View divider;

    public ContactResultHolder(SearchPageAdapter adapter, View itemView) {
        super(adapter, itemView);
        container = (LinearLayout) itemView.findViewById(R.id.search_listview_item_contact);
        contactIcon = (ImageView) itemView.findViewById(R.id.contacticon);
        // Only the width and height are copied from the shared iconParams into RelativeLayout
        // params, while the other holders attach the LinearLayout iconParams directly.
        RelativeLayout.LayoutParams contactIconParams = new RelativeLayout.LayoutParams(adapter.iconParams.width, adapter.iconParams.height);
        contactIcon.setLayoutParams(contactIconParams);
        contactName = (TextView) itemView.findViewById(R.id.contactname);
        messageIcon = (ImageView) itemView.findViewById(R.id.search_message_icon);
        phoneIcon = (ImageView) itemView.findViewById(R.id.search_phone_icon);
        divider = itemView.findViewById(R.id.search_contact_divider);

        FontLoader.applyFont(adapter.searchPage.getContext(), (ViewGroup) itemView);
    }

    @Override
    public void bindItem(PositionInfo positionInfo) {
        SearchSection searchSection = adapter.sections.get(positionInfo.sectionIndex);
        SearchResult item = searchSection.getItem(positionInfo.itemIndex);
        if (item instanceof ContactResult) {
            ContactResult contactResult = (ContactResult) (item);
            // A contact without a photo falls back to the generic contact drawable, which also
            // replaces a bitmap left over from a recycled row.
            if (contactResult.icon == null) {
                contactIcon.setImageResource(R.drawable.search_contact_icon);
            } else {
                contactIcon.setImageBitmap(contactResult.icon);
            }
            // The container carries the contact id, and both buttons carry the phone number, which
            // onClick turns into URIs.
            container.setTag(contactResult.contactId);
            messageIcon.setTag(contactResult.phoneNumber);
            phoneIcon.setTag(contactResult.phoneNumber);
            contactName.setText(contactResult.name);
            messageIcon.setOnClickListener(this);
            container.setOnClickListener(this);
            phoneIcon.setOnClickListener(this);

            // Same divider rule as the app rows: hidden on a section's last item, and shown again
            // elsewhere for recycled holders.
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
        Intent intent = null;
        String analyticLabel = null;

        // A view that was never bound has no tag, and returning here skips both the launch and the
        // analytics event.
        if (v.getTag() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.search_listview_item_contact:
                String contactId = ((String) v.getTag());
                intent = new Intent();
                // NEW_TASK lets the launch at the end work even when the context passed to it is
                // not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("content://com.android.contacts/contacts/" + contactId));
                analyticLabel = "contact";
                break;
            case R.id.search_message_icon:
                // The number is placed after smsto:, the scheme ACTION_SENDTO uses to address a
                // new text message.
                Uri smsToUri = Uri.parse(String.format("smsto:%s", (String) v.getTag()));
                intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                analyticLabel = "message";
                break;
            case R.id.search_phone_icon:
                intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse(String.format("tel:%s", (String) v.getTag())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ACTION_CALL places the call directly and needs CALL_PHONE. Without that grant
                // the tap does nothing further: no permission request, no launch and no event.
                if (ActivityCompat.checkSelfPermission(v.getContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                analyticLabel = "call";
                break;
        }
        // intent stays null only when the tapped view's id matches none of the cases. The event is
        // then still logged, with the default label contact.
        if (intent != null) {
            ActivityLauncher.startActivity(LauncherApp.getInstance().getContext(), intent);
        }
        Analytics.logEvent("search_category", "search_click", analyticLabel == null ? "contact" : analyticLabel);
    }
}
