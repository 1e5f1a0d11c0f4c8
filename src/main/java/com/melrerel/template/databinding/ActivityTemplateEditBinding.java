/*
 * Holds typed references to every id-bearing view of activity_template_edit. These include custom
 * views from the template package (two RulerView instances, a CustomParentNoScrollView and a
 * CustomParentLucencyView) and the CommonTitleBar from the base widgets package. The protected
 * constructor is the only place the fields are set. All of them are public final, so callers read
 * them directly and no view can be swapped after construction. The static inflate and bind methods
 * all reach ViewDataBinding with R.layout.activity_template_edit. They differ only in whether a
 * parent is given and which binding component is used.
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
 * Base type for activity_template_edit that exposes its views with ids. The subclass passes every view
 * through the constructor, in alphabetical field order.
 */
public abstract class ActivityTemplateEditBinding extends ViewDataBinding {

    @NonNull
    public final com.melrerel.template.view.CustomParentNoScrollView editCvParent;
    @NonNull
    public final com.melrerel.template.view.CustomParentLucencyView editCvParentLucency;
    @NonNull
    public final android.widget.FrameLayout editFlMoveButton;
    @NonNull
    public final android.widget.LinearLayout editIvPrint;
    @NonNull
    public final android.widget.LinearLayout editIvSave;
    @NonNull
    public final android.widget.LinearLayout editIvSaveAs;
    @NonNull
    public final android.widget.TextView editIvSwitchContent;
    @NonNull
    public final android.widget.ImageView editIvSwitchMinus;
    @NonNull
    public final android.widget.ImageView editIvSwitchPlus;
    @NonNull
    public final android.widget.LinearLayout editLlBottom;
    @NonNull
    public final android.widget.LinearLayout editLlMenu;
    @NonNull
    public final android.widget.LinearLayout editLlSwitch;
    /**
     * editRvHorizontal and editRvVertical share the RulerView type, so only their position in the
     * constructor call tells them apart.
     */
    @NonNull
    public final com.melrerel.template.view.RulerView editRvHorizontal;
    @NonNull
    public final com.melrerel.template.view.RulerView editRvVertical;
    /**
     * ibMultipleBlack, ibMultipleBlue and ibSet are three ImageButtons in a row and likewise
     * differ only by position.
     */
    @NonNull
    public final android.widget.ImageButton ibMultipleBlack;
    @NonNull
    public final android.widget.ImageButton ibMultipleBlue;
    @NonNull
    public final android.widget.ImageButton ibSet;
    @NonNull
    public final android.widget.LinearLayout imageConcealButtonDown;
    @NonNull
    public final android.widget.LinearLayout imageConcealButtonUp;
    @NonNull
    public final android.widget.LinearLayout llCompileControl;
    @NonNull
    public final android.widget.LinearLayout llEditShowOrigin;
    @NonNull
    public final android.widget.LinearLayout llSetHeight;
    @NonNull
    public final android.widget.LinearLayout llSetWidth;
    @NonNull
    public final android.widget.LinearLayout llSetX;
    @NonNull
    public final android.widget.LinearLayout llSetY;
    @NonNull
    public final android.widget.ScrollView svEdit;
    /**
     * The one field typed as CommonTitleBar from the base widgets package.
     */
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleBar;
    /**
     * tvCompileHeight, tvCompileWidth, tvCompileX and tvCompileY are four TextViews in a row. An
     * off-by-one in a caller's argument list would shift every one of them without a compile
     * error.
     */
    @NonNull
    public final android.widget.TextView tvCompileHeight;
    @NonNull
    public final android.widget.TextView tvCompileWidth;
    @NonNull
    public final android.widget.TextView tvCompileX;
    @NonNull
    public final android.widget.TextView tvCompileY;

