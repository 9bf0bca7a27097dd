/*
 * Small string helpers: the first regex match in a text, and random alphanumeric strings used for
 * MSRP IDs and path parts.
 */
package com.student.chatmodule.zmsrp;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String操作类
 *
 */
public class StringUtil {

    /**
     * 正则获取查询内容
     *
     * @param sourceText
     * @param regex
     * @return
     */
    public static String getRegexContent(String sourceText, String regex) {
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(sourceText);
        // Takes the first match anywhere in the text, or null when there is none.
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public static String randomString(int lengthOfString) {
        String dictionary = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random nowRandom = new Random();
        StringBuffer stringFor = new StringBuffer();
        for (int i = 0; i < lengthOfString; i++) {
            // Each character is drawn from the 62 in the dictionary; length 0 gives an empty
            // string.
            int index = nowRandom.nextInt(62);
            stringFor.append(dictionary.charAt(index));
        }
        return stringFor.toString();
    }
}
