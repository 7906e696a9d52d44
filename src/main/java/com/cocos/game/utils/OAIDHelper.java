/*
 * Wraps the MdidSdkHelper OAID SDK to obtain the device identifier and pass it to an
 * AppIdsUpdater. The constructor loads the native library only on non-x86 ABIs and records that in
 * isArchSupport. getDeviceIds then initialises the certificate from an asset PEM until that
 * succeeds, sets a 5000 ms timeout and calls InitSdk with this object as listener. Failure codes
 * call onSupport directly with a locally built IdSupplierImpl, so the updater is still called
 * back. The async-delay and sync-ok codes return and leave the onSupport call to the SDK. Static
 * nanoTime fields time the calls.
 */
package com.cocos.game.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * OAID 设备标识符
 */
public class OAIDHelper implements IIdentifierListener {
    public static final String TAG ="OAIDHelper";
    /**
     * Asset path handed to loadPemFromAssetFile; the PEM text read from it goes to InitCert.
     */
    public static final String ASSET_FILE_NAME_CERT ="com.bggame.sklr.cert.pem";
    /**
     * Helper版本号
     */
    public static final int HELPER_VERSION_CODE =20230516;
    /**
     * isCertInit turns true only after InitCert succeeds, and while false every getDeviceIds call
     * tries again. isArchSupport is set by loadLibrary and gates every read from the supplier in
     * onSupport.
     */
    private boolean isCertInit=false;
    private boolean isArchSupport=false;

    public OAIDHelper(AppIdsUpdater callbackListener,String libName) {
        // Has to run first, because the version check below and onSupport both depend on
        // isArchSupport. A version mismatch only logs a warning.
        loadLibrary(libName);
        if (isArchSupport&&MdidSdkHelper.SDK_VERSION_CODE!=HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        appIdsUpdater=callbackListener;
    }

    /**
     * Passed to InitSdk as its logging flag.
     */
    public boolean isSDKLogOn =true;

    public void getDeviceIds(Context cxt) {
        Log.d("SdkGameImp",OAIDHelper.class.getSimpleName()+".getDeviceIds >> ");
        // Default path: async on, both service flags off. endTimeNanos is stamped again once the
        // call returns.
        getDeviceIds(cxt,true,false,false);
        endTimeNanos= System.nanoTime();
    }

    /**
     * Both hold System.nanoTime() values, so getTimeConsume() returns nanoseconds. They are
     * static, so they are shared across all instances.
     */
    public static long startTimeNanos;
    public static long endTimeNanos;

    /**
     * 获取设备标识符
     * @param cxt       上下文
     */
    public void getDeviceIds(Context cxt, boolean isAsync,boolean isHms,boolean isGms) {
        //证书文件放在assets文件夹下，通过loadPemFromAssetFile读取后初始化
        if(!isCertInit){
            try{
                // startTimeNanos is stamped only here, on a certificate-init attempt.
                startTimeNanos = System.nanoTime();
                // Only Error is caught, so linkage failures such as UnsatisfiedLinkError from the
                // SDK are caught, while an Exception would propagate to the caller.
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            }catch (Error e){
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            /**
             * 设置接口超时时间
             */
            MdidSdkHelper.setGlobalTimeout(5000);
        }catch (Error e){
            e.printStackTrace();
        }
        int errCode = 0;
        // Only Error is caught. If it fires, errCode stays 0, which falls through to the
        // unknown-code path.
        try{
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isAsync, isHms, isGms, this);
        }catch (Error e){
            e.printStackTrace();
        }finally {
            endTimeNanos = System.nanoTime();
            Log.d(TAG, "Time Consume:" + getTimeConsume());
        }
        // Used only on the failure and unknown-code paths, to feed onSupport so the updater is
        // still called.
        IdSupplier _supplier=new IdSupplierImpl();
        // Each failure code logs, hands the local supplier to onSupport and returns. For example,
        // 1008612 still reaches onIdsValid with whatever OAID that supplier reports.
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008614) {
            // Async: nothing is delivered here, and the SDK is left to call onSupport on this
            // listener later.
            Log.i(TAG, "result delay (async)");
            return;
        }
        if (errCode == 1008610) {
            // Sync success: delivery is likewise left to the SDK's own listener call.
            Log.i(TAG, "result ok (sync)");
            return;
        }
        // Any other code, including the 0 left by a caught Error, is treated as a failure and
        // delivered.
        Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        onSupport(_supplier);
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null supplier or a null updater ends here without any callback.
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater==null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }

