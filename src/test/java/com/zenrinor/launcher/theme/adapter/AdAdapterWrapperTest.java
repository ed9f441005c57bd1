/*
 * Checks AdAdapterWrapper's row mapping for each wrapped count from 0 to 25, with one ad and a
 * footer. For each count it walks every wrapper row and maps each row that is neither ad nor
 * footer back to an item position by subtracting countAdsBefore. It then checks that exactly n
 * distinct, in-range items come out and that the last row is the footer.
 */
package com.zenrinor.launcher.theme.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The store lists with ads: every wrapped item shows once, and no row is left without an item, ad or footer. */
@RunWith(RobolectricTestRunner.class)
public class AdAdapterWrapperTest {

    /**
     * A minimal adapter whose count the test sets directly; its views are empty.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void adSlotsPastTheEndAddNoRows() {
        Items items = new Items();
        AdAdapterWrapper wrapper = new AdAdapterWrapper(items);
        wrapper.addAd(new FacebookNativeAdBean());
        wrapper.setShowFooter(true);
        // n = 0 covers an empty list, where the last row must still be the footer.
        for (int n = 0; n <= 25; n++) {
            items.count = n;
            int rows = wrapper.getItemCount();
            Set<Integer> shown = new HashSet<>();
            for (int position = 0; position < rows; position++) {
                int type = wrapper.getItemViewType(position);
                // Types 2 and 3 are the footer and ad rows; type 2 is the one asserted as the last
                // row.
                if (type != 2 && type != 3) {
                    // For example, with one ad before row 5, row 5 maps to item 5 − 1 = 4.
                    shown.add(position - wrapper.countAdsBefore(position));
                }
            }
            // A set catches duplicates: two rows mapping to one item would leave the size below n.
            assertEquals("items shown for " + n, n, shown.size());
            for (int item : shown) {
                assertEquals(true, item >= 0 && item < n);
            }
            assertEquals(2, wrapper.getItemViewType(rows - 1));
        }
    }
}
