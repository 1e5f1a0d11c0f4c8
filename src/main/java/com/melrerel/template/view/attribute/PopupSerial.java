/*
 * Shows the serial editing layout in one of two ways: as a full-screen popup window dropped below
 * an anchor view, or as a dimmed dialog pinned to the bottom of the screen. Both paths wire the
 * same flow. The SerialAttribute editor receives the current view and the serial to edit. OK
 * passes initSerialValue(serial) to the listener and closes, while cancel closes and reports
 * Cancel. The methods return nothing, so results leave only through the listener.
 */
package com.melrerel.template.view.attribute;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrerel.base.model.data.Custom;
import com.melrerel.template.R;
import com.melrerel.template.view.DragScaleView;

public class PopupSerial{
	public interface PopSelectSerialListener{
		void Cancel();
		void OK(Custom serial);
	}

	public static void choiceSerialType(final Context context, View parentView, DragScaleView curView, final Custom serial, final PopSelectSerialListener listener){
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_serial_type, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A non-null background lets the focusable popup be closed by the back key; no dismiss
		// listener is set, so closing it that way calls neither callback.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView textSerialName = (TextView)popView.findViewById(R.id.text_serial_name);
		textSerialName.setText(R.string.template_edit_bar_type);
		// The full-screen background layer acts as the tap-outside area and cancels just like the
		// close button.
		popView.findViewById(R.id.ll_pop_background).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.Cancel();
				popupWindow.dismiss();
			}
		});
		popView.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				listener.Cancel();
			}
		});

		final SerialAttribute serialAttribute = (SerialAttribute)popView.findViewById(R.id.serial_attribute);
		// The editor gets the current view before editSerial fills it from serial; the OK handler
		// later reads the values back from this same instance.
		serialAttribute.setCurView(curView);
		serialAttribute.editSerial(serial);
		popView.findViewById(R.id.img_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.OK(serialAttribute.initSerialValue(serial));
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(parentView, 0, 0, Gravity.BOTTOM);
	}

	public static void choiceSerialDialog(final Context context, DragScaleView curView, final Custom serial, final PopSelectSerialListener listener){
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_serial_type, null);
		final Dialog dialog = new Dialog(context,
				com.melrerel.base.R.style.PopupDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(popView);
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.alpha = 1.0f;
		wl.dimAmount = 0.5f;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// The dialog dims behind itself through FLAG_DIM_BEHIND at 0.5, so the popup's own
		// background layer is hidden and gets no click handler on this path.
		popView.findViewById(R.id.ll_pop_background).setVisibility(View.GONE);

		String content = serial.getContent();
		TextView textSerialName = (TextView)popView.findViewById(R.id.text_serial_name);
		// A null or empty content means a new serial, so the title reads create_serial; any text,
		// e.g. "A001", gives edit_serial.
		if(TextUtils.isEmpty(content)){
			textSerialName.setText(com.melrerel.base.R.string.create_serial);
		}else{
			textSerialName.setText(com.melrerel.base.R.string.edit_serial);
		}

		popView.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				listener.Cancel();
			}
		});

		final SerialAttribute serialAttribute = (SerialAttribute)popView.findViewById(R.id.serial_attribute);
		serialAttribute.setCurView(curView);
		serialAttribute.editSerial(serial);
		popView.findViewById(R.id.img_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.OK(serialAttribute.initSerialValue(serial));
				dialog.dismiss();
			}
		});


		dialog.show();
	}

}
