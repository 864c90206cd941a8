package com.calrelio.topapp.dongmannv;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
