package com.torbevik;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Full permission name, qualified with the package so it names only this app's permission.
     */
    public static final String C2D_MESSAGE = "com.torbevik.permission.C2D_MESSAGE";
  }
}
