/*
 * Keeps login, device, database, token and other app settings in a private preferences file named
 * "label", with each caller creating its own instance. Each setter writes through the editor made
 * in the constructor and commits at once, so the value is on disk when the call returns; getters
 * read straight from the preferences with a fixed default. Set-valued entries are read, copied
 * into a new HashSet, changed and written back whole.
 */
package com.melrerel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * description: 用于缓存一些信息数据
 */
public class SpUtils {

    /**
     * Separator for name and address pairs. A name that itself contains a comma makes
     * getBlueConnect split into more than two parts and return null.
     */
    private final static String BlueBonded_Split = ",";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String ScreenWidth = "屏幕宽度";
    private final String ScreenHeight = "屏幕高度";
    /*select type Key*/
    private final String ScreenLanguage = "language";

    /**
     * These number-like keys are plain strings in the same file that setVersion writes to, so a
     * caller key that equals one of them overwrites it.
     */
    private final String CustomParentViewRadio = "11";
    private final String TemplateType = "20";
    private final String UpdateDate = "21";
    private final static String UploadNum = "1506";
    private final String Blue_Bonded = "100";
    private final String Blue_Connect = "101";
    private final String DB_Code = "1011";
    private final String DB_Time = "1012";
    private final String DB_Url = "1013";
    /*账号登录*/
    private final String Login_UserName = "1100";
    private final String Login_Status = "1101";
    private final String Login_SessionID = "1102";
    private final String Login_Rnumber = "1103";
    private final String Login_HeadImgUrl = "1104";
    private final String Login_nickName = "1105";


