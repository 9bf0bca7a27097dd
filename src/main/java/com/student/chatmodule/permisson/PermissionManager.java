/*
 * Runs Android runtime permission requests for an Activity or Fragment and reports the outcome by
 * invoking that object's own methods annotated with @PermissionSuccess or @PermissionFail whose
 * value matches the request code. A request first asks PermissionUtils which permissions are still
 * denied; if none are, or below Android 6.0, the success method runs at once, otherwise the system
 * is asked for only the denied ones. The system's answer must then be passed into
 * onRequestPermissionResult, which picks the success or failure callback for that code.
 */
package com.student.chatmodule.permisson;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionManager {
    private Object object;
    public PermissionManager(Object object){
        this.object = object;
    }
    /**
     * object must be an Activity, a platform Fragment or a support Fragment; anything else is cast
     * to Activity when permissions are requested.
     */
    @TargetApi(23)
    public static void requestPermission(Object object ,int requestCode ,
                                         String[] requestPermissions){

        // Before Android 6.0 permissions are granted at install time, so success fires without any
        // check.
        if (!PermissionUtils.isOverMarshmallow()){
            doPermissionMethodSuccess(object,requestCode) ;
            return;
        }
        List<String> deniedPermissionList = PermissionUtils.findDeniedPermissionList(
                PermissionUtils.getActivity(object) ,requestPermissions);
        // Only still-denied permissions are requested, so granted ones do not prompt again; the
        // result arrives later through the host's permission result callback, not here.
        if (deniedPermissionList.size() > 0){
            if (object instanceof Fragment){
                ((Fragment) object).requestPermissions(deniedPermissionList.toArray
                        (new String[deniedPermissionList.size()]) , requestCode);
            }else if (object instanceof android.support.v4.app.Fragment){
                ((android.support.v4.app.Fragment) object).requestPermissions(deniedPermissionList.toArray
                        (new String[deniedPermissionList.size()]) , requestCode);
            }else{
                ((Activity)object).requestPermissions(deniedPermissionList.toArray
                        (new String[deniedPermissionList.size()]) , requestCode);
            }
        }else{
            doPermissionMethodSuccess(object , requestCode);
        }
    }
    /**
     * 权限请求，若权限已被允许，则触发成功回调方法，否则向系统申请权限
     * @param object_
     * @param requestCode
     * @param requestPermissions
     */
    public static void needRequestPemission( Object object_  ,int requestCode ,
                                             String ... requestPermissions){
        requestPermission(object_,requestCode,requestPermissions);
    }

    /**
     * 触发成功回调方法
     * @param object
     * @param requestCode
     */
    public static void doPermissionMethodSuccess(Object object , int requestCode){
        // When no method carries a matching code, method is null and excuteMethod does nothing.
        Method method = PermissionUtils.findSuccessAnnotationMethodByCode(object , requestCode);
        excuteMethod(method,object);
    }

    /**
     * 触发失败回调方法
     * @param object
     * @param requestCode
     */
    public static void doPermissionMethodFailed(Object object , int requestCode){
        Method method = PermissionUtils.findFailedAnnotationMethodByCode(object , requestCode);
        excuteMethod(method,object);
    }

    /**执行对应注解方法，通过反射实现
     *
     * @param method
     * @param object1
     */
    public static void excuteMethod(Method method,Object object1){
        // The callback is invoked with no arguments, so annotated methods must take none;
        // setAccessible lets private callbacks run. Exceptions thrown inside the callback are
        // printed, not rethrown.
        if (method != null){
            try {
                if(!method.isAccessible()){
                    method.setAccessible(true);
                }
                method.invoke(object1);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 根据授权结果触发对应的回调方法
     * @param object
     * @param requestCode
     * @param permissions
     * @param grantResult
     */
    public static void onRequestPermissionResult(Object object , int requestCode ,
                                                 String[] permissions , int grantResult[]){
        // Fires a single callback: failure if any permission was denied, otherwise success.
        boolean denied = false;
        for (int grantSingleResult : grantResult){
            if(grantSingleResult == PackageManager.PERMISSION_DENIED){
                denied = true;
            }
        }
        // For results {GRANTED, DENIED} denied is true and only the failure callback runs; an
        // empty grantResult fires neither callback.
        if (denied){
            doPermissionMethodFailed(object, requestCode);
        }else if (grantResult.length > 0){
            doPermissionMethodSuccess(object, requestCode);
        }

    }
}
