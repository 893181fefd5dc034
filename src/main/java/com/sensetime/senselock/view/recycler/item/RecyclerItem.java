package com.sensetime.senselock.view.recycler.item;

/**
 * A recycler item that carries the view type its adapter lays it out with.
 */
public class RecyclerItem {
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
