/*
 * A selectable, draggable and resizable element view for a template editor canvas, which
 * subclasses fill by overriding onDrawContent. Each onDraw runs in three steps: beforeDrawContent
 * resets the shared paint and applies rotation through mRotateCtl, then the content hook draws,
 * then afterDrawContent draws the selection frame and handles while the view is selected. Touches
 * pass through onTouch, which checks static CustomApplication flags before delDrag and moveEvent
 * edit the working bounds oriLeft/oriTop/oriRight/oriBottom and lay the view out. Every
 * repositioning path here ends in initLocation, which writes the new position and size back into
 * mElement, so mElement must be set before the view is touched or moved. Editor actions are
 * reported as EditTemplateBean events on the default EventBus.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrerel.base.model.Content;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.base.model.data.TextAndSerial;
import com.melrerel.base.utils.Const;
import com.melrerel.base.utils.FontUtil;
import com.melrerel.base.utils.MLog;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.CustomApplication;
import com.melrerel.template.controller.data.EditTemplateBean;
import com.melrerel.template.controller.data.EnumMBD;
import com.melrerel.template.controller.data.UnionRepository;
import com.melrerel.base.model.data.UuidUtil;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for canvas elements: subclasses draw through onDrawContent and may override isTwoWayStretch
 * to switch from corner resizing to single-edge resizing.
 */
public class DragScaleView extends View implements View.OnTouchListener {

	public static final String TAG = DragScaleView.class.getSimpleName();
	protected Context mContext;
	/**
	 * Holds the rotation; its raw width and height are the drawing size passed to onDrawContent
	 * and to the frame, and init makes this view its target.
	 */
	protected RotateController mRotateCtl = new RotateController(0, 0, 0);
	// 控件选中状态显示矩形框偏移量
	public static int offset = 10;
	/**
	 * In dp; getTouchPointSize converts it to pixels for the hit test in getDirection.
	 */
	protected final int Touch_Point_Size = 20; // 触摸点的宽度

	/**
	 * Raw screen coordinates of the previous touch event; moveEvent takes deltas from them and
	 * updates them after every move.
	 */
	protected int lastX, lastY;
	/**
	 * Copied from CustomApplication once in init, so later changes to the parent size are not
	 * seen; these are the clamp limits in checkAndResetLocation.
	 */
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Set on ACTION_DOWN to one of the direction constants below and reset to 0 on ACTION_UP; 0
	 * matches no case in moveEvent.
	 */
	protected int dragDirection;

	protected View curView;
	protected Paint paint = new Paint();
	// 文本
	protected String text = Const.getCustomDefaultText();
	protected String base46Str;
	protected String prefix = "";
	protected int startnum = 0;
	protected int length = 6;
	protected int transnum = 1;
	protected String font;
	protected int fontsize = 24;
	protected float fontspace = 0f;
	protected int linespace = 0;
	protected int textLayout = 0;
	protected int blod;
	protected int italy;
	protected int underline;
	// 条形码文字大小
	protected int barfontsize = 20;
	protected int barTextMargin = 10;
	protected int barFontLocation = 2;
	protected int datetype = 1;
	protected int codetype = 0;

	protected String dateformat = "yyyy-MM-dd";
	/**
	 * Formatted once at construction with the default locale; later changes to dateformat do not
	 * reformat it.
	 */
	protected String date = new SimpleDateFormat(dateformat)
			.format(System.currentTimeMillis());
	protected String timeformat = "HH:mm:ss";
	protected String time = new SimpleDateFormat(timeformat)
			.format(System.currentTimeMillis());

	protected int orientation = 0;
	protected int shape = 0;
	protected int strokeWidth = 4;
	// 圆角矩形角度
	protected float roundedAngle = 30f;
	protected int shapeType = 0;
	protected float crotation = 0f;
	protected long ctag;
	// 高可变size起始大小
	protected int oriLeft, oriTop, oriRight, oriBottom;
	/**
	 * Raw position of the last ACTION_DOWN, compared with the ACTION_UP position in delDrag to
	 * tell a tap from a drag.
	 */
	protected int downX, downY;
	// 缓存时间
	protected long dateAndTime = System.currentTimeMillis();
	protected boolean inBackgroundActivity = false;
	private long execlID = UuidUtil.getLongUUID();
	protected int startX, startY, startZ;
	protected int mWidth, mHeight;
	protected String pictureUrl = "0";

	protected int algol;
	protected Bitmap bitmap;
	protected Bitmap mDitherBmp;
	protected Bitmap mSingleBmp;
	protected Bitmap mOtsuBmp;
	protected Matrix matrix;
	protected String path;
	protected String cloudspath;
	protected Bitmap saveBitmap;

	/**
	 * Multiplied by 8 and the parent ratio in getMinSizeAfterRadio to get the smallest edge length
	 * allowed.
	 */
	protected int minSize = 3;
	private int textPadding = 0;
	protected boolean isPreview = false;
	// 模板id
	private int templateId = 0;
	// 设置长宽比固定标识
	private boolean isRatio = false;
	// 记录固定长宽比例
	private double mRatio = 1d;
	// 与原始画布的比例
	private double mViewRatio = 0d;
	private int mValue = 0;
	/**
	 * Replaced with a fresh instance in init; setText copies its list into the model content, and
	 * setIndex refills it from the content.
	 */
	protected TextAndSerial textAndSerial = null;
	private String customContent = "";
	private long customTag = 0;
	private int mIndex = 0;

