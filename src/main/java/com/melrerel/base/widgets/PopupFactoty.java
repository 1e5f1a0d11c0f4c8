/*
 * Builds and shows single-use PopupWindow dialogs from layout resources. There is a picture-source
 * chooser and two item pickers, all pinned to the bottom of the screen, plus two small menus
 * placed next to an anchor view. Each static method inflates its own layout and creates a new
 * focusable PopupWindow. It then wires click handlers that pass the choice to a caller-supplied
 * listener and dismiss the window, and finally shows it. Nothing is kept between calls, since
 * every handler captures its own final popup reference. popuEditMenu relies on
 * calculatePopWindowPos to measure the menu and decide whether it opens above or below its anchor.
 */
package com.melrerel.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrerel.base.R;
import com.melrerel.base.utils.Utils;

import java.util.List;

/**
 * 弹框显示工厂类
 *
 */
public class PopupFactoty {


    /**
     * 选择图片对话框
     * @param mContext
     * @param view 弹框依附的控件，弹框显示在窗口底部
     * @param listener 各选项的点击监听
     */

    public static void popuPicture(Context mContext, View view, final PopSelectPicListener listener) {
        // Inflating with a null parent means layout params on the root of pop_picture are not
        // applied, so the PopupWindow's own width and height decide the window size.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_picture, null);
        // MATCH_PARENT in both directions makes the popup cover the whole window. Taps around the
        // visible panel therefore land on ll_pop_background inside the popup, not outside it.
        final PopupWindow popupwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupwindow.setFocusable(true);// 点击空白区域弹框消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());// 必须设置，否则点击空白处没消弹框失

        //全局监听
        contentView.findViewById(R.id.ll_pop_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the full-screen backdrop only closes the popup and calls no listener
                // method.
                popupwindow.dismiss();
            }
        });

        // Each option calls the listener first and dismisses second, so the callback runs while
        // the popup is still showing. listener must not be null, or the first option click throws
        // NullPointerException.
        contentView.findViewById(R.id.true_btn_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openIcon();
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.true_btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openCamera();
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.true_btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openAlbum();
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.true_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and never notifies the listener.
                popupwindow.dismiss();
            }
        });

        // Gravity.BOTTOM with zero offsets pins the content to the bottom of the window that view
        // belongs to. view supplies only the window token, so it must already be attached to a
        // window.
        popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Callback for choiceBarType and choiceQRType. select receives the getID value of each item
     * the picker reports, and OK fires when img_ok is tapped, just before the popup closes.
     */
    public  interface  PopSelectCodeListener{
        void select(int id);
        void OK();
    }
    /**
     * Shows the pop_code_type picker with the bar-type title, fills it from list and passes
     * selected to the picker's setSelected. Every selection goes straight to listener.select, so
     * the caller must track the latest ID itself. OK only signals confirmation, and img_cancel
     * dismisses without notifying, leaving any ID already passed to select in place.
     */
    public static void choiceBarType(Context mContext, View view,List<GetConfigReq.DataBean> list,int selected, final PopSelectCodeListener listener){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_code_type, null);
        final PopupWindow popupwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupwindow.setFocusable(true);// 点击空白区域弹框消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());// 必须设置，否则点击空白处没消弹框失

        // Both picker dialogs share this layout, and only this title string tells them apart.
        TextView title = (TextView) contentView.findViewById(R.id.text_code_type_name);
        title.setText(R.string.template_edit_bar_type);

        //全局监听
        contentView.findViewById(R.id.ll_pop_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });

        contentView.findViewById(R.id.img_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OK();
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });

        PickerScrollView pickerView = (PickerScrollView)contentView.findViewById(R.id.address);
        pickerView.setData(list);
        pickerView.setSelected(selected);
        // The picker reports DataBean objects, and only their getID value reaches the caller.
        pickerView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DataBean data) {
                listener.select(data.getID());
            }
        });


        // Same bottom placement as popuPicture, so view must already be attached to a window.
        popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Same wiring as choiceBarType except for the title string template_edit_qr_type. Any change
     * to one dialog's handlers should be mirrored in the other to keep them alike.
     */
    public static void choiceQRType(Context mContext, View view,List<GetConfigReq.DataBean> list,int selected, final PopSelectCodeListener listener){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_code_type, null);
        final PopupWindow popupwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupwindow.setFocusable(true);// 点击空白区域弹框消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());// 必须设置，否则点击空白处没消弹框失

        TextView title = (TextView) contentView.findViewById(R.id.text_code_type_name);
        title.setText(R.string.template_edit_qr_type);

        //全局监听
        contentView.findViewById(R.id.ll_pop_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });

        contentView.findViewById(R.id.img_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OK();
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });

        PickerScrollView pickerView = (PickerScrollView)contentView.findViewById(R.id.address);
        pickerView.setData(list);
        pickerView.setSelected(selected);
        pickerView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DataBean data) {
                // As in choiceBarType, each selection the picker reports is forwarded at once, not
                // only when OK is tapped.
                listener.select(data.getID());
            }
        });

        popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 选择图片监听接口
     */
    public interface PopSelectPicListener {
        /**
         * Called from true_btn_icon before the popup is dismissed. openCamera and openAlbum follow
         * the same order for true_btn_camera and true_btn_album.
         */
        void openIcon();

        void openCamera();

        void openAlbum();
    }



    /**
     * 弹出菜单对话框
     * @param context
     * @param anchor 参照的控件，对话框显示在其上方或下方
     * @param listener 各菜单项的点击监听
     */
    public static void popuEditMenu (Context context, View anchor, final PopEditMenuSelectLintener listener) {
        // WRAP_CONTENT sizing keeps the window as small as the four menu buttons, which is the
        // size calculatePopWindowPos measures to place it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_editmenu, null);
        final PopupWindow popupwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);// 点击空白区域弹框消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());// 必须设置，否则点击空白处没消弹框失


        // All four buttons pass their own view ID to onPopItemClick, so the caller tells them
        // apart by comparing against IDs such as R.id.editmenu_btn_preview.
        contentView.findViewById(R.id.editmenu_btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopItemClick(v.getId());
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.editmenu_btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopItemClick(v.getId());
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.editmenu_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopItemClick(v.getId());
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.editmenu_btn_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopItemClick(v.getId());
                popupwindow.dismiss();
            }
        });

        // The position is computed before showing. pos holds the x and y of the popup's top-left
        // corner, and context must be an Activity because of the casts inside
        // calculatePopWindowPos.
        int[] pos= calculatePopWindowPos(context,anchor,contentView);
        // 设置好参数之后再show
        popupwindow.setOutsideTouchable(true);
        popupwindow.setTouchable(true);
        // LEFT|TOP makes pos[0] and pos[1] offsets from the top-left corner, so the computed
        // coordinates are used as they are.
        popupwindow.showAtLocation(anchor, Gravity.LEFT|Gravity.TOP, pos[0], pos[1]);
    }



    /**
     * 计算popWindow显示的位置
     * @param contentView 在控制上显示
     * @param anchorView  参照的控件
     * @return
     */
    private static int[] calculatePopWindowPos(Context context, final View anchorView, final View contentView){
        // Returns {x, y} for the popup's top-left corner. x always right-aligns the popup with the
        // screen's right edge. y puts it just below the anchor unless the space below is smaller
        // than the popup's height, in which case it goes just above. Example: screen height 1920,
        // anchor top 1700, anchor height 100 and popup height 300 leave 1920-1700-100=120 below;
        // that is less than 300, so y=1700-300=1400. With anchor top 400 the space below is 1420,
        // so y=400+100=500.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = Utils.getScreenHeight((Activity) context);
        final int screenWidth = Utils.getScreenWidth((Activity) context);
        // measure(0,0) passes UNSPECIFIED specs with size 0, so the unshown content reports its
        // natural wrap-content size, which the getMeasured calls below read.
        contentView.measure(0,0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);

        if (isNeedShowUp) {
            // Both branches compute the same x. Example: screen width 1080 and popup width 400
            // give x=680, wherever the anchor sits horizontally.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight ;
        }
        return windowPos;
    }


    /**
     * 弹出菜单监听接口
     */
    public interface PopEditMenuSelectLintener {
        /**
         * Receives the clicked view's ID, one of the button IDs of whichever menu was opened.
         * popuEditMenu and popupMenu both use this interface.
         */
        void onPopItemClick(int id);
    }




    /**
     * 弹出菜单对话框
     * @param context
     * @param anchor 将对话框显示在anchor控件下面
     * @param listener 各菜单项的点击监听
     */
    public static void popupMenu (Context context, View anchor,int xOffset, int yOffset, final PopEditMenuSelectLintener listener) {
        // Inflates pop_edit at wrap-content size with two items and drops it below anchor, shifted
        // by xOffset and yOffset.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        final PopupWindow popupwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);// 点击空白区域弹框消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());// 必须设置，否则点击空白处没消弹框失


        // Unlike the cancel buttons of the other dialogs, pop_text_cancel still reports its ID to
        // the listener before dismissing.
        contentView.findViewById(R.id.pop_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopItemClick(v.getId());
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.pop_text_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopItemClick(v.getId());
                popupwindow.dismiss();
            }
        });


        // 设置好参数之后再show
        popupwindow.setOutsideTouchable(true);
        popupwindow.setTouchable(true);
        // showAsDropDown places the popup's top-left at anchor's bottom-left plus the offsets in
        // pixels. The platform may move it above the anchor when there is no room below.
        popupwindow.showAsDropDown(anchor, xOffset, yOffset);
    }

}
