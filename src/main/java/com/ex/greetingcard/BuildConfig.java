package com.ex.greetingcard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
