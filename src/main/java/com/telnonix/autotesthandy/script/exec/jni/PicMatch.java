/*
 * Exposes one native image-matching call that takes search ranges and two byte-array images.
 */
package com.telnonix.autotesthandy.script.exec.jni;

/**
 * jni图片匹配实现。
 * 
 */
public class PicMatch {
    public native static int[] picMatchNew(int xRange, int yRange, byte[] srcImage,
        byte[] dstImage);
}