        String id = null;
        boolean isSupported = false;
        boolean isLimited = false;
        // When the library was not loaded, the supplier is not touched and id stays null, so the
        // updater receives null. DeviceUtil's callback then falls back to its own id.
        if (isArchSupport){
            isSupported = _supplier.isSupported();
            isLimited = _supplier.isLimited();
            id = _supplier.getOAID();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("onSupport: ids: \n");
        sb.append("support: ").append(isSupported ? "true" : "false").append("\n");
        sb.append("limit: ").append(isLimited ? "true" : "false").append("\n");
        sb.append("Is arch Support: ").append(isArchSupport ? "true" : "false").append("\n");
        sb.append("OAID: ").append(id).append("\n");
        Log.d(TAG, sb.toString());
        /**
         * oaid回调接口
         */
        appIdsUpdater.onIdsValid(id);
        // This stamp comes after delivery, so it can overwrite the one written in getDeviceIds'
        // finally block.
        endTimeNanos = System.nanoTime();
    }

    /**
     * 读取Assets文件的方法
     * @param fileName 文件的名字，如果在assets目录下有多级目录，这里需要一并写上,如：cert/xxxx.pem
     * @return
     */
    public static String loadPemFromAssetFile(Context cxt, String fileName) {
        InputStream in = null;
        // Stays "" when the asset cannot be opened or read, and that is what InitCert then
        // receives.
        String result = "";
        try {
            in = cxt.getAssets().open(fileName);
            // 创建字符流
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line = "";
            // readLine strips line terminators and each line is ended again with '\n', so CRLF
            // input comes back with LF endings.
            while((line = reader.readLine()) != null){
                builder.append(line);
                builder.append('\n');
            }
            // 返回字符串
            result = builder.toString();
        } catch (IOException e) {
            Log.e(TAG,"loadPemFromAssetFile failed");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG,"loadPemFromAssetFile close failed");
                }
            }
        }
        return result;
    }

    public long getTimeConsume() {
        return endTimeNanos - startTimeNanos;
    }

    /**
     * Set once in the constructor; a null listener makes onSupport return early.
     */
    private final AppIdsUpdater appIdsUpdater;

    /**
     * Single-method callback that receives the OAID, which can be null.
     */
    public interface AppIdsUpdater {
        /**
         *
         * @param oaid 开放匿名设备标识符
         *
         */
        void onIdsValid(String oaid);
    }

    /**
     * 判断CPU架构，非x86时加载lib
     * @param libName lib名称
     * @return        架构描述
     */
    public String loadLibrary(String libName){
        String result = null;
        try{
            // Reads ro.product.cpu.abi reflectively with default "" when unset; that default
            // contains no "x86", so it takes the supported branch.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get",String.class,String.class);
            String cpuAbi = (String)get.invoke(systemProperties,"ro.product.cpu.abi","");
            // isArchSupport is set before loadLibrary. A Throwable from loading or from the
            // property lookup leaves it false.
            if (cpuAbi.contains("x86")){
                isArchSupport = false;
            }else{
                isArchSupport = true;
                System.loadLibrary(libName);
            }
        }
        catch (Throwable e){
            isArchSupport = false;
        }
        // A label for logging only; the constructor discards it.
        result = (!isArchSupport)?"Arch: x86\n": "Arch: Not x86";
        return result;
    }

    public boolean isArchSupport(){
        return isArchSupport;
    }
}
