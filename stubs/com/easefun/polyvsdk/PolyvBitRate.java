// Stand-in for the Polyv VOD SDK's bit-rate enum: only the automatic choice (0) the app passes.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
