/*
 * Validates phone number, password and verification code input, showing a short toast with the
 * reason and returning false at the first check that fails. The checks chain, because isRegister
 * runs isLogin first and isLogin runs isMobileNo first. A registration with a bad phone number
 * therefore shows only the phone message and never reaches the password or code checks.
 */
package com.mj.payment.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class UserLoginRegisterUtils {

    /**
     * 判断手机号是否合法
     *
     * @param phoneNumber
     * @param mContext
     * @return
     */
    public static boolean isMobileNo(String phoneNumber, Context mContext) {
        // Null and empty strings both count as missing.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 验证手机号是否合格 手机号是否是以 13,14,15,17,18 开头，后面跟9位数字
        if (phoneNumber.matches("[1][34578]\\d{9}") && phoneNumber.length() == 11) {
            return true;
        } else {
            Toast.makeText(mContext, "请输入正确的手机号",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * 登陆的时候需要的合法性的判断
     *
     * @param phoneNumber
     * @param mContext
     * @return
     */
    public static boolean isLogin(String phoneNumber, String pw, Context mContext) {
        if (isMobileNo(phoneNumber, mContext)) {
            if (TextUtils.isEmpty(pw)) {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else {
                // Only length is checked, so 123456 passes and 12345 fails; any characters are
                // allowed.
                if (pw.length() < 6) {
                    Toast.makeText(mContext,
                            "密码不能小于6位数", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 注册的时候需要的合法性的判断
     *
     * @param phoneNumber
     * @param randomCode
     * @param mContext
     * @return
     */
    public static boolean isRegister(String phoneNumber, String randomCode,
                                     String pw, Context mContext) {
        if (isLogin(phoneNumber, pw, mContext)) {
            if (TextUtils.isEmpty(randomCode)) {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else {
                // Any four characters pass, for example abcd, because only the length is compared.
                if (randomCode.length() != 4) {
                    Toast.makeText(mContext, "请输入正确的验证码",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

}
