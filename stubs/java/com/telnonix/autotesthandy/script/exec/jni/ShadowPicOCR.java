package com.telnonix.autotesthandy.script.exec.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native OCR library behind PicOCR: the stand-in screen shows text, so every
 * region reads as the screen's bytes taken as text.
 */
@Implements(PicOCR.class)
public class ShadowPicOCR {

    @Implementation
    protected static String getOcrString(byte[] tmplt, int x1, int y1, int x2, int y2, int threasold) {
        return new String(tmplt);
    }
}
