/*
 * A bottom-anchored numeric input dialog that closes itself when the soft keyboard goes away.
 * setText, setTextHint and setInputListener must be called before the dialog is created, because
 * onCreateDialog reads them once. The confirm button hands the text to the listener and dismisses.
 * A 100 ms check that reschedules itself watches where the input field sits on screen to notice
 * the keyboard appearing and then disappearing. onDismiss hides the keyboard and clears pending
 * checks 200 ms later.
 */
package com.melrerel.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melrerel.base.R;
import com.melrerel.base.utils.MLog;
import com.melrerel.base.utils.ScreenUtils;
import com.melrerel.base.utils.SimpleTextWatcher;

public class KeyboardInputDialog extends DialogFragment {

	private static final String TAG = KeyboardInputDialog.class.getSimpleName();
	private String text;
	private EditText etInput;
	private String textHint;
	private OnInputListener mInputListener;
	private Dialog dialog;
	private int[] location = new int[2];
	/**
	 * Stays true until the keyboard is seen open, and a hide is reported only after that, so the
	 * dialog does not close before the keyboard first appears.
	 */
	private boolean isKeyboardHide = true;
	private final Handler handler = new Handler();

	public void setText(String text) {
		this.text = text;
	}

	public void setTextHint(String textHint) {
		this.textHint = textHint;
	}

	public void setInputListener(OnInputListener listener) {
		mInputListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		isKeyboardHide = true;
		dialog = new Dialog(getActivity(), R.style.BottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = View.inflate(getActivity(), R.layout.dialog_keyborad_input, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.alpha = 1.0f;
		layoutParams.dimAmount = 0.5f;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		etInput = contentView.findViewById(R.id.et_input);
		etInput.setHint(textHint);
		etInput.setText(text);
		etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		TextView tvConfirmBtn = contentView.findViewById(R.id.tv_confirm_btn);
		etInput.addTextChangedListener((SimpleTextWatcher) s -> {
			if (mInputListener != null) {
				mInputListener.afterTextChanged(s);
			}
		});
		tvConfirmBtn.setOnClickListener(v -> {
			// Empty input is blocked only when the listener's checkEmpty returns true. With no
			// listener set, a tap does nothing at all.
			if (mInputListener != null && mInputListener.checkEmpty() && TextUtils.isEmpty(etInput.getText().toString())) {
				Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_LONG).show();
			} else if (mInputListener != null) {
				mInputListener.onInputComplete(etInput.getText().toString());
				dismiss();
			}
		});
		etInput.setFocusable(true);
		etInput.setFocusableInTouchMode(true);
		etInput.requestFocus();
		// Poll until the keyboard has been shown and then hidden again, then close the dialog
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getDialog() != null && getDialog().isShowing()) {
					if (monitorKeyboardHide()) {
						getDialog().dismiss();
					} else {
						// Reschedules itself every 100 ms while the dialog shows, and stops once
						// the dialog is gone or has been dismissed here.
						handler.postDelayed(this, 100);
					}
				}
			}
		}, 100);
		// This overrides the earlier setCanceledOnTouchOutside(true), so touches outside the
		// dialog do not cancel it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The 200 ms delay lets the dismissal settle before the keyboard is hidden through the
		// activity's focused view. Removing all callbacks also drops any pending keyboard check.
		handler.postDelayed(() -> {
			handler.removeCallbacksAndMessages(null);
			hideSoftKeyboard();
			isKeyboardHide = true;
			MLog.d(TAG, "dismiss");
		}, 200);
	}

	private void hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null; the resulting NullPointerException is caught and
			// printed.
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		dismiss();
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden through the dialog's focused view before super.dismiss, while
		// that view is still attached to a window.
		View focusedView = getDialog().getCurrentFocus();
		if (focusedView instanceof TextView) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		super.dismiss();
	}

	private boolean monitorKeyboardHide() {
		if (getDialog() != null && getDialog().isShowing()) {
			etInput.getLocationOnScreen(location);
			int screenHeight = ScreenUtils.getScreenHeight(getContext());
			// The field's bottom edge is compared with a quarter of the screen height. On a 2000
			// px screen, bottomY 1900 leaves a 100 px gap (under 500, so the keyboard is hidden).
			// bottomY 1200 leaves 800 px (over 500, so the keyboard is shown and has pushed the
			// dialog up).
			int bottomY = location[1] + etInput.getHeight();
			//Keyboard hidden
			if (!isKeyboardHide && (screenHeight - bottomY) < (screenHeight * 1 / 4)) {
				MLog.d(TAG, "键盘隐藏");
				return true;
			}
			//Keyboard shown
			if (isKeyboardHide && (screenHeight - bottomY) > (screenHeight * 1 / 4)) {
				//Indicates the showing of the keyboard
				MLog.d(TAG, "键盘显示");
				isKeyboardHide = false;
			}
		}
		return false;
	}

	public interface OnInputListener {
		void onInputComplete(String text);

		default boolean checkEmpty() {
			return false;
		}

		default void afterTextChanged(Editable s) {

		}
	}
}
