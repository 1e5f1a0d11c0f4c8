/*
 * Declares typed fields for the nine views of the activity_template_set layout, plus static entry
 * points that either inflate that layout or attach to a view already inflated from it. Every
 * inflate and bind path ends in a ViewDataBinding helper called with
 * R.layout.activity_template_set. That helper picks the concrete binding class for the layout and
 * returns it cast to this type. The protected constructor only stores the views a subclass hands
 * it.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.base.widgets.PrintPreview;
import com.melrerel.base.widgets.SingleSelectView;
import com.melrerel.template.R;

public abstract class ActivityTemplateSetBinding extends ViewDataBinding {

    /**
     * The fields are final and assigned once in the constructor. They are in alphabetical order by
     * name, not layout order, and the constructor parameters follow that same order.
     */
    @NonNull
    public final EditText editTemplateHeight;
    @NonNull
    public final EditText editTemplateName;
    @NonNull
    public final EditText editTemplateWidth;
    @NonNull
    public final FrameLayout flDevice;
    @NonNull
    public final PrintPreview previewView;
    @NonNull
    public final SingleSelectView singleSelectViewType;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final TextView tvPrinterModel;
    @NonNull
    public final TextView tvPrinterName;

    /**
     * Six of the nine view parameters are EditText or TextView, so passing them in the wrong
     * position compiles but assigns the wrong views. _localFieldCount goes to ViewDataBinding,
     * which sizes its table of observed fields from it.
     */
    protected ActivityTemplateSetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText editTemplateHeight, EditText editTemplateName, EditText editTemplateWidth
        , FrameLayout flDevice, PrintPreview previewView, SingleSelectView singleSelectViewType
        , CommonTitleBar titleBar, TextView tvPrinterModel, TextView tvPrinterName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTemplateHeight = editTemplateHeight;
        this.editTemplateName = editTemplateName;
        this.editTemplateWidth = editTemplateWidth;
        this.flDevice = flDevice;
        this.previewView = previewView;
        this.singleSelectViewType = singleSelectViewType;
        this.titleBar = titleBar;
        this.tvPrinterModel = tvPrinterModel;
        this.tvPrinterName = tvPrinterName;
    }

    @NonNull
    public static ActivityTemplateSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout parameters for the inflated top view, and it becomes that view's
        // parent only when attachToRoot is true.
        return (ActivityTemplateSetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_set, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTemplateSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the layout's root-level layout parameters are not applied, just as with
        // LayoutInflater.inflate given a null root.
        return (ActivityTemplateSetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_set, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from activity_template_set, such as one set as an activity's
     * content view. A view from any other layout cannot be bound as this type.
     */
    public static ActivityTemplateSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityTemplateSetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The inherited bind resolves the binding class from the layout id, so the cast holds only
        // when view came from activity_template_set.
        return (ActivityTemplateSetBinding)bind(bindingComponent, view, R.layout.activity_template_set);
    }

}
