package com.pelrevia.yeniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FocusableListView extends PullToRefreshListView{
    private boolean focusable = false;

    public FocusableListView(Context context) {
        super(context);
    }

    public FocusableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public FocusableListView(Context context, Mode mode,
            AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // While the flag is set, every touch is consumed here, so children of the list get none;
        // otherwise pull-to-refresh handling decides (its onInterceptTouchEvent is final in 2.1.1).
        return focusable ? focusable : super.dispatchTouchEvent(paramMotionEvent);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only stores the intercept flag; super is not called, so the view's own focusability
        // stays unchanged.
        this.focusable = focusable;
    } 
    
}
