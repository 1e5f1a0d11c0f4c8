/*
 * A confirm dialog built from one inflated layout. Construction inflates the layout and looks up
 * its child views once, and the setters then show, hide or restyle those views. Every constructor
 * goes through createConfirmDialog, then sets the title and installs the click listener that
 * decides whether OK or Cancel closes the dialog. One constructor swaps the message for an
 * editable name or numeric field, which is read back through getEditName or getEditContent. The
 * width from setHorizontalMarginSize is applied only when show runs, and the button-style setters
 * also change the title's icon.
 */
package com.melrerel.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrerel.base.R;
import com.melrerel.base.utils.ScreenUtils;

public class ConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {

	private LinearLayout mBottomButton;
	/**
	 * Shared fallback listener: onPositive returns false and SimpleOnClickListener supplies
	 * onNegative returning false, so either button just dismisses.
	 */
	private static OnClickListener mDefaultClickListener = (SimpleOnClickListener) v -> false;
	private OnClickListener mClickListener;
	private LayoutInflater mInflater;
	private LinearLayout mOKButton;
	private LinearLayout mCancelButton;
	private TextView title;
	private TextView msg;
	private TextView mTvOk;
	private TextView mTvCancel;
	private View mDivider;
	private View mThisView;
	private LinearLayout template;
	private LinearLayout templateContent;
	private EditText editName;
	private EditText editContent;

	private int mWidth;

	/**
	 * Dialog with title, message and a single OK button (cancel button hidden)
	 */
	public ConfirmDialog(Context context, String title, String msg, String okBtnText) {
		// Goes through the String constructor with the shared default listener. An empty cancel
		// text then hides the cancel button, leaving OK as the only button, which is also hidden
		// if okBtnText is empty.
		this(context, title, msg, mDefaultClickListener);
		setCancelButtonText("");
		setOkButtonText(okBtnText);

	}

	/**
	 * Resource-id variant: a title id of 0 or below hides the title, and a message id of 0 or
	 * below leaves the message untouched.
	 */
	public ConfirmDialog(Context context, int title, int msg, OnClickListener listener) {
		super(context);
		createConfirmDialog(context);
		setTitleText(title);
		setMessage(msg);
		setOnClickListener(listener);
		// Registering this class's onDismiss here means a later setOnDismissListener call from
		// outside replaces it, since a Dialog keeps a single dismiss listener.
		setOnDismissListener(this);
	}

	public ConfirmDialog(Context context, String title, String msg, OnClickListener listener) {
		super(context);
		createConfirmDialog(context);
		setTitleText(title);
		setMessage(msg);
		setOnClickListener(listener);
		setOnDismissListener(this);
	}

	/**
	 * Dialog with title and an editable field: the name field if is_name_title, otherwise the content field
	 */
	public ConfirmDialog(Context context, String title, String content, Boolean is_name_title, OnClickListener listener) {
		super(context);
		createConfirmDialog(context);
		setTitleText(title);
		setOnClickListener(listener);
		setOnDismissListener(this);

		// The message line is hidden and exactly one of the two edit templates is shown. For the
		// content field the given text also becomes its hint, which getEditContent falls back to.
		msg.setVisibility(View.GONE);
		if (is_name_title) {
			template.setVisibility(View.VISIBLE);
			templateContent.setVisibility(View.GONE);
			setEditName(content);
		} else {
			template.setVisibility(View.GONE);
			templateContent.setVisibility(View.VISIBLE);
			setEditContent(content);
		}
	}


	/**
	 * 	Set Color and Background
	 */

	// Error Color and Background
	public void setError(boolean isOkButton) {
		// Each of these four setters restyles one button and also sets the title icon, so the last
		// call wins. For example, setError(true) followed by setInfo(false) keeps the error
		// colours on OK but removes the error icon from the title.
		if (isOkButton) {
			setButtonState(mTvOk, TYPE_ERROR);
		} else {
			setButtonState(mTvCancel, TYPE_ERROR);
		}
	}

	// Warn Color and Background
	public void setWarn(boolean isOkButton) {
		if (isOkButton) {
			setButtonState(mTvOk, TYPE_WARN);
		} else {
			setButtonState(mTvCancel, TYPE_WARN);
		}
	}

	// Info Color and Background
	public void setInfo(boolean isOkButton) {
		if (isOkButton) {
			setButtonState(mTvOk, TYPE_INFO);
		} else {
			setButtonState(mTvCancel, TYPE_INFO);
		}
	}

	// Action Color and Background
	public void setAction(boolean isOkButton) {
		if (isOkButton) {
			setButtonState(mTvOk, TYPE_ACTION);
		} else {
			setButtonState(mTvCancel, TYPE_ACTION);
		}
	}

