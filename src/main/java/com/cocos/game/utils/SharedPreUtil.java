/*
 * Static facade over a single SharedPreferences file. Every accessor goes through getInstance with
 * the static SP_NAME, which caches one SharedPreferences with its name and reopens only when a
 * different name is asked for. Writes use commit(), so they run synchronously and report whether
 * the write succeeded. Building an instance, directly or through newBuild, rewrites SP_NAME for
 * all later static calls, and the instance itself holds no state.
 */
package com.cocos.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreUtil {

    /**
     * Default file name, kept mutable because the constructor replaces it.
     */
    private static String SP_NAME = "hx_default_sp";
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static int MODE = Context.MODE_PRIVATE;
    private static SharedPreferences DEFAULT_SP = null;
    private static String DEFAULT_SP_NAME = null;

    /**
     * getInstance
     */
    public static SharedPreferences getInstance(Context context, String spName) {
        // Double-checked: the unlocked test skips locking on the usual path, and the re-check
        // inside the lock stops two threads from both reopening the file.
        if (DEFAULT_SP == null || !spName.equals(DEFAULT_SP_NAME)) {
            synchronized (SharedPreUtil.class) {
                if (DEFAULT_SP == null || !spName.equals(DEFAULT_SP_NAME)) {
                    // Only one file is cached, so switching between two names reopens the file on
                    // every switch.
                    DEFAULT_SP = context.getSharedPreferences(spName,
                            MODE);
                    DEFAULT_SP_NAME = spName;
                }
            }
        }
        return DEFAULT_SP;
    }

    public static boolean putString(Context context, String key, String value) {
        // commit() writes on the calling thread and returns false if the write fails; the other
        // put methods behave the same.
        return getInstance(context,SP_NAME).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getInstance(context,SP_NAME).getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getInstance(context,SP_NAME).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getInstance(context,SP_NAME).getBoolean(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getInstance(context,SP_NAME).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInstance(context,SP_NAME).getInt(key, defValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        return getInstance(context,SP_NAME).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getInstance(context,SP_NAME).getFloat(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return getInstance(context,SP_NAME).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getInstance(context,SP_NAME).getLong(key, defValue);
    }

    public static boolean containsKey(Context context, String key) {
        return getInstance(context,SP_NAME).contains(key);
    }

    /**
     * Returns every entry of the current file, keyed by name, with values of mixed types.
     */
    public static Map<String, ?> getAll(Context context) {
        return getInstance(context,SP_NAME).getAll();
    }

    /**
     * remove key
     */
    public static boolean removeKey(Context context, String key) {
        return getInstance(context,SP_NAME).edit().remove(key).commit();
    }

    public static boolean clearAllKey(Context context) {
        return getInstance(context,SP_NAME).edit().clear().commit();
    }

    /**
     * Changes the name used by the static methods from then on.
     */
    public SharedPreUtil(String spName){
        // The next getInstance call sees the new name, finds it differs from DEFAULT_SP_NAME and
        // opens the other file.
        SP_NAME = spName;
    }

    public static SharedPreUtil newBuild(String spName){
        // Same effect as the constructor; the returned object is not needed for any read or write.
        return new SharedPreUtil(spName);
    }

}
