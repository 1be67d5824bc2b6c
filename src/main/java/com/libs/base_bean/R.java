package com.libs.base_bean;

public final  class R {
    private R() {
    }

    public static final class string {
        public static final int app_bean_name = 0x7f100057;
        private string() {
        }
    }
}
