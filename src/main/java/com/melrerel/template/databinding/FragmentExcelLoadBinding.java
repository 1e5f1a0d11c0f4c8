/*
 * Base binding for the fragment_excel_load layout that exposes six of its views as public final
 * fields: a scroll view, a RecyclerView, a SwipeRefreshLayout, an import TextView, a bottom
 * LinearLayout and an ImageView. The static inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view already inflated from
 * it. Every overload that takes no component uses DataBindingUtil's default component. A concrete
 * subclass supplies the views through the protected constructor.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public abstract class FragmentExcelLoadBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ScrollView excelLoadScrollView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView excelRvLoad;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout excelSrlLoad;
    @NonNull
    public final android.widget.TextView excelTvImport;
    @NonNull
    public final android.widget.LinearLayout execlLlBottom;
    @NonNull
    public final android.widget.ImageView imageExcelLoad;

    /**
     * Each view is assigned once here and never reassigned; _localFieldCount is passed on to the
     * base class, where it sets how many observable fields the binding can track.
     */
    protected FragmentExcelLoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ScrollView excelLoadScrollView, androidx.recyclerview.widget.RecyclerView excelRvLoad,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout excelSrlLoad,
        android.widget.TextView excelTvImport, android.widget.LinearLayout execlLlBottom,
        android.widget.ImageView imageExcelLoad) {
        super(_bindingComponent, _root, _localFieldCount);
        this.excelLoadScrollView = excelLoadScrollView;
        this.excelRvLoad = excelRvLoad;
        this.excelSrlLoad = excelSrlLoad;
        this.excelTvImport = excelTvImport;
        this.execlLlBottom = execlLlBottom;
        this.imageExcelLoad = imageExcelLoad;
    }

    @NonNull
    public static FragmentExcelLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the component returned by DataBindingUtil.getDefaultComponent(), which is
        // null unless the app set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentExcelLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters, as LayoutInflater does.
        return ViewDataBinding.<FragmentExcelLoadBinding>inflateInternal(inflater, R.layout.fragment_excel_load, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentExcelLoadBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the returned root is not attached
        // anywhere.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentExcelLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the root view gets no layout parameters from a parent and
        // is left detached.
        return ViewDataBinding.<FragmentExcelLoadBinding>inflateInternal(inflater, R.layout.fragment_excel_load, null, false, component);
    }
    public static FragmentExcelLoadBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentExcelLoadBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that view was inflated from fragment_excel_load.
        return (FragmentExcelLoadBinding)bind(component, view, R.layout.fragment_excel_load);
    }
}
