/*
 * Exposes one native call that returns a string from an image region and a threshold.
 */
package com.telnonix.autotesthandy.script.exec.jni;

/**
 * jni图片的OCR识别实现.
 * 
 */
public class PicOCR {

    public native static String getOcrString(byte[] tmplt, int X1, int Y1, int X2,
        int Y2, int threasold);


}
