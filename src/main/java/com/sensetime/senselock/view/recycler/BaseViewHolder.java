/*
 * Wraps one RecyclerView row and caches the row's child views by id, so repeated binds of the same
 * holder skip findViewById.
 */
package com.sensetime.senselock.view.recycler;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by findView.
     */
    private SparseArray<View> views;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<View>();
    }

    /**
     * Returns this so calls can be chained; viewId must name a TextView inside this row.
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        // A miss stores whatever findViewById returned. A null result is stored as null, reads
        // back as a miss and is looked up again next time.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

}
