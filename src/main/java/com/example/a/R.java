package com.example.a;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837568;
    }
}