    /**
     * Takes 31 views by position. With fourteen LinearLayout parameters in the list, the type
     * checker catches almost no ordering mistake, so callers must follow this exact sequence.
     */
    protected ActivityTemplateEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.melrerel.template.view.CustomParentNoScrollView editCvParent
        , com.melrerel.template.view.CustomParentLucencyView editCvParentLucency
        , android.widget.FrameLayout editFlMoveButton
        , android.widget.LinearLayout editIvPrint
        , android.widget.LinearLayout editIvSave
        , android.widget.LinearLayout editIvSaveAs
        , android.widget.TextView editIvSwitchContent
        , android.widget.ImageView editIvSwitchMinus
        , android.widget.ImageView editIvSwitchPlus
        , android.widget.LinearLayout editLlBottom
        , android.widget.LinearLayout editLlMenu
        , android.widget.LinearLayout editLlSwitch
        , com.melrerel.template.view.RulerView editRvHorizontal
        , com.melrerel.template.view.RulerView editRvVertical
        , android.widget.ImageButton ibMultipleBlack
        , android.widget.ImageButton ibMultipleBlue
        , android.widget.ImageButton ibSet
        , android.widget.LinearLayout imageConcealButtonDown
        , android.widget.LinearLayout imageConcealButtonUp
        , android.widget.LinearLayout llCompileControl
        , android.widget.LinearLayout llEditShowOrigin
        , android.widget.LinearLayout llSetHeight
        , android.widget.LinearLayout llSetWidth
        , android.widget.LinearLayout llSetX
        , android.widget.LinearLayout llSetY
        , android.widget.ScrollView svEdit
        , com.melrerel.base.widgets.CommonTitleBar titleBar
        , android.widget.TextView tvCompileHeight
        , android.widget.TextView tvCompileWidth
        , android.widget.TextView tvCompileX
        , android.widget.TextView tvCompileY) {
        // Java requires the super call first; each final field is then written exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.editCvParent = editCvParent;
        this.editCvParentLucency = editCvParentLucency;
        this.editFlMoveButton = editFlMoveButton;
        this.editIvPrint = editIvPrint;
        this.editIvSave = editIvSave;
        this.editIvSaveAs = editIvSaveAs;
        this.editIvSwitchContent = editIvSwitchContent;
        this.editIvSwitchMinus = editIvSwitchMinus;
        this.editIvSwitchPlus = editIvSwitchPlus;
        this.editLlBottom = editLlBottom;
        this.editLlMenu = editLlMenu;
        this.editLlSwitch = editLlSwitch;
        this.editRvHorizontal = editRvHorizontal;
        this.editRvVertical = editRvVertical;
        this.ibMultipleBlack = ibMultipleBlack;
        this.ibMultipleBlue = ibMultipleBlue;
        this.ibSet = ibSet;
        this.imageConcealButtonDown = imageConcealButtonDown;
        this.imageConcealButtonUp = imageConcealButtonUp;
        this.llCompileControl = llCompileControl;
        this.llEditShowOrigin = llEditShowOrigin;
        this.llSetHeight = llSetHeight;
        this.llSetWidth = llSetWidth;
        this.llSetX = llSetX;
        this.llSetY = llSetY;
        this.svEdit = svEdit;
        this.titleBar = titleBar;
        this.tvCompileHeight = tvCompileHeight;
        this.tvCompileWidth = tvCompileWidth;
        this.tvCompileX = tvCompileX;
        this.tvCompileY = tvCompileY;
    }

    /**
     * Delegates to the four-argument form with the default component, keeping a single inflation
     * path.
     */
    @NonNull
    public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal returns a ViewDataBinding, so the cast ties the result to this type. The
        // cast holds because the layout id passed is this binding's own.
        return (ActivityTemplateEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout parameters from a container and is not
        // attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityTemplateEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_edit, null, false, bindingComponent);
    }
    /**
     * Wraps an existing view tree of this layout rather than creating one.
     */
    public static ActivityTemplateEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityTemplateEditBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast fits only when view was inflated from activity_template_edit.
        return (ActivityTemplateEditBinding)bind(bindingComponent, view, R.layout.activity_template_edit);
    }
}
