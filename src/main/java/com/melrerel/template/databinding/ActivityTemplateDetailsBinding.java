/*
 * Holds typed references to the id-bearing views of activity_template_details and offers static
 * factories that either inflate that layout or wrap an already inflated one. Every factory ends in
 * ViewDataBinding with R.layout.activity_template_details, and the result is cast to this type.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent(), so both kinds of
 * call share one route. A concrete subclass hands each view in through the protected constructor,
 * after which the public final fields never change.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

/**
 * Base type for activity_template_details that exposes its views with ids.
 */
public abstract class ActivityTemplateDetailsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton ibDetailsUp;
    @NonNull
    public final android.widget.LinearLayout previewLlDel;
    @NonNull
    public final android.widget.LinearLayout previewLlEdit;
    @NonNull
    public final android.widget.LinearLayout previewLlPrint;
    @NonNull
    public final android.widget.LinearLayout previewLlShare;
    @NonNull
    public final android.widget.ImageView ticketImg;
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvTemplateDetailsName;
    @NonNull
    public final android.widget.TextView tvTemplateDetailsSize;
    @NonNull
    public final com.melrerel.base.widgets.PrintAreaView vPrintArea;

    /**
     * Arguments are matched only by position, and several share a type (four LinearLayouts, two
     * TextViews). A caller that passes them in the wrong order still compiles but points the
     * fields at the wrong views.
     */
    protected ActivityTemplateDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton ibDetailsUp
        , android.widget.LinearLayout previewLlDel
        , android.widget.LinearLayout previewLlEdit
        , android.widget.LinearLayout previewLlPrint
        , android.widget.LinearLayout previewLlShare
        , android.widget.ImageView ticketImg
        , com.melrerel.base.widgets.CommonTitleBar titleBar
        , android.widget.TextView tvTemplateDetailsName
        , android.widget.TextView tvTemplateDetailsSize
        , com.melrerel.base.widgets.PrintAreaView vPrintArea) {
        // The base class must be set up before any field is written; _localFieldCount tells it how
        // many observable fields it will track.
        super(_bindingComponent, _root, _localFieldCount);
        this.ibDetailsUp = ibDetailsUp;
        this.previewLlDel = previewLlDel;
        this.previewLlEdit = previewLlEdit;
        this.previewLlPrint = previewLlPrint;
        this.previewLlShare = previewLlShare;
        this.ticketImg = ticketImg;
        this.titleBar = titleBar;
        this.tvTemplateDetailsName = tvTemplateDetailsName;
        this.tvTemplateDetailsSize = tvTemplateDetailsSize;
        this.vPrintArea = vPrintArea;
    }

    /**
     * With attachToRoot true, the new root is added to root. With false, root only supplies layout
     * parameters and may be null.
     */
    @NonNull
    public static ActivityTemplateDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityTemplateDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_details, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    public static ActivityTemplateDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityTemplateDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_details, null, false, bindingComponent);
    }
    /**
     * Wraps a view tree already inflated from activity_template_details instead of inflating a new
     * one. The cast fits only when view is the root of such a tree.
     */
    public static ActivityTemplateDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityTemplateDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityTemplateDetailsBinding)bind(bindingComponent, view, R.layout.activity_template_details);
    }
}
