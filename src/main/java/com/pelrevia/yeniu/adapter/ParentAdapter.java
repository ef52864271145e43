/*
 * Base class for list adapters that provides a logger, the context under two field names,
 * short-toast helpers, and a paramMap that subclasses can fill with request parameters. The toast
 * helpers need a context, so only the Context constructor makes them usable.
 */
package com.pelrevia.yeniu.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.util.Map;

public abstract class ParentAdapter extends BaseAdapter{

    protected CommonLog log = LogFactory.createLog();

    protected Context context,mContext;
    protected Map<String,Object> paramMap;//请求参数尽量不去动它
    
    public ParentAdapter(){
    
    }
    
    public ParentAdapter(Context context){
        this.context = context;
        this.mContext = context;
    }

    public void toast(int resourseId) {
        Toast.makeText(context, resourseId,Toast.LENGTH_SHORT).show();
    }
    
    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Returns this same instance typed as BaseAdapter.
     */
    public BaseAdapter getAdapter(){
    	return this;
    } 
}
