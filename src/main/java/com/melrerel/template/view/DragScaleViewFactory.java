/*
 * Builds, rebuilds and clones the draggable, scalable canvas views, and pairs each one with an
 * Element model. The Element type code selects the view class and style parser: 0 image, 1 text, 2
 * line, 3 bar, 4 QR, 5 date, 6 icon, 7 shape, 8 background. newInstance creates a fresh view with
 * default content and size, and newInstanceForEdit rebuilds a view from a saved Element inside a
 * Template. copyInstance and copyInstanceNoOffset clone an existing view, with or without a
 * 50-pixel shift. Every path ends in initCreateLocation or initLocation, which store the view
 * bounds in view tags and, after conversion with the view's ratio and offset value, in the
 * Element.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.melrerel.base.BaseActivity;
import com.melrerel.base.model.Content;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.base.model.data.Custom;
import com.melrerel.base.model.data.TextAndSerial;
import com.melrerel.base.utils.Const;
import com.melrerel.base.utils.MLog;
import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.CustomApplication;
import com.melrerel.template.controller.data.EnumMBD;
import com.melrerel.template.controller.model.styleParser.BarStyleParser;
import com.melrerel.template.controller.model.styleParser.DateStyleParser;
import com.melrerel.template.controller.model.styleParser.ImageStyleParser;
import com.melrerel.template.controller.model.styleParser.LineStyleParser;
import com.melrerel.template.controller.model.styleParser.QRStyleParser;
import com.melrerel.template.controller.model.styleParser.ShapeStyleParser;
import com.melrerel.template.controller.model.styleParser.TextStyleParser;
import com.melrerel.template.utils.BitmapUtils;
import com.melrerel.template.utils.DragScaleUtils;
import com.melrerel.base.model.data.UuidUtil;
import com.melrerel.template.utils.VerifyTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 自定义View的工厂类，生成自定义View对象
 * Custom的工厂模式
 */
public class DragScaleViewFactory {
    /**
     * Horizontal canvas position for the next view made by newInstance. initCreateLocation
     * advances it by 50 after each placement and sets it back to 0 once a placed view runs past
     * the canvas.
     */
    public static int mLeft;
    /**
     * Vertical partner of mLeft, stepped and reset together with it, so new views fall on a
     * diagonal: 0,0 then 50,50 then 100,100.
     */
    public static int mTop;
    /**
     * Extra vertical offset that initCreateLocation adds to mTop when it places a view; that
     * method reads it but does not change it.
     */
    public static int mRolling = 0;

