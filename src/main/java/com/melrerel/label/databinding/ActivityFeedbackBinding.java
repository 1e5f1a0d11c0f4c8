/*
 * Typed view holder for the feedback form layout. It has six id-bearing views as final fields plus
 * one bindable FeedbackModel variable, mFeedback. ActivityFeedbackBindingImpl implements
 * setFeedback: it stores the model and schedules a rebind that fills the text fields from it.
 * getFeedback returns the last model set, or null before any. The inflate and bind overloads
 * without a component pass the default binding component to the deprecated ones, which work on
 * R.layout.activity_feedback.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;
import com.melrerel.label.controller.model.FeedbackModel;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btSuggestionSubmit;
    @NonNull
    public final android.widget.EditText editSuggestionComment;
    @NonNull
    public final android.widget.RadioButton rbAdvice;
    @NonNull
    public final android.widget.RadioButton rbProblem;
    @NonNull
    public final android.widget.RadioGroup rgType;
    @NonNull
    public final android.widget.TextView tvSuggestionLength;

    @Bindable
    protected FeedbackModel mFeedback;

    /**
     * Only six views reach public fields. The root and the contact EditText stay private in
     * ActivityFeedbackBindingImpl.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button btSuggestionSubmit, android.widget.EditText editSuggestionComment,
        android.widget.RadioButton rbAdvice, android.widget.RadioButton rbProblem,
        android.widget.RadioGroup rgType, android.widget.TextView tvSuggestionLength) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btSuggestionSubmit = btSuggestionSubmit;
        this.editSuggestionComment = editSuggestionComment;
        this.rbAdvice = rbAdvice;
        this.rbProblem = rbProblem;
        this.rgType = rgType;
        this.tvSuggestionLength = tvSuggestionLength;
    }

    /**
     * The views read the model only during executeBindings, so the implementation must mark the
     * binding dirty and request a rebind.
     */
    public abstract void setFeedback(@Nullable FeedbackModel feedback);

    @Nullable
    public FeedbackModel getFeedback() {
        return mFeedback;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing root with attachToRoot false gives the view root's layout params without adding
        // it to root.
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
    }
    public static ActivityFeedbackBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding runtime resolves the binding for this view by the activity_feedback layout
        // id.
        return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
    }
}