	protected boolean isDelEnable = false;
	// 拖动是否能够设置成不能拖动，就是固定位置的功能
	private boolean isLockEnable = false;
	// 控件是否选中状态
	protected boolean isPitchOn = false;
	/**
	 * In multiple-choice mode, true when the current touch is the one that selected the view, so
	 * the ACTION_UP of that same touch does not post the tap event.
	 */
	protected boolean isFirstPitchOn = false;
	protected boolean isFill = false;
	/*
	 * 用于，比例转换
	 */
	protected int noScaledFontSize = fontsize;
	/**
	 * Field initializers run in textual order, so these copies take the defaults above: 24, 20 and
	 * 0.
	 */
	protected int noScaledBarFontSize = barfontsize;
	protected int noScaledLineSpace = linespace;
	private int form;
	/**
	 * The model this view edits; initLocation, setText, setIndex and onTouch dereference it
	 * without a null check, while beforeDrawContent alone falls back to font id 0 when it is null.
	 */
	public Element mElement;

	/**
	 * Every constructor stores the context, registers the view as its own touch listener and calls
	 * init, so the onTouch parameter v is this view.
	 */
	public DragScaleView(Context context) {
		super(context);
		this.mContext = context;
		setOnTouchListener(this);
		init();
	}

	public DragScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setOnTouchListener(this);
		init();
	}

	public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		setOnTouchListener(this);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Content is drawn in the raw size from mRotateCtl, between the rotation set up in
	 * beforeDrawContent and the frame drawn in afterDrawContent.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		beforeDrawContent(canvas);
		onDrawContent(canvas, mRotateCtl.getRawWidth(), mRotateCtl.getRawHeight());
		afterDrawContent(canvas);
	}

	/**
	 * Resets the shared paint each frame, since the frame and line helpers leave it in stroke
	 * mode, and takes the typeface from the element's font id. The union badge is drawn only while
	 * the app is in union mode and this view is registered in UnionRepository.
	 */
	private void beforeDrawContent(Canvas canvas) {
		FontUtil.INSTANCE.setFontFaceType(paint,
				mElement == null ? 0 : mElement.getFontId());
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getFontsize());
		canvas.drawColor(Color.TRANSPARENT);
		mRotateCtl.rotateBeforeOnDraw(canvas);
		if (CustomApplication.CustomParentViewUnion
				&& UnionRepository.getInstance().isHas(this)) {
			initUnionView(canvas);
		}
	}

	/**
	 * Draws the rotation's after-step and the frame only while the view is selected.
	 */
	private void afterDrawContent(Canvas canvas) {
		if (isPitchOn) {
			mRotateCtl.rotateAfterOnDraw(canvas);
			initDelAndChange(canvas);
		}
	}

	/**
	 * Empty hook; textWidth and textHeight are the raw, unrotated size from mRotateCtl.
	 */
	protected void onDrawContent(Canvas canvas, int textWidth, int textHeight) {
	}

	/**
	 * 选中时显示操作框
	 */
	protected void isInitDelAndChange(Canvas canvas) {
		if (isPitchOn) {
			isPreview = false;
			initDelAndChange(canvas);
		}
	}

	/**
	 * Draws dashed red guide lines along the bottom and right edges, running back to the parent's
	 * origin. In view coordinates, 0 - left is the parent's x of 0: with left 100 and width 50,
	 * the bottom line runs from x = -100 to 50.
	 */
	protected void initLine(Canvas canvas) {
		getPixel(offset);
		int width = getWidth();
		int height = getHeight();
		int left = getLeft();
		int top = getTop();

		// Dash pattern of 1 px on and 2 px off, starting at phase 1.
		float[] intervals = new float[]{1.0f, 2.0f};
		DashPathEffect er = new DashPathEffect(intervals, 1);
		paint.setColor(getResources().getColor(R.color.red));
		paint.setStrokeWidth(2);
		paint.setPathEffect(er);
		paint.setStyle(Style.STROKE);// 设置空心
		canvas.drawLine(0 - left, height, width, height, paint);
		canvas.drawLine(width, height, width, 0 - top, paint);
	}

	/**
	 * Draws the frame inset by offset (in px) from the raw size, red when locked, and the delete
	 * icon centred on the frame's top-left corner when deletion is enabled. The icon bitmaps are
	 * decoded on every draw.
	 */
	protected void initDelAndChange(Canvas canvas) {
		int interval = getPixel(offset);
		int width = mRotateCtl.getRawWidth();
		int height = mRotateCtl.getRawHeight();

		if (!isLockEnable) {
			paint.setColor(getResources().getColor(R.color.text_normal_click));
		} else {
			paint.setColor(getResources().getColor(R.color.red));
		}
		paint.setStrokeWidth(2);
		paint.setStyle(Style.STROKE);// 设置空心
		paint.setPathEffect(null);
		canvas.drawRect(interval, interval, width - interval, height - interval,
				paint);
		if (isDelEnable) {
			Bitmap delBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ico_del_blue);
			canvas.drawBitmap(delBitmap, interval - delBitmap.getWidth() / 2,
					interval - delBitmap.getHeight() / 2, paint);
		}

		initChange(canvas, width, height);
	}

	/**
	 * Chooses the resize-handle icon and the corner to draw it in from the controller's rotation,
	 * with lock icons in place of the handle while locked. For rotation 0 with width 200, interval
	 * 20 and a 40 px icon, x = 200 - 20 - 20 - 5 = 155. In two-way mode, rotation values other
	 * than 0, 90, 180 and 270 draw no handle.
	 */
	protected void initChange(Canvas canvas, int textWidth, int textHeight) {
		int interval = getPixel(offset);
		if (isTwoWayStretch()) {
			switch (mRotateCtl.getRotation()) {
				case 0:
					Bitmap changeBitmapTemp = !isLockEnable ? BitmapFactory.decodeResource(getResources(), R.drawable.ico_change)
							: BitmapFactory.decodeResource(getResources(), R.drawable.ico_lock_red_0);
					canvas.drawBitmap(
							changeBitmapTemp,
							textWidth - interval - changeBitmapTemp.getWidth() / 2 - 5, textHeight
									- interval - changeBitmapTemp.getHeight() / 2 - 5, paint);
					break;
				case 180:
					changeBitmapTemp = !isLockEnable ? BitmapFactory.decodeResource(getResources(), R.drawable.ico_change)
							: BitmapFactory.decodeResource(getResources(), R.drawable.ico_lock_red_180);
					canvas.drawBitmap(changeBitmapTemp, changeBitmapTemp.getWidth() / 2, changeBitmapTemp.getHeight() / 2, paint);
					break;
				case 90:
					changeBitmapTemp = !isLockEnable ? BitmapFactory.decodeResource(getResources(), R.drawable.ico_change2)
							: BitmapFactory.decodeResource(getResources(), R.drawable.ico_lock_red_270);
					canvas.drawBitmap(changeBitmapTemp, textWidth - interval - changeBitmapTemp.getWidth() / 2 - 5, changeBitmapTemp.getHeight()
							/ 2, paint);
					break;
				case 270:
					changeBitmapTemp = !isLockEnable ? BitmapFactory.decodeResource(getResources(), R.drawable.ico_change2)
							: BitmapFactory.decodeResource(getResources(), R.drawable.ico_lock_red_90);
					canvas.drawBitmap(changeBitmapTemp, changeBitmapTemp.getWidth() / 2, textHeight - interval - changeBitmapTemp.getHeight() / 2 - 5, paint);
					break;
			}
		} else {
			// Single-edge mode: the handle sits on the right edge, centred vertically.
			Bitmap changeBitmapTemp = !isLockEnable ? BitmapFactory.decodeResource(getResources(), R.drawable.ico_change_lr)
					: BitmapFactory.decodeResource(getResources(), R.drawable.ico_lock_red_0);
			canvas.drawBitmap(changeBitmapTemp, textWidth - interval - changeBitmapTemp.getWidth() / 2 - 5,
					(textHeight - changeBitmapTemp.getHeight()) / 2, paint);
		}
	}

	/**
	 * Union mode badge: a frame from the actual view size and a filled circle of radius 25 at the
	 * top-left frame corner, showing the 1-based position of this view in UnionRepository. The
	 * text is moved left by half its measured width to centre it, and baseline + 12 roughly
	 * centres the 36 px text in the circle.
	 */
	protected void initUnionView(Canvas canvas) {
		int interval = getPixel(offset);
		int contentWidth = getWidth();
		int contentHeight = getHeight();
		Paint mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.text_normal_click));
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Style.STROKE);// 设置空心
		mPaint.setPathEffect(null);
		canvas.drawRect(interval, interval, contentWidth - interval,
				contentHeight - interval, mPaint);
		String indexnumber = String.valueOf(UnionRepository.getInstance()
				.getScaleViewsIndex(this) + 1);
		mPaint.setStyle(Style.FILL);
		canvas.drawCircle(interval, interval, 25, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(36);
		int pxSize = (int) mPaint.measureText(indexnumber);
		canvas.drawText(indexnumber, interval - pxSize / 2, interval + 12,
				mPaint);
	}

	public void setDelAndChangeInvalidate(View curView) {
		this.curView = curView;
		invalidate();
	}

	public void setPitchOn(Boolean isPitchOn) {
		this.isPitchOn = isPitchOn;
		invalidate();
	}

	public Boolean getPitchOn() {
		return isPitchOn;
	}

	/**
	 * Always returns true, so the whole gesture stays with this view. The order of the checks
	 * decides the mode: type 8 elements outside the background activity only post event 0; when
	 * parent touch is off, only a down posts 20000; in union mode, a down toggles membership and
	 * posts 6; otherwise a normal drag or resize runs. Any touch sets isShowSaveDialog.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mElement.getType() == 8 && !inBackgroundActivity) {
			EventBus.getDefault().post(new EditTemplateBean(0));
			return true;
		}
		if (getParent() != null) {
			// Without this, a scrolling or zooming parent could take the move events of a drag.
			getParent().requestDisallowInterceptTouchEvent(true); // 请求Parent不要拦截本控件
		}
		CustomApplication.isShowSaveDialog = true;
		if (!CustomApplication.CustomParentViewTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				EventBus.getDefault().post(new EditTemplateBean(20000));
			}
			return true;
		} else {
			if (CustomApplication.CustomParentViewUnion) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					UnionRepository.getInstance().addOrRemoveScaleViewsItem(
							this);
					EventBus.getDefault().post(new EditTemplateBean(6));
				}
				return true;
			}
			final int action = event.getAction();
			switch (action) {
				// Takes a snapshot of the bounds and start point, and picks a move or a resize
				// from the local touch point.
				case MotionEvent.ACTION_DOWN:
					oriLeft = v.getLeft();
					oriRight = v.getRight();
					oriTop = v.getTop();
					oriBottom = v.getBottom();
					lastY = (int) event.getRawY();
					downY = (int) event.getRawY();
					lastX = (int) event.getRawX();
					downX = (int) event.getRawX();
					// 根据触摸点坐标确定拖动方向
					dragDirection = getDirection(v, (int) event.getX(),
							(int) event.getY());
					break;
				case MotionEvent.ACTION_UP:
					// Runs on every ACTION_UP; isDoubleClick compares it with the previous up.
					onDoubleClick();
					break;
			}
			delDrag(v, event, action);
			invalidate();
			return true;
		}
	}

	// 设事件初始时间
	private long downEventTime = 0;
	// 事件次数
	private int downTimes = 0;
	// 设定事件最大间隔时间
	private int maxInterval = 300;

	// 判断是否双击
	public boolean isDoubleClick() {
		if (System.currentTimeMillis() - downEventTime < maxInterval) {
			downTimes = 2;
		} else {
			downTimes = 1;
		}
		downEventTime = System.currentTimeMillis();
		if (downTimes == 2) {
			return true;
		}
		return false;
	}

	/**
	 * A double tap posts event 4 with this view.
	 */
	public void onDoubleClick() {
		if (isDoubleClick()) {
			EventBus.getDefault()
					.post(new EditTemplateBean(4, this));
		}
	}

	/**
	 * Called from every constructor. It also writes this view's dp-converted offset into the
	 * global CustomParentViewMargin, and ctag gets the construction time in milliseconds.
	 */
	protected void init() {
		spUtils = new SpUtils(mContext);
		// 定义DragScaleView的基本属性
		screenWidth = CustomApplication.CustomParentViewWidth;
		screenHeight = CustomApplication.CustomParentViewHeight;
		CustomApplication.CustomParentViewMargin = getPixel(offset);
		ctag = System.currentTimeMillis();
		textAndSerial = new TextAndSerial();
		mRotateCtl.setTarget(this);
	}

	/**
	 * @param v
	 * @param mOrientation 方向opt==0 向外扩展, opt==1 向内收缩
	 */
	public void scale(View v, int mOrientation) {
		oriLeft = v.getLeft();
		oriTop = v.getTop();
		oriRight = v.getRight();
		oriBottom = v.getBottom();
		double scale = 0.05;
		if (mOrientation == 0) {
			bottom(v, (int) (v.getHeight() * scale));
			right(v, (int) (v.getWidth() * scale));

			checkAndResetLocation(oriLeft, oriTop, oriRight, oriBottom, true);
		} else if (mOrientation == 1) {
			oriBottom = oriBottom - (int) (v.getHeight() * scale);
			oriRight = oriRight - (int) (v.getWidth() * scale);
			layout(oriLeft, oriTop, oriRight, oriBottom);
			initLocation(oriLeft, oriTop, oriRight, oriBottom);
		}
		invalidate();
	}

	/**
	 * 缩放线宽度
	 * @param v
	 * @param mOrientation 方向opt==0 向外扩展, opt==1 向内收缩
	 */
	public void scaleLineWidth(DragScaleView v, int mOrientation) {
		oriLeft = v.getLeft();
		oriTop = v.getTop();
		oriRight = v.getRight();
		oriBottom = v.getBottom();
		if (mOrientation == 0) {
			oriRight = (int) (oriRight + CustomApplication.CustomParentViewRadio);
			checkAndResetLocation(oriLeft, oriTop, oriRight, oriBottom, true);
		} else if (mOrientation == 1) {
			oriRight = (int) (oriRight - CustomApplication.CustomParentViewRadio);
			layout(oriLeft, oriTop, oriRight, oriBottom);
			initLocation(oriLeft, oriTop, oriRight, oriBottom);
		}
		invalidate();
	}

	/**
	 *
	 * @param orientation 方向上下左右
	 */
	public void scaleMove(EnumMBD.MoveOrientation orientation) {
		int scale = Utils.roundingOff(CustomApplication.CustomParentViewRadio * 4);
		switch (orientation) {
			case top:
				oriTop -= scale;
				oriBottom -= scale;
				break;
			case left:
				oriLeft -= scale;
				oriRight -= scale;
				break;
			case right:
				oriLeft += scale;
				oriRight += scale;
				break;
			case bottom:
				oriTop += scale;
				oriBottom += scale;
				break;
		}
		layout(oriLeft, oriTop, oriRight, oriBottom);
		initLocation(oriLeft, oriTop, oriRight, oriBottom);
		invalidate();
	}

	/**
	 * 对齐
	 *
	 * @param aligning 标识id top||bottom||left||right||centerHorizontal||centerVertical
	 * @param num      传过来的点
	 */
	public void scaleAligning(EnumMBD.Aligning aligning, int num) {
		switch (aligning) {
			case top://顶部
				oriTop = num;
				oriBottom = num + getmHeight();
				break;
			case bottom://底部
				oriBottom = num;
				oriTop = num - getmHeight();
				break;
			case left:
				oriLeft = num;
				oriRight = num + getmWidth();
				break;
			case right://对齐右边
				oriRight = num;
				oriLeft = num - getmWidth();
				break;
			case centerHorizontal://居中
				oriTop = num - getmHeight() / 2;
				oriBottom = num + getmHeight() / 2;
				break;
			case centerVertical://居中
				oriLeft = num - getmWidth() / 2;
				oriRight = num + getmWidth() / 2;
				break;
		}
		layout(oriLeft, oriTop, oriRight, oriBottom);
		initLocation(oriLeft, oriTop, oriRight, oriBottom);
		invalidate();
	}

	/**
	 * Puts the left or top edge at num and keeps the stored size, for spacing items evenly.
	 */
	public void scaleEqually(EnumMBD.Equally equally, int num) {
		switch (equally) {
			case centerVertical:
				oriLeft = num;
				oriRight = num + getmWidth();
				break;
			case centerHorizontal:
				oriTop = num;
				oriBottom = num + getmHeight();
				break;
		}
		layout(oriLeft, oriTop, oriRight, oriBottom);
		initLocation(oriLeft, oriTop, oriRight, oriBottom);
		invalidate();
	}

	/**
	 * On down, an unselected view asks to be selected: event 8 in multiple-choice mode, event 2
	 * otherwise. On up, in multiple-choice mode, a tap with no movement on a view that was already
	 * selected posts event 7. The working bounds are then resynced to the layout so the next
	 * gesture starts from them. Moves are ignored while locked.
	 */
	protected void delDrag(View v, MotionEvent event, int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			if (CustomApplication.isMultipleChoice) {
				if (!isPitchOn) {
					EventBus.getDefault().post(
							new EditTemplateBean(8,
									this));
					isFirstPitchOn = true;
				} else {
					isFirstPitchOn = false;
				}
			} else {
				if (!isPitchOn) {
					EventBus.getDefault().post(
							new EditTemplateBean(2,
									this));
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (CustomApplication.isMultipleChoice) {
				if (isPitchOn && !isFirstPitchOn) {
					// 判断抬起位置和按下位置是不是同一位置
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					if (x == downX && y == downY) {
						EventBus.getDefault().post(
								new EditTemplateBean(
										7, this));
					}

				}
			}
			dragDirection = 0;
			oriLeft = getLeft();
			oriTop = getTop();
			oriRight = getRight();
			oriBottom = getBottom();
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (!(isLockEnable)) {
				moveEvent(v,event);
			}
		}
	}

	/**
	 * dx and dy are raw screen deltas since the previous event. A CENTER drag lays itself out
	 * through center; resize cases edit the ori bounds and are laid out below. Directions with no
	 * case here leave the bounds unchanged and only re-lay out.
	 */
	protected void moveEvent(View v, MotionEvent event) {
		int dx = (int) event.getRawX() - lastX;// 移动距离
		int dy = (int) event.getRawY() - lastY;// 移动距离
		switch (dragDirection) {
			case CENTER: {// 中间，移动控件
				center(v, dx, dy);
				break;
			}
			case RIGHT_BOTTOM: {
				if (isRatio) {
					isRatioSetSize(v, dx);
				} else {
					right(v, dx);
					bottom(v, dy);
				}
				break;
			}
		}
		if (dragDirection != CENTER) {
			v.layout(oriLeft, oriTop, oriRight, oriBottom);
			initLocation(oriLeft, oriTop, oriRight, oriBottom);
		}
		// Updating after every move keeps the deltas incremental; without it, each move would add
		// the whole distance since the down again.
		lastX = (int) event.getRawX();
		lastY = (int) event.getRawY();
	}

	/**
	 * 设置长宽比例基于对角线等比缩放
	 *
	 * @param v  DragScaleView
	 * @param dx 移动距离
	 */
	private void isRatioSetSize(View v, int dx) {
		getPixel(offset);
		oriRight += dx;
		oriBottom = (int) (oriTop + mRatio * (oriRight - oriLeft));
		int minNumber = getMinSizeAfterRadio();
		if (oriRight - oriLeft < minNumber) {
			oriRight = oriLeft + minNumber;
			oriBottom = (int) (oriTop + minNumber * mRatio);
		}
	}

	/**
	 * Moves by (i, j) from the current layout; the false flag skips clamping, so a drag can move
	 * the view past the canvas.
	 */
	public void center(View v, int i, int j) {
		int left = v.getLeft() + i;
		int top = v.getTop() + j;
		int right = v.getRight() + i;
		int bottom = v.getBottom() + j;
		checkAndResetLocation(left, top, right, bottom, false);
	}

	/**
	 * With isOtherScaleView true, keeps the box within the canvas plus a margin of offset px minus
	 * 1 on each side, using different limits for crotation 90, 180 and 270 that are shifted by the
	 * current width or height. Each edge out of range calls showOutSide and moves the box back,
	 * keeping the current layout size. At rotation 0 with screenWidth 600 and interval 19, a right
	 * of 630 becomes 618. crotation is a float compared exactly.
	 */
	void checkAndResetLocation(int left, int top, int right, int bottom, boolean isOtherScaleView) {
		// 按旋转角度把控件限制在画布范围内
		if (isOtherScaleView) {
			int interval = getPixel(offset) - 1;
			if (getCrotation() == 90) {
				if (left < -interval + getHeight()) {
					showOutSide();
					left = -interval + getHeight() + 1;
					right = left + getWidth();
				}
				if (right > screenWidth + getWidth() + interval) {
					showOutSide();
					right = screenWidth + getWidth() + interval - 1;
					left = right - getWidth();
				}

				if (top < -interval) {
					showOutSide();
					top = -interval + 1;
					bottom = top + getHeight();
				}
				if (bottom > screenHeight - getWidth() + getHeight() + interval) {
					showOutSide();
					bottom = screenHeight - getWidth() + getHeight() + interval - 1;
					top = bottom - getHeight();
				}
			} else if (getCrotation() == 180) {
				if (left < -interval + getWidth()) {
					showOutSide();
					left = -interval + getWidth() + 1;
					right = left + getWidth();
				}
				if (right > screenWidth + getWidth() + interval) {
					showOutSide();
					right = screenWidth + getWidth() + interval - 1;
					left = right - getWidth();
				}

				if (top < -interval + getHeight()) {
					showOutSide();
					top = -interval + getHeight() + 1;
					bottom = top + getHeight();
				}
				if (bottom > screenHeight + getHeight() + interval) {
					showOutSide();
					bottom = screenHeight + getHeight() + interval - 1;
					top = bottom - getHeight();
				}
			} else if (getCrotation() == 270) {
				if (left < -interval) {
					showOutSide();
					left = -interval + 1;
					right = left + getWidth();
				}
				if (right > screenWidth + getWidth() - getHeight() + interval) {
					showOutSide();
					right = screenWidth + getWidth() - getHeight() + interval - 1;
					left = right - getWidth();
				}

				if (top < -interval + getWidth()) {
					showOutSide();
					top = -interval + getWidth() + 1;
					bottom = top + getHeight();
				}
				if (bottom > screenHeight + getHeight() + interval) {
					showOutSide();
					bottom = screenHeight + getHeight() + interval - 1;
					top = bottom - getHeight();
				}
			} else {
				if (left < -interval) {
					showOutSide();
					left = -interval + 1;
					right = left + getWidth();
				}
				if (right > screenWidth + interval) {
					showOutSide();
					right = screenWidth + interval - 1;
					left = right - getWidth();
				}
				if (top < -interval) {
					showOutSide();
					top = -interval + 1;
					bottom = top + getHeight();
				}
				if (bottom > screenHeight + interval) {
					showOutSide();
					bottom = screenHeight + interval - 1;
					top = bottom - getHeight();
				}
			}
		}
		layout(left, top, right, bottom);
		initLocation(left, top, right, bottom);
	}

	/**
	 * Hook called for each clamped edge; empty here.
	 */
	void showOutSide() {
	}

	/**
	 * The four edge helpers move one working edge by i and keep it at least getMinSizeAfterRadio
	 * from the opposite edge. With minimum 60, top 0 and bottom 100, moving bottom by -50 gives
	 * 50, which is raised to 60.
	 */
	protected void top(View v, int i) {
		oriTop = oriTop + i;
		if (oriBottom - oriTop < getMinSizeAfterRadio()) {
			oriTop = oriBottom - getMinSizeAfterRadio();
		}
	}

	protected void bottom(View v, int i) {
		getPixel(offset);
		oriBottom = oriBottom + i;
		if (oriBottom - oriTop < getMinSizeAfterRadio()) {
			oriBottom = oriTop + getMinSizeAfterRadio();
		}
	}

	protected void right(View v, int i) {
		getPixel(offset);
		oriRight = oriRight + i;
		if (oriRight - oriLeft < getMinSizeAfterRadio()) {
			oriRight = oriLeft + getMinSizeAfterRadio();
		}
	}

	protected void left(View v, int i) {
		oriLeft = oriLeft + i;
		if (oriRight - oriLeft < getMinSizeAfterRadio()) {
			oriLeft = oriRight - getMinSizeAfterRadio();
		}
	}

	/**
	 * 根据触摸的位置，返回拖动方向
	 *
	 * @param v 拖动的控件
	 * @param x 触屏位置X
	 * @param y 触屏位置Y
	 * @return 拖动方向
	 */
	protected int getDirection(View v, int x, int y) {
		int left = v.getLeft();
		int right = v.getRight();
		int bottom = v.getBottom();
		int top = v.getTop();
		if (isTwoWayStretch()) {
			if (right - left - x < getTouchPointSize()
					&& bottom - top - y < getTouchPointSize()) {
				return RIGHT_BOTTOM;// 右下角，缩放大小
			}
		} else {
			if (mRotateCtl.getRotation() == 180 && x < getTouchPointSize()) {
				return LEFT;
			} else if (mRotateCtl.getRotation() == 270 && y < getTouchPointSize()) {
				return TOP;
			} else if (mRotateCtl.getRotation() == 0 && right - left - x < getTouchPointSize()) {
				return RIGHT;
			} else if (mRotateCtl.getRotation() == 90 && bottom - top - y < getTouchPointSize()) {
				return BOTTOM;
			}
		}
		return CENTER;// 移动位置
	}

	/**
	 * 拖动方向
	 */
	protected static final int LEFT_TOP = 17;
	protected static final int RIGHT_TOP = 18;
	protected static final int LEFT_BOTTOM = 19;
	protected static final int RIGHT_BOTTOM = 20;
	protected static final int TOP = 21;
	protected static final int LEFT = 22;
	protected static final int BOTTOM = 23;
	protected static final int RIGHT = 24;
	protected static final int CENTER = 25;

	/**
	 * Saves the bounds in view tags and startX/startY/mWidth/mHeight, then writes the position and
	 * size into mElement, converted with mViewRatio and mValue. Event 9 is posted before mElement
	 * is updated, so a subscriber delivered synchronously still reads the previous values.
	 */
	public void initLocation(int l, int t, int r, int b) {
		setTag(R.id.tag_left, l);
		setTag(R.id.tag_right, r);
		setTag(R.id.tag_top, t);
		setTag(R.id.tag_bottom, b);
		startX = l;
		startY = t;
		MLog.d(TAG, "(x,y)=" + startX + "_" + startY);
		mWidth = r - l;
		mHeight = b - t;
		EventBus.getDefault().post(new EditTemplateBean(9));
		mElement.setStartX(Utils.getSaveNumber(startX, mViewRatio, mValue));
		mElement.setStartY(Utils.getSaveNumber(startY, mViewRatio, mValue));
		mElement.setHeight(Utils.getSaveWidthAndHeight(mHeight, mViewRatio, mValue));
		mElement.setWidth(Utils.getSaveWidthAndHeight(mWidth, mViewRatio, mValue));
	}

	public String getText() {
		return text;
	}

	/**
	 * Writes the text into the content at mIndex; for element types 1, 3 and 4 it also replaces
	 * that content's list with the textAndSerial list. When there is no content at that index,
	 * only the field changes.
	 */
	public void setText(String text) {
		Content mContent = mElement.getContentByIndex(mIndex);
		if (mContent != null) {
			mContent.setContent(text);
			if(mElement.getType()==1) {
				mContent.getList().clear();
				mContent.getList().addAll(textAndSerial.getTextAndSerialList());
			}else if(mElement.getType()==3 || mElement.getType() ==4){
				mContent.getList().clear();
				mContent.getList().addAll(textAndSerial.getTextAndSerialList());
			}
		}
		this.text = text;
	}

	/**
	 * Returns a copy scaled by zoom on both axes, or null for a null input, and recycles the input
	 * when it is not already recycled.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float zoom) {
		if (bitmap == null) {
			return null;
		}
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		Matrix matrix = new Matrix();
		// 缩放比例
		matrix.postScale(zoom, zoom);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return bmp;
	}


	public int getBarTextSizeHeight() {
		return barfontsize;
	}

	// 获取去除偏移量后的宽度
	public int getCutWidth() {
		return getWidth() - offset * 2;
	}

	// 获取去除偏移量后的高度
	public int getCutHeight() {
		return getHeight() - offset * 2;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * offset is static, so this changes the frame inset of every instance.
	 */
	public void setOffset(int offset) {
		DragScaleView.offset = offset;
	}

	/**
	 * 获取与边框的间隔
	 */
	public int getInterval() {
		return getPixel(offset) * 2;
	}

	protected SpUtils spUtils;

	/**
	 * @return 线条间距
	 */
	public int getLineInterval() {
		return getPixel(7);
	}


	/**
	 * Smallest edge allowed: minSize * 8 * parent ratio, truncated, plus the frame inset on both
	 * sides. With ratio 1.5 and density 2: 36 + 40 = 76.
	 */
	public int getMinSizeAfterRadio() {
		int interval = getInterval();
		return (int) (minSize * 8 * CustomApplication.CustomParentViewRadio)
				+ interval;
	}

	public int getTouchPointSize() {
		return Utils.dip2px(mContext, Touch_Point_Size);
	}

	public int getPixel(int dpValue) {
		return Utils.dip2px(mContext, dpValue);
	}

	public boolean isPreview() {
		return isPreview;
	}

	public void setPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getStartnum() {
		return startnum;
	}

	public void setStartnum(int startnum) {
		this.startnum = startnum;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getTransnum() {
		return transnum;
	}

	public void setTransnum(int transnum) {
		this.transnum = transnum;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public int getFontsize() {
		return fontsize;
	}

	/**
	 * Truncates: 24 at ratio 1.5 gives 36, and 25 at ratio 1.3 gives 32.
	 */
	public int getFontsizeScaled() {
		return (int) (fontsize * CustomApplication.CustomParentViewRadio);
	}

	public int getNoScaledFontSize() {
		return noScaledFontSize;
	}

	public void setNoScaledFontSize(int noScaledFontSize) {
		this.noScaledFontSize = noScaledFontSize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public float getFontspace() {
		return fontspace;
	}

	public void setFontspace(float fontspace) {
		this.fontspace = fontspace;
	}

	public String getDateformat() {
		return dateformat;
	}

	public void setDateformat(String dateformat) {
		this.dateformat = dateformat;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public float getRoundedAngle() {
		return roundedAngle;
	}

	public void setRoundedAngle(float roundedAngle) {
		this.roundedAngle = roundedAngle;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getmDitherBmp() {
		return mDitherBmp;
	}

	public void setmDitherBmp(Bitmap mDitherBmp) {
		this.mDitherBmp = mDitherBmp;
	}

	public Bitmap getmSingleBmp() {
		return mSingleBmp;
	}

	public void setmSingleBmp(Bitmap mSingleBmp) {
		this.mSingleBmp = mSingleBmp;
	}

	public Bitmap getmOtsuBmp() {
		return mOtsuBmp;
	}

	public void setmOtsuBmp(Bitmap mOtsuBmp) {
		this.mOtsuBmp = mOtsuBmp;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public String getBase46Str() {
		return base46Str;
	}

	public void setBase46Str(String base46Str) {
		this.base46Str = base46Str;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimeformat() {
		return timeformat;
	}

	public void setTimeformat(String timeformat) {
		this.timeformat = timeformat;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Trimmed so that an empty date or time leaves no stray space.
	 */
	public String getDateTime() {
		return (date + " " + time).trim();
	}

	public float getCrotation() {
		return crotation;
	}

	public void setCrotation(float crotation) {
		this.crotation = crotation;
	}

	/**
	 * Sets only the controller's rotation; rotate also updates crotation. checkAndResetLocation
	 * reads crotation, while getDirection and initChange read the controller, so the two can
	 * differ.
	 */
	public void initRotateCtl(int degrees) {
		mRotateCtl.setRotation(degrees);
	}

	public void rotate(int degrees) {
		crotation = degrees;
		mRotateCtl.rotate((int) crotation);
	}

	/**
	 * @return 文字总长度
	 */
	public float getTextWidth() {
		initPaint();
		float width = paint.measureText(text);
		float skew = (int) Math.ceil((getFontsize() * Math.abs(-0.3f)) / 1.5);
		width = width + skew;
		int minSizeWidth = getMinSizeAfterRadio();
		if (width < minSizeWidth) {
			width = minSizeWidth;
		}
		return width;
	}

	/**
	 * Same measure and skew for date and time together, without the minimum width.
	 */
	public float getDateTextWidth() {
		initPaint();
		float width = paint.measureText(date + " " + time);
		float skew = (int) Math.ceil((getFontsize() * Math.abs(-0.3f)) / 1.5);
		return width + skew;
	}

	public int getDatetype() {
		return datetype;
	}

	public void setDatetype(int datetype) {
		this.datetype = datetype;
	}

	public int getBarfontsize() {
		return barfontsize;
	}

	public void setBarfontsize(int barfontsize) {
		this.barfontsize = barfontsize;
	}

	public int getBlod() {
		return blod;
	}

	public void setBlod(int blod) {
		this.blod = blod;
	}

	public int getItaly() {
		return italy;
	}

	public void setItaly(int italy) {
		this.italy = italy;
	}

	public int getUnderline() {
		return underline;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public int getTextLayout() {
		return textLayout;
	}

	public void setTextLayout(int textLayout) {
		this.textLayout = textLayout;
	}

	public int getNoScaledBarFontSize() {
		return noScaledBarFontSize;
	}

	public void setNoScaledBarFontSize(int noScaledBarFontSize) {
		this.noScaledBarFontSize = noScaledBarFontSize;
	}

	public void setCtag(long ctag) {
		this.ctag = ctag;
	}

	public long getCtag() {
		return ctag;
	}

	public TextAndSerial getTextAndSerial() {
		return textAndSerial;
	}

	public void setTextAndSerial(TextAndSerial textAndSerial) {
		this.textAndSerial = textAndSerial;
	}

	public int getTextHeight() {
		return getFontsize();
	}

	/**
	 * Flags equal to 1 turn on fake bold and a -0.3 skew. Letter spacing needs API 21 (Lollipop),
	 * so older devices ignore fontspace. The typeface is not set here; beforeDrawContent sets it.
	 */
	protected void initPaint() {
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setStyle(Style.FILL);
		paint.setTextSize(getFontsize());
		if (getBlod() == 1) {
			paint.setFakeBoldText(true);
		} else {
			paint.setFakeBoldText(false);
		}
		if (getItaly() == 1) {
			paint.setTextSkewX(-0.3f);
		} else {
			paint.setTextSkewX(0);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			paint.setLetterSpacing(fontspace);
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getTextPadding() {
		return this.textPadding;
	}

	public int getCodetype() {
		return codetype;
	}

	public void setCodetype(int codetype) {
		this.codetype = codetype;
	}

	public String getCloudspath() {
		return cloudspath;
	}

	public void setCloudspath(String cloudspath) {
		this.cloudspath = cloudspath;
	}


	public int getAlgol() {
		return algol;
	}

	/**
	 * Picks which processed bitmap becomes bitmap: 0 dither, 1 single, 2 Otsu. Other values leave
	 * bitmap as it was, so the three bitmaps must be set before this is called.
	 */
	public void setAlgol(int algol) {
		this.algol = algol;
		if (algol == 0) {
			bitmap = mDitherBmp;
		} else if (algol == 2) {
			bitmap = mOtsuBmp;
		} else if (algol == 1) {
			bitmap = mSingleBmp;
		}
	}

	public int getLinespace() {
		return linespace;
	}

	public void setLinespace(int linespace) {
		this.linespace = linespace;
	}

	public void setNoScaledLineSpace(int noScaledLineSpace) {
		this.noScaledLineSpace = noScaledLineSpace;
	}

	public int getNoScaledLineSpace() {
		return noScaledLineSpace;
	}

	public long getExeclID() {
		return execlID;
	}

	public void setExeclID(long execlID) {
		this.execlID = execlID;
	}

	public int getForm() {
		return form;
	}

	public void setForm(int form) {
		this.form = form;
	}

	public int getBarFontLocation() {
		return barFontLocation;
	}

	public void setBarFontLocation(int barFontLocation) {
		this.barFontLocation = barFontLocation;
	}

	public int getStartX() {
		return startX;
	}

	/**
	 * Also moves the working left edge; setmWidth computes the right edge from it, so call
	 * setStartX before setmWidth, and setStartY before setmHeight.
	 */
	public void setStartX(int startX) {
		this.startX = startX;
		oriLeft = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
		oriTop = startY;
	}

	public int getStartZ() {
		return startZ;
	}

	public void setStartZ(int startZ) {
		this.startZ = startZ;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
		oriRight = mWidth + oriLeft;
	}

	public int getmHeight() {
		return mHeight;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
		oriBottom = mHeight + oriTop;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public int getOriLeft() {
		return oriLeft;
	}

	public int getOriRight() {
		return oriRight;
	}

	public int getOriTop() {
		return oriTop;
	}

	public int getOriBottom() {
		return oriBottom;
	}

	public Bitmap getSaveBitmap() {
		return saveBitmap;
	}

	public void setSaveBitmap(Bitmap saveBitmap) {
		this.saveBitmap = saveBitmap;
	}

	public boolean isRatio() {
		return isRatio;
	}

	/**
	 * 设置长宽比例
	 *
	 * @param isRatio true为按长宽比例，反之原比例
	 */
	public void setRatio(boolean isRatio) {
		if (isRatio) {
			mRatio = getHeight() / (getWidth() * 1d);
		} else {
			mRatio = 1d;
		}
		this.isRatio = isRatio;
	}

	public double getMRatio() {
		return mRatio;
	}

	public void setMRatio(double mRatio) {
		this.mRatio = mRatio;
	}

	public double getmViewRatio() {
		return mViewRatio;
	}

	public void setmViewRatio(double mViewRatio) {
		this.mViewRatio = mViewRatio;
	}

	public int getmValue() {
		return mValue;
	}

	public void setmValue(int mValue) {
		this.mValue = mValue;
	}

	public long getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(long dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public String getCustomContent() {
		return customContent;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}

	public long getCustomTag() {
		return customTag;
	}

	public void setCustomTag(long customTag) {
		this.customTag = customTag;
	}

	public int getIndex() {
		return mIndex;

	}

	/**
	 * 设置复合内容所对应的索引值
	 */
	public void setIndex(int mIndex, Template mTemplate) {
		Content mContent = mElement.getContentByIndex(mIndex);
		if (mContent != null) {
			mContent.getUnionContent(mTemplate.getElements());
			text = mContent.getDisplayContent();
			textAndSerial.getTextAndSerialList().clear();
			textAndSerial.addAll(mContent.getList());
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		invalidate();
		this.mIndex = mIndex;
	}

	/**
	 * Read by onTouch: type 8 elements are edited directly only while this is true.
	 */
	public void setInBackgroundActivity(boolean inBackgroundActivity) {
		this.inBackgroundActivity = inBackgroundActivity;
		invalidate();
	}

	public boolean isLockEnable() {
		return isLockEnable;
	}

	public void setLockEnable(boolean enable) {
		this.isLockEnable = enable;
	}

	public boolean isFill() {
		return isFill;
	}

	public void setFill(boolean fill) {
		isFill = fill;
	}

	/**
	 * Two-way here: the bottom-right corner resizes both axes. Returning false switches
	 * getDirection and initChange to a single edge chosen by rotation.
	 */
	protected boolean isTwoWayStretch() {
		return true;
	}
}
