/*
 * A bottom-anchored dialog fragment that edits a list of Custom items inside a RichEditText,
 * seeded either from a DragScaleView's text-and-serial list or from a given list. The insert
 * buttons post EditTemplateBean events on EventBus, each carrying a new empty Custom.
 * Long-pressing a span opens an edit/delete popup, and other taps open a paste popup; both use the
 * one popupWindow field. The OK button hands the editor's items to the SendBackListener and then
 * dismisses. inputDlg exists only after onCreateDialog, so setCustoms(Custom), hide(), show() and
 * the onClick methods must not run before it.
 */
package com.melrerel.template.view.rich;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melrerel.base.R;
import com.melrerel.base.model.data.Custom;
import com.melrerel.base.utils.FileUtils;
import com.melrerel.base.utils.Utils;
import com.melrerel.template.controller.data.EditTemplateBean;
import com.melrerel.base.model.data.UuidUtil;
import com.melrerel.template.view.DragScaleView;
import com.oblerio.inputtext.OnSpanDoubleClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class KeyMapDialog extends DialogFragment {

    /**
     * Assigned in onCreateDialog; until then it is null and any method that touches it throws.
     */
    private RichEditText inputDlg;
    private Dialog dialog;
    /**
     * Read only once, in onCreateDialog, so it must be set before the dialog is created to show as
     * the hint.
     */
    private String texthint;
    private int numconut = 300;
    private ProgressDialog progressDialog;
    private String tag = null;
    /**
     * The constructors and setCustoms(ArrayList) clear this list before copying, so they replace
     * the items rather than append to them.
     */
    private ArrayList<Custom> customs=new ArrayList<>();
    /**
     * Used only to choose whether the serial and union buttons are visible; null when built from a
     * list unless setCurView is called.
     */
    private DragScaleView curView;
    /**
     * Shared by the edit and paste popups. popupMenu closes a showing popup and opens its own,
     * while popupPasteMenu does nothing while one is showing.
     */
    PopupWindow popupWindow;
    public SendBackListener sendBackListener;

    /**
     * A fragment rebuilt by the framework comes through this constructor, so it starts with no
     * items, no curView and no listener.
     */
    public KeyMapDialog() {
    }

    /**
     * curView is dereferenced before it is stored, so a null view throws here.
     */
    public KeyMapDialog(DragScaleView curView, SendBackListener sendBackListener) {
        customs.clear();
        customs.addAll(curView.getTextAndSerial().getTextAndSerialList());
        this.sendBackListener = sendBackListener;
        this.curView=curView;
    }

    public KeyMapDialog(ArrayList<Custom> customs, SendBackListener sendBackListener) {
        this.customs.clear();
        this.customs.addAll(customs);
        this.sendBackListener = sendBackListener;
    }

    public void setTextHint(String texthint) {
        this.texthint = texthint;
    }

    /**
     * Forwards one item straight to the editor, so it needs onCreateDialog to have run first.
     */
    public void setCustoms(Custom custom) {
        inputDlg.setCustoms(custom);
    }

    public void setCurView(DragScaleView curView) {
        this.curView = curView;
    }

    public void setCustoms(ArrayList<Custom> customs) {
        this.customs.clear();
        this.customs.addAll(customs);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A Handler created here posts to this thread's looper, and the keyboard is hidden 200 ms
        // after the dismiss.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftkeyboard();
            }
        }, 200);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), com.melrerel.template.R.layout.comment_dialog_layout, null);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it, so the OK button is the only control here
        // that dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window is pinned to the bottom at full width, with the content behind dimmed by
        // half.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        inputDlg = view.findViewById(com.melrerel.template.R.id.dialog_comment_content);
        inputDlg.setHint(texthint);
        inputDlg.requestFocus();
        inputDlg.setCustoms(customs);
        LinearLayout ivItemTextInsertSerial = view.findViewById(com.melrerel.template.R.id.iv_item_text_insert_serial);
        ivItemTextInsertSerial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSerial();
            }
        });

        view.findViewById(com.melrerel.template.R.id.iv_item_text_insert_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickScan();
            }
        });
        LinearLayout ivItemTextInsertUnion = view.findViewById(com.melrerel.template.R.id.iv_item_text_insert_union);
        ivItemTextInsertUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUnion();
            }
        });
        view.findViewById(com.melrerel.template.R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendBackListener is only set by the two-argument constructors. When it is set, the
                // edited items are handed back before the dialog closes.
                if (sendBackListener != null) {
                    sendBackListener.sendBack(inputDlg.getEditCustoms());
                }
                dialog.dismiss();
            }
        });
        // Double-clicks are ignored. A long press on a span opens the edit/delete popup, and any
        // other click offers paste.
        inputDlg.setOnTypedContentSpanClickListener(new OnSpanDoubleClickListener() {
            @Override
            public void onDoubleClick(TypedContentSpan span, TextView widget) {

            }

            @Override
            public void onLongClick(TypedContentSpan span, TextView textView, int start, int end) {
                showPopupWindow(span,textView,start,end);
            }

            @Override
            public void onOtherClick() {
                showPastePopupWindow();
            }
        });
        // A view whose form is 1 hides the serial and union buttons. With no curView, the buttons
        // keep the visibility set in the layout.
        if(curView!=null) {
            if (curView.getForm() == 1) {
                ivItemTextInsertSerial.setVisibility(View.GONE);
                ivItemTextInsertUnion.setVisibility(View.GONE);
            } else {
                ivItemTextInsertSerial.setVisibility(View.VISIBLE);
                ivItemTextInsertUnion.setVisibility(View.VISIBLE);
            }
        }
        return dialog;

    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftkeyboard() {
        // Only a NullPointerException is swallowed, for example when the fragment has no activity
        // or no view holds focus; other exceptions propagate.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }

    }

    /**
     * Hides the keyboard and the dialog without dismissing it, so show() can bring back the same
     * dialog and editor contents.
     */
    public void hide() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(inputDlg.getWindowToken(),
                0);
        dialog.hide();
    }

    public void show() {
        //设置获取焦点
        inputDlg.requestFocus();
        dialog.show();
    }

    /**
     * Posts an event requesting a new text item.
     */
    public void onClickScan() {
        // Builds an empty Custom(0) with a fresh long UUID tag and posts it with code 27.
        this.inputDlg.getEditCustoms();
        Custom custom=new Custom(0);
        custom.setTag(UuidUtil.getLongUUID());
        custom.setContent("");
        EventBus.getDefault().post(new EditTemplateBean(27, custom));
    }

    /**
     * Same pattern as onClickScan, with Custom(2) and code 28.
     */
    public void onClickUnion() {
        this.inputDlg.getEditCustoms();
        Custom custom=new Custom(2);
        custom.setTag(UuidUtil.getLongUUID());
        custom.setContent("");
        EventBus.getDefault().post(new EditTemplateBean(28, custom));
    }

    /**
     * Same pattern with Custom(1) and code 26. The edit popup reuses 26 and 28 for existing items,
     * so a subscriber may get a new tag or one already in the editor.
     */
    public void onClickSerial() {
        this.inputDlg.getEditCustoms();
        Custom custom=new Custom(1);
        custom.setTag(UuidUtil.getLongUUID());
        custom.setContent("");
        EventBus.getDefault().post(new EditTemplateBean(26, custom));
    }

    /**
     * Receives the editor's current items when OK is pressed.
     */
    public interface SendBackListener {
        void sendBack(ArrayList<Custom> customs);
    }

    /**
     * Finds where the long-pressed span ends on screen and places the popup above that line.
     */
    private void showPopupWindow(TypedContentSpan span,TextView view,int start,int end){
        Layout layout = inputDlg.getLayout();
        int lineXend = layout.getLineForOffset(inputDlg.getEditableText().getSpanEnd(span));
        int lineXstart = layout.getLineForOffset(inputDlg.getEditableText().getSpanStart(span));
        int end_ = inputDlg.getEditableText().getSpanEnd(span);
        // When the span's start and end offsets fall on different lines, the end is moved back one
        // character so the position is measured on a line the span occupies rather than the line
        // after it.
        if (lineXstart!=lineXend) {
            end_ -= 1;
        }

        int line = layout.getLineForOffset(end_);
        int baseline = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        float x = layout.getPrimaryHorizontal(end_);
        // The ascent is negative, so baseline plus ascent is the top of the line, adjusted for the
        // editor's scroll.
        float y = baseline + ascent - inputDlg.getScrollY();
        int x_offset = (int) x - Utils.dip2px(getContext(),55);
        // showAsDropDown places the popup below the anchor, so subtracting the anchor's height
        // lifts it to the line top, and 28dp more puts it above the text. For example, a line top
        // of 120px, an anchor height of 400px and 28dp as 56px give a y_offset of -336.
        int y_offset = (int)(y-view.getHeight() - Utils.dip2px(getContext(),28));

        popupMenu(getContext(), view, x_offset, y_offset, span);

    }

    /**
     * Replaces any popup already showing. Delete removes the span's Custom from the editor. Edit
     * posts code 26 for items from 1 and code 28 for items from 2; items from any other value are
     * just closed.
     */
    public void popupMenu(final Context context, final View v, final int x_offset, final int y_offset, final TypedContentSpan span) {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // With a background drawable and outside touch enabled, a tap outside the popup can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.pop_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.deleteCustom(span.getCustom());
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.pop_text_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(span.getCustom().getFrom()==1){
                    EventBus.getDefault().post(new EditTemplateBean(26, span.getCustom()));
                }else if(span.getCustom().getFrom()==2){
                    EventBus.getDefault().post(new EditTemplateBean(28, span.getCustom()));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,x_offset, y_offset);
        // Clears the editor's pressed-span state once the menu is up.
        inputDlg.setDownSpan(false);
    }


    /**
     * Anchors the paste popup at the cursor, 25dp to the left, measured the same way as the span
     * popup but against the editor's own height.
     */
    private void showPastePopupWindow(){
        int start = inputDlg.getSelectionStart();
        Layout layout = inputDlg.getLayout();
        int line = layout.getLineForOffset(start);
        int baseline = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        float x = layout.getPrimaryHorizontal(start);
        float y = baseline + ascent - inputDlg.getScrollY();
        int x_offset = (int) x - Utils.dip2px(getContext(),25);
        int y_offset = (int)(y-inputDlg.getHeight() - Utils.dip2px(getContext(),28));

        popupPasteMenu(getContext(), inputDlg, x_offset, y_offset);
    }

    private void popupPasteMenu(final Context context, final View v, final int x_offset, final int y_offset) {
        // Unlike popupMenu, an open popup is kept and no paste popup is shown.
        if (popupWindow != null && popupWindow.isShowing())
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_paste, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.pop_text_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard text is inserted into the editor through inputString, and then the
                // popup closes.
                String s = FileUtils.getClipeBoardContent(getContext());
                inputDlg.inputString(s);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,x_offset, y_offset);
    }
}
