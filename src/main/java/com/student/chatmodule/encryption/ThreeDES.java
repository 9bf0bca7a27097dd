/*
 * Encrypts a short password with Triple DES under a fresh random 24-byte key. TypeTransform
 * interleaves the ciphertext and key into one 48-byte array, and decryption splits that array and
 * reverses the cipher. The cipher runs in ECB mode with no padding, so
 * TypeTransform.stringToByte24 zero-pads or truncates the password to exactly 24 bytes, three
 * 8-byte blocks. byte2hex renders any byte array as uppercase hex.
 */
package com.student.chatmodule.encryption;


import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDES {
    //加密算法
    private static final String algorithm = "DESede";
    //加密的效果
    private static final String algorithmTransformation = "DESede/ECB/NoPadding";

    /**
     * 函数输入：原始密码
     * 返回值：密文与随机密钥交叉混合后的48位数组
     * */
    public static byte[] encryptMix3DES(String originKey){
        //===================加密算法================================
        //===================密钥生成================================
        byte[] miKey = generate24Key();
        //===================初级计算密码生成================================
        byte[] iniPwd = encryptMode(TypeTransform.stringToByte24(originKey), miKey);
        //===================混淆后的密码生成================================
        return TypeTransform.miKey2Mix(iniPwd,miKey);
    }

    /**
     * 函数输入：密文与密钥交叉混合后的48位数组
     * 返回值：解密后的原始密码
     * */
    public static String decryptMix3DES(byte[] originKey){
        //===================加密算法================================
        //===================解混淆后的密码、密钥生成================================
        byte[][] mi = TypeTransform.mix2MiKey(originKey);
        //===================初级计算密码生成================================
        return TypeTransform.byte24ToString(decryptMode(mi[0],mi[1]));

    }

    /**
     * 生成密钥
     * @return byte[] 24位数组密钥
     */
    private static byte[] generate24Key(){
        // 24 bytes gives DESede its full three-key length; a new key is drawn on every call and
        // travels inside the mixed array, so decryption needs nothing else.
        byte[] key = new byte[24];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(key);
        return key;
    }

    /**
     * 加密
     * @param originKey 需要加密的数据
     * @param miKey 加密密钥
     * @return byte[] 加密后的密码
     */
    private static byte[] encryptMode(byte[] originKey, byte[] miKey){
        try {
            //生成密钥
            SecretKey deskey = new SecretKeySpec(miKey, algorithm);
            //加密
            Cipher cipher = Cipher.getInstance(algorithmTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            // With 24 bytes of input and no padding, the ciphertext is also 24 bytes, the length
            // miKey2Mix requires.
            return cipher.doFinal(originKey);
        } catch (Exception e){
            e.printStackTrace();
        }
        // null is returned on any cipher error after its stack trace is printed.
        return null;
    }

    /**
     * 解密
     * @param originKey 需要解密的数据
     * @param secretKey 加密密钥
     * @return byte[] 解密后的数据
     */
    private static byte[] decryptMode(byte[] originKey, byte[] secretKey){
        try {
            SecretKey deskey = new SecretKeySpec(secretKey, algorithm);
            //解密
            Cipher cipher = Cipher.getInstance(algorithmTransformation);
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            // The plaintext keeps the zero padding from stringToByte24; byte24ToString trims it
            // off.
            return cipher.doFinal(originKey);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * byte数组转十六进制String
     * @param byteD 需要转换的byte数组
     */
    public static String byte2hex(byte[] byteD){
        String hex = "", stmp;
        for (int i = 0; i < byteD.length; i ++){
            // Masking with 0xFF turns the signed byte into 0..255, so negative bytes give two hex
            // digits rather than a sign-extended ffffffxx.
            stmp = Integer.toHexString(byteD[i] & 0xFF);
            // Single-digit values get a leading zero, e.g. 0x0A gives "0a", which becomes "0A"
            // after toUpperCase.
            if (stmp.length() == 1){
                hex = hex + "0" + stmp;
            } else {
                hex += stmp;
            }
        }
        return hex.toUpperCase();
    }

}
