/*
 * Shows the hot words as a page of at most five rows, each with a rank icon, a divider and a click
 * handler that searches the word. The words are copied from the HotWordsManager singleton, and
 * offset picks which block of five is shown: row position p shows words[offset*5 + p]. refresh
 * reloads the list and returns to the first block. rotate moves to the next full block and rebinds
 * every row.
 */
package com.zenrinor.launcher.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.search.model.HotWord;

import java.util.ArrayList;
import java.util.List;

public class HotWordsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HotWord> words;
    /**
     * Index of the current block of five words; refresh resets it to 0, and so does rotate when
     * the next block would not be full.
     */
    private int offset =0;

    public HotWordsAdapter(Context ctx) {
        List<HotWord> ws = HotWordsManager.getInstance().getWords();
        words = new ArrayList<>(ws);
        context = ctx;
    }

    /**
     * One rank icon per row position; getItemCount never exceeds five, so position always indexes
     * inside this array.
     */
    private static final int[] drawables = {R.drawable.r1,R.drawable.r2,R.drawable.r3,R.drawable.r4,R.drawable.r5};

    private void setDrawable(TextView view,int i){
        Drawable drawable=context.getResources().getDrawable(drawables[i]);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    public HotWordViewHolder createHotWordViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_hot_pot,
                parent, false);
        return new HotWordViewHolder(this, view);
    }

    public void refresh() {
        List<HotWord> ws = HotWordsManager.getInstance().getWords();
        if (words == null) {
            words = ws;
        } else {
            // The adapter's own list is refilled in place; getWords already hands back a fresh
            // copy on each call.
            words.clear();
            words.addAll(ws);
        }
        offset = 0;
    }

    public void bindItem(HotWordViewHolder holder, int position) {
        // Example: offset 1 and position 2 read words[7].
        HotWord hotWord = words.get(offset * 5 + position);

        holder.title.setText(hotWord.title);
        // The last visible row hides its divider entirely.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        setDrawable(holder.title, position);

        holder.title.setOnClickListener(new HotWordClickListener(this, holder));
    }

    public void rotate() {
        if (words == null) {
            words = HotWordsManager.getInstance().getWords();
        }
        offset++;
        // The offset advances only if the next block is full. With 12 words, offset goes from 0 to
        // 1 because 2*5=10 <= 12, then 1 to 2 fails because 15 > 12, so it wraps to 0. With fewer
        // than 10 words the offset stays 0.
        if ((offset+1) * 5 > words.size()) {
            offset = 0;
        }
        // Every visible row is marked changed so onBindViewHolder rebinds it with the words of the
        // new block.
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        // Five rows once a list is set, or fewer when fewer words are loaded.
        return words == null ? 0 : Math.min(5, words.size());
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        HotWordViewHolder holder = (HotWordViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHotWordViewHolder(viewGroup, i);
    }
}
