/*
 * Concrete feedback-form binding with two-way text binding. executeBindings writes the model's
 * content and contact into two EditTexts, and two inverse listeners write typed text back through
 * setContent and setContact. Dirty bit 0x1 means the feedback variable changed; 0x2 means one-time
 * setup is pending. invalidateAll in the constructor sets 0x2, so the first pass installs text
 * watchers and tags the radio buttons with FeedbackModel's type constants. Later setFeedback calls
 * set only 0x1 and refresh the text.
 */
package com.melrerel.label.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.BR;
import com.melrerel.label.R;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bt_suggestion_submit, 5);
        sViewsWithIds.put(R.id.rg_type, 6);
        sViewsWithIds.put(R.id.tv_suggestion_length, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView4;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editSuggestionCommentandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of feedback.content
            //         is feedback.setContent((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editSuggestionComment);
            // localize variables for thread safety
            // feedback != null
            boolean feedbackJavaLangObjectNull = false;
            // feedback
            com.melrerel.label.controller.model.FeedbackModel feedback = mFeedback;

            feedbackJavaLangObjectNull = (feedback) != (null);
            if (feedbackJavaLangObjectNull) {
                feedback.setContent(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same as above for the contact field, writing into feedback.contact.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of feedback.contact
            //         is feedback.setContact((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // feedback != null
            boolean feedbackJavaLangObjectNull = false;
            // feedback
            com.melrerel.label.controller.model.FeedbackModel feedback = mFeedback;

            feedbackJavaLangObjectNull = (feedback) != (null);
            if (feedbackJavaLangObjectNull) {
                feedback.setContact(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ActivityFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: root 0, the four views with expressions in 1–4, and the three id-only views in
        // 5–7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: the content EditText is slot 3, rbAdvice
        // is 2 and rbProblem is 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.editSuggestionComment.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.rbAdvice.setTag(null);
        this.rbProblem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, but executeBindings tests 0x3 for text. A full invalidate
                // therefore also refreshes both fields from the current model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.feedback, so callers can tell the variable is not
        // part of this layout.
        if (BR.feedback == variableId) {
            setFeedback((com.melrerel.label.controller.model.FeedbackModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFeedback(@Nullable com.melrerel.label.controller.model.FeedbackModel Feedback) {
        // Null is accepted; the next pass then empties both text fields.
        this.mFeedback = Feedback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it inside this
        // call.
        notifyPropertyChanged(BR.feedback);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered. Changes made directly to the model reach the views
        // only after another setFeedback or invalidateAll.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A setFeedback during this pass
            // dirties the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String feedbackContact = null;
        java.lang.String feedbackContent = null;
        com.melrerel.label.controller.model.FeedbackModel feedback = mFeedback;

        // 0x3 is set for a new model or for the initial pass. With a null model both strings stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (feedback != null) {
                    // read feedback.contact
                    feedbackContact = feedback.getContact();
                    // read feedback.content
                    feedbackContent = feedback.getContent();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editSuggestionComment, feedbackContent);
            // setText leaves a field alone when its text already matches, so a refresh with
            // unchanged values does not disturb what the user is typing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, feedbackContact);
        }
        // Runs only on the 0x2 pass. The watchers call the inverse listeners on every edit, and
        // each radio button's tag receives its FeedbackModel type constant.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editSuggestionComment, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editSuggestionCommentandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            this.rbAdvice.setTag(com.melrerel.label.controller.model.FeedbackModel.TYPE_ADVICE);
            this.rbProblem.setTag(com.melrerel.label.controller.model.FeedbackModel.TYPE_PROBLEM);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feedback
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
