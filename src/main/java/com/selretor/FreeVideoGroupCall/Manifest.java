package com.selretor.FreeVideoGroupCall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
public static final class permission {
/**
 * Permission name string under the package prefix shown here, not this app's own package.
 */
public static final String C2D_MESSAGE="com.icanappz.gcmimplementation.permission.C2D_MESSAGE";
}
}
