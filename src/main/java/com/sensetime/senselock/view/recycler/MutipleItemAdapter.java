/*
 * Shows a list of RecyclerItem objects in which each item picks its own row layout.
 * getItemViewType reads the type from the item at a position. RecyclerView passes that type to
 * onCreateViewHolder, where getLayoutId maps it to a layout that is inflated into a
 * BaseViewHolder, and the click handler captures the same type. Binding goes to the subclass's
 * convert. As in the single-layout adapter, listeners should be set before holders are created,
 * and the list is held by reference.
 */
package com.sensetime.senselock.view.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MutipleItemAdapter<K extends com.sensetime.senselock.view.recycler.item.RecyclerItem, T extends BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * The caller's list, not a copy; setItems swaps it without refreshing the view.
     */
    private List<K> items;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public MutipleItemAdapter(List<K> items) {
        this.items = items;
    }

    /**
     * Maps each type that items return from getViewType to a layout resource; every type that can
     * occur in the list needs a layout here.
     */
    public abstract int getLayoutId(int viewType);

    public abstract void convert(T holder, int position);

    @NonNull
    public T createHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        T holder = (T) (new BaseViewHolder(view));
        // The type is handed over so the click handler can report the row's type without looking
        // up the item.
        setupItemListeners(holder, viewType);
        return holder;
    }

    public void bindItem(@NonNull T holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((T) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check because RecyclerView asks for view types only below getItemCount,
        // which is zero when items is null.
        final K baseBean = items.get(position);
        return baseBean.getViewType();
    }

    public K getItem(int position) {
        // Null when there is no list; an out-of-range position throws from the list.
        return items != null ? items.get(position) : null;
    }

    public List<K> getItems() {
        // The live list, so edits through it need a notify call to show.
        return items;
    }

    public void setItems(List<K> items) {
        // Does not notify; a refresh must follow.
        this.items = items;
    }

    /**
     * Appends to the current contents and refreshes the list. A null items list throws here.
     */
    public void addItems(List<K> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private void setupItemListeners(final T holder, final int viewType) {
        if (holder == null) {
            return;
        }

        View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }

        // A handler is attached only if a listener exists when the holder is created.
        if (this.clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int holderPosition = holder.getAdapterPosition();
                    // viewType was fixed at creation. RecyclerView reuses a holder only for rows
                    // of the same view type, so it still matches the bound item.
                    MutipleItemAdapter.this.clickListener.onItemClick(MutipleItemAdapter.this, v, holderPosition, viewType);
                }
            });
        }

        if (this.longClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int holderPosition = holder.getAdapterPosition();
                    // The long-click callback gets the position but not the view type.
                    return MutipleItemAdapter.this.longClickListener.onItemLongClick(MutipleItemAdapter.this, v, holderPosition);
                }
            });

        }

    }

    public interface OnItemClickListener {
        /**
         * position can be RecyclerView.NO_POSITION (-1) if the row is being removed when tapped.
         */
        void onItemClick(MutipleItemAdapter adapter, View view, int position, int viewType);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(MutipleItemAdapter adapter, View view, int position);
    }

}
