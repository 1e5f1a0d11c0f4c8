/*
 * Keeps its own ArrayList of rows, filled by copying the caller's list, so the caller's later
 * edits to that list do not reach the adapter. getView inflates a row binding through
 * onCreateViewBinding only when the ListView offers no recycled view, and keeps it in the row
 * view's tag. On reuse it reads the binding back from that tag, and either way onBindView then
 * fills it for the position.
 */
package com.melrerel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T whose rows are data-binding layouts: subclasses inflate the
 * row binding and fill it.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mData = new ArrayList<>();

    public SimpleListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public SimpleListAdapter(Context context, List<T> data) {
        this(context);
        if (data != null) {
            mData.addAll(data);
        }
    }

    public abstract ViewDataBinding onCreateViewBinding(ViewGroup container, LayoutInflater inflater);

    public abstract void onBindView(ViewDataBinding binding, int position);

    /**
     * Returns the live list rather than a copy: edits through it change the rows at once, but the
     * ListView is not told until notifyDataSetChanged runs.
     */
    public ArrayList<T> getData() {
        return mData;
    }

    /** Replaces the rows (null clears them) and refreshes the list. */
    public void setDataAndNotify(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            binding = onCreateViewBinding(parent, mInflater);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewDataBinding) convertView.getTag();
        }
        onBindView(binding, position);
        return convertView;
    }
}
