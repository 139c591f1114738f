package com.selnetec.huntaotao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