    /**
     * @param context
     * @param category
     * @param tagname   控件文本或图片路径
     * @param viewRadio 视图比例
     */
    public static DragScaleView newInstance(Context context, EnumMBD.PrintCategory category, String tagname, double viewRadio) {
        // width and height become the layout size of the view. The image-based cases start with
        // height 0 and take it from the Element after parsing.
        int width = 0, height = 0;
        DragScaleView view = null;

        // One Custom is built on every call, but only the text, bar and QR cases fill its content
        // and register it. Line, date and shape still read its content when their Element content
        // is added after the switch.
        Custom custom = new Custom(0); // create Custom
        custom.setTag(UuidUtil.getLongUUID());

        // Each case picks the Element type code, the style parser and the view class, and sizes
        // the view by CustomParentViewRadio. A category with no case leaves view null, and the
        // method then returns null.
        switch (category) {
            // bg
            case background: {
                // Background is type 8 and starts at a scaled width of 200 and height 0. Only the
                // height is read back from the Element after parsing; the width keeps the scaled
                // 200.
                width = (int) (200 * CustomApplication.CustomParentViewRadio);
                Element element = new Element(8, width, 0);
                element.getContents().add(new Content(tagname, null));
                element.styleParser = new ImageStyleParser();
                view = new DragScaleImgView(context);
                view.mElement = element;
                // On a false result the method shows a toast and returns null before placement, so
                // the mLeft/mTop cursor does not move. context must be a BaseActivity for the cast
                // to succeed.
                if (element.styleParser.readAttributesFromElement(element, view)) {
                    height = element.getHeight();
                    view.setPath(tagname);
                    view.setCtag(element.id);
                } else {
                    ((BaseActivity) context).toast("找不到图片源文件!");
                    return null;
                }
            }
            break;
            case Line: {
                // The line height comes from the view's own minimum size after the ratio is
                // applied. The contents are cleared so the only Content is the one added after the
                // switch.
                view = new DragScaleLineView(context);
                width = (int) (300 * CustomApplication.CustomParentViewRadio);
                height = ((DragScaleLineView) view).getMinSizeAfterRadio();
                Element element = new Element(2, width, height);
                element.getContents().clear();
                element.styleParser = new LineStyleParser();
                view.mElement = element;
                view.setCtag(element.id);
                break;
            }
            // Shape starts as a square of 160 scaled by the ratio; at a ratio of 0.5 that is 80 by
            // 80.
            case Shape: {
                view = new DragScaleShapeView(context);
                width = (int) (160 * CustomApplication.CustomParentViewRadio);
                height = (int) (160 * CustomApplication.CustomParentViewRadio);
                Element element = new Element(7, width, height);
                element.getContents().clear();
                element.styleParser = new ShapeStyleParser();
                view.mElement = element;
                view.setCtag(element.id);
                break;
            }
            // The unscaled font size is kept before the font is multiplied by
            // CustomParentViewRadio. width and height are measured after this scaling.
            case Text: {
                view = new DragScaleTextView(context, tagname);
                view.setNoScaledFontSize(view.getFontsize());
                view.setFontsize((int) (view.getFontsize() * CustomApplication.CustomParentViewRadio));
                // diff covers the padding on both sides. With padding 5, a text width of 100 and
                // an interval of 10, width = 100 + 10 + 10 = 120.
                int diff = 2 * view.getTextPadding();
                width = (int) view.getTextWidth() + view.getInterval() + diff;
                height = view.getTextHeight() + view.getInterval() + diff;
                Element element = new Element(1, width, height);
                element.getContents().clear();
                element.styleParser = new TextStyleParser();
                view.mElement = element;
                // The default text goes into both the shared Custom and the view. That Custom
                // becomes the first entry of the view's custom list, which is later copied into
                // the Element content.
                custom.setContent(Const.getCustomDefaultText());
                view.setText(Const.getCustomDefaultText());
                view.getTextAndSerial().addCustom(custom);
                view.setCtag(element.id);
                break;
            }
            // Date sizes itself like text but measures with getDateTextWidth. It registers no
            // Custom, so after the switch it gets a Content with no custom list.
            case Date: {
                view = new DragScaleDateView(context, tagname);
                view.setNoScaledFontSize(view.getFontsize());
                view.setFontsize((int) (view.getFontsize() * CustomApplication.CustomParentViewRadio));
                int diff = 2 * view.getTextPadding();
                width = (int) view.getDateTextWidth() + view.getInterval() + diff;
                height = view.getTextHeight() + view.getInterval() + diff;
                Element element = new Element(5, width, height);
                element.getContents().clear();
                element.styleParser = new DateStyleParser();
                view.mElement = element;
                view.setCtag(element.id);
                break;
            }
            // Bar stores getFontsize as the unscaled size and scales the barcode font. Its box is
            // the interval plus a scaled 160 by 80.
            case Bar: {
                view = new DragScaleBarView(context, tagname);
                view.setNoScaledFontSize(view.getFontsize());
                view.setBarfontsize((int) (view.getBarfontsize() * CustomApplication.CustomParentViewRadio));
                width = (int) (view.getInterval() + 160 * CustomApplication.CustomParentViewRadio);
                height = (int) (view.getInterval() + 80 * CustomApplication.CustomParentViewRadio);
                Element element = new Element(3, width, height);
                element.getContents().clear();
                element.styleParser = new BarStyleParser();
                view.mElement = element;
                // The bar content defaults to 0000. Code type 10 and font location 2 are set
                // before the Custom joins the view's list.
                custom.setContent("0000");
                view.setText("0000");
                view.setCodetype(10);
                view.setBarFontLocation(2);
                view.getTextAndSerial().addCustom(custom);
                view.setCtag(element.id);
                break;
            }
            // QR is square: height copies width, which is the interval plus a scaled 80. The
            // contents are cleared after the parser is attached, which leaves the same empty list
            // as the other cases.
            case Qr: {
                view = new DragScaleQrView(context, tagname);
                width = (int) (view.getInterval() + 80 * CustomApplication.CustomParentViewRadio);
                height = width;
                custom.setContent("0000");
                Element element = new Element(4, width, height);
                element.styleParser = new QRStyleParser();
                view.mElement = element;
                view.setText("0000");
                view.setCodetype(0);
                element.getContents().clear();
                view.getTextAndSerial().addCustom(custom);
                view.setCtag(element.id);
                break;
            }
            // Image is type 0. After a successful parse, both width and height are replaced by the
            // Element's values, so the scaled 200 only seeds the Element.
            case Image: {
                width = (int) (200 * CustomApplication.CustomParentViewRadio);
                Element element = new Element(0, width, 0);
                element.getContents().add(new Content(tagname, null));
                element.styleParser = new ImageStyleParser();
                view = new DragScaleImgView(context);
                view.mElement = element;
                if (element.styleParser.readAttributesFromElement(element, view)) {
                    height = element.getHeight();
                    width = element.getWidth();
                    view.setPath(tagname);
                    view.setCtag(element.id);
                } else {
                    ((BaseActivity) context).toast("找不到图片源文件!");
                    return null;
                }
                break;
            }
            // width2 keeps the local width at 0 until parsing succeeds. Both dimensions then come
            // from the Element, and the view is flagged as an icon.
            case Ico: {
                int width2 = (int) (200 * CustomApplication.CustomParentViewRadio);
                Element element = new Element(6, width2, 0);
                element.getContents().add(new Content(tagname, null));
                element.styleParser = new ImageStyleParser();
                view = new DragScaleImgView(context);
                view.mElement = element;
                if (element.styleParser.readAttributesFromElement(element, view)) {
                    height = element.getHeight();
                    width = element.getWidth();
                    ((DragScaleImgView) view).setIco(true);
                    view.setPath(tagname);
                    view.setCtag(element.id);
                } else {
                    ((BaseActivity) context).toast("找不到图片源文件!");
                    return null;
                }
                break;
            }
        }
        // Ratio and offset value are set on the view first, because initCreateLocation reads them
        // to convert canvas positions into Element units.
        if (view != null) {
            view.setmViewRatio(viewRadio);
            view.setmValue(Utils.dip2px(context, DragScaleView.offset));
            // customs copies the entries of the view's custom list into a new list, or is null
            // when the view has no list. Only types 1, 3 and 4 pass it into their Content.
            ArrayList<Custom> customs = new ArrayList<>();
            if (view.getTextAndSerial().getTextAndSerialList() == null) {
                customs = null;
            } else {
                customs.addAll(view.getTextAndSerial().getTextAndSerialList());
            }
            // 1:文本 3:条码 4:二维码 带自定义列表；0:图片 6:图标 8:背景 不添加内容
            if (view.mElement.getType() == 1
                    || view.mElement.getType() == 3
                    || view.mElement.getType() == 4) {
                // Line, date and shape, which match neither test, get the Custom's content with no
                // list. Image, icon and background already hold the path Content added in their
                // case.
                view.mElement.getContents().add(
                        new Content(custom.getContent(), customs));
            } else if (view.mElement.getType() != 0
                    && view.mElement.getType() != 6
                    && view.mElement.getType() != 8) {
                view.mElement.getContents().add(new Content(custom.getContent(), null));
            }
            // The view tag is a fresh long UUID. It is separate from the Custom's tag and from the
            // ID passed to setExeclID below.
            view.setTag(UuidUtil.getLongUUID());
            view.setClickable(true);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            view.setLayoutParams(params);
            view.setExeclID(UuidUtil.getLongUUID());
            view.setForm(0);
            // Placement comes after the layout size is final, so the Element stores the same width
            // and height. The view then starts unrotated.
            initCreateLocation(view, width, height);
            view.setCrotation(0);
        }
        return view;
    }

