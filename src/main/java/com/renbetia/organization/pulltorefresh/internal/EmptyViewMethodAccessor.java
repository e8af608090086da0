package com.renbetia.organization.pulltorefresh.internal;

import android.view.View;

/**
 * Delegate through which a setEmptyView call can be relayed to an internal
 * list view.
 */
public interface EmptyViewMethodAccessor {
    
    /**
     * Calling this will set the view to show if the listview is empty
     * 
     * @param emptyView
     */
    public void setEmptyView(View emptyView);
    
    /**
     * Calling this will set the view internally
     * 
     * @param emptyView
     */
    public void setEmptyViewInternal(View emptyView);

}
