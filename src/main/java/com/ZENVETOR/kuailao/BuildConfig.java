package com.ZENVETOR.kuailao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