    /**
     * 新建时，阵列的默认方式是 - 斜向排开
     * 如果画布满了，则只好放在左上角堆着
     *
     * @param v      控件
     * @param width  控件的宽度
     * @param height 控件的高度
     */
    static void initCreateLocation(DragScaleView v, int width, int height) {
        // Only top includes mRolling. startX is set from mLeft directly, which equals left.
        int left = mLeft, top = mTop + mRolling;
        int right = left + width;
        int bottom = top + height;
        // The bounds are kept as canvas pixels in view tags keyed by resource ids, while the
        // Element receives converted values.
        v.setTag(R.id.tag_left, left);
        v.setTag(R.id.tag_right, right);
        v.setTag(R.id.tag_top, top);
        v.setTag(R.id.tag_bottom, bottom);
        v.setStartX(mLeft);
        v.setStartY(top);
        v.setmWidth(width);
        v.setmHeight(height);
        double ratio = v.getmViewRatio();
        int value = v.getmValue();
        // Utils.getSaveNumber and getSaveWidthAndHeight convert the canvas values, using the view
        // ratio and offset value, into what is stored in the Element.
        v.mElement.setStartX(Utils.getSaveNumber(mLeft, ratio, value));
        v.mElement.setStartY(Utils.getSaveNumber(top, ratio, value));
        v.mElement.setHeight(Utils.getSaveWidthAndHeight(height, ratio, value));
        v.mElement.setWidth(Utils.getSaveWidthAndHeight(width, ratio, value));

        // The cursor steps 50 down and right for the next view. The overflow test checks the view
        // just placed, so that view keeps its spot and only the next view restarts at 0,0.
        // Example: on a canvas 600 wide, a 200-wide view at 450 has right = 650, so it stays at
        // 450 and the cursor resets.
        mLeft = mLeft + 50;
        mTop = mTop + 50;
        if (right > CustomApplication.CustomParentViewWidth
                || bottom > CustomApplication.CustomParentViewHeight) {
            mTop = 0; mLeft = 0;
        }
    }