	// set Color and Background Type
	private static final int TYPE_INFO = 0;
	private static final int TYPE_WARN = 1;
	private static final int TYPE_ERROR = 2;
	private static final int TYPE_ACTION = 3;

	private void setButtonState(TextView tvButton, int type) {
		// Only the info style uses the dark text colour; warn, error and action draw white text on
		// their coloured backgrounds.
		int colorId = type == TYPE_INFO ? R.color.text_color1 : R.color.white;
		int drawableId;
		switch (type) {
			case TYPE_WARN:
				drawableId = R.drawable.bg_dialog_warn_button;
				break;
			case TYPE_ERROR:
				drawableId = R.drawable.bg_dialog_error_button;
				break;
			case TYPE_ACTION:
				drawableId = R.drawable.bg_dialog_action_button;
				break;
			case TYPE_INFO:
			default:
				drawableId = R.drawable.bg_dialog_info_button;
				break;
		}

		tvButton.setTextColor(getContext().getResources().getColor(colorId));
		tvButton.setBackground(getContext().getResources().getDrawable(drawableId));
		// Error puts the icon at the left of the title (position 1), and every other type clears
		// all four compound drawables of the title.
		if (type == TYPE_ERROR) {
			// Set Icon on Error Type
			setCompoundDrawable(title, R.drawable.ic_error_icon, 1);
		} else {
			title.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Removes every child already in the container before adding the view, so repeated calls keep
	 * only the last view. Returns the dialog for chaining.
	 */
	public ConfirmDialog setContent(View view) {
		FrameLayout container = (FrameLayout) mThisView.findViewById(R.id.dialog_content_container);
		container.removeAllViews();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		container.addView(view, lp);

		return this;
	}

	/**
	 * requestFeature must run before setContentView, because a window rejects feature requests
	 * once content has been added. The transparent window background leaves only the inflated
	 * layout visible.
	 */
	private void createConfirmDialog(Context context) {
		mInflater = LayoutInflater.from(context);

		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		mThisView = mInflater.inflate(R.layout.dialog_confirm_layout, null);

		// init must run after inflation, since it looks the child views up in mThisView; both edit
		// templates start hidden.
		init();
		setContentView(mThisView);
	}

	private void init() {
		title = (TextView) mThisView.findViewById(R.id.confirm_title);
		msg = (TextView) mThisView.findViewById(R.id.dialog_content_msg);
		mCancelButton = (LinearLayout) mThisView.findViewById(R.id.cancel_button);
		mOKButton = (LinearLayout) mThisView.findViewById(R.id.ok_button);
		mTvOk = mThisView.findViewById(R.id.tv_ok_button);
		mTvCancel = mThisView.findViewById(R.id.tv_cancel_button);
		mBottomButton = (LinearLayout) mThisView.findViewById(R.id.ll_confirm_cancel_button);
		mDivider = mThisView.findViewById(R.id.view_divider);
		template = mThisView.findViewById(R.id.dialog_template_name);
		editName = mThisView.findViewById(R.id.dialog_content_name);
		templateContent = mThisView.findViewById(R.id.dialog_template_coord);
		editContent = mThisView.findViewById(R.id.dialog_content);

		template.setVisibility(View.GONE);
		templateContent.setVisibility(View.GONE);
	}

	/**
	 * Width is the screen width in dp minus the margin on both sides, then converted to px: a 360
	 * dp screen with marginSize 20 gives 320 dp. The value is only stored and takes effect on the
	 * next show.
	 */
	public void setHorizontalMarginSize(int marginSize) {
		int windowWidthDp = ScreenUtils.getScreenWidthDp(getContext());
		mWidth = ScreenUtils.convertDpToPx(getContext(), windowWidthDp - (marginSize * 2));
	}

	public void setConfirmCancelButtonVisible(boolean visible) {
		mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
		mBottomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setContentTopBottomMargin(int topMarginDp, int bottomMarginDp) {
		FrameLayout container = (FrameLayout) mThisView.findViewById(R.id.dialog_content_container);
		// The cast requires the container's parent to be a LinearLayout. The values are converted
		// from dp to px, since LayoutParams margins are pixels.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.topMargin = ScreenUtils.convertDpToPx(getContext(), topMarginDp);
		lp.bottomMargin = ScreenUtils.convertDpToPx(getContext(), bottomMarginDp);
		container.setLayoutParams(lp);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Set after super.show so the width applies to the shown window. If no margin was set,
		// mWidth is 0 and 250 dp is used.
		layoutParams.width = mWidth == 0 ? ScreenUtils.convertDpToPx(getContext(), 250) : mWidth;
		window.setAttributes(layoutParams);
	}

	public void setOkButtonText(String text) {
		// A null or empty text hides the whole OK button rather than showing a blank one; the int
		// variant treats ids of 0 or below the same way.
		if (TextUtils.isEmpty(text)) {
			mOKButton.setVisibility(View.GONE);
		} else {
			mOKButton.setVisibility(View.VISIBLE);
			mTvOk.setText(text);
		}
	}

	public void setOkButtonText(int textRes) {
		if (textRes <= 0) {
			mOKButton.setVisibility(View.GONE);
		} else {
			mOKButton.setVisibility(View.VISIBLE);
			mTvOk.setText(textRes);
		}
	}

	public void setCancelButtonText(String text) {
		if (TextUtils.isEmpty(text)) {
			mCancelButton.setVisibility(View.GONE);
		} else {
			mCancelButton.setVisibility(View.VISIBLE);
			mTvCancel.setText(text);
		}
	}

	public void setCancelButtonText(int textRes) {
		if (textRes <= 0) {
			mCancelButton.setVisibility(View.GONE);
		} else {
			mCancelButton.setVisibility(View.VISIBLE);
			mTvCancel.setText(textRes);
		}
	}

	public void setGravity(int gravity) {
		msg.setGravity(gravity);
	}

	private void setTitleText(String text) {
		if (TextUtils.isEmpty(text)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
		}
		// The text is written even when the title is hidden, so an empty title also clears any
		// earlier text.
		title.setText(text);
	}

	private void setTitleText(int textRes) {
		if (textRes <= 0) {
			title.setVisibility(View.GONE);
			title.setText(null);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(textRes);
		}
	}

	public void setMessage(String message) {
		msg.setText(message);
	}

	public void setEditName(String message) {
		editName.setText(message);
	}

	public void setEditContent(String message) {
		editContent.setText(message);
		editContent.setHint(message);
	}

	public String getEditName() {
		String value = editName.getText().toString();
		// An empty name field yields "copy" instead of an empty string.
		value = value.isEmpty() ? "copy" : value;
		return value;
	}

	public int getEditContent() {
		String value = editContent.getText().toString();
		// An empty field falls back to the hint, which setEditContent set to the starting content:
		// a field started with "5" and cleared by the user returns 5. Text that is not an integer
		// makes parseInt throw NumberFormatException.
		value = value.isEmpty() ? editContent.getHint().toString() : value;
		return Integer.parseInt(value);
	}

	/**
	 * An id of 0 or below is ignored and the previous message stays.
	 */
	public void setMessage(int resId) {
		if (resId > 0) {
			msg.setText(resId);
		}
	}

	/**
	 * A listener returning true keeps the dialog open, for example to validate input; false, or a
	 * null listener, dismisses it. Both handlers read mClickListener at click time, so the latest
	 * listener set is the one used.
	 */
	public void setOnClickListener(OnClickListener l) {
		this.mClickListener = l;
		mCancelButton.setOnClickListener(v -> {
			if (mClickListener != null && mClickListener.onNegative(v)) {
				return;
			}
			dismiss();
		});
		mOKButton.setOnClickListener(v -> {
			if (mClickListener != null && mClickListener.onPositive(v)) {
				return;
			}
			dismiss();
		});
	}

	public void setTitleTextColor(int color) {
		title.setTextColor(color);
	}

	public void setTitleTextSize(float size) {
		// The size is in pixels, not sp, so callers pass an already converted value.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Click listener
	 */
	public interface OnClickListener {
		/**
		 * OK button
		 */
		boolean onPositive(View v);

		/**
		 * Cancel button
		 */
		boolean onNegative(View v);
	}

	/**
	 * Leaves onPositive as the single abstract method, so a lambda can serve as an OK-only
	 * listener while cancel clicks simply dismiss.
	 */
	public interface SimpleOnClickListener extends OnClickListener {
		@Override
		default boolean onNegative(View v) {
			return false;
		}
	}

	/**
	 * Sets an icon as the only compound drawable of the TextView, on the given side
	 *
	 * @param textview TextView
	 * @param resource Icon Resource ID
	 * @param position position 1:left 2:top 3:right 4:bottom
	 */
	public static void setCompoundDrawable(TextView textview, int resource, int position) {
		// Positions outside 1 to 4 are rejected before any resource is loaded.
		if (position < 1 || position > 4) {
			throw new IllegalArgumentException("1-4 represents 1left ,2top ,3right, 4bottom");
		}
		Resources res = textview.getContext().getResources();
		Drawable left = res.getDrawable(resource);
		//set image size
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		// setCompoundDrawables uses the drawable's own bounds, which is why they are set to the
		// minimum size first; the other three sides are cleared.
		textview.setCompoundDrawables(position == 1 ? left : null, position == 2 ? left : null, position == 3 ? left : null, position == 4 ? left : null);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
