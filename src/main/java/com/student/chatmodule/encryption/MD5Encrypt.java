/*
 * Computes a SIP digest authorization response from a password, the challenge header and the
 * request. It hashes username:realm:password and METHOD:uri separately. It then hashes the first
 * hash joined with the nonce, then, if a client nonce is present, a fixed nonce count, the cnonce
 * and qop "auth", and finally the second hash. Each digest is written as lowercase hex by
 * toHexString.
 */
package com.student.chatmodule.encryption;

import javax.sip.address.URI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.message.Request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encrypt {
    private static final char[] toHex = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };
    public static String generateResponse(String password,AuthorizationHeader reqHeader, Request reqStart){
        MessageDigest md5 = null;//新建一个md5加密的对象
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String A1 = reqHeader.getUsername()+":"+reqHeader.getRealm()+":"+password;//加密前的第一个字符串
        URI requestUri = reqStart.getRequestURI();//获取请求URI
        // Drops the scheme and its colon, e.g. "sip:user@host" becomes "user@host".
        String uri = requestUri.toString().substring(requestUri.getScheme().length() + 1);//获取uri
        String A2 = reqStart.getMethod().toUpperCase()+":"+uri;//加密前的第二个字符串

        // MessageDigest.digest resets the instance after each call, so one object can hash all
        // three strings in turn.
        String md5a1 = toHexString(md5.digest(A1.getBytes()));//得到第一个字符串md5加密后的字符串
        String md5a2 = toHexString(md5.digest(A2.getBytes()));//得到第二个字符串md5加密后的字符串
        String virtual = md5a1+":"+reqHeader.getNonce();//拼接成一个新的字符串用于最终md5加密

        if (reqHeader.getCNonce() != null) {//存在cNonce时追加nc、cnonce和qop
            // The nonce count is fixed at the first use, 00000001, and qop at auth.
            virtual=virtual+":"+"00000001"+":"+reqHeader.getCNonce()+":"+"auth";
        }

        virtual=virtual+":"+md5a2;//拼接
        String response = toHexString(md5.digest(virtual.getBytes()));
        return response;
    }

    /**
     * 字节转换十六进制字符串
     *
     * @param bytes
     *            字节列表
     * @return 十六进制字符串
     */
    private static String toHexString(byte[] bytes) {
        //建立一个两倍的长度的存储空间
        char[] byte2char = new char[bytes.length*2];
        int i=0;
        //循环从bytes中每次取出一个字节，转成两个十六进制字符
        for(int index=0;index<bytes.length;index++){
            // The arithmetic shift carries the sign, so the mask is needed; e.g. byte 0xAB (-85)
            // >> 4 is -6, and -6 & 0x0f is 10, giving 'a'.
            byte2char[i++] =  toHex[(bytes[index] >> 4) & 0x0f];//存高四位

            byte2char[i++] =  toHex[bytes[index] & 0x0f];//存低四位
        }
        return new String(byte2char);//返回byte数组转化后的String
    }
}
