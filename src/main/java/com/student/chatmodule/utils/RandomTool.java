package com.student.chatmodule.utils;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomTool {
    private static final Random random = new Random();

    /** A random integer from min to max, both included. */
    public static int getRandomIntegers(int min, int max) {
        // Needs max >= min. Example: min 1, max 6 gives nextInt(6), so 1 to 6. A range wider than
        // int overflows and throws.
        return min + random.nextInt(max - min + 1);
    }

    /** A string of len random digits. */
    public static String nextNumString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
