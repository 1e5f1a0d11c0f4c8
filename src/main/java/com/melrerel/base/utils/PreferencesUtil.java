/*
 * Stores and reads values in the app's default SharedPreferences through static methods, and every
 * method other than init needs init to have run first, otherwise it throws a NullPointerException.
 * String and boxed primitive values are stored directly. Any other Serializable object is written
 * with Java serialization and kept as a Base64 string, which getObject turns back into an object.
 * A single editor is created lazily and shared by the write methods, and each write commits at
 * once.
 */
package com.melrerel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PreferencesUtil {

    private static final String TAG = PreferencesUtil.class.getSimpleName();
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;
    /**
     * Holds the last object that getObject decoded; it is shared across all calls and keys.
     */
    private static Object object = null;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * KEY枚举
     */
    public static class KEYS {
        public static final String KEY_QI_NIU_TOKEN = "KEY_QI_NIU_TOKEN";
        public static final String KEY_LAST_PRINTER_DEVICE = "key_last_printer_device";

        public static final String KEY_SHARE_CODE_HISTORY = "KEY_SHARE_CODE_HISTORY";
    }


    /**
     * 保存基本数据
     */
    public static synchronized void saveParam(String key, Object object) {
        if (editor == null) {
            editor = preferences.edit();
        }
        // The branch is chosen by simple class name, so a boxed Integer goes to putInt, while a
        // Short or Double matches none of these names and falls through to the Serializable
        // branch.
        String type = object.getClass().getSimpleName();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Serializable) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
                // 将对象放到OutputStream中
                // 将对象转换成byte数组，并将其进行base64编码
                String objectStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                editor.putString(key, objectStr);
                MLog.d(TAG, "save object success");
            } catch (IOException e) {
                e.printStackTrace();
                MLog.e(TAG, "save object error");
            }

        } else {
            throw new IllegalArgumentException(object.getClass().getName()
                    + " 必须实现Serializable接口!");
        }
        editor.commit();
    }

    public static synchronized void remove(String key) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.remove(key);
        editor.commit();
    }


    /**
     * 读取基本类型数据
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBaseParam(String key, T defaultObject) {
        // The runtime type of the default picks which typed getter reads the key, and the default
        // comes back when the key is absent. A null default reads the key as a String and yields
        // null when it is missing.
        if (defaultObject != null) {
            String type = defaultObject.getClass().getSimpleName();
            if ("String".equals(type)) {
                String s = preferences.getString(key, (String) defaultObject);
                return (T) s;
            } else if ("Integer".equals(type)) {
                Integer i = preferences.getInt(key, (Integer) defaultObject);
                return (T) i;
            } else if ("Boolean".equals(type)) {
                Boolean b = preferences.getBoolean(key, (Boolean) defaultObject);
                return (T) b;
            } else if ("Float".equals(type)) {
                Float f = preferences.getFloat(key, (Float) defaultObject);
                return (T) f;
            } else if ("Long".equals(type)) {
                Long l = preferences.getLong(key, (Long) defaultObject);
                return (T) l;
            } else {
                throw new IllegalArgumentException("primary type param only");
            }
        } else {
            String str = preferences.getString(key, null);
            if (str != null) {
                return (T) str;
            }
        }
        return null;
    }

    public static Object getObject(String key) {
        // A missing key gives an empty string, which decodes to no bytes, so building the object
        // stream fails and the method logs and returns null. Every failure, including an unknown
        // class or data not written by saveParam, ends the same way.
        String productBase64 = preferences.getString(key, "");

        //读取字节
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        //封装到字节流
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(base64);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象
            object = bis.readObject();
            MLog.d(TAG, "Get object success");
            return (object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MLog.e(TAG, "Get object is error");
        return null;
    }

}
