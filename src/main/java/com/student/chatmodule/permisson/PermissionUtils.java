/*
 * Helpers behind PermissionManager: an SDK version check, resolving the host Activity from an
 * Activity or Fragment, filtering requested permissions down to those not yet granted, and finding
 * by reflection the annotated callback for a request code.
 */
package com.student.chatmodule.permisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean isOverMarshmallow(){
        // Runtime permissions exist from API 23 (Marshmallow) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static Activity getActivity(Object object){
        // The support Fragment is tested before the platform one; any other object, or a Fragment
        // not attached to an Activity, yields null.
        if (object instanceof Activity){
            return (Activity) object;
        }else if (object instanceof Fragment){
            return ((Fragment) object).getActivity();
        }else if (object instanceof android.app.Fragment){
            return ((android.app.Fragment) object).getActivity();
        }
        return null;
    }
    // 用于接收没有被允许的权限
    public static List<String> findDeniedPermissionList(Activity activity ,
                                                        String[] permissions){
        // Keeps the input order; an empty permissions array yields an empty list, which
        // PermissionManager treats as all granted.
        List<String> deniedPermissionList = new ArrayList<>();
        int length = permissions.length;
        for(int i= 0;i<length;i++){
            if(ActivityCompat.checkSelfPermission(activity ,permissions[i])==PackageManager.PERMISSION_DENIED){//当前已经添加的权限列表，没有被包括的权限
                deniedPermissionList.add(permissions[i]);
            }
        }
        return deniedPermissionList;
    }

    //通过反射
    public static Method findSuccessAnnotationMethodByCode(Object object ,int requestCode){
        Class<?> clazz = object.getClass();//获取字节码文件
        // getDeclaredMethods includes private methods but only those of the object's own class, so
        // callbacks declared in a superclass are not found. If several methods share a code,
        // whichever the array lists first wins, and that order is not fixed.
        Method methods [] = clazz.getDeclaredMethods();//获取当前内的所有方法
        for (Method method : methods) {
            if (method.isAnnotationPresent(PermissionSuccess.class)){
                PermissionSuccess annotation = method.getAnnotation(PermissionSuccess.class);
                int code = annotation.value();
                if (code == requestCode){
                    return method;
                }
            }
        }
        return null;
    }

    public static Method findFailedAnnotationMethodByCode(Object object ,int requestCode){
        Class<?> clazz = object.getClass();
        Method methods [] = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(PermissionFail.class)){
                PermissionFail annotation = method.getAnnotation(PermissionFail.class);
                int code = annotation.value();
                if (code == requestCode){
                    return method;
                }
            }
        }
        return null;
    }
}
