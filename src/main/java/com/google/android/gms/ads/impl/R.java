package com.google.android.gms.ads.impl;

/**
 * R class for resource ids.
 */
public final class R {
  /**
   * Values run consecutively, one apart; as compile-time constants they are inlined into callers,
   * so edits need recompiling them.
   */
  public static final class string {
    public static final int s1 = 2131558507;
    public static final int s2 = 2131558508;
    public static final int s3 = 2131558509;
    public static final int s4 = 2131558510;
    public static final int s5 = 2131558511;
    public static final int s6 = 2131558512;
    public static final int s7 = 2131558513;
  }
}
