/*
 * Declares typed fields for the 46 views of the fragment_edit_element layout, plus static methods
 * to inflate that layout or bind to a view already inflated from it. Every path passes
 * R.layout.fragment_edit_element to a ViewDataBinding helper, which picks the binding class
 * registered for the layout and returns it cast to this type. The constructor is protected, so
 * instances only come through those paths, and it simply stores each view it receives.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.ChoiceView;
import com.melrerel.template.R;
import com.melrerel.template.view.attribute.BarAttribute;
import com.melrerel.template.view.attribute.DateBoxAttribute;
import com.melrerel.template.view.attribute.FontAttribute;
import com.melrerel.template.view.attribute.LineAttribute;
import com.melrerel.template.view.attribute.PictureAttribute;
import com.melrerel.template.view.attribute.QRAttribute;
import com.melrerel.template.view.attribute.ShapeAttribute;
import com.melrerel.template.view.rich.RichControlAttribute;

public abstract class FragmentEditElementBinding extends ViewDataBinding {

    /**
     * All fields are final, assigned once, and listed in alphabetical order by name, and the
     * constructor takes them in the same order. In that list, 29 of the 46 are LinearLayout, so a
     * positional mistake between neighbours compiles and silently binds the wrong view.
     */
    @NonNull
    public final LinearLayout editElementBottom;
    @NonNull
    public final LinearLayout editElementCenter;
    @NonNull
    public final LinearLayout editElementLeft;
    @NonNull
    public final LinearLayout editElementMiddle;
    @NonNull
    public final LinearLayout editElementRight;
    @NonNull
    public final LinearLayout editElementTop;
    @NonNull
    public final LinearLayout editEquallyCenter;
    @NonNull
    public final LinearLayout editEquallyMiddle;
    @NonNull
    public final LinearLayout editIvBar;
    @NonNull
    public final LinearLayout editIvCopy;
    @NonNull
    public final LinearLayout editIvDate;
    @NonNull
    public final LinearLayout editIvDel;
    @NonNull
    public final LinearLayout editIvExecl;
    @NonNull
    public final LinearLayout editIvImg;
    @NonNull
    public final LinearLayout editIvLine;
    @NonNull
    public final LinearLayout editIvLock;
    /**
     * editIvModule and editIvMove are typed as ChoiceView rather than LinearLayout, so callers
     * reach that widget's own methods without a cast.
     */
    @NonNull
    public final ChoiceView editIvModule;
    @NonNull
    public final ChoiceView editIvMove;
    @NonNull
    public final LinearLayout editIvQr;
    @NonNull
    public final LinearLayout editIvRotate;
    @NonNull
    public final LinearLayout editIvShape;
    @NonNull
    public final LinearLayout editIvText;
    @NonNull
    public final LinearLayout editIvUnlock;
    /**
     * editLlAddButton and editLlBottomRo are RelativeLayout, unlike editLlMoveButton, which is a
     * LinearLayout despite the shared prefix.
     */
    @NonNull
    public final RelativeLayout editLlAddButton;
    @NonNull
    public final RelativeLayout editLlBottomRo;
    @NonNull
    public final LinearLayout editLlMoveButton;
    @NonNull
    public final LinearLayout editMoveBottom;
    /**
     * editMoveCenter is an ImageView, while editMoveBottom, editMoveLeft, editMoveRight and
     * editMoveUp are LinearLayout. Code that handles the editMove group as one type must treat
     * this field separately.
     */
    @NonNull
    public final ImageView editMoveCenter;
    @NonNull
    public final LinearLayout editMoveLeft;
    @NonNull
    public final LinearLayout editMoveRight;
    @NonNull
    public final LinearLayout editMoveUp;
    /**
     * These five fields carry their own attribute view classes from the template view packages, so
     * their settings are reached through those classes' methods, not through a generic layout.
     */
    @NonNull
    public final DateBoxAttribute editProperItemDatebox;
    @NonNull
    public final FontAttribute editProperItemFont;
    @NonNull
    public final LineAttribute editProperItemLine;
    @NonNull
    public final RichControlAttribute editProperItemRich;
    @NonNull
    public final ShapeAttribute editProperItemShape;
    /**
     * editProperTitleQrtype and editProperTitleText are ChoiceView, the same type as editIvModule
     * and editIvMove.
     */
    @NonNull
    public final ChoiceView editProperTitleQrtype;
    @NonNull
    public final ChoiceView editProperTitleText;
    /**
     * Despite sharing the ll prefix with llCompileControl, which is a LinearLayout, the three
     * llCompile attribute fields are typed as BarAttribute, PictureAttribute and QRAttribute.
     */
    @NonNull
    public final BarAttribute llCompileBarAttribute;
    @NonNull
    public final LinearLayout llCompileControl;
    @NonNull
    public final PictureAttribute llCompilePictureAttribute;
    @NonNull
    public final QRAttribute llCompileQrAttribute;
    @NonNull
    public final LinearLayout llIconLayout;
    @NonNull
    public final LinearLayout llTitleLeft;
    /**
     * viewCenterLine and viewEditCenter are plain View, so only View methods apply to them without
     * a cast.
     */
    @NonNull
    public final View viewCenterLine;
    @NonNull
    public final View viewEditCenter;

    /**
     * Parameter order must match the field order above exactly. _localFieldCount is passed to the
     * base class, which sizes its table of observed fields from it.
     */
    protected FragmentEditElementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout editElementBottom, LinearLayout editElementCenter, LinearLayout editElementLeft
        , LinearLayout editElementMiddle, LinearLayout editElementRight, LinearLayout editElementTop
        , LinearLayout editEquallyCenter, LinearLayout editEquallyMiddle, LinearLayout editIvBar
        , LinearLayout editIvCopy, LinearLayout editIvDate, LinearLayout editIvDel
        , LinearLayout editIvExecl, LinearLayout editIvImg, LinearLayout editIvLine
        , LinearLayout editIvLock, ChoiceView editIvModule, ChoiceView editIvMove
        , LinearLayout editIvQr, LinearLayout editIvRotate, LinearLayout editIvShape
        , LinearLayout editIvText, LinearLayout editIvUnlock, RelativeLayout editLlAddButton
        , RelativeLayout editLlBottomRo, LinearLayout editLlMoveButton, LinearLayout editMoveBottom
        , ImageView editMoveCenter, LinearLayout editMoveLeft, LinearLayout editMoveRight
        , LinearLayout editMoveUp, DateBoxAttribute editProperItemDatebox, FontAttribute editProperItemFont
        , LineAttribute editProperItemLine, RichControlAttribute editProperItemRich, ShapeAttribute editProperItemShape
        , ChoiceView editProperTitleQrtype, ChoiceView editProperTitleText, BarAttribute llCompileBarAttribute
        , LinearLayout llCompileControl, PictureAttribute llCompilePictureAttribute, QRAttribute llCompileQrAttribute
        , LinearLayout llIconLayout, LinearLayout llTitleLeft, View viewCenterLine
        , View viewEditCenter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editElementBottom = editElementBottom;
        this.editElementCenter = editElementCenter;
        this.editElementLeft = editElementLeft;
        this.editElementMiddle = editElementMiddle;
        this.editElementRight = editElementRight;
        this.editElementTop = editElementTop;
        this.editEquallyCenter = editEquallyCenter;
        this.editEquallyMiddle = editEquallyMiddle;
        this.editIvBar = editIvBar;
        this.editIvCopy = editIvCopy;
        this.editIvDate = editIvDate;
        this.editIvDel = editIvDel;
        this.editIvExecl = editIvExecl;
        this.editIvImg = editIvImg;
        this.editIvLine = editIvLine;
        this.editIvLock = editIvLock;
        this.editIvModule = editIvModule;
        this.editIvMove = editIvMove;
        this.editIvQr = editIvQr;
        this.editIvRotate = editIvRotate;
        this.editIvShape = editIvShape;
        this.editIvText = editIvText;
        this.editIvUnlock = editIvUnlock;
        this.editLlAddButton = editLlAddButton;
        this.editLlBottomRo = editLlBottomRo;
        this.editLlMoveButton = editLlMoveButton;
        this.editMoveBottom = editMoveBottom;
        this.editMoveCenter = editMoveCenter;
        this.editMoveLeft = editMoveLeft;
        this.editMoveRight = editMoveRight;
        this.editMoveUp = editMoveUp;
        this.editProperItemDatebox = editProperItemDatebox;
        this.editProperItemFont = editProperItemFont;
        this.editProperItemLine = editProperItemLine;
        this.editProperItemRich = editProperItemRich;
        this.editProperItemShape = editProperItemShape;
        this.editProperTitleQrtype = editProperTitleQrtype;
        this.editProperTitleText = editProperTitleText;
        this.llCompileBarAttribute = llCompileBarAttribute;
        this.llCompileControl = llCompileControl;
        this.llCompilePictureAttribute = llCompilePictureAttribute;
        this.llCompileQrAttribute = llCompileQrAttribute;
        this.llIconLayout = llIconLayout;
        this.llTitleLeft = llTitleLeft;
        this.viewCenterLine = viewCenterLine;
        this.viewEditCenter = viewEditCenter;
    }

    @NonNull
    public static FragmentEditElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null until an app sets one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEditElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout parameters for the inflated top view and becomes its parent only
        // when attachToRoot is true. This suits a fragment's onCreateView, which is given a
        // container but must not attach the view itself.
        return (FragmentEditElementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_element, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEditElementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEditElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root-level layout parameters in fragment_edit_element are not
        // applied, as with LayoutInflater.inflate given a null root.
        return (FragmentEditElementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_element, null, false, bindingComponent);
    }
    public static FragmentEditElementBinding bind(@NonNull View view) {
        // For a view already inflated from fragment_edit_element. A view from any other layout
        // cannot be bound as this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentEditElementBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The inherited bind finds the binding class by layout id, so this cast only succeeds for
        // fragment_edit_element views.
        return (FragmentEditElementBinding)bind(bindingComponent, view, R.layout.fragment_edit_element);
    }

}
