/*
 * Exposes one parameterless native call that returns a byte array.
 */
package com.telnonix.autotesthandy.script.exec.jni;

public class RawFile {
 
    public native  static byte[] getRawFile( );

}
