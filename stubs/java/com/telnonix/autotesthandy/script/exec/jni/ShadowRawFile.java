package com.telnonix.autotesthandy.script.exec.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native screen reader behind RawFile: the stand-in device's screen is the bytes
 * of the system property autotesthandy.screen (empty when unset).
 */
@Implements(RawFile.class)
public class ShadowRawFile {

    @Implementation
    protected static byte[] getRawFile() {
        return System.getProperty("autotesthandy.screen", "").getBytes();
    }
}
