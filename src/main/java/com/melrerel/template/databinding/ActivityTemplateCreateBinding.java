/*
 * Exposes the nine id-bearing views of the template creation form: three EditTexts, two TextViews,
 * a SingleSelectView, a title bar, a RelativeLayout and a Button. Callers obtain it through
 * inflate, which builds the layout, or bind, which wraps a view already inflated from it. The
 * concrete subclass supplies the views through the protected constructor. The overloads without a
 * component use DataBindingUtil's default and forward to the deprecated ones.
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
 * Base type for activity_template_create that exposes its views with ids.
 */
public abstract class ActivityTemplateCreateBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btNewTemplate;
    @NonNull
    public final android.widget.EditText editTemplateHeight;
    @NonNull
    public final android.widget.EditText editTemplateName;
    @NonNull
    public final android.widget.EditText editTemplateWidth;
    @NonNull
    public final android.widget.RelativeLayout rlView;
    @NonNull
    public final com.melrerel.base.widgets.SingleSelectView singleSelectViewType;
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvTemplateCreateHeight;
    @NonNull
    public final android.widget.TextView tvTemplateCreateWidth;

    /**
     * Each view is stored once in a final field. The parameters come in alphabetical order of
     * field name, and the subclass's casts must follow that order.
     */
    protected ActivityTemplateCreateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btNewTemplate
        , android.widget.EditText editTemplateHeight
        , android.widget.EditText editTemplateName
        , android.widget.EditText editTemplateWidth
        , android.widget.RelativeLayout rlView
        , com.melrerel.base.widgets.SingleSelectView singleSelectViewType
        , com.melrerel.base.widgets.CommonTitleBar titleBar
        , android.widget.TextView tvTemplateCreateHeight
        , android.widget.TextView tvTemplateCreateWidth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btNewTemplate = btNewTemplate;
        this.editTemplateHeight = editTemplateHeight;
        this.editTemplateName = editTemplateName;
        this.editTemplateWidth = editTemplateWidth;
        this.rlView = rlView;
        this.singleSelectViewType = singleSelectViewType;
        this.titleBar = titleBar;
        this.tvTemplateCreateHeight = tvTemplateCreateHeight;
        this.tvTemplateCreateWidth = tvTemplateCreateWidth;
    }

    /**
     * Inflates activity_template_create into root when attachToRoot is true. Otherwise root only
     * supplies layout parameters.
     */
    @NonNull
    public static ActivityTemplateCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal is generic in its return type; the cast fixes it to this class.
        return (ActivityTemplateCreateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_create, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTemplateCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null root and attachToRoot false, the caller adds the returned root view itself.
        return (ActivityTemplateCreateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_create, null, false, bindingComponent);
    }
    public static ActivityTemplateCreateBinding bind(@NonNull View view) {
        // Wraps an existing activity_template_create view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityTemplateCreateBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an activity_template_create tree.
        return (ActivityTemplateCreateBinding)bind(bindingComponent, view, R.layout.activity_template_create);
    }
}
