package com.velrofen.trackingio;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int app_name=0x7f0a0000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f06000d;
        public static final int AppTheme=0x7f06000e;
    }
}
