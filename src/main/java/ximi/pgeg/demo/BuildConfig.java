package ximi.pgeg.demo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
