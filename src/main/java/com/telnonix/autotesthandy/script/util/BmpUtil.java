/*
 * Builds a 54-byte header for an uncompressed 24-bit bitmap and uses it to cut a rectangle out of
 * a full-size 24-bit image. Pixels outside the rectangle are left as zero bytes. cropToBmp reads
 * source pixels from offset 54, three bytes each, and writes every kept pixel at its own row and
 * column in the output. Each output row is padded to a multiple of four bytes. The main method
 * reads a file, crops it and writes the result to another file.
 */
package com.telnonix.autotesthandy.script.util;

import java.io.File;

public class BmpUtil {
    
    private byte[] header = new byte[ 54 ];
    
    private int width = 480;
    
    private int height = 854;
    
    private BmpUtil( int width, int height ){
        width = 480;
        height = 854;
        header = buildHeader( width, height );
    }
    
    /**
     * 生成需要的480*854的bmp头部文件
     */
    private byte[] buildHeader( int width, int height ) {
        // 位图第一部分，文件信息
        for ( int i = 0; i < 54; i++ ) {
            header[i] = 0x0;
        }
        // bfType
        header[0] = 0x42;
        header[1] = 0x4D;
        // bfSize 文件大小
        int index = 2;
        // The file size is the pixel bytes plus the header, so 480 by 854 gives 480*854*3+54 =
        // 1229814. Copying the big-endian int2Byte result in reverse stores each field
        // little-endian.
        byte[] bfSize = ByteUtil.int2Byte( width * height * 3 + 54 ); // 54代表了头部文件的大小。
        for ( int j = 3; j >= 0; j-- ) {
            header[index++] = bfSize[j];
        }
        // bfOffBits，位图数据的起始位置，
        header[10] = 0x36;

        // 位图第二部分，数据信息
        // biSize
        header[14] = 0x28;
        // biWidth
        index = 18;
        byte[] biWidth = ByteUtil.int2Byte( width );
        for ( int j = 3; j >= 0; j-- ) {
            header[index++] = biWidth[j];
        }
        // biHeight
        index = 22;
        byte[] biHeight = ByteUtil.int2Byte( height );
        for ( int j = 3; j >= 0; j-- ) {
            header[index++] = biHeight[j];
        }
        // biPlanes,
        header[26] = 0x1;
        // biBitCount，biBitCount=0x18表示位图数据按照3字节一组排列
        header[28] = 0x18;

        // biSizeImage
        index = 34;
        byte[] biSizeImage = ByteUtil.int2Byte( width * height * 3 );
        for( int i = 3; i >= 0; i-- ){
            header[index++] = biSizeImage[i];
        }
        
        return header;
    }
    
    private byte[] cropToBmp( byte[] sourceData, int width, int height, int x, int y ) {
        try {
            // 创建新数组
            int lineOffset = ( 4 - this.width * 3 % 4 ) % 4;
            byte[] desData = new byte[ this.width * this.height * 3 + 54 + lineOffset * this.height ];
            for ( int i = 0; i < 54; i++ ) {
                desData[i] = header[i];
            }
            int indexDes = 54, indexSource = 54;
            // Rows are walked from bottom to top to match the bottom-up order of bitmap pixel
            // data, so image row i lands at output row this.height-1-i.
            for ( int i = this.height - 1; i >= 0; i-- ) {
                for ( int j = 0; j < this.width; j++ ) {
                    if ( i >= y && i < y + height && j >= x && j < x + width ) {
                        if( j == x ) {
                            // At the first kept pixel of a row, the write position jumps to that
                            // row's start plus x*3; for example, x=38 lands 114 bytes past the row
                            // start.
                            indexDes = 54 + ( this.height - 1 - i ) * ( this.width * 3 + lineOffset ) + x * 3;
                        }
                        desData[indexDes++] = sourceData[indexSource++];
                        desData[indexDes++] = sourceData[indexSource++];
                        desData[indexDes++] = sourceData[indexSource++];
                    } else {
                        // The source index advances for every pixel, kept or skipped, so it stays
                        // aligned with the pixel position.
                        indexSource += 3;
                    }
                }
            }

            return desData;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static void main( String[] args ){
        BmpUtil util = new BmpUtil( 480, 854 );
        byte[] data = ByteUtil.getBytesFromFile( new File( "d://11.bmp" ) );
        data = util.cropToBmp( data, 42, 23, 38, 145 );
        
        ByteUtil.getFileFromBytes( data, "d://22.bmp" );
    }
    

}
