/*
 * Flattens a list of groups into one list of rows and keeps an expanded flag for each group, in
 * the same order as the groups. A full notifyDataSetChanged only marks the rows dirty. The next
 * read through items() rebuilds them and keeps the expanded state of groups that are still
 * present. toggle and the child notify methods edit the row list in place and report only the rows
 * that changed. Parent holders are given a reference back to this adapter when they are created.
 */
package com.zenrinor.launcher.weather.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenrinor.launcher.weather.view.model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups and their children. The rows are the groups, each followed
 * by its children while it is expanded. Positions given to the bind methods are adapter positions.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The caller's group list is kept by reference; changes to it show only after
     * notifyDataSetChanged or the matching notify method.
     */
    private final List<? extends ParentListItem> mParentItemList;
    /**
     * Entry i is the expanded flag of group i and must stay the same size as the group list.
     */
    private final List<Boolean> mExpanded = new ArrayList<>();
    /**
     * Flattened rows: a ParentListItem for a group row, any other object for a child row. Rebuilt
     * from the groups after notifyDataSetChanged.
     */
    private final List<Object> mItemList = new ArrayList<>();
    private boolean mDirty;
    private ExpandCollapseListener mExpandCollapseListener;

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        mParentItemList = parentItemList;
        for (ParentListItem parent : parentItemList) {
            mExpanded.add(parent.isInitiallyExpanded());
        }
        rebuild();
        // Only onChanged marks the rows dirty, because range changes come from toggle and the
        // child methods, which have already edited mItemList.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mDirty = true;
            }
        });
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    private void rebuild() {
        // Group rows appear in group order, so an old group's index in oldParents matches its
        // index in the old mExpanded list.
        List<Object> oldParents = new ArrayList<>();
        for (Object item : mItemList) {
            if (item instanceof ParentListItem) {
                oldParents.add(item);
            }
        }
        List<Boolean> expanded = new ArrayList<>();
        for (ParentListItem parent : mParentItemList) {
            int old = oldParents.indexOf(parent);
            // indexOf uses equals. A group that was not there before gets its initial state.
            // Example: old [A, B] with B collapsed, new [C, A, B]: C takes its initial state, A
            // gets old flag 0 and B old flag 1, which is collapsed. Equal groups all take the
            // first match's flag.
            expanded.add(old >= 0 ? mExpanded.get(old) : parent.isInitiallyExpanded());
        }
        mExpanded.clear();
        mExpanded.addAll(expanded);
        mItemList.clear();
        for (int i = 0; i < mParentItemList.size(); i++) {
            ParentListItem parent = mParentItemList.get(i);
            mItemList.add(parent);
            if (mExpanded.get(i)) {
                mItemList.addAll(parent.getChildItemList());
            }
        }
        mDirty = false;
    }

    /**
     * Every read of the rows goes through here, so a pending full change is applied before any
     * position is used.
     */
    private List<Object> items() {
        if (mDirty) {
            rebuild();
        }
        return mItemList;
    }

    private int parentRow(int parentIndex) {
        return items().indexOf(mParentItemList.get(parentIndex));
    }

    @Override
    public int getItemCount() {
        return items().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the object's type, so child objects must not implement
        // ParentListItem.
        return items().get(position) instanceof ParentListItem ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(parent);
            holder.mAdapter = this;
            return holder;
        }
        return onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items().get(position);
        if (item instanceof ParentListItem) {
            onBindParentViewHolder((PVH) holder, position, (ParentListItem) item);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    /**
     * Expands or collapses the group at this adapter position and reports the group's index.
     */
    void toggle(int position) {
        // A child row is not found among the groups, so the call does nothing for it. Groups are
        // compared by equals, so equal groups resolve to the first one.
        int parentIndex = mParentItemList.indexOf(items().get(position));
        if (parentIndex < 0) {
            return;
        }
        List<?> children = mParentItemList.get(parentIndex).getChildItemList();
        boolean expand = !mExpanded.get(parentIndex);
        mExpanded.set(parentIndex, expand);
        if (expand) {
            // Example: a group at row 2 with 3 children gets rows 3 to 5 on expanding; collapsing
            // clears rows 3 to 5 again through subList(3, 6). This needs the child count to be
            // unchanged since the group was expanded.
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            mItemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
        if (mExpandCollapseListener != null) {
            if (expand) {
                mExpandCollapseListener.onListItemExpanded(parentIndex);
            } else {
                mExpandCollapseListener.onListItemCollapsed(parentIndex);
            }
        }
    }

    public void notifyParentItemChanged(int parentIndex) {
        notifyItemChanged(parentRow(parentIndex));
    }

    /**
     * The child must already be in the group's list.
     */
    public void notifyChildItemInserted(int parentIndex, int childIndex) {
        // A collapsed group has no child rows; the child is picked up from the group's list when
        // the group is next expanded or the rows are rebuilt.
        if (!mExpanded.get(parentIndex)) {
            return;
        }
        int row = parentRow(parentIndex) + 1 + childIndex;
        Object child = mParentItemList.get(parentIndex).getChildItemList().get(childIndex);
        // parentRow may have just rebuilt the rows from the group lists, and then the child is
        // already in place, so it is only added when missing. The check is by identity.
        if (row >= mItemList.size() || mItemList.get(row) != child) {
            mItemList.add(row, child);
        }
        notifyItemInserted(row);
    }

    public void notifyChildItemRemoved(int parentIndex, int childIndex) {
        if (!mExpanded.get(parentIndex)) {
            return;
        }
        // Example: a group at row 0 with childIndex 2 removes row 3.
        int row = parentRow(parentIndex) + 1 + childIndex;
        mItemList.remove(row);
        notifyItemRemoved(row);
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    public interface ExpandCollapseListener {
        /**
         * Gets the group index from toggle, not the adapter row.
         */
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }
}
