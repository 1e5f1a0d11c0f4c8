/*
 * Holds an editable sequence of Custom items and renders them into the text: plain items (from 0)
 * become ordinary characters, and items with from 1 or from 2 are inserted as TypedContentString
 * spans. setCustoms, deleteCustom and insertText rebuild the text from the list, and
 * getEditCustoms does the reverse, reading the edited text and its TypedContentSpan spans back
 * into the list. selectionIndex is a remembered caret position that insertEdit uses for plain
 * items. The inner movement method detects taps and long presses on spans and reports them to
 * OnSpanClickListener, with isDownSpan shared so that selection changes during a span touch do not
 * also report onOtherClick.
 */
package com.melrerel.template.view.rich;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.melrerel.base.model.data.Custom;
import com.melrerel.base.utils.Const;
import com.melrerel.template.utils.DragScaleUtils;
import com.melrerel.base.model.data.UuidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class RichEditText extends AppCompatEditText {
    public enum Type {TEXT, SN, REF}

    private Context mContext;

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private OnSpanClickListener mListener;

    public void setOnTypedContentSpanClickListener(OnSpanClickListener listener) {
        mListener = listener;
    }

    /**
     * Set by the movement method when a touch goes down on a span, so that onSelectionChanged
     * skips onOtherClick during that gesture.
     */
    private boolean isDownSpan = false;

    /**
     * Caret position remembered by this class; insertEdit places plain text here rather than at
     * the live selection, so callers must keep it current through setSelectionIndex or the methods
     * that assign it.
     */
    private int selectionIndex = 0;

    /**
     * The callbacks clear every menu item, so no copy or paste toolbar shows for a range selection
     * or, from API 23 on, for the caret handle; opening one still reports onOtherClick.
     */
    private void init() {

        setTextIsSelectable(false);
        ActionMode.Callback fuckCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (mListener != null) {
                    mListener.onOtherClick();
                }
                menu.clear();
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(fuckCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(fuckCallback);
        }

        setFocusableInTouchMode(true);
        setMovementMethod(new TypedContentClickMovementMethod());
    }

    /**
     * Returning false turns off spelling suggestion popups for this field.
     */
    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    /**
     * A range selection is never kept: it collapses to its end, so a drag over several characters
     * leaves only a caret at selEnd. Negative bounds, which mean no selection, are ignored.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        final Editable text = getText();
        if (selStart != selEnd) {
            if (selStart >= 0 && selEnd >= 0) {
                if (text != null) {
                    setSelection(selEnd);
                    selectionIndex = selEnd;
                }
                if (mListener != null && !isDownSpan) {
                    mListener.onOtherClick();
                }
            }
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    public boolean isDownSpan() {
        return isDownSpan;
    }

    public void setDownSpan(boolean downSpan) {
        isDownSpan = downSpan;
    }

    private ArrayList<Custom> customs = new ArrayList<>();

    public ArrayList<Custom> getCustoms() {
        return customs;
    }

    /**
     * Copying first keeps the call working when the argument is this view's own list, which clear
     * would otherwise empty before addAll.
     */
    public void setCustoms(ArrayList<Custom> customs) {
        ArrayList<Custom> copy = new ArrayList<>(customs);
        this.customs.clear();
        this.customs.addAll(copy);
        insertText();
    }

    /**
     * Items are matched by tag. A new tag is appended and inserted at the remembered caret without
     * a rebuild; an existing tag is replaced at the same index and the whole text is rebuilt. An
     * empty list takes the item and rebuilds.
     */
    public void setCustoms(Custom custom) {
        if (!customs.isEmpty()) {
            boolean isInsert = true;
            int i = 0;
            for (; i < customs.size(); i++) {
                if (custom.getTag() == customs.get(i).getTag()) {
                    isInsert = false;
                    break;
                }
            }
            if (isInsert) {
                customs.add(custom);
                insertEdit(custom);
            } else {
                customs.remove(customs.get(i));
                customs.add(i, custom);
                insertText();
            }

        } else {
            customs.add(custom);
            insertText();
        }
    }

    /**
     * Moves the caret back by the item's displayed length and rebuilds. For from 2 that length is
     * the joined text of the comma-separated ids, not the raw content. Example: caret 12, plain
     * content "abc" gives 9, then clamped to 0 through length().
     */
    public void deleteCustom(Custom custom) {
        if (!customs.isEmpty()) {
            int selectedIndex = getSelectionStart();
            int length = 0;
            if (custom.getFrom() == 2) {
                String result = custom.getContent();
                if (!TextUtils.isEmpty(result)) {
                    String[] results = result.split(",");
                    if (results != null && results.length > 0) {
                        String text = DragScaleUtils.getDragScaleViewTextWithoutUnionByViewIDS(results);
                        length = text.length();
                        selectedIndex -= length;
                    }
                }
            } else {
                length = custom.getContent().length();
                selectedIndex -= length;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            customs.remove(custom);
            // insertText returns early on an empty list, so the text must be cleared here or the
            // removed item would stay visible.
            if (customs.isEmpty()) {
                setText("");
            }
            insertText();

            if (selectedIndex > length()) {
                selectedIndex = length();
            }
            setSelection(selectedIndex);
            selectionIndex = selectedIndex;
        }
    }

    /**
     * Rebuilds the text from scratch in list order, leaving the caret and selectionIndex at the
     * end.
     */
    public void insertText() {
        if (customs.isEmpty()) {
            return;
        }
        setText("");
        Custom firstCustom = customs.get(0);
        // A lone default plain item is shown only as a hint, keeping the field empty so the hint
        // is visible.
        if (firstCustom.getFrom() == 0
                && firstCustom.getContent().equals(Const.getCustomDefaultText())) {
            setHint(firstCustom.getContent());
        } else {
            insertEdit(firstCustom);
        }

        for (int i = 1; i < customs.size(); i++) {
            insertEdit(customs.get(i));
        }
        setSelection(getEditableText().length());
        selectionIndex = getEditableText().length();
    }

    /**
     * Unrecognised from values add nothing.
     */
    public void insertEdit(Custom custom) {
        if (custom.getFrom() == 1) {
            String text = custom.getContent();
            new TypedContentString(this, TypedContentString.Type.GRADIENT, text, custom, mContext).insertIntoEditText();
        } else if (custom.getFrom() == 2) {
            String result = custom.getContent();
            if (!TextUtils.isEmpty(result)) {
                String[] results = result.split(",");
                if (results != null && results.length > 0) {
                    String text = DragScaleUtils.getDragScaleViewTextWithoutUnionByViewIDS(results);
                    new TypedContentString(this, TypedContentString.Type.QUOTE, text, custom, mContext).insertIntoEditText();
                }
            }
        } else if (custom.getFrom() == 0) {
            String text = custom.getContent();
            int index = getSelectionIndex();
            // An index equal to the text length falls to the append branch, which has the same
            // result at the end.
            if (index >= 0 && index < getEditableText().length()) {
                getEditableText().insert(index, text);
                setSelection(text.length() + index);
                selectionIndex = index + text.length();
            } else {
                getEditableText().append(text);
                setSelection(getEditableText().length());
                selectionIndex = getEditableText().length();
            }
        }
    }

    /**
     * Rebuilds customs from the text: each span gives back its own Custom, and the plain text
     * before, between and after spans becomes new plain items with fresh tags. Example: "ab" +
     * span over 2..5 + "cd" gives ["ab", span custom, "cd"]. The returned list is this view's own
     * field.
     */
    public ArrayList<Custom> getEditCustoms() {
        selectionIndex = getSelectionStart();
        customs.clear();
        final Editable editable = getEditableText();

        TypedContentSpan[] spans = getEditableText().getSpans(0, length(), TypedContentSpan.class);
        // getSpans does not promise position order, and the gap logic below needs spans sorted by
        // start.
        Arrays.sort(spans, new Comparator<TypedContentSpan>() {
            @Override
            public int compare(TypedContentSpan o1, TypedContentSpan o2) {
                return editable.getSpanStart(o1) - editable.getSpanStart(o2);
            }
        });
        // With no spans the whole text becomes one item, and an empty field stores the default
        // text so insertText will show it as a hint again.
        if (spans.length <= 0) {
            Custom custom = new Custom(0);
            String text = getEditableText().toString();
            custom.setContent(TextUtils.isEmpty(text) ? Const.getCustomDefaultText() : text);
            custom.setTag(UuidUtil.getLongUUID());
            customs.add(custom);
        } else {
            int beginIndex = 0;
            for (int i = 0; i < spans.length; i++) {
                int spanStartIndex = getEditableText().getSpanStart(spans[i]);
                // Adjacent spans leave no gap, so no empty plain item is created between them.
                if (spanStartIndex > beginIndex) {
                    Custom custom = new Custom(0);
                    custom.setContent(getEditableText().toString().substring(beginIndex, spanStartIndex));
                    custom.setTag(UuidUtil.getLongUUID());
                    customs.add(custom);
                }
                customs.add(spans[i].getCustom());
                beginIndex = getEditableText().getSpanEnd(spans[i]);
            }
            Custom custom = new Custom(0);
            String text = getEditableText().toString().substring(beginIndex);
            if (!TextUtils.isEmpty(text)) {
                custom.setContent(text);
                custom.setTag(UuidUtil.getLongUUID());
                customs.add(custom);
            }
        }

        return customs;
    }


    /**
     * Unlike insertEdit, this inserts at the live selection start and then updates selectionIndex
     * to just after the inserted string.
     */
    public void inputString(String str) {
        int index = getSelectionStart();
        if (index >= 0 && index < getEditableText().length()) {
            getEditableText().insert(index, str);
            setSelection(str.length() + index);
            selectionIndex = index + str.length();
        } else {
            getEditableText().append(str);
            setSelection(getEditableText().length());
            selectionIndex = getEditableText().length();
        }
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public void setSelectionIndex(int selectionIndex) {
        this.selectionIndex = selectionIndex;
    }

    private class TypedContentClickMovementMethod extends LinkMovementMethod {
        private int xHitOffset = 10;
        private int yHitOffset = 10;

        /**
         * Pixel distance a touch may move from its down point before it counts as a drag and
         * cancels the pending long press.
         */
        private int MIN_MOVE_SLOP = 10;

        /**
         * Maps the touch to a character offset after removing padding and adding scroll.
         * getOffsetForHorizontal clamps to the line's ends, so touches in blank space right of a
         * line or below the last line would map onto an edge span; the width and bottom checks
         * reject those, allowing a 10 pixel margin.
         */
        private TypedContentSpan findHitSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            TypedContentSpan[] spans =
                    buffer.getSpans(off, off, TypedContentSpan.class);

            if (spans.length != 0) {
                float lineWidth = layout.getLineWidth(line);
                boolean fillProject = true;
                if (x > lineWidth + xHitOffset) {
                    fillProject = false;
                    Log.d("@@@", "x拦截->lineWidth=" + lineWidth + ",x=" + x);
                }
                if (line == layout.getLineCount() - 1) { //是最后一行
                    int bottom = layout.getLineBottom(line);
                    if (y > bottom + widget.getLineSpacingExtra() + yHitOffset) {
                        fillProject = false;
                        Log.d("@@@", "y拦截->lineBottom=" + bottom + ",y=" + y);
                    }
                }
                if (fillProject) {
                    // At the boundary of two touching spans both are returned; after ordering by
                    // start, a touch left of the offset's x position picks the earlier span and
                    // any other touch the later one.
                    if (spans.length == 2) {
                        if (buffer.getSpanStart(spans[0]) > buffer.getSpanStart(spans[1])) {
                            TypedContentSpan first = spans[1];
                            spans[1] = spans[0];
                            spans[0] = first;
                        }
                        float lineLeft = layout.getPrimaryHorizontal(off);
                        if (x <= lineLeft) {
                            return spans[0];
                        } else {
                            return spans[1];
                        }
                    } else {
                        return spans[0];
                    }
                }
            }
            return null;
        }

        private int lastX = 0;
        private int lastY = 0;

        private LongPressCallback longPressCallback = new LongPressCallback();

        /**
         * Flags are reset on each down. A down on a span consumes the gesture and schedules a long
         * press after 500 ms; a move beyond the slop or an up cancels it. An up on a span counts
         * as a click only if no long press has run and the finger did not move.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            int action = event.getAction();

            int x = (int) event.getX();
            int y = (int) event.getY();

            if (action == MotionEvent.ACTION_DOWN) {
                lastX = x;
                lastY = y;
                isMoved = false;
                isLongPressPerformed = false;
                isLongPressCanceled = false;
                // isDownSpan is cleared on every down so a touch outside spans can report
                // onOtherClick again.
                isDownSpan = false;
            } else if (action == MotionEvent.ACTION_UP) {
                if (!isLongPressCanceled) {
                    widget.removeCallbacks(longPressCallback);
                    isLongPressCanceled = true;
                    Log.d("@@@", "抬起->取消长按");
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (Math.abs(x - lastX) > MIN_MOVE_SLOP || Math.abs(y - lastY) > MIN_MOVE_SLOP) {
                    isMoved = true;
                    if (!isLongPressCanceled) {
                        widget.removeCallbacks(longPressCallback);
                        isLongPressCanceled = true;
                        Log.d("@@@", "拦截->移动");
                    }
                }
            }

            if (action == MotionEvent.ACTION_DOWN) {
                TypedContentSpan typedContentSpan = findHitSpan(widget, buffer, event);
                if (typedContentSpan != null) {
                    isLongPressPerformed = false;
                    isDownSpan = true;
                    widget.postDelayed(longPressCallback.setListener(typedContentSpan, widget, x, y), 500L);
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                TypedContentSpan typedContentSpan = findHitSpan(widget, buffer, event);
                if (typedContentSpan != null && !isLongPressPerformed && !isMoved) {
                    if (typedContentSpan != null) {
                        if (mListener != null) {
                            mListener.onClick(typedContentSpan, widget);
                        }
                        return true;
                    }
                }
            }

            // Other touches go to the link movement method, which keeps normal caret placement for
            // ordinary text.
            return super.onTouchEvent(widget, buffer, event);
        }

        private boolean isLongPressPerformed = false;
        private boolean isLongPressCanceled = false;

        private boolean isMoved = false;

        /**
         * One instance is reused for every press; setListener stores the span and position and
         * returns the same object so it can be posted directly.
         */
        private class LongPressCallback implements Runnable {
            private TypedContentSpan span;
            private TextView target;
            private int x, y;

            public Runnable setListener(TypedContentSpan span, TextView target, int x, int y) {
                this.target = target;
                this.span = span;
                this.x = x;
                this.y = y;
                return this;
            }

            @Override
            public void run() {
                // Moves the caret to the span's end before reporting the long press, so later
                // plain insertions land after the span. isLongPressPerformed stops the following
                // up from also reporting a click.
                if (!isMoved) {
                    isLongPressPerformed = true;
                    if (mListener != null) {
                        EditText editText = (EditText) target;
                        Editable editable = editText.getText();
                        int endIndex = editable.getSpanEnd(span);
                        editText.setSelection(endIndex);

                        mListener.onLongClick(span, target, x, y);
                    }
                }
            }
        }
    }
}
