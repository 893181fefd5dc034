/*
 * Shows a list of items of one type in a RecyclerView with one row layout. onCreateViewHolder
 * inflates layoutId into a BaseViewHolder and attaches the click listeners. onBindViewHolder
 * passes each holder and its position to the subclass's convert. The items list is kept by
 * reference: setItems and getItems store and return the caller's list, and of the two only
 * addItems refreshes the view. Listeners should be set before any holder is created, because they
 * are attached to an item view only when its holder is made.
 */
package com.sensetime.senselock.view.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<K, T extends BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * Whether a holder gets a click handler depends on whether this field is non-null when the
     * holder is created. The handler then calls whatever listener is stored here at the moment of
     * the click.
     */
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private List<K> items;
    /**
     * The one layout resource inflated for every row; there is no choice of layout per position.
     */
    private int layoutId;

    public BaseAdapter(int layoutId) {

        this.layoutId = layoutId;
    }

    public BaseAdapter(int layoutId, List<K> items) {

        this.layoutId = layoutId;
        this.items = items;
    }

    @NonNull
    public T createHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params only; RecyclerView
        // adds the view to itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The holder is always a plain BaseViewHolder, whatever T is.
        T holder = (T) (new BaseViewHolder(view));

        setupItemListeners(holder);

        return holder;
    }

    public void bindItem(@NonNull T holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with only a layout id shows nothing
        // until it is given items.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked; every holder reaching this point was made by createHolder.
        bindItem((T) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public K getItem(int position) {
        // A null list gives null, while a position outside a non-null list throws
        // IndexOutOfBoundsException from the list.
        return items != null ? items.get(position) : null;
    }

    public List<K> getItems() {
        // Returns the live list, not a copy; changes made through it appear only after a notify
        // call.
        return this.items;
    }

    public void setItems(List<K> items) {
        // Replaces the list reference without notifying, so the caller must call
        // notifyDataSetChanged before the RecyclerView shows the new rows.
        this.items = items;
    }

    public void addItems(List<K> items) {
        // An adapter built without a list starts one here, so the new items are kept.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        // A full refresh rather than a range insert, so every visible row is bound again.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private void setupItemListeners(final T holder) {
        if (holder == null) {
            return;
        }

        View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }

        if (this.clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows moves made since
                    // binding; it can be RecyclerView.NO_POSITION (-1) while the item is being
                    // removed.
                    final int holderPosition = holder.getAdapterPosition();
                    BaseAdapter.this.clickListener.onItemClick(BaseAdapter.this, v, holderPosition);
                }
            });
        }

        if (this.longClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int holderPosition = holder.getAdapterPosition();
                    // Returning true marks the long press as consumed, so Android does not also
                    // deliver a normal click for it.
                    return BaseAdapter.this.longClickListener.onItemLongClick(BaseAdapter.this, v, holderPosition);
                }
            });
        }
    }

    /**
     * Fills the holder's views for the row at position. It runs on every bind, including rebinding
     * a recycled holder, so it must set every view it changes.
     */
    public abstract void convert(T holder, int position);

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseAdapter adapter, View view, int position);
    }
}
