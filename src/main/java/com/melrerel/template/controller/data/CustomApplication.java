/*
 * Keeps editor settings that the whole process shares as public static fields, and wraps SpUtils
 * to reach the saved session id, the Qiniu upload token and its expiry, and the user name. It also
 * caches an image directory path. getInstance makes one instance lazily and keeps the Context it
 * was first given. Callers read and write the static fields directly, with no instance needed.
 */
package com.melrerel.template.controller.data;

import android.content.Context;
import android.text.TextUtils;

import com.melrerel.base.utils.FileUtils;
import com.melrerel.base.utils.SpUtils;

public class CustomApplication {
    private static CustomApplication instance;
    private SpUtils spUtils;
    private Context mainContext;
    private String filesDir;
    public static int templateScreenWidth; //自定义模板界面根view的宽度
    /**
     * Width and height both start at 640. They are static, so a change made anywhere is seen by
     * every user of the class.
     */
    public static int CustomParentViewWidth = 640;//自定义模板的模板view宽度
    public static int CustomParentViewHeight = 640;//自定义模板的模板view高度
    //显示区域大无极变化
    public static double CustomParentViewRadio = 1;
    //限制可视化区域大小
    public static int CustomParentViewVisual = 640;
    //判断控件是否要集合或取消
    public static boolean CustomParentViewUnion;
    public static boolean isShowSaveDialog;
    //显示或隐藏切换
    public static boolean isMultipleChoice;
    public static float CustomParentViewSpace;
    //限制位图保存区域大小
    public static int CustomParentViewMargin;
    //屏幕的触摸点
    public static boolean CustomParentViewTouch;

    public static CustomApplication getInstance(Context context) {
        // Only the first call's context is kept; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new CustomApplication(context);
        }
        return instance;
    }

    public CustomApplication(Context context) {
        this.mainContext = context;
        spUtils = new SpUtils(context);
    }

    public Context getMainContext() {
        return mainContext;
    }

    /**
     * 获取保存的sessionId
     */
    public String getSessionID() {
        return spUtils.getSessionID();
    }

    /**
     * 设置七牛上传请求token
     */
    public void setQiniuToken(String qiniuToken, Long expires) {
        // Token and expiry are written to SpUtils as two separate saves.
        spUtils.saveQiniuToken(qiniuToken);
        spUtils.saveQiniuTokenExpires(expires);
    }

    /**
     * 获取七牛上传请求token
     */
    public String getQiniuToken() {
        return spUtils.getQiniuToken();
    }

    /**
     * 获取app 文件夹路径
     */
    public String getFilesDir() {
        // The directory is looked up once and cached; it is looked up again only while the cached
        // value is null or empty.
        if (TextUtils.isEmpty(filesDir)) {
            filesDir = FileUtils.getAppImagesDir(mainContext);
        }
        return filesDir;
    }

    /**
     * 获取创建者的名字
     */

    public String getCreaterName() {
        return spUtils.getUserName();
    }
}
