/*
 * Overlays a status layout with three panels (loading, load failed, no data) on a FrameLayout's
 * other children, and switches between that status layout and the regular content. Every show
 * method first calls clearStatus: it hides all children, shows the status root and hides all three
 * panels, and then the method reveals one panel. showContentView does the opposite and hides the
 * status root. A tap on the failed panel is forwarded to the refresh listener.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.melrerel.base.R;
import com.melrerel.base.databinding.LayoutPageLoadStatusBinding;
import com.melrerel.base.utils.ImageLoader;

public class PageLoadStatusView extends FrameLayout implements View.OnClickListener {
    private LayoutPageLoadStatusBinding mLayoutBinding;
    private OnClickListener mRefreshListener;


    public PageLoadStatusView(Context context) {
        super(context);
        initViews();
    }

    public PageLoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageLoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing attachToRoot true adds the status layout as a child of this view, so the child
        // loops in clearStatus and showContentView also reach it.
        mLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_page_load_status,
                this, true);
        // Only the failed panel is wired to this view's onClick; the no-data button gets its own
        // listener in setNoDataButton.
        mLayoutBinding.layoutLoadFailed.setOnClickListener(this);
    }

    public void setTitles(String loadFailedTitle, String noDataTitle, String loadTitle) {
        mLayoutBinding.tvLoadFailed.setText(loadFailedTitle);
        mLayoutBinding.tvLoading.setText(loadTitle);
        mLayoutBinding.tvNoData.setText(noDataTitle);
    }

    public void setTitleNoData(String title) {
        mLayoutBinding.tvNoData.setText(title);
    }

    public void setTitleFailed(String title) {
        mLayoutBinding.tvLoadFailed.setText(title);
    }

    public void showNoData() {
        clearStatus();
        mLayoutBinding.layoutNoData.setVisibility(VISIBLE);
    }

    /**
     * A null description switches to the failed state instead; an empty string still shows the
     * no-data panel with blank text.
     */
    public void showNoData(String desc) {
        if (desc == null) {
            showLoadFailed();
            return;
        }
        this.clearStatus();
        mLayoutBinding.layoutNoData.setVisibility(VISIBLE);
        mLayoutBinding.tvNoData.setText(desc);
    }

    public void setNoDataIcon(int resid) {
        mLayoutBinding.ivNoData.setImageResource(resid);
    }

    /**
     * 设置加载为空时的按钮
     * @param name 按钮名称
     * @param listener 点击事件
     */
    public void setNoDataButton(String name, OnClickListener listener) {
        // An empty or null name hides the button but keeps any listener set earlier;
        // removeNoDataButtonListener detaches it.
        if (TextUtils.isEmpty(name)) {
            mLayoutBinding.btNoDataButton.setVisibility(GONE);
            return;
        }
        mLayoutBinding.btNoDataButton.setText(name);
        mLayoutBinding.btNoDataButton.setVisibility(VISIBLE);
        mLayoutBinding.btNoDataButton.setOnClickListener(listener);
    }
    public void removeNoDataButtonListener(){
        mLayoutBinding.btNoDataButton.setOnClickListener(null);
    }
    public void showLoading() {
        this.clearStatus();
        // The GIF is loaded again each time the loading state is shown.
        ImageLoader.loadGifImage(getContext(),R.drawable.ic_loading,mLayoutBinding.ivLoading);
        mLayoutBinding.layoutLoading.setVisibility(VISIBLE);
    }

    public void showLoadFailed() {
        this.clearStatus();
        mLayoutBinding.layoutLoadFailed.setVisibility(VISIBLE);
    }

    public void setOnRefreshClickListener(OnClickListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * The steps must stay in this order: the loop turns every child visible, the status root
     * included, and the last line hides the status root again.
     */
    public void showContentView() {
        this.clearStatus();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        mLayoutBinding.getRoot().setVisibility(GONE);
    }

    private void clearStatus() {

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        mLayoutBinding.layoutLoadFailed.setVisibility(GONE);
        mLayoutBinding.layoutLoading.setVisibility(GONE);
        mLayoutBinding.layoutNoData.setVisibility(GONE);
        mLayoutBinding.getRoot().setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps the refresh callback tied to the failed panel, and nothing happens if
        // no refresh listener is set.
        if (v.getId() == R.id.layout_load_failed && mRefreshListener != null) {
            mRefreshListener.onClick(v);
        }
    }
}
