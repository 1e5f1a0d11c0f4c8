/*
 * Typed view holder for the help screen layout. A card, a page-load status view, a document
 * RecyclerView and three TextViews are exposed as final fields, and there are no bindable
 * variables. The inflate and bind overloads without a component pass the default binding component
 * to the deprecated ones. Those inflate or bind R.layout.activity_help.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class ActivityHelpBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView cvChangeSerial;
    @NonNull
    public final com.melrerel.base.widgets.PageLoadStatusView pageLoad;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDoc;
    @NonNull
    public final android.widget.TextView tvHelpPrint;
    @NonNull
    public final android.widget.TextView tvHelpSe;
    @NonNull
    public final android.widget.TextView tvSelectSerial;

    /**
     * The views arrive already cast by ActivityHelpBindingImpl; _localFieldCount is 0 there, since
     * nothing is observed.
     */
    protected ActivityHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.cardview.widget.CardView cvChangeSerial,
        com.melrerel.base.widgets.PageLoadStatusView pageLoad,
        androidx.recyclerview.widget.RecyclerView rvDoc,
        android.widget.TextView tvHelpPrint,
        android.widget.TextView tvHelpSe,
        android.widget.TextView tvSelectSerial) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvChangeSerial = cvChangeSerial;
        this.pageLoad = pageLoad;
        this.rvDoc = rvDoc;
        this.tvHelpPrint = tvHelpPrint;
        this.tvHelpSe = tvHelpSe;
        this.tvSelectSerial = tvSelectSerial;
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root supplies layout params only and the view is not added to
        // it.
        return ViewDataBinding.<ActivityHelpBinding>inflateInternal(inflater, R.layout.activity_help, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so nothing is attached.
        return ViewDataBinding.<ActivityHelpBinding>inflateInternal(inflater, R.layout.activity_help, null, false, component);
    }
    public static ActivityHelpBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHelpBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding runtime resolves the binding for this view by the activity_help layout id.
        return (ActivityHelpBinding)bind(component, view, R.layout.activity_help);
    }
}
