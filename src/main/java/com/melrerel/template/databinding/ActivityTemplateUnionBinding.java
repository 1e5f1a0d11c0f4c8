/*
 * Declares typed fields for six views of the activity_template_union layout, plus static methods
 * to inflate that layout or bind to a view already inflated from it. Both inflate and bind pass
 * R.layout.activity_template_union to ViewDataBinding helpers, which choose the binding class for
 * that layout and return it cast to this type. The protected constructor only stores the views a
 * subclass supplies.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.template.R;
import com.melrerel.template.view.CustomParentNoScrollView;

public abstract class ActivityTemplateUnionBinding extends ViewDataBinding {

    /**
     * The fields are final, set once in the constructor, and kept in alphabetical order. The
     * constructor's parameters use the same order.
     */
    @NonNull
    public final ImageView imgOk;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final CustomParentNoScrollView unionCvParent;
    @NonNull
    public final LinearLayout unionLlBottom;
    @NonNull
    public final TextView unionTvContent;
    @NonNull
    public final TextView unionTvOk;

    /**
     * unionTvContent and unionTvOk are both TextView and sit next to each other, so swapping them
     * when calling this constructor would compile without error.
     */
    protected ActivityTemplateUnionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgOk, CommonTitleBar titleBar, CustomParentNoScrollView unionCvParent
        , LinearLayout unionLlBottom, TextView unionTvContent, TextView unionTvOk) {
        // _localFieldCount sizes the base class's table of observed fields and is 0 for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgOk = imgOk;
        this.titleBar = titleBar;
        this.unionCvParent = unionCvParent;
        this.unionLlBottom = unionLlBottom;
        this.unionTvContent = unionTvContent;
        this.unionTvOk = unionTvOk;
    }

    @NonNull
    public static ActivityTemplateUnionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which stays null until an app sets one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateUnionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root provides layout parameters for the inflated top view and receives it as a child
        // only when attachToRoot is true.
        return (ActivityTemplateUnionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_union, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTemplateUnionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateUnionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent, the layout's root-level layout parameters are dropped, as in
        // LayoutInflater.inflate with a null root.
        return (ActivityTemplateUnionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_union, null, false, bindingComponent);
    }
    public static ActivityTemplateUnionBinding bind(@NonNull View view) {
        // Expects a view inflated from activity_template_union. A view from another layout cannot
        // be bound as this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityTemplateUnionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding class is looked up by layout id, so this cast only succeeds for
        // activity_template_union.
        return (ActivityTemplateUnionBinding)bind(bindingComponent, view, R.layout.activity_template_union);
    }

}
