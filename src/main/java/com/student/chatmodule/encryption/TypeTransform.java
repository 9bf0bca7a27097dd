/*
 * Provides static byte/string conversions: platform-charset strings, UTF-16BE strings, two packed
 * BCD formats (plain and length-prefixed), and the 24-byte padding and 48-byte interleaving used
 * by ThreeDES. Most public methods check lengths by throwing a RuntimeException and then catch it
 * themselves, printing the stack trace. They return a default instead of propagating: an empty or
 * partial string, 0, or a destination left partly written. BCD encoders pack two digits per byte,
 * high nibble first, and fill unused nibbles with 0xF; decoders read nibbles back and reject any
 * value of 10 or more.
 */
package com.student.chatmodule.encryption;

import java.util.Arrays;

public final class TypeTransform {

    //region UTF-8转换

    /**
     * Byte数组转换为String。<p>数组长度为0时返回空字符串。</p>
     *
     * @param b Byte数组
     * @return Byte数组存储的内容
     */
    public static String byteToString(byte[] b) {
        // The finally block returns this variable, so it is the result whenever b is empty or
        // null.
        String returnStr = "";

        try {
            int len = b.length;

            // 有效性校验
            if (len <= 0) {
                throw new RuntimeException("数组长度超出范围！其长度为：" + len + ".");
            }

            // Decoding uses the platform default charset, and trim drops leading and trailing
            // characters up to space, which includes zero-byte padding.
            returnStr = new String(b).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception, so callers never see one.
            return returnStr;
        }
    }

    /**
     * String转换为Byte数组。<p>对于字符串长度及目标byte数组容量的有效性检测。</p>
     *
     * @param str 字符串
     * @param b   Byte数组
     */
    public static void stringToByte(String str, byte[] b) {
        try {
            int strLen = str.length();

            // 有效性校验
            if (strLen <= 0) {
                throw new RuntimeException("字符串长度超出范围！其长度为：" + strLen + ".");
            }

            int desLen = b.length;
            // The length check counts encoded bytes, not characters, so multi-byte characters use
            // more of b.
            byte[] bTemp = str.getBytes();
            int copyLen = bTemp.length;

            // 有效性校验
            if ((copyLen <= 0) || (desLen <= 0) || (copyLen > desLen)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + copyLen + ";目的数据长度为：" + desLen + ".");
            }

            // Bytes of b past copyLen are left as they were; if a check fails, b is not touched at
            // all.
            System.arraycopy(bTemp, 0, b, 0, copyLen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region UTF-16转换

    /**
     * String转换为Unicode(UTF-16)的Byte数组。
     *
     * @param str    字符串
     * @param desUni 目的Byte数组
     * @return 转换后的字节长度
     */
    public static int stringToUnicodeByte(String str, byte[] desUni) {
        int copyLen = 0;

        try {
            int strLen = str.length();

            // 有效性校验
            if (strLen <= 0) {
                throw new RuntimeException("字符串长度超出范围！其长度为：" + strLen + ".");
            }

            // 获取Unicode字节数组
            byte[] bTemp = str.getBytes("utf-16be");
            copyLen = bTemp.length;
            int desLen = desUni.length;

            // 有效性校验
            if ((copyLen <= 0) || (desLen <= 0) || (copyLen > desLen)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + copyLen + ";目的数据长度为：" + desLen + ".");
            }

            System.arraycopy(bTemp, 0, desUni, 0, copyLen);
        } catch (Exception e) {
            e.printStackTrace();
            // 0 is returned on any failure, which callers see as "nothing copied".
            copyLen = 0;
        }

        return copyLen;
    }

    /**
     * Unicode(UTF-16)的Byte数组转换为String。
     *
     * @param uni   Unicode(UTF-16)的Byte数组
     * @param count 原数据的长度
     * @return 转换为String的数据
     */
    public static String unicodeByteToString(byte[] uni, int count) {
        String str = "";

        try {
            int desLen = uni.length;

            // 有效性校验
            if ((count < 0) || (desLen < 0) || (desLen < count)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + desLen + ";要获取数据长度为：" + count + ".");
            }

            // count is a byte count from the start of uni, such as the value stringToUnicodeByte
            // returned; an odd count leaves half a character at the end.
            str = new String(uni, 0, count, "utf-16be");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return str;
        }
    }

