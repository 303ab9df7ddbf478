/*
 * Collects static helpers for byte conversion, reading, writing, copying and deleting files,
 * converting Android bitmaps, and reading assets. int2Byte and byte2Int both use big-endian order
 * and mirror each other for four-byte arrays. Most file helpers catch their own exceptions and
 * signal failure with a null, false or partial result instead of throwing.
 */
package com.telnonix.autotesthandy.script.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class ByteUtil {
    private static final String TAG = "ByteUtil";

    /**
     * Every call to getBytesFromFile reads into this one 1 KB array.
     */
    private static byte[] buffer = new byte[1024];

    /**
     * 把一个整形转换成4位的Byte数组
     */
    public static byte[] int2Byte( final int value ) {
        byte[] temp = new byte[4];
        for ( int i = 0; i < temp.length; i++ ) {
            // The shifts are 24, 16, 8 and then 0 bits, so the most significant byte comes first:
            // 1229814 (0x0012C3F6) gives 00 12 C3 F6.
            temp[i] = ( byte ) ( value >> 8 * ( 3 - i ) );
        }
        return temp;
    }

    /**
     * 把一个byte[]转换成整形
     */
    public static int byte2Int( final byte[] buffer ) {
        int value = 0;
        for ( int i = 0; i < buffer.length; i++ ) {
            // Each byte is masked to 0..255 before shifting so negative bytes do not sign-extend.
            // Byte i goes to bits 24-8i, so a two-byte array {0x01, 0x02} yields 0x01020000, not
            // 0x0102.
            value += ( buffer[i] & 0xFF ) << ( 8 * ( 3 - i ) );
        }
        return value;
    }

    public static byte[] getBytes( final char[] chars ) {

        Charset cs = Charset.forName( "ascii" );

        CharBuffer cb = CharBuffer.allocate( chars.length );

        cb.put( chars );

        cb.flip();

        // Characters outside ASCII are replaced by the charset's replacement byte during encoding
        // instead of raising an error.
        ByteBuffer bb = cs.encode( cb );

        return bb.array();
    }

    public static char[] getChars( final byte[] bytes ) {
        try {
            Charset cs = Charset.forName( "ascii" );

            ByteBuffer bb = ByteBuffer.allocate( bytes.length );

            bb.put( bytes );

            bb.flip();

            // Bytes above 0x7F are malformed for ASCII and decode to the replacement character
            // instead of throwing.
            CharBuffer cb = cs.decode( bb );

            return cb.array();
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getFileFromBytes( final byte[] b, final String outputFile ) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File( outputFile );
            // An existing file is deleted first so the output holds exactly b. The File object is
            // returned even when writing fails.
            if ( ret.exists() ) {
                ret.delete();
            }
            FileOutputStream fstream = new FileOutputStream( ret );
            stream = new BufferedOutputStream( fstream );
            stream.write( b );
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if ( stream != null ) {
                try {
                    stream.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static byte[] getBytesFromFile( final File f ) {
        if ( f == null ) {
            return null;
        }
        try {
            FileInputStream stream = new FileInputStream( f );
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            // The file is read in 1 KB chunks until end of stream. Any IOException results in
            // null, as does a null file.
            while ( ( n = stream.read( buffer ) ) != -1 ) {
                out.write( buffer, 0, n );
            }
            stream.close();
            out.close();
            return out.toByteArray();
        } catch ( IOException e ) {
        }
        return null;
    }

    /**
     * 删除单个文件
     * 
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean deleteFile( final String filePath ) {
        boolean flag = false;
        File file = new File( filePath );
        if ( file.isFile() && file.exists() ) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * 
     * @param filePath
     *            被删除目录的文件路径
     * @return 目录删除成功返回true,否则返回false
     */
    public static boolean deleteDirectory( String filePath ) {
        boolean flag = false;
        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if ( !filePath.endsWith( File.separator ) ) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File( filePath );
        if ( !dirFile.exists() || !dirFile.isDirectory() ) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // 删除文件夹下的所有文件(包括子目录)
        for ( int i = 0; i < files.length; i++ ) {
            // 删除子文件
            if ( files[i].isFile() ) {
                // The loop stops at the first file or subdirectory that fails to delete. The
                // remaining entries and the directory itself stay in place, and the method returns
                // false.
                flag = deleteFile( files[i].getAbsolutePath() );
                if ( !flag ) {
                    break;
                }
            } // 删除子目录
            else {
                // The recursion is depth-first, so each subdirectory is emptied before the
                // directory itself is removed.
                flag = deleteDirectory( files[i].getAbsolutePath() );
                if ( !flag ) {
                    break;
                }
            }
        }
        if ( !flag ) {
            return false;
        }
        // 删除当前目录
        if ( dirFile.delete() ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据路径删除文件或目录（文件夹）
     * 
     * @param filePath
     *            被删除文件或目录的路径
     * 
     * @return 文件或目录删除成功返回true，否则返回false
     */
    public static boolean DeleteFolder( final String filePath ) {
        File file = new File( filePath );
        if ( !file.exists() ) { // 判断是否待删除目录是否存在
            return false;
        }

        if ( file.isFile() ) { // 判断此路径是否为文件
            return deleteFile( filePath );
        } else { // 判断此路径是否为目录
            return deleteDirectory( filePath );
        }
    }

    /**
     * 将数据append到文件的最后
     * 
     * @param filePath
     * @param content
     */
    public static void appendBytes( final String filePath, final byte[] content ) {
        try {
            // Mode "rw" creates the file if it is absent, so appending to a missing path writes
            // content as the whole file.
            RandomAccessFile randomFile = new RandomAccessFile( filePath, "rw" );
            long fileLength = randomFile.length();
            // 将写文件指针移到文件尾。
            randomFile.seek( fileLength );
            randomFile.write( content );
            randomFile.close();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /*
     * using a byte buffer with InputStream and OutputStream to copy binary file
     * 
     * @param fromFile : old file path and file name
     * 
     * @param toFile : new file path and file name
     * 
     * OK return true NG return false
     */
    public boolean copyFile( final String fromFile, final String toFile ) {
        File source = new File( fromFile );
        File dest = new File( toFile );
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // createNewFile does nothing if dest already exists. The FileOutputStream then
            // truncates it, so an existing destination is overwritten.
            dest.createNewFile();
            inStream = new FileInputStream( source );
            outStream = new FileOutputStream( dest );
            byte[] buffer = new byte[1024 * 100]; // buffer length is set 100K
            int len;
            while ( ( len = inStream.read( buffer ) ) != -1 ) {
                outStream.write( buffer, 0, len );
            }
            outStream.flush();
            outStream.close();
            inStream.close();
            return true;
        } catch ( IOException e ) {
            System.out.println( e );
            return false;
        }
    }

    /**
     * 把输入流中的内容写入文件，文件已存在时直接返回true
     */
    public static boolean copyFile( final InputStream in, final String tofile ) {
        File ret = new File( tofile );
        // An existing destination counts as success without reading anything from in.
        if ( ret.exists() ) {
            return true;
        }

        FileOutputStream outStream = null;
        try {
            ret.createNewFile();
            outStream = new FileOutputStream( ret );
            byte[] buffer = new byte[4096];
            int len;
            while ( ( len = in.read( buffer ) ) != -1 ) {
                outStream.write( buffer, 0, len );
            }
            outStream.flush();
            outStream.close();
            in.close();
            // The method waits one second after writing before it reports success.
            Thread.sleep( 1000 );
            return true;
        } catch ( Exception e ) {
            Log.e( TAG, String.valueOf( e ) );
            // On any failure the partly written file is removed, so a later call does not mistake
            // it for a finished copy and return true.
            ret.delete();
            return false;
        }
    }

    static public Bitmap ImageCrop( final Bitmap bitmap, final int x, final int y,
        final int width, final int height ) {

        // Bitmap.createBitmap throws IllegalArgumentException if the rectangle extends past the
        // source bitmap's bounds.
        return Bitmap.createBitmap( bitmap, x, y, width, height, null, false );
    }

    static public byte[] Bitmap2Bytes( final Bitmap bm ) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored by the compressor.
        bm.compress( Bitmap.CompressFormat.PNG, 100, baos );
        return baos.toByteArray();
    }

    static public Bitmap Bytes2Bimap( final byte[] b ) {
        // Empty input returns null without decoding. decodeByteArray also returns null for bytes
        // it cannot decode.
        if ( b.length != 0 ) {
            return BitmapFactory.decodeByteArray( b, 0, b.length );
        } else {
            return null;
        }
    }

    public static byte[] getXML( final AssetManager assets, final String path ) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            InputStream is = assets.open( path );
            byte[] buffer = new byte[1024];
            int length = 0;
            // If reading fails partway, the bytes read so far are still returned; if the open
            // fails, an empty array is returned.
            while ( ( length = is.read( buffer, 0, buffer.length ) ) != -1 ) {
                o.write( buffer, 0, length );
            }
            is.close();

        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return o.toByteArray();

    }

}
