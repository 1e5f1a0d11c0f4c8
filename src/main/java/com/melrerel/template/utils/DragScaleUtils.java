/*
 * Utility methods for an editor of DragScaleView elements. They check barcode text against
 * per-type character patterns, build the display text of text, QR and bar views from their Custom
 * entries, resize text views to fit that text, and align or evenly space a group of selected
 * views. getCustomViewText resolves entries whose from value is 2 into the joined text of other
 * views, found by ctag in the shared UnionRepository edit list. Those views are read through
 * getDragScaleViewTextWithoutUnion, which ignores such entries, so references are never followed
 * further. Each resize ends in initLocation, which keeps the view's tags, start point, size and
 * mElement in step, and alignment reads CustomApplication's multiple-choice flag and parent
 * dimensions.
 */
package com.melrerel.template.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrerel.base.model.data.Custom;
import com.melrerel.base.utils.Const;
import com.melrerel.base.utils.MLog;
import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.CustomApplication;
import com.melrerel.template.controller.data.EnumMBD;
import com.melrerel.template.controller.data.UnionRepository;
import com.melrerel.template.view.DragScaleBarView;
import com.melrerel.template.view.DragScaleDateView;
import com.melrerel.template.view.DragScaleQrView;
import com.melrerel.template.view.DragScaleTextView;
import com.melrerel.template.view.DragScaleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DragScaleUtils {


    //Dm有错返回false，没错返回true
    public static boolean checkCodeDataMatrix(String _codeContent) {
        // The character class holds the whole range \x00-\xff, so the listed punctuation adds
        // nothing. Any string made only of characters U+0000 to U+00FF matches, the empty string
        // included, and one containing a CJK character fails. A null argument makes matcher throw
        // NullPointerException, which is caught and yields false.
        Pattern p;
        boolean ok = false;
        try {
            p = Pattern.compile("^[\\x00-\\xff\\-\\\"\\$\\(\\)\\*\\+yz.| ~#%,&!;]*$");
            Matcher m = p.matcher(_codeContent);
            ok = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Joins every Custom entry of the view in list order. Entries with from 0 and 1 add their raw
     * content, and a serial is not zero-padded here. An entry with from 2 holds comma-separated
     * ctags resolved to other views' text, and any other from value adds nothing.
     */
    public static String getCustomViewText(DragScaleView scaleView) {
        String txt = "";
        String contend = "";
        for (Custom custom : scaleView.getTextAndSerial().getTextAndSerialList()) {
            if (custom.getFrom() == 1) {
                contend = custom.getContent();
            } else if (custom.getFrom() == 0) {
                contend = custom.getContent();
            } else if (custom.getFrom() == 2) {
                contend = custom.getContent();
                if (!TextUtils.isEmpty(contend)) {
                    // For example "3,5" splits into {"3","5"}, while a value made only of commas
                    // such as ",," splits into a zero-length array and falls to the empty branch.
                    String[] viewids = contend.split(",");
                    if (viewids != null && viewids.length > 0) {
                        contend = getDragScaleViewTextWithoutUnionByViewIDS(viewids);
                    } else {
                        contend = "";
                    }
                } else {
                    contend = "";
                }
            } else {
                contend = "";
            }
            txt += contend;
        }
        // Only a view that is both a DragScaleTextView and a DragScaleDateView discards the joined
        // text for getDateTime. Other text views fall back to the default text when nothing was
        // built, while QR and bar views keep the joined text even if it is empty.
        if (scaleView instanceof DragScaleTextView) {
            if (scaleView instanceof DragScaleDateView) {
                txt = scaleView.getDateTime();
            } else {
                if (TextUtils.isEmpty(txt)) {
                    txt = Const.getCustomDefaultText();
                }
            }
        }

        return txt;
    }

    /**
     * Takes each id in order and scans the whole UnionRepository edit list, appending the text of
     * every view whose ctag, as a decimal string, equals the id. For example, ids {"3","5"} give
     * view 3's text followed by view 5's. An id with no match adds nothing, a repeated id repeats
     * its text, and ids are not trimmed, so " 5" never matches.
     */
    public static String getDragScaleViewTextWithoutUnionByViewIDS(String[] viewids) {
        String contend = "";
        if (viewids != null && viewids.length > 0) {
            for (String id : viewids) {
                for (DragScaleView view : UnionRepository.getInstance().getEditScaleViews()) {
                    if (id.equals(String.valueOf(view.getCtag()))) {
                        contend += getDragScaleViewTextWithoutUnion(view);
                    }
                }
            }
        }
        return contend;
    }

    public static String getDragScaleViewTextWithoutUnion(DragScaleView view) {
        String txt = "";
        // A date view returns getDateTime only when both date and time are non-empty; otherwise it
        // returns whichever of the two is set, or an empty string.
        if (view instanceof DragScaleDateView) {
            if (!TextUtils.isEmpty(view.getDate()) && !TextUtils.isEmpty(view.getTime())) {
                txt = view.getDateTime();
            } else if (!TextUtils.isEmpty(view.getDate())) {
                txt = view.getDate();
            } else if (!TextUtils.isEmpty(view.getTime())) {
                txt = view.getTime();
            } else {
                txt = "";
            }
        } else {
            // Only serial entries (from 1, zero-padded) and text entries (from 0, placeholders
            // removed) count. Entries with from 2 are skipped, so a referenced view's own
            // references are never followed and two views pointing at each other cannot recurse.
            for (Custom custom : view.getTextAndSerial().getTextAndSerialList()) {
                if (custom.getFrom() == 1) {
                    txt += getCustomSerialText(custom);
                } else if (custom.getFrom() == 0) {
                    txt += getCustomTextText(custom);
                }
            }
        }
        // Logged at error level under the tag Union on every call, empty text included.
        MLog.e("Union", "" + txt);

        return txt;
    }

    /**
     * Returns the content unless it equals one of the two placeholder literals, which map to "" so
     * an unedited view adds nothing to a reference. A null content throws NullPointerException
     * from equals.
     */
    public static String getCustomTextText(Custom custom) {
        String ret = "";
        if (custom.getContent().equals("双击输入内容")) {
            ret = "";
        } else if (custom.getContent().equals("DoubleClickInput")) {
            ret = "";
        } else {
            ret = custom.getContent();
        }
        return ret;
    }

    public static String getCustomSerialText(Custom custom) {
        String ret = "";
        // The content must parse as a long, or NumberFormatException escapes. The format pads with
        // zeros to at least getLength() characters and never truncates: "42" with length 5 builds
        // "%05d" and gives "00042", while "123456" with length 3 stays "123456".
        Long serial = Long.parseLong(custom.getContent());
        ret = String.format("%0" + custom.getLength() + "d", serial);
        return ret;
    }

    //Code128有错返回false，没错返回true
    public static boolean checkCode128(String _codeContent) {
        // This is the same pattern as checkCodeDataMatrix, so the two methods accept exactly the
        // same strings.
        Pattern p;
        boolean ok = false;
        try {
            p = Pattern.compile("^[\\x00-\\xff\\-\\\"\\$\\(\\)\\*\\+yz.| ~#%,&!;]*$");
            Matcher m = p.matcher(_codeContent);
            ok = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    //CodeBar有错返回false，没错返回true
    public static boolean checkCodeBar(String _codeContent) {
        Pattern p;
        boolean ok = false;
        try {
            // Accepts only digits and - $ : / . +, so "12-34" passes and "12A" fails. The empty
            // string passes.
            p = Pattern.compile("^[0123456789\\-\\$:\\/\\.\\+]*$");
            Matcher m = p.matcher(_codeContent);
            ok = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    //Code39有错返回false，没错返回true
    public static boolean checkCode39(String _codeContent) {
        Pattern p;
        boolean ok = false;
        try {
            // Accepts digits, space, upper-case A to Z and - . $ / + %. Lower case fails, so
            // "ABC-1" passes and "abc" is rejected.
            p = Pattern.compile("^[0123456789 ABCDEFGHIJKLMNOPQRSTUVWXYZ\\-\\.\\$/+%]*$");
            Matcher m = p.matcher(_codeContent);
            ok = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * 过滤不合格条码返回相应类型的条形码
     *
     * @param codeContent //内容
     * @param type        //类型
     */
    public static String filterCode(String codeContent, int type) {
        // Empty or null content is returned as is, without validation. For types 2, 10, 11 and 12,
        // content failing the matching check becomes "" instead of raising an error; for example,
        // type 12 with "abc" yields "". Any other type passes content through unchanged.
        String code = "";
        if (type == 2) {
            if (!TextUtils.isEmpty(codeContent) && !checkCodeDataMatrix(codeContent)) {
                code = "";
            } else {
                code = codeContent;
            }
        } else if (type == 10) {
            if (!TextUtils.isEmpty(codeContent) && !checkCode128(codeContent)) {
                code = "";
            } else {
                code = codeContent;
            }
        } else if (type == 11) {
            if (!TextUtils.isEmpty(codeContent) && !checkCodeBar(codeContent)) {
                code = "";
            } else {
                code = codeContent;
            }
        } else if (type == 12) {
            if (!TextUtils.isEmpty(codeContent) && !checkCode39(codeContent)) {
                code = "";
            } else {
                code = codeContent;
            }
        } else {
            code = codeContent;
        }
        return code;
    }

    /**
     * 通过类型获取该位图
     */
    public static Bitmap getBitmapByEffect(Bitmap bitmap, int type) {
        // Types 0, 1 and 2 return whatever the matching BitmapUtils method returns. Any other type
        // returns the same bitmap instance unchanged.
        switch (type) {
            case 0:
                return BitmapUtils.getSinglePicDitheringGrayscale(bitmap);
            case 1:
                return BitmapUtils.getSinglePicNoOtsu(bitmap);
            case 2:
                return BitmapUtils.getSinglePic(bitmap);
        }

        return bitmap;
    }

    public static void addDragScaleView(DragScaleView dragScaleView, ArrayList<ArrayList<DragScaleView>> arrayLists) {
        // Adds the same view instance to every inner list, so all the lists share it. A view whose
        // getForm() is 1 is added to none of them, and an empty outer list adds nothing.
        if (dragScaleView.getForm() != 1) {
            for (int i = 0; i < arrayLists.size(); i++) {
                arrayLists.get(i).add(dragScaleView);
            }
        }
    }

    /**
     * 填入实际内容
     */
    public static void updateTextAndSerialAll(ArrayList<DragScaleView> dragScaleViews) {
        // A null or empty list does nothing, and null entries are skipped.
        if (dragScaleViews != null && dragScaleViews.size() > 0) {
            for (DragScaleView mDragScaleView : dragScaleViews) {
                if (mDragScaleView == null) {
                    continue;
                }

                String txt;
                // Only QR views, text views and bar views with code type 10 are refreshed. Every
                // other view hits continue before invalidate, so it is not redrawn here.
                if (mDragScaleView instanceof DragScaleQrView || mDragScaleView instanceof DragScaleTextView
                        || (mDragScaleView instanceof DragScaleBarView && mDragScaleView.getCodetype()==10) ) {
                    txt = getCustomViewText(mDragScaleView);
                    mDragScaleView.setText(txt);
                } else {
                    continue;
                }

                if (mDragScaleView instanceof DragScaleTextView) {
                    // getCustomViewText leaves the text empty for a view that is also a
                    // DragScaleDateView with empty date-time text. This check catches that case
                    // and any other empty result.
                    if (TextUtils.isEmpty(txt)) {
                        mDragScaleView.setText(Const.getCustomDefaultText());
                    }
                    // Unrotated, the width is the measured widest-line width, never narrower than
                    // the current mWidth. The height is the measured text height, which may shrink
                    // the view.
                    int textViewWidth = (int) ((DragScaleTextView) mDragScaleView).getTextViewWithLowestLine();
                    if(textViewWidth<=mDragScaleView.getmWidth()){
                        textViewWidth = mDragScaleView.getmWidth();
                    }
                    int textViewHeight = (int) ((DragScaleTextView) mDragScaleView).getTextViewHeight();

                    int mWidth = textViewWidth;
                    int mHeight = textViewHeight;
                    // 旋转后宽高互换
                    if (mDragScaleView.getCrotation() % 180 != 0) {
                        // At a rotation not a multiple of 180 (including -90), the measured height
                        // becomes the width and the widest-line width becomes the height. The
                        // height is floored at the current mHeight, and the earlier width floor is
                        // dropped. For example, a line width of 120, a height of 40 and an mHeight
                        // of 150 give width 40 and height 150.
                        textViewWidth = (int) ((DragScaleTextView) mDragScaleView).getTextViewHeight();
                        textViewHeight = (int) ((DragScaleTextView) mDragScaleView).getTextViewWithLowestLine();
                        mWidth = textViewWidth;
                        mHeight = textViewHeight;
                        if(mHeight<=mDragScaleView.getmHeight()){
                            mHeight = mDragScaleView.getmHeight();
                        }
                    }
                    // initLocation records the new bounds in tags, size and mElement, and layout
                    // then applies the same bounds on screen, keeping the model and the view in
                    // step.
                    int mRight = mDragScaleView.getStartX() + mWidth;
                    int mBottom = mDragScaleView.getStartY() + mHeight;
                    initLocation(mDragScaleView, mDragScaleView.getStartX(), mDragScaleView.getStartY(), mRight, mBottom);
                    mDragScaleView.layout(mDragScaleView.getStartX(), mDragScaleView.getStartY(), mRight, mBottom);
                }
                mDragScaleView.invalidate();
            }
        }
    }

    /**
     * 填入实际内容
     */
    public static void updateTextContent(DragScaleView dragScaleView, String content) {
        // content is only tested for emptiness and is never set on the view. Null or empty content
        // sets the Chinese placeholder literal; otherwise the view keeps its current text and is
        // only resized.
        if (dragScaleView == null) {
            return;
        }


        if (dragScaleView instanceof DragScaleTextView) {
            if (TextUtils.isEmpty(content)) {
                String text = "双击输入内容";
                dragScaleView.setText(text);
            }

            // Sizing mirrors updateTextAndSerialAll: unrotated, the width is floored at mWidth. At
            // a rotation not a multiple of 180, the measured sizes swap and only the height is
            // floored at mHeight.
            int textViewWidth = (int) ((DragScaleTextView) dragScaleView).getTextViewWithLowestLine();
            if(textViewWidth<=dragScaleView.getmWidth()){
                textViewWidth = dragScaleView.getmWidth();
            }
            int textViewHeight = (int) ((DragScaleTextView) dragScaleView).getTextViewHeight();

            int mWidth = textViewWidth;
            int mHeight = textViewHeight;
            // 旋转后宽高互换
            if (dragScaleView.getCrotation() % 180 != 0) {
                textViewWidth = (int) ((DragScaleTextView) dragScaleView).getTextViewHeight();
                textViewHeight = (int) ((DragScaleTextView) dragScaleView).getTextViewWithLowestLine();
                mWidth = textViewWidth;
                mHeight = textViewHeight;
                if(mHeight<=dragScaleView.getmHeight()){
                    mHeight = dragScaleView.getmHeight();
                }
            }
            int mRight = dragScaleView.getStartX() + mWidth;
            int mBottom = dragScaleView.getStartY() + mHeight;
            initLocation(dragScaleView, dragScaleView.getStartX(), dragScaleView.getStartY(), mRight, mBottom);
            dragScaleView.layout(dragScaleView.getStartX(), dragScaleView.getStartY(), mRight, mBottom);
        }
        // requestLayout runs for every non-null view, whether or not it is a text view.
        dragScaleView.requestLayout();
    }

    /**
     * 重新获取内容view的坐标
     */
    public static void initLocation(DragScaleView dragScaleView, int left, int top, int right, int bottom) {
        // The size comes from the edges before any setter runs; for example, left 10 and right 110
        // give mWidth 100. A right edge left of left, or a bottom above top, gives a negative
        // size, which is stored as is.
        int mWidth = right - left;
        int mHeight = bottom - top;
        //设置新坐标
        dragScaleView.setTag(R.id.tag_left, left);
        dragScaleView.setTag(R.id.tag_right, right);
        dragScaleView.setTag(R.id.tag_top, top);
        dragScaleView.setTag(R.id.tag_bottom, bottom);
        //设置当前位置
        dragScaleView.setStartX(left);
        dragScaleView.setStartY(top);
        //设置自身新大小
        dragScaleView.setmWidth(mWidth);
        dragScaleView.setmHeight(mHeight);
        // mElement receives the position through Utils.getSaveNumber and the size through
        // Utils.getSaveWidthAndHeight. Each call takes the view's ratio as a Double and its
        // getmValue().
        dragScaleView.mElement.setStartX(Utils.getSaveNumber(left, Double.valueOf(dragScaleView.getmViewRatio()), dragScaleView.getmValue()));
        dragScaleView.mElement.setStartY(Utils.getSaveNumber(top, Double.valueOf(dragScaleView.getmViewRatio()), dragScaleView.getmValue()));
        dragScaleView.mElement.setHeight(Utils.getSaveWidthAndHeight(mHeight, Double.valueOf(dragScaleView.getmViewRatio()), dragScaleView.getmValue()));
        dragScaleView.mElement.setWidth(Utils.getSaveWidthAndHeight(mWidth, Double.valueOf(dragScaleView.getmViewRatio()), dragScaleView.getmValue()));
    }

    public static String initSerialContent(int length, String oldcontend) {
        // Left-pads with '0' up to the target length, so length 3 and "7" give "007". A string
        // already that long, or a length of zero or less, comes back unchanged, and a null string
        // throws NullPointerException.
        if (oldcontend.length() < length) {
            for (int i = oldcontend.length(); i < length; i++) {
                oldcontend = "0" + oldcontend;
            }
        }
        return oldcontend;
    }

    /**
     * 获取背景图的数量
     */
    public static int getIndex(ArrayList<DragScaleView> mEditScaleViews) {
        // Counts views whose mElement type is 7 or 8. A null or empty list gives 0.
        int result = 0;
        if (mEditScaleViews != null && mEditScaleViews.size() > 0) {
            for (DragScaleView dragScaleView : mEditScaleViews) {
                if (dragScaleView.mElement.getType() == 7 || dragScaleView.mElement.getType() == 8) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * 获取背景图
     */
    public static DragScaleView getBackgroundView(ArrayList<DragScaleView> mEditScaleViews) {
        if (mEditScaleViews != null && mEditScaleViews.size() > 0) {
            // Returns the first view, in list order, whose mElement type is 8. It returns null
            // when there is none or the list is null or empty.
            for (DragScaleView dragScaleView : mEditScaleViews) {
                if (dragScaleView.mElement.getType() == 8) {
                    return dragScaleView;
                }
            }
        }
        return null;
    }

    public static ArrayList<DragScaleView> getMultipleViews(ArrayList<DragScaleView> multipleDragScaleViews) {
        // Always returns a new, non-null list holding the views whose getPitchOn() is true, in
        // their original order. The input list is left unmodified.
        ArrayList<DragScaleView> mViews = new ArrayList<>();
        if (multipleDragScaleViews != null && multipleDragScaleViews.size() > 0) {
            for (DragScaleView dragScaleView : multipleDragScaleViews) {
                if (!dragScaleView.getPitchOn()) {
                    continue;
                }
                mViews.add(dragScaleView);
            }
        }
        return mViews;
    }

    /*
     * 获取坐标 相对原尺寸
     */
    public static int getListCoordinate(ArrayList<DragScaleView> multipleDragScaleViews, EnumMBD.Aligning equally) {
        // An empty list returns 0, while a null list throws NullPointerException from isEmpty.
        int location = 0;

        if (multipleDragScaleViews.isEmpty()) {
            return location;
        }

        // With multiple choice on and more than one view, the result comes from the views' ori
        // coordinates. Otherwise, including a single selected view, it is an edge or centre of the
        // parent taken from CustomApplication.
        if (CustomApplication.isMultipleChoice && multipleDragScaleViews.size() != 1) {
            switch (equally) {
                case left:
                    for (int i = 0; i < multipleDragScaleViews.size(); i++) {
                        if (i == 0) {
                            // left gives the smallest oriLeft, seeded from the first view.
                            location = multipleDragScaleViews.get(i).getOriLeft();
                        } else if (location > multipleDragScaleViews.get(i).getOriLeft()) {
                            location = multipleDragScaleViews.get(i).getOriLeft();
                        }
                    }
                    break;

                case centerVertical:
                    // verticalLeft tracks the smallest oriLeft and verticalTop the largest
                    // oriRight, and the result is their midpoint by integer division. For example,
                    // lefts 10 and 40 with rights 60 and 100 give 10 + (100 - 10) / 2 = 55.
                    int verticalLeft = 0;
                    int verticalTop = 0;
                    for (int j = 0; j < multipleDragScaleViews.size(); j++) {
                        if (j == 0) {
                            verticalLeft = multipleDragScaleViews.get(j).getOriLeft();
                            verticalTop = multipleDragScaleViews.get(j).getOriRight();

                        } else {
                            if (verticalLeft > multipleDragScaleViews.get(j).getOriLeft()) {
                                verticalLeft = multipleDragScaleViews.get(j).getOriLeft();
                            }

                            if (verticalTop < multipleDragScaleViews.get(j).getOriRight()) {
                                verticalTop = multipleDragScaleViews.get(j).getOriRight();
                            }
                        }
                    }

                    location = verticalLeft + (verticalTop - verticalLeft) / 2;
                    break;

                case right:
                    for (DragScaleView dragScaleView : multipleDragScaleViews) {
                        // right and bottom start from 0 instead of the first view, so if every
                        // edge is negative the result stays 0.
                        if (location < dragScaleView.getOriRight()) {
                            location = dragScaleView.getOriRight();
                        }
                    }
                    break;

                case top:
                    for (int i = 0; i < multipleDragScaleViews.size(); i++) {
                        if (i == 0) {
                            location = multipleDragScaleViews.get(i).getOriTop();
                        } else if (location > multipleDragScaleViews.get(i).getOriTop()) {
                            location = multipleDragScaleViews.get(i).getOriTop();
                        }
                    }
                    break;

                case centerHorizontal:
                    // This is the same midpoint on the vertical axis, from the smallest oriTop and
                    // the largest oriBottom. For example, tops 0 and 20 with bottoms 30 and 81
                    // give 0 + 81 / 2 = 40.
                    int horizontalLeft = 0, horizontalTop = 0;
                    for (int j = 0; j < multipleDragScaleViews.size(); j++) {
                        if (j == 0) {
                            horizontalLeft = multipleDragScaleViews.get(j).getOriTop();
                            horizontalTop = multipleDragScaleViews.get(j).getOriBottom();

                        } else {
                            if (horizontalLeft > multipleDragScaleViews.get(j).getOriTop()) {
                                horizontalLeft = multipleDragScaleViews.get(j).getOriTop();
                            }

                            if (horizontalTop < multipleDragScaleViews.get(j).getOriBottom()) {
                                horizontalTop = multipleDragScaleViews.get(j).getOriBottom();
                            }
                        }
                    }

                    location = horizontalLeft + (horizontalTop - horizontalLeft) / 2;
                    break;

                case bottom:
                    for (DragScaleView dragScaleView : multipleDragScaleViews) {
                        if (location < dragScaleView.getOriBottom()) {
                            location = dragScaleView.getOriBottom();
                        }
                    }
                    break;

                default:
                    break;

            }
        } else {
            // Half the first view's interval, truncated, offsets the parent edges; an interval of
            // 9 gives 4. Left then becomes -4, right the parent width + 4, top the parent space -
            // 4, and bottom the parent height + 4 - space. The centres ignore the interval.
            int interval = multipleDragScaleViews.get(0).getInterval() / 2;

            switch (equally) {
                case left:
                    location = -interval;
                    break;
                case right:
                    location = (int) (CustomApplication.CustomParentViewWidth + interval);
                    break;
                case top:
                    location = (int) (CustomApplication.CustomParentViewSpace - interval);
                    break;
                case bottom:
                    location = (int) ((CustomApplication.CustomParentViewHeight + interval) - CustomApplication.CustomParentViewSpace);
                    break;

                case centerVertical:
                    location = CustomApplication.CustomParentViewWidth / 2;
                    break;

                case centerHorizontal:
                    location = CustomApplication.CustomParentViewHeight / 2;
                    break;

                default:
                    break;

            }

        }
        return location;
    }

    /**
     * 获取均分 相对原尺寸
     */
    public static void getListEqually(ArrayList<DragScaleView> multipleDragScaleViews, EnumMBD.Equally equally) {
        // Needs at least three views; with two or fewer there is no middle view and nothing moves.
        if (multipleDragScaleViews.size() <= 2) {
            return;
        }

        switch (equally) {

            case centerVertical:
                int verticalWidthSpace = 0;
                // Finds the view with the smallest oriLeft and the one with the largest oriRight,
                // the first one winning ties, while summing all widths.
                DragScaleView verticalLeftViews = multipleDragScaleViews.get(0);
                DragScaleView verticalRightViews = multipleDragScaleViews.get(0);
                for (DragScaleView dragScaleView : multipleDragScaleViews) {
                    verticalWidthSpace += dragScaleView.getmWidth();

                    if (verticalLeftViews.getOriLeft() > dragScaleView.getOriLeft()) {
                        verticalLeftViews = dragScaleView;
                    }
                    if (verticalRightViews.getOriRight() < dragScaleView.getOriRight()) {
                        verticalRightViews = dragScaleView;
                    }
                }
                //按位置排序
                Collections.sort(multipleDragScaleViews, new Comparator<DragScaleView>() {
                    @Override
                    public int compare(DragScaleView lhs, DragScaleView rhs) {
                        return lhs.getOriLeft() - rhs.getOriLeft();
                    }
                });

                // The sort above reorders the caller's list in place. The fit test passes when the
                // span from the leftmost left to the rightmost right is at least the summed widths
                // minus the rightmost view's interval times n-1.
                if (verticalRightViews.getOriRight() - verticalLeftViews.getOriLeft() - (verticalWidthSpace - verticalRightViews.getInterval() * (multipleDragScaleViews.size() - 1)) >= 0) {
                    // For example, three views 20 wide with lefts 0, 30 and 80 span 0 to 100. The
                    // free space is 100 - 60 = 40 and intervalValue is 40 / 2 = 20, so the middle
                    // view goes to the first view's right, 20, plus 20, which is 40. The free
                    // space can be negative, which spaces the views with overlap.
                    int interval = verticalRightViews.getOriRight() - verticalLeftViews.getOriLeft() - verticalWidthSpace;

                    /*
                     * 移到最后一个 去除全体高度，得出间隔。
                     */
                    multipleDragScaleViews.remove(verticalRightViews);
                    multipleDragScaleViews.add(verticalRightViews);
                    int intervalValue = interval / (multipleDragScaleViews.size() - 1);
                    // Indexes 1 to n-2 are placed in order, each from the previous entry's
                    // oriRight as read at that step, while the first and last entries stay put.
                    // The ctag checks also skip the leftmost or rightmost view if a tie left it in
                    // the middle.
                    for (int i = 1; i < multipleDragScaleViews.size() - 1; i++) {

                        if (verticalLeftViews.getCtag() != multipleDragScaleViews.get(i).getCtag() && verticalRightViews.getCtag() != multipleDragScaleViews.get(i).getCtag())
                            multipleDragScaleViews.get(i).scaleEqually(equally, multipleDragScaleViews.get(i - 1).getOriRight() + intervalValue);
                    }
                } else {
                    /*
                     * 超出范围 重新均分
                     */
                    int intervalValue = (multipleDragScaleViews.get(multipleDragScaleViews.size() - 1).getOriLeft() - multipleDragScaleViews.get(0).getOriLeft()) / (multipleDragScaleViews.size() - 1);
                    // This is the fallback when the views do not fit. The step is the distance
                    // between the first and last left edges divided by n-1, so lefts 0, 10 and 90
                    // give 45. Each middle view's left becomes the previous left plus that step,
                    // and widths are ignored.
                    for (int i = 1; i < multipleDragScaleViews.size() - 1; i++) {
                        multipleDragScaleViews.get(i).scaleEqually(equally, multipleDragScaleViews.get(i - 1).getOriLeft() + intervalValue);
                    }
                }

                break;

            case centerHorizontal:
                // Runs the same algorithm as centerVertical on the vertical axis, using heights,
                // oriTop and oriBottom.
                int horizontalHeightSpace = 0;
                DragScaleView horizontalLeftViews = multipleDragScaleViews.get(0);
                DragScaleView horizontalRightViews = multipleDragScaleViews.get(0);
                for (DragScaleView dragScaleView : multipleDragScaleViews) {
                    horizontalHeightSpace += dragScaleView.getmHeight();

                    if (horizontalLeftViews.getOriTop() > dragScaleView.getOriTop()) {
                        horizontalLeftViews = dragScaleView;
                    }
                    if (horizontalRightViews.getOriBottom() < dragScaleView.getOriBottom()) {
                        horizontalRightViews = dragScaleView;
                    }
                }
                //按位置排序
                Collections.sort(multipleDragScaleViews, new Comparator<DragScaleView>() {
                    @Override
                    public int compare(DragScaleView lhs, DragScaleView rhs) {
                        return lhs.getOriTop() - rhs.getOriTop();
                    }
                });

                // The fit test compares the span from the topmost top to the bottommost bottom
                // against the summed heights, minus the rightmost view's interval times n-1.
                if (horizontalRightViews.getOriBottom() - horizontalLeftViews.getOriTop() - (horizontalHeightSpace - horizontalRightViews.getInterval() * (multipleDragScaleViews.size() - 1)) >= 0) {
                    int interval = horizontalRightViews.getOriBottom() - horizontalLeftViews.getOriTop() - horizontalHeightSpace;

                    /*
                     * 移到最后一个 去除全体高度，得出间隔。
                     */
                    multipleDragScaleViews.remove(horizontalRightViews);
                    multipleDragScaleViews.add(horizontalRightViews);
                    int intervalValue = interval / (multipleDragScaleViews.size() - 1);
                    for (int i = 1; i < multipleDragScaleViews.size() - 1; i++) {
                        if (horizontalLeftViews.getCtag() != multipleDragScaleViews.get(i).getCtag() && horizontalRightViews.getCtag() != multipleDragScaleViews.get(i).getCtag())
                        multipleDragScaleViews.get(i).scaleEqually(equally, multipleDragScaleViews.get(i - 1).getOriBottom() + intervalValue);
                    }
                } else {
                    /*
                     * 超出范围 重新均分
                     */
                    int intervalValue = (multipleDragScaleViews.get(multipleDragScaleViews.size() - 1).getOriTop() - multipleDragScaleViews.get(0).getOriTop()) / (multipleDragScaleViews.size() - 1);
                    // The fallback spaces top edges evenly between the first and last view in the
                    // sorted order.
                    for (int i = 1; i < multipleDragScaleViews.size() - 1; i++) {
                        multipleDragScaleViews.get(i).scaleEqually(equally, multipleDragScaleViews.get(i - 1).getOriTop() + intervalValue);
                    }
                }

                break;

            default:
                break;
        }
    }
}