    //endregion

    //region BCD码转换

    /**
     * 对范围为'0','1'......'9',abcdef,ABCDEF,'*','#'的数字字符串转换为BCD码。<p>其中无
     * 刻意对'a'至'f','A'至'F'字符的范围进行控制。将字符错误按照数据补零的方式假设为从'0'
     * 至'F'开始的顺序值</p>
     *
     * @param str     数字字符串。
     * @param desData 目的BCD码存储区域
     */
    public static void stringToCodeBCD(String str, byte[] desData) {
        try {
            int len = str.length();
            int desLen = desData.length;

            // 有效性校验
            if ((len <= 0) || (desLen <= 0) || (len > desLen * 2)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + len + ";目的数据长度为：" + desLen + ".");
            }

            // 字符转换为BCD码
            int i, desLenTemp = desLen * 2;
            // 高位在先，不足部分以0xF填充
            for (i = 0; i < desLenTemp; i++) {
                unitStrToCodeBCD(str, desData, len, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BCD码单位数据转换
     *
     * @param str     转换前的原始数据
     * @param desData 转换为BCD码后的目的数据
     * @param strLen  原始数据的长度
     * @param i       原始数据的索引
     */
    private static void unitStrToCodeBCD(String str, byte[] desData, int strLen, int i) {
        // Positions inside the string become digit nibbles; positions past strLen become 0xF
        // padding.
        if (i < strLen) {
            // 有效字符转换为数码
            int ch = str.charAt(i);
            byte temp;

            // '*' maps to 0x0B and '#' to 0x0C; any other character becomes ch - '0', so '0'..'9'
            // map to 0..9.
            if ('*' == ch) {
                temp = 0x0b;
            } else if ('#' == ch) {
                temp = 0x0c;
            } else {
                temp = (byte) (ch - '0');
            }

            // The even step overwrites the whole byte with the high nibble and the odd step adds
            // the low nibble, so each byte's even index must come first, as the loop ensures; e.g.
            // "123" into 2 bytes gives 0x12, then 0x30 plus 0x0F, which is 0x3F.
            if (i % 2 == 0) {
                // 偶左
                desData[i / 2] = (byte) (temp * 16);
            } else {
                // 奇右
                desData[i / 2] += temp;
            }
        } else {
            // 不足长度区域以0xF填充
            if (i % 2 == 0) {
                // 偶左
                desData[i / 2] = (byte) (0xf0);
            } else {
                // 奇右
                desData[i / 2] += (byte) (0x0f);
            }
        }
    }

    /**
     * 对BCD码的字符串转换为范围为'0','1'......'9'的数字字符串。
     *
     * @param b BCD码
     * @return 转换后的数字字符串
     */
    public static String codeBCDToString(byte[] b, int len) {
        String resultStr = "";

        try {
            int strLen = b.length * 2;
            int desLen = len;

            // 有效性校验
            if ((strLen <= 0) || (desLen <= 0) || (strLen < desLen)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + strLen + ";目的数据长度为：" + desLen + ".");
            }

            // BCD码转换为字符串的数字字符
            int i;

            for (i = 0; i < desLen; i++) {
                // resultStr is reassigned only after a digit decodes, so when a later nibble
                // throws, the digits read so far are returned; e.g. {0x12, 0x3F} with len 4
                // returns "123".
                resultStr = unitCodeBCDToStr(b, resultStr, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return resultStr;
        }
    }


    /**
     * BCD码转换为字符串的数字字符具体转换操作
     *
     * @param b         需要转换的原始数据
     * @param resultStr 转换后的BCD码数据
     * @param i         原始数据的索引
     * @return BCD码数据
     */
    private static String unitCodeBCDToStr(byte[] b, String resultStr, int i) {
        String returnString = resultStr;

        if (i % 2 == 0) {
            // 偶左（逻辑上计算从0算起算的）
            int temp = (b[i / 2] + 256) % 256;
            temp = temp / 16;

            // Nibbles 10 to 15 are rejected, including the 0xF padding and the '*' and '#' codes,
            // so len must stop before any of them.
            if (10 > temp) {
                returnString += String.valueOf(temp);
            } else {
                throw new RuntimeException("数码超出BCD码表示的十进制数码范围！其值为：" + temp + ".");
            }
        } else {
            // 奇右（逻辑上计算从0算起算的）
            int temp = (b[i / 2] + 256) % 256;
            // The remainder mod 16 keeps the low nibble, e.g. 0x3F gives 15, which is then
            // rejected.
            temp = temp % 16;

            if (10 > temp) {
                returnString += String.valueOf(temp);
            } else {
                throw new RuntimeException("数码超出BCD码表示的十进制数码范围！其值为：" + i + ":" + temp + ".");
            }
        }

        return returnString;
    }

    /**
     * 数字字符串转换为BCD码，字节0存储字符串的长度，其后为BCD码数据
     *
     * @param str     数字字符串
     * @param desData 目的BCD码存储区域，其中字节0为存储的长度
     */
    public static void stringToNumberBCD(String str, byte[] desData) {
        try {
            int len = str.length();
            int desLen = desData.length;

            // 有效性校验
            if ((len <= 0) || (desLen <= 0) || (len > (desLen - 1) * 2)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + len + ";目的数据长度为：" + desLen + ".");
            }

            // 字符转换为BCD码
            int i;
            int desLenTemp = (desLen - 1) * 2;

            // The cast keeps the low 8 bits; numberBCDToString reads this byte as signed and
            // rejects non-positive values, so lengths up to 127 round-trip.
            desData[0] = (byte) len;

            // 高位在先，数据区域为15（0x0f）的相关处理
            for (i = 0; i < desLenTemp; i++) {
                unitStrToNumberBCD(str, desData, len, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数字BCD码单位数据转换
     *
     * @param str     转换前的原始数据
     * @param desData 转换为BCD码后的目的数据
     * @param strLen  原始数据的长度
     * @param i       原始数据的索引
     */
    private static void unitStrToNumberBCD(String str, byte[] desData, int strLen, int i) {
        if (i < strLen) {
            // 有效字符转换为数码
            int ch = str.charAt(i);
            byte temp;

            if ('*' == ch) {
                temp = 0x0b;
            } else if ('#' == ch) {
                temp = 0x0c;
            } else {
                temp = (byte) (ch - '0');
            }

            if (i % 2 == 0) {
                // 偶左
                desData[(i + 2) / 2] = (byte) (temp * 16);
            } else {
                // 奇右
                desData[(i + 2) / 2] += temp;
            }
        } else {
            // 不足长度区域以0xF填充
            if (i % 2 == 0) {
                // 偶左
                desData[(i + 2) / 2] = (byte) (0xf0);
            } else {
                // 奇右
                desData[(i + 2) / 2] += (byte) (0x0f);
            }
        }
    }

    /**
     * 对BCD码的字符串转换为范围为'0','1'......'9'的数字字符串。
     *
     * @param b BCD码
     * @return 转换后的数字字符串
     */
    public static String numberBCDToString(byte[] b) {
        String resultStr = "";

        try {
            int strLen = b.length;
            // The digit count comes from the header byte written by stringToNumberBCD.
            int desLen = b[0];

            // 有效性校验
            if ((strLen <= 0) || (desLen <= 0) || ((strLen - 1) * 2 < desLen)) {
                throw new RuntimeException("数据长度超出范围！其中源数据长度为：" + strLen + ";目的数据长度为：" + desLen + ".");
            }

            // BCD码转换为字符串的数字字符
            int i;

            for (i = 0; i < desLen; i++) {
                resultStr = unitNumberBCDToStr(b, resultStr, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return resultStr;
        }
    }


    /**
     * BCD码转换为字符串的数字字符具体转换操作
     *
     * @param b         需要转换的原始数据
     * @param resultStr 转换后的BCD码数据
     * @param i         原始数据的索引
     * @return BCD码数据
     */
    private static String unitNumberBCDToStr(byte[] b, String resultStr, int i) {
        String returnString = resultStr;

        if (i % 2 == 0) {
            // 偶左（逻辑上计算从0算起算的）
            int temp = (b[i / 2 + 1] + 256) % 256;
            temp = temp / 16;

            if (10 > temp) {
                returnString += String.valueOf(temp);
            } else {
                throw new RuntimeException("数码超出BCD码表示的十进制数码范围！其值为：" + temp + ".");
            }
        } else {
            // 奇右（逻辑上计算从0算起算的）
            int temp = (b[i / 2 + 1] + 256) % 256;
            temp = temp % 16;

            if (10 > temp) {
                returnString += String.valueOf(temp);
            } else {
                throw new RuntimeException("数码超出BCD码表示的十进制数码范围！其值为：" + temp + ".");
            }
        }

        return returnString;
    }

    //endregion

    //region 用户密码（3des）的混淆

    /**
     * String转换为Des加密的固定24长度的Byte密样数组。
     *
     * @param s 字符串
     * @return 转换为Des加密的固定24长度的Byte密样数据，不足部分补0；s为null时返回null。
     */
    public static byte[] stringToByte24(String s) {
        byte[] b = null;

        try {
            // copyOf pads with zero bytes or truncates to exactly 24; e.g. a 6-byte password
            // becomes 6 bytes and 18 zeros. A null s throws inside the try, which is caught, so
            // null is returned.
            b = Arrays.copyOf(s.getBytes(), 24);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 3Des解密的Byte密样数组。转换为固定24长度的Byte密样数组为String。
     *
     * @param b 固定24长度的Byte密样数组
     * @return 转换为String数据
     */
    public static String byte24ToString(byte[] b) {
        // trim strips the zero padding added by stringToByte24, and also any leading or trailing
        // whitespace in the original string.
        return new String(b).trim();
    }

    /**
     * 将密文与密钥交叉合并为48长度的混淆数据。
     *
     * @param m   密文
     * @param key 密钥
     * @return 混淆密钥数据
     */
    public static byte[] miKey2Mix(byte[] m, byte[] key) {
        byte[] temp = new byte[48];

        try {
            // ①判断密文和密钥的Byte长度
            int mLen = m.length;
            int keyLen = key.length;

            // Both inputs must be exactly 24 bytes; if either is not, the exception is caught and
            // temp is returned without any bytes copied into it.
            if (24 != mLen) {
                throw new RuntimeException("密文长度出错！其长度为：" + mLen + '.');
            }

            if (24 != keyLen) {
                throw new RuntimeException("密钥长度出错！其长度为：" + keyLen + '.');
            }

            // ②密文与密钥交叉合并存储
            int i;

            // Ciphertext bytes go to even positions and key bytes to odd ones: m0, k0, m1, k1 and
            // so on.
            for (i = 0; i < 24; i++) {
                temp[i * 2] = m[i];
                temp[i * 2 + 1] = key[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * 将混淆数据分离为密钥和明文数据数据。
     *
     * @param mixKey 混淆密钥
     * @return 数组0为密文；数组1为密钥
     */
    public static byte[][] mix2MiKey(byte[] mixKey) {
        byte[][] miTemp = new byte[2][24];//密文和密钥数组
        try {
            // ①判断混淆密钥数组的Byte长度
            int mixKeyLen = mixKey.length;

            // Only a 48-byte array can be split; any other length leaves both halves unfilled.
            if (48 != mixKeyLen) {
                throw new RuntimeException("数组长度出错！其长度为：" + mixKeyLen + '.');
            }

            // ②密文与密钥分别放入并送
            int i;

            // This reverses miKey2Mix: even positions become row 0, the ciphertext, and odd
            // positions become row 1, the key, which is the order ThreeDES.decryptMix3DES passes
            // to decryptMode.
            for (i = 0; i < 24; i++) {
                miTemp[0][i] = mixKey[i * 2];
                miTemp[1][i] = mixKey[i * 2 + 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return miTemp;
    }

    //endregion
}
