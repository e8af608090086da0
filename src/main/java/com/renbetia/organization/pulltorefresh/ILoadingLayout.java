/*
 * Contract for a pull-to-refresh indicator view: callers set its pull, release and refreshing
 * labels, the last-updated text, the loading image and the label typeface.
 */
package com.renbetia.organization.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 设置刷新时显示的图片
     * 
     * @param imageDrawable
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    void setLastUpdatedLabel(CharSequence label);
    
    /**
     * 设置刷新提示的字体类型.
     * 
     * @param typeface
     */
    public void setTextTypeface(Typeface typeface);
}