    /*七牛云*/
    private final String QiniuToken = "1110";
    private final String QiniuTokenExpires = "1111";
    private final String QiniuTokenSaveTimestamp = "1112";
    /**
     * The preferences and the editor are created once per instance, and every setter reuses the
     * same editor.
     */
    public SpUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("label", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /*微信扫码登陆相关信息*/
    private final String WechatOpenId = "1210";

    private final String WechatNickname = "1211";

    /*Excel相关存储信息*/
    private final String ExeclPaths = "1311";

    /*********************
     * Radio相关
     *********************/
    /*保存用户的radio相关信息*/
    public void setRadioSet(int avgText, int maxText, double scaleValue) {
        // The stored set is copied first, because the set returned by getStringSet must not be
        // changed in place. An entry is added only when all three values are non-zero: (12, 24,
        // 1.5) stores "12,24,1.5", and equal triples collapse into one entry.
        Set<String> stringSet = new HashSet<>(getRadioSet());
        if (avgText != 0 && maxText != 0 && scaleValue != 0) {
            stringSet.add(avgText + "," + maxText + "," + scaleValue);
            editor.putStringSet(CustomParentViewRadio, stringSet);
            editor.commit();
        }
    }

    public String getScreenLanguage() {
        return sharedPreferences.getString(ScreenLanguage, "");
    }

    public void setScreenLanguage(String language) {
        editor.putString(ScreenLanguage, language);
        editor.commit();
    }

    /*
     * 设置屏幕宽度
     * */
    public void setScreenWidth(int width) {
        editor.putInt(ScreenWidth, width);
        editor.commit();
    }

    /*
     * 获取当前屏幕宽度
     * */
    public int getScreenWidth() {
        return sharedPreferences.getInt(ScreenWidth, 1080);
    }

    /*
     * 设置屏幕高度
     * */
    public void setScreenHeight(int height) {
        editor.putInt(ScreenHeight, height);
        editor.commit();
    }

    public Set<String> getRadioSet() {
        return sharedPreferences.getStringSet(CustomParentViewRadio, new HashSet<>());
    }
    /*********************
     * Blue相关
     *********************/

    /*设备名称和地址*/
    public void saveBlueBonded(String[] blues) {
        // Entries are "name,address" strings built from a two-element array. A null array or any
        // other length leaves the set unchanged, and adding the same pair again has no effect.
        Set<String> stringSet = new HashSet<>(getBlueBonded());
        if (blues != null && blues.length == 2) {
            stringSet.add(blues[0] + BlueBonded_Split + blues[1]);
            editor.putStringSet(Blue_Bonded, stringSet);
            editor.commit();
        }
    }

    /**
     * Removes an entry only when both its name and its address match exactly.
     */
    public void removeBlueBonden(String[] blues) {
        Set<String> stringSet = new HashSet<>(getBlueBonded());
        if (blues != null && blues.length == 2) {
            stringSet.remove(blues[0] + BlueBonded_Split + blues[1]);
            editor.putStringSet(Blue_Bonded, stringSet);
            editor.commit();
        }
    }

    public Set<String> getBlueBonded() {
        return sharedPreferences.getStringSet(Blue_Bonded, new HashSet<>());
    }

    /*记录连接的设备名称和地址*/
    public Boolean saveBlueConnect(String[] blues) {
        // Keeps a single connected device and replaces any earlier one; it returns false and
        // writes nothing unless exactly two parts are given.
        if (blues != null && blues.length == 2) {
            editor.putString(Blue_Connect, blues[0] + BlueBonded_Split + blues[1]);
            editor.commit();
            return true;
        }
        return false;
    }

    /*移除指定设备*/
    public Boolean removeBlueConnect(String address) {
        // The stored device is removed only when its address part equals the given address; a null
        // address, no stored device or a different address returns false.
        if (address != null) {
            String[] blues = getBlueConnect();
            if (blues != null && blues.length == 2 && blues[1] != null && blues[1].equals(address)) {
                editor.remove(Blue_Connect);
                editor.commit();
                return true;
            }
        }
        return false;
    }

    /*移除默认的蓝牙打印机*/
    public Boolean removeBlueConnect() {
        // Clears the stored device whether or not one exists, so it always returns true.
        editor.remove(Blue_Connect);
        editor.commit();
        return true;
    }

    /*返回连接信息(当连接设备时有数据)*/
    public String[] getBlueConnect() {
        String reqString = sharedPreferences.getString(Blue_Connect, "");
        // An empty or missing value gives null. Otherwise the string must split into exactly two
        // non-empty parts: "Printer,00:11" gives {"Printer", "00:11"}, while "Printer," splits
        // into one part and yields null.
        String[] blues = (reqString != null && !reqString.isEmpty()) ? reqString.split(BlueBonded_Split) : null;
        if (blues != null && blues.length == 2 && !blues[0].isEmpty() && !blues[1].isEmpty())
            return blues;
        return null;
    }

    /*********************
     * Version相关
     *********************/
    public void setVersion(String key, int version) {
        // The caller supplies the key, and getVersion returns 0 for any key that was never set.
        editor.putInt(key, version);
        editor.commit();
    }

    public int getVersion(String key) {
        return sharedPreferences.getInt(key, 0);
    }
    /*********************
     * 数据库相关
     *********************/
    public void saveDbInfo(String[] infos) {
        // Expects code, time and url in that order, and writes nothing unless there are exactly
        // three elements.
        if (infos != null && infos.length == 3) {
            editor.putString(DB_Code, infos[0]);
            editor.putString(DB_Time, infos[1]);
            editor.putString(DB_Url, infos[2]);
            editor.commit();
        }
    }

    public String getDbCode() {
        return sharedPreferences.getString(DB_Code, "");
    }

    public String getDbUrl() {
        return sharedPreferences.getString(DB_Url, "");
    }

    /*********************
     * 用户基本信息相关
     *********************/
    //保存SessionID
    public void saveSessionID(String SessionID) {
        editor.putString(Login_SessionID, SessionID);
        editor.commit();
    }

    //返回SessionID
    public String getSessionID() {
        return sharedPreferences.getString(Login_SessionID, "");
    }

    //保存头像url
    public void saveHeadImgUrl(String headImgUrl) {
        editor.putString(Login_HeadImgUrl, headImgUrl);
        editor.commit();
    }

    //返回头像url
    public String getHeadImgUrl() {
        return sharedPreferences.getString(Login_HeadImgUrl, "");
    }

    //保存Rnumber
    public void saveRnumber(String rnumber) {
        editor.putString(Login_Rnumber, rnumber);
        editor.commit();
    }

    //返回Rnumber
    public String getRnumber() {
        return sharedPreferences.getString(Login_Rnumber, "");
    }

    //保存用户昵称
    public void saveNickName(String nickName) {
        editor.putString(Login_nickName, nickName);
        editor.commit();
    }

    //返回用户昵称
    public String getNickName() {
        return sharedPreferences.getString(Login_nickName, "");
    }

    //保存用户姓名
    public void saveUserName(String userName) {
        editor.putString(Login_UserName, userName);
        editor.commit();
    }

    //获取用户姓名
    public String getUserName() {
        return sharedPreferences.getString(Login_UserName, "");
    }

    //保存用户登录状态
    public void saveLoginStatus(boolean status) {
        editor.putBoolean(Login_Status, status);
        editor.commit();
    }

    //获取用户登陆状态
    public boolean getLoginStatus() {
        return sharedPreferences.getBoolean(Login_Status, false);
    }

    /**
     * 判断用户是否是管理员
     *
     * @return true：是
     */
    public boolean isAdmin() {
        // True only when both the session id and the user name are non-empty; no other value is
        // checked.
        return !(TextUtils.isEmpty(getSessionID()) || TextUtils.isEmpty(getUserName()));
    }


    /**
     * 保存模板类型
     */
    public void saveTemplateType(Set<String> types) {
        // A null set is ignored, so the stored types are kept rather than cleared.
        if (types != null) {
            editor.putStringSet(TemplateType, types);
            editor.commit();
        }
    }


    /**
     * 保存上传数据的时间
     */
    public void saveSystemUploadDate(String date) {
        if (date != null) {
            editor.putString(UpdateDate, date);
            editor.commit();
        }
    }

    public String getSystemUploadDate() {
        // Returns a fixed start timestamp string when no upload time has been saved.
        return sharedPreferences.getString(UpdateDate, "2000-01-01 00:00:00");
    }


    /**
     * 保存七牛云上传token
     */
    public void saveQiniuToken(String token) {
        // Saving the token also stores the current time, and the getter below measures the token's
        // age from that time.
        if (token != null) {//保存token和更新本地存储时间
            editor.putString(QiniuToken, token);
            editor.putLong(QiniuTokenSaveTimestamp, System.currentTimeMillis());
            editor.commit();
        }
    }

    public String getQiniuToken() {
        // Returns the token only while its age is at most expiresInSecond * 55 milliseconds; for
        // example, an expiry of 3600 gives a window of 198000 ms, about 3.3 minutes. Past that, or
        // when no expiry or save time is stored, it returns an empty string.
        long expiresInSecond = sharedPreferences.getLong(QiniuTokenExpires, 0);
        long updateTimestamp = sharedPreferences.getLong(QiniuTokenSaveTimestamp, 0);
        long savedTimestamp = expiresInSecond * 55;
        if (expiresInSecond != 0 && updateTimestamp != 0) {//存过数据
            if (System.currentTimeMillis() - updateTimestamp > savedTimestamp) {
                return "";
            } else {
                return sharedPreferences.getString(QiniuToken, "");
            }
        } else {
            return "";
        }
    }

    /**
     * 保存七牛云truken过期时间
     */
    public void saveQiniuTokenExpires(Long expiresIn) {
        // A null expiry is ignored, and a stored expiry of 0 makes the getter treat the token as
        // absent.
        if (expiresIn != null) {
            editor.putLong(QiniuTokenExpires, expiresIn);
            editor.commit();
        }
    }

    /**
     * Restarts the token's age without changing the token itself.
     */
    public void saveQiniuTokenTimestamp() {
        editor.putLong(QiniuTokenSaveTimestamp, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * 保存微信登陆后的openid
     */
    public void saveWechatOpenId(String openId) {
        editor.putString(WechatOpenId, openId);
        editor.commit();
    }

    public String getWechatOpenId() {
        return sharedPreferences.getString(WechatOpenId, "");
    }

    /**
     * 保存微信登陆后的昵称
     */
    public void saveWechatNickName(String nickName) {

        editor.putString(WechatNickname, nickName);
        editor.commit();
    }

    public String getWechatNickName() {
        return sharedPreferences.getString(WechatNickname, "");
    }

    /*保存维护的Excel保存名称*/
    public void saveFilePaths(String savePath) {
        // Null or empty paths are skipped; any other path is added to the stored set, so saving
        // the same path twice keeps one entry.
        Set<String> stringSet = new HashSet<>(this.getFilePaths());
        if (!isNullOrEmpty(savePath)) {
            MLog.d("SPUtils", "saveFilePaths=" + savePath);
            stringSet.add(savePath);
            editor.putStringSet(ExeclPaths, stringSet);
            editor.commit();
        }
    }

    /*判空*/
    public boolean isNullOrEmpty(String source) {
        return source == null || source.equals("");
    }

    public Set<String> getFilePaths() {
        return sharedPreferences.getStringSet(ExeclPaths, new HashSet<>());
    }

    /*********************
     * 保存打印
     *********************/
    public void addUploadNum() {
        // Counts up from getUploadNum, so for a logged-in user whose Rnumber is "R2019" the stored
        // count is reset to 1 each time instead of growing.
        editor.putInt(UploadNum, getUploadNum() + 1);
        editor.commit();
    }

    public int getUploadNum() {
        // Uses the same logged-in test as isAdmin; only when that test passes and the Rnumber is
        // exactly "R2019" does this report 0, whatever count is stored.
        if (!(TextUtils.isEmpty(this.getSessionID()) || TextUtils.isEmpty(this.getUserName()))) {//当前是登陆状态
            if (this.getRnumber().equals("R2019")) {
                return 0;
            }
        }
        return sharedPreferences.getInt(UploadNum, 0);
    }
}