    /**
     * 编辑已保存的模板时，根据元素创建控件
     */
    public static DragScaleView newInstanceForEdit(Context context, Element element, double viewRadio, Template template) {

        DragScaleView view = null;
        Bitmap bitmap = null;
        // Each case builds the view class for the saved type code and sets its ratio and offset
        // value. It then lets that type's parser read the Element's attributes into the view.
        switch (element.getType()) {
            case 8: // background
            case 0: // Image
                // Image and background share one path. The first content's display value is loaded
                // as a bitmap path; with no first content, or a null display value, the default
                // image drawable is used.
                if (!element.getContents().isEmpty()
                        && element.getContents().get(0).getDisplayContent() != null) {
                    bitmap = BitmapUtils.getBitmapByPath(context,
                            element.getContents().get(0).getDisplayContent());
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_image_default, null);
                }
                view = new DragScaleImgView(context, bitmap, element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new ImageStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                break;
            // The bar font is scaled after parsing, so it multiplies the size the parser set. No
            // unscaled size is recorded in this case.
            case 3: // Bar
                view = new DragScaleBarView(context, "", element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new BarStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                view.setFontsize((int) (view.getFontsize() * CustomApplication.CustomParentViewRadio));
                break;
            // The date text is the first content's display value, or an empty string when there is
            // no content or the value is null. After parsing, font size and line space are each
            // stored unscaled and then scaled, e.g. font 20 at ratio 1.5 draws at 30.
            case 5: // Date
                String tagname1;
                if (!element.getContents().isEmpty()) {
                    String temp = element.getContents().get(0).getDisplayContent();
                    tagname1 = temp == null ? "" : temp;
                } else {
                    tagname1 = "";
                }
                view = new DragScaleDateView(context, tagname1, element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new DateStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                view.setNoScaledFontSize(view.getFontsize());
                view.setFontsize((int) (view.getFontsize() * CustomApplication.CustomParentViewRadio));
                view.setNoScaledLineSpace(view.getLinespace());
                view.setLinespace((int) (view.getLinespace() * CustomApplication.CustomParentViewRadio));
                break;
            // Icons are opened by file name from the app assets, not by path. An IOException falls
            // back to the default drawable, and try-with-resources closes the stream in both
            // cases.
            case 6: // Ico
                if (!element.getContents().isEmpty()
                        && element.getContents().get(0).getDisplayContent() != null) {
                    String filenameIco = element.getContents().get(0).getDisplayContent();
                    try (InputStream icoStream = context.getAssets().open(filenameIco)) {
                        bitmap = BitmapFactory.decodeStream(icoStream);
                    } catch (IOException e) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_image_default, null);
                        e.printStackTrace();
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_image_default, null);
                }
                view = new DragScaleImgView(context, bitmap, element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new ImageStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                ((DragScaleImgView) view).setIco(true);
                break;
            case 2: // Line
                view = new DragScaleLineView(context, element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new LineStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                break;
            case 7: // Shape
                view = new DragScaleShapeView(context, element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new ShapeStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                break;
            // Text scales font size and line space the same way as date. Its displayed text is set
            // further down from the Element content.
            case 1: // Text
                view = new DragScaleTextView(context, "", element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new TextStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                view.setNoScaledFontSize(view.getFontsize());
                view.setFontsize((int) (view.getFontsize() * CustomApplication.CustomParentViewRadio));
                view.setNoScaledLineSpace(view.getLinespace());
                view.setLinespace((int) (view.getLinespace() * CustomApplication.CustomParentViewRadio));
                break;
            case 4: // Qr
                view = new DragScaleQrView(context, "", element);
                view.setmViewRatio(viewRadio);
                view.setmValue(Utils.dip2px(context, DragScaleView.offset));
                element.styleParser = new QRStyleParser();
                element.styleParser.readAttributesFromElement(element, view);
                break;
        }
        // The Element is attached after the switch, and the rotation controls are built from the
        // crotation the parser read.
        view.mElement = element;
        view.initRotateCtl((int) (view.getCrotation()));
        if (view != null) {
            // diff is computed for every type, but it is only added to the size for text views
            // further down.
            int diff = 2 * view.getTextPadding();
            if (element.getType() == 1
                    || element.getType() == 3
                    || element.getType() == 4) {
                // Text, bar and QR rebuild the view's custom list from the first content. md5Id
                // ends up as the text shown on the view.
                Content content = null;
                if (element.getContents().size() > 0) {
                    content = element.getContents().get(0);
                }

                String md5Id = Const.getCustomDefaultText();
                if (content != null) {
                    // 转换一次联合
                    content.getUnionContent(template.getElements());
                    // The display content is read after the union step, and an empty value falls
                    // back to the default text.
                    md5Id = content.getDisplayContent();
                    md5Id = TextUtils.isEmpty(md5Id) ? Const.getCustomDefaultText() : md5Id;

                    // When the stored display content is empty, each Custom with from 0 takes the
                    // fallback text. The list is then appended to the view's list, which must
                    // already exist here.
                    if (content.getList() != null) {
                        if (TextUtils.isEmpty(content.getDisplayContent())) {
                            for (Custom custom : content.getList()) {
                                if (custom.getFrom() == 0) {
                                    custom.setContent(md5Id);
                                }
                            }
                        }
                        view.getTextAndSerial().getTextAndSerialList().addAll(
                                content.getList());
                    }
                }

                // 当TAS为0时，创建初始的0状态自定义
                if (VerifyTools.get().isNullOrEmpty(md5Id)
                        && VerifyTools.get().isNullOrZero(view.getTextAndSerial().getTextAndSerialList())) {
                    Custom cu = new Custom(0);
                    cu.setId(UuidUtil.getLongUUID());
                    cu.setPid((Long) view.getTag());
                    // Bar and QR views default to 0000, and text views to the default text.
                    if (view instanceof DragScaleBarView) {
                        md5Id = "0000";
                        cu.setContent(md5Id);
                    } else if (view instanceof DragScaleQrView) {
                        md5Id = "0000";
                        cu.setContent(md5Id);
                    } else if (view instanceof DragScaleTextView) {
                        md5Id = Const.getCustomDefaultText();
                        cu.setContent(md5Id);
                    }
                    view.getTextAndSerial().getTextAndSerialList().add(cu);
                }

                // 当TAS为0，但content有值时，content全部作为0状态，创建这类自定义
                if (!VerifyTools.get().isNullOrEmpty(md5Id)
                        && VerifyTools.get().isNullOrZero(view.getTextAndSerial().getTextAndSerialList())) {
                    Custom cu = new Custom(0);
                    cu.setId(UuidUtil.getLongUUID());
                    cu.setPid((Long) view.getTag());
                    cu.setContent(md5Id);
                    view.getTextAndSerial().getTextAndSerialList().add(cu);
                }

                // The view text is md5Id, whichever of the blocks above ran.
                view.setText(md5Id);
            }
            view.setCtag(element.id);
            // set left/top/right/bottom
            final int left = view.getOriLeft();
            final int top = view.getOriTop();
            final int right = view.getOriRight();
            final int bottom = view.getOriBottom();

            int width = right - left;
            int height = bottom - top;

            // Text views grow in both directions by twice the padding. For example, 100 by 40 with
            // padding 4 becomes 108 by 48.
            if (view instanceof DragScaleTextView) {
                width += diff;
                height += diff;
            }
            // The layout params carry the padded size, and initLocation writes the same values
            // back to the Element through the ratio conversion.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            view.setLayoutParams(params);
            initLocation(view, left, top, width, height);
        }

        return view;
    }

    /**
     * 深度复制，会产生偏移
     *
     * @param context
     * @param oldView
     * @return
     */
    public static DragScaleView copyInstance(Context context, DragScaleView oldView) {
        DragScaleView newView = null;
        // The Element(Element) constructor gives the copy its own Element object. Each branch then
        // attaches a new parser of the matching kind.
        Element mElement = new Element(oldView.mElement);
        // The branches are tested in order and the first matching class wins. Date fields are
        // copied only in the date branch.
        if (oldView instanceof DragScaleDateView) {
            mElement.styleParser = new DateStyleParser();
            newView = new DragScaleDateView(context, oldView.getText(), mElement);
            newView.setDate(oldView.getDate());
            newView.setTime(oldView.getTime());
            newView.setDateformat(oldView.getDateformat());
            newView.setTimeformat(oldView.getTimeformat());
            newView.setDatetype(oldView.getDatetype());
        } else if (oldView instanceof DragScaleTextView) {
            mElement.styleParser = new TextStyleParser();
            newView = new DragScaleTextView(context, oldView.getText(), mElement);
        } else if (oldView instanceof DragScaleBarView) {
            mElement.styleParser = new BarStyleParser();
            newView = new DragScaleBarView(context, oldView.getText(), mElement);
        } else if (oldView instanceof DragScaleQrView) {
            mElement.styleParser = new QRStyleParser();
            newView = new DragScaleQrView(context, oldView.getText(), mElement);
        } else if (oldView instanceof DragScaleImgView) {
            mElement.styleParser = new ImageStyleParser();
            // The image is reloaded from the old path for the constructor. The old view's dither,
            // Otsu, single and current bitmaps are set only after readAttributesFromElement has
            // run.
            Bitmap bitmap = BitmapUtils.getBitmapByPath(context, oldView.getPath());
            newView = new DragScaleImgView(context, bitmap, mElement);
            mElement.styleParser.readAttributesFromElement(mElement, newView);
            newView.setmDitherBmp(oldView.getmDitherBmp());
            newView.setmOtsuBmp(oldView.getmOtsuBmp());
            newView.setmSingleBmp(oldView.getmSingleBmp());
            newView.setBitmap(oldView.getBitmap());
        } else if (oldView instanceof DragScaleLineView) {
            mElement.styleParser = new LineStyleParser();
            newView = new DragScaleLineView(context, mElement);
            ((DragScaleLineView) newView).setOrientation(((DragScaleLineView) oldView).getOrientation());
            ((DragScaleLineView) newView).setShape(((DragScaleLineView) oldView).getShape());
            ((DragScaleLineView) newView).setStrokeWidth(((DragScaleLineView) oldView).getStrokeWidth());
        } else if (oldView instanceof DragScaleShapeView) {
            mElement.styleParser = new ShapeStyleParser();
            newView = new DragScaleShapeView(context, mElement);
            ((DragScaleShapeView) newView).setOrientation(((DragScaleShapeView) oldView).getOrientation());
            ((DragScaleShapeView) newView).setShape(((DragScaleShapeView) oldView).getShape());
            ((DragScaleShapeView) newView).setStrokeWidth(((DragScaleShapeView) oldView).getStrokeWidth());
        }
        // The setters below run for every branch, including properties of other kinds, such as
        // font size on an image view.
        if (newView != null) {
            newView.setCtag(mElement.id);
            newView.getTextPadding();
            newView.setmViewRatio(oldView.getmViewRatio());
            newView.setmValue(oldView.getmValue());
            // setPitchOn moves the flag from the old view to the copy.
            newView.setPitchOn(true);
            oldView.setPitchOn(false);
            newView.setLockEnable(oldView.isLockEnable());
            newView.setTextLayout(oldView.getTextLayout());
            newView.setRoundedAngle(oldView.getRoundedAngle());
            newView.setShapeType(oldView.getShapeType());
            newView.setFontsize(oldView.getFontsize());
            newView.setBarfontsize(oldView.getBarfontsize());
            newView.setNoScaledFontSize(oldView.getNoScaledFontSize());
            newView.setNoScaledBarFontSize(oldView.getNoScaledBarFontSize());
            newView.setNoScaledLineSpace(oldView.getNoScaledLineSpace());
            newView.setFontspace(oldView.getFontspace());
            newView.setBlod(oldView.getBlod());
            newView.setItaly(oldView.getItaly());
            newView.setUnderline(oldView.getUnderline());
            newView.setLinespace(oldView.getLinespace());
            newView.setTag(UuidUtil.getLongUUID());
            newView.setClickable(true);
            newView.setCrotation(oldView.getCrotation());

            // copy each Custom and point its pid to the new view
            TextAndSerial tas = new TextAndSerial();
            for (Custom one : oldView.getTextAndSerial().getTextAndSerialList()) {
                Custom custom = new Custom(one);
                // The pid is the new view's ctag, which is the copied Element's id, not the UUID
                // view tag set above.
                custom.setPid(newView.getCtag());
                tas.addCustom(custom);
            }
            newView.setTextAndSerial(tas);
            newView.setPath(oldView.getPath());
            newView.setCloudspath(oldView.getCloudspath());
            newView.setAlgol(oldView.getAlgol());
            newView.setCodetype(oldView.getCodetype());
            newView.setBarFontLocation(oldView.getBarFontLocation());
            newView.setExeclID(UuidUtil.getLongUUID()); // create a new ID
            // Form is reset to 0, as in newInstance.
            newView.setForm(0);
            newView.initRotateCtl((int) oldView.getCrotation());

            // set left/top/right/bottom
            // offset only xy
            final int startX = oldView.getStartX();
            final int startY = oldView.getStartY();
            final int width = oldView.getmWidth();
            final int height = oldView.getmHeight();
            // The size is kept and the copy moves 50 right and down. If left or top plus half the
            // interval passes the canvas edge, both axes move 50 back instead. Example: canvas
            // width 600, startX 560, interval 20 gives 610 + 10 = 620 > 600, so left is 510 and
            // top is startY - 50.
            int left = startX + 50;
            int top = startY + 50;

            // 超出画布时改为反向偏移
            if ((left + oldView.getInterval() / 2) > CustomApplication.CustomParentViewWidth
                    || (top + oldView.getInterval() / 2) > CustomApplication.CustomParentViewHeight) {
                left = startX - 50;
                top = startY - 50;
            }
            // The layout params are set first; initLocation then stores the moved bounds in the
            // tags and in the copied Element.
            newView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            MLog.d("DragScaleViewFactory", "CustomView-copy:" + left + "," + top + "," + (left + width) + "," + (top + height) + "," + width + "," + height);
            initLocation(newView, left, top, width, height);
        }
        return newView;
    }


    /**
     * 复制到相同位置上，不产生偏移
     *
     * @param context
     * @param oldView
     * @return
     */
    public static DragScaleView copyInstanceNoOffset(Context context, DragScaleView oldView) {
        DragScaleView newView = null;
        // The old Element object itself goes to the new view and no parser is reattached.
        // initLocation below therefore writes into the same Element the old view holds.
        Element mElement = oldView.mElement;
        if (oldView instanceof DragScaleDateView) {
            newView = new DragScaleDateView(context, oldView.getText(), mElement);
            newView.setDate(oldView.getDate());
            newView.setTime(oldView.getTime());
            newView.setDateformat(oldView.getDateformat());
            newView.setTimeformat(oldView.getTimeformat());
            newView.setDatetype(oldView.getDatetype());
        } else if (oldView instanceof DragScaleTextView) {
            newView = new DragScaleTextView(context, oldView.getText(), mElement);
        } else if (oldView instanceof DragScaleBarView) {
            newView = new DragScaleBarView(context, oldView.getText(), mElement);
        } else if (oldView instanceof DragScaleQrView) {
            newView = new DragScaleQrView(context, oldView.getText(), mElement);
        } else if (oldView instanceof DragScaleImgView) {
            // The bitmap is reloaded from the path and run through getBitmapByEffect with the old
            // algol value, rather than taking the old view's processed bitmaps.
            Bitmap bitmap = BitmapUtils.getBitmapByPath(context, oldView.getPath());
            bitmap = DragScaleUtils.getBitmapByEffect(bitmap, oldView.getAlgol());
            newView = new DragScaleImgView(context, bitmap, mElement);
        } else if (oldView instanceof DragScaleLineView) {
            newView = new DragScaleLineView(context, mElement);
            ((DragScaleLineView) newView).setOrientation(((DragScaleLineView) oldView).getOrientation());
            ((DragScaleLineView) newView).setShape(((DragScaleLineView) oldView).getShape());
            ((DragScaleLineView) newView).setStrokeWidth(((DragScaleLineView) oldView).getStrokeWidth());
        } else if (oldView instanceof DragScaleShapeView) {
            newView = new DragScaleShapeView(context, mElement);
            ((DragScaleShapeView) newView).setOrientation(((DragScaleShapeView) oldView).getOrientation());
            ((DragScaleShapeView) newView).setShape(((DragScaleShapeView) oldView).getShape());
            ((DragScaleShapeView) newView).setStrokeWidth(((DragScaleShapeView) oldView).getStrokeWidth());
        }
        if (newView != null) {
            newView.setNoScaledFontSize(oldView.getNoScaledFontSize());
            newView.setFontsize(oldView.getFontsize());
            newView.setBarfontsize(oldView.getBarfontsize());
            newView.setNoScaledFontSize(oldView.getNoScaledFontSize());
            newView.setNoScaledBarFontSize(oldView.getNoScaledBarFontSize());
            newView.setTextLayout(oldView.getTextLayout());
            newView.setRoundedAngle(oldView.getRoundedAngle());
            newView.setShapeType(oldView.getShapeType());
            newView.setFontspace(oldView.getFontspace());
            newView.setBlod(oldView.getBlod());
            newView.setItaly(oldView.getItaly());
            newView.setUnderline(oldView.getUnderline());
            newView.setLinespace(oldView.getLinespace());
            // Only the view tag gets a new UUID. Unlike copyInstance, the ctag, ExeclID and form
            // are taken from the old view.
            newView.setTag(UuidUtil.getLongUUID());
            newView.setClickable(true);
            newView.setCrotation(oldView.getCrotation());
            newView.setCtag(oldView.getCtag());

            // The old Custom entries are added to a new TextAndSerial without constructing new
            // Custom objects or changing their pid.
            TextAndSerial tas = new TextAndSerial();
            tas.addAll(oldView.getTextAndSerial().getTextAndSerialList());
            newView.setTextAndSerial(tas);
            newView.setPath(oldView.getPath());
            newView.setCloudspath(oldView.getCloudspath());
            newView.setAlgol(oldView.getAlgol());
            newView.setCodetype(oldView.getCodetype());
            newView.setBarFontLocation(oldView.getBarFontLocation());
            newView.setExeclID(oldView.getExeclID());
            newView.setForm(oldView.getForm());
            newView.initRotateCtl((int) oldView.getCrotation());

            // set left, top, right, bottom
            final int left = oldView.getLeft();
            final int top = oldView.getTop();
            final int right = oldView.getRight();
            final int bottom = oldView.getBottom();
            final int width = right - left;
            final int height = bottom - top;

            // Here initLocation runs before the layout params are set; it does not read them.
            initLocation(newView, left, top, width, height);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            newView.setLayoutParams(params);
        }
        return newView;
    }

    /**
     * 重设位置属性
     *
     * @param view   控件
     * @param left   左
     * @param top    上
     * @param width  宽
     * @param height 高
     */
    public static void initLocation(DragScaleView view, int left, int top, int width, int height) {
        // right and bottom are derived from the size: left 30 with width 120 gives right 150.
        view.setTag(R.id.tag_left, left);
        view.setTag(R.id.tag_right, left + width);
        view.setTag(R.id.tag_top, top);
        view.setTag(R.id.tag_bottom, top + height);

        view.setStartX(left);
        view.setStartY(top);
        view.setmWidth(width);
        view.setmHeight(height);

        // The conversion reads the view's ratio and offset value, so the Element only matches the
        // canvas if these are set on the view before this call.
        double ratio = view.getmViewRatio();
        int value = view.getmValue();
        view.mElement.setStartX(Utils.getSaveNumber(left, ratio, value));
        view.mElement.setStartY(Utils.getSaveNumber(top, ratio, value));
        view.mElement.setHeight(Utils.getSaveWidthAndHeight(height, ratio, value));
        view.mElement.setWidth(Utils.getSaveWidthAndHeight(width, ratio, value));
    }
}
