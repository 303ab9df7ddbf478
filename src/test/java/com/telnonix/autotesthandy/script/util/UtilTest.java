/*
 * Tests the script util helpers under Robolectric: int, byte and char conversion; writing,
 * appending, copying and deleting files; bitmap cropping and byte round trips; BMP region
 * cropping; asset reading; DES decryption; conditional logging; and shell commands run through
 * runAsRoot. Each test stands alone and shares only the temporary folder rule, which gives every
 * test a fresh root. The BMP test works in a fixed folder under the working directory, so it
 * cleans up after itself.
 */
package com.telnonix.autotesthandy.script.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.telnonix.autotesthandy.script.exec.core.ExpressionEvaluator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bytesAndChars() {
        // -2 sets the sign bit, so the round trip must carry it through all four bytes.
        for (int value : new int[] {0x12345678, -2}) {
            assertEquals(value, ByteUtil.byte2Int(ByteUtil.int2Byte(value)));
        }
        // 258 is 0x00000102, so the expected array shows the most significant byte first.
        assertArrayEquals(new byte[] {0, 0, 1, 2}, ByteUtil.int2Byte(258));
        assertArrayEquals("abc".getBytes(), ByteUtil.getBytes("abc".toCharArray()));
        assertArrayEquals("abc".toCharArray(), ByteUtil.getChars("abc".getBytes()));
    }

    @Test
    public void files() throws Exception {
        String path = tmp.getRoot() + "/a.bin";
        File file = ByteUtil.getFileFromBytes(new byte[] {1, 2}, path);
        // The file must then read back as 1, 2, 3, which shows appendBytes adds to the end of the
        // file rather than replacing it.
        ByteUtil.appendBytes(path, new byte[] {3});
        assertArrayEquals(new byte[] {1, 2, 3}, ByteUtil.getBytesFromFile(file));

        String copy = tmp.getRoot() + "/b.bin";
        assertTrue(new ByteUtil().copyFile(path, copy));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(copy).toPath()));

        String fromStream = tmp.getRoot() + "/c.bin";
        assertTrue(ByteUtil.copyFile(new ByteArrayInputStream(new byte[] {7}), fromStream));
        // A second stream copy to an existing target still returns true, yet the file keeps only
        // 7, so the existing content is left as it was.
        assertTrue(ByteUtil.copyFile(new ByteArrayInputStream(new byte[] {8, 9}), fromStream));
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(fromStream).toPath()));
    }

    @Test
    public void deleteFolders() throws Exception {
        File dir = tmp.newFolder("tree");
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/x").toPath(), new byte[] {1});
        Files.write(new File(dir, "y").toPath(), new byte[] {1});
        assertTrue(ByteUtil.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
        // Once the tree is gone, deleting it again reports false.
        assertFalse(ByteUtil.deleteDirectory(dir.getPath()));

        File other = tmp.newFolder("other");
        File single = tmp.newFile("single");
        Files.write(new File(other, "z").toPath(), new byte[] {1});
        // DeleteFolder takes a directory with contents or a plain file alike.
        assertTrue(ByteUtil.DeleteFolder(other.getPath()));
        assertTrue(ByteUtil.DeleteFolder(single.getPath()));
        assertFalse(other.exists() || single.exists());
        assertFalse(ByteUtil.DeleteFolder(other.getPath()));
    }

    @Test
    public void bitmaps() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 1, Color.RED);
        // Cropping from (2,1) should put the red pixel at the crop's origin.
        Bitmap crop = ByteUtil.ImageCrop(bitmap, 2, 1, 2, 2);
        assertEquals(2, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(0, 0));
        Bitmap back = ByteUtil.Bytes2Bimap(ByteUtil.Bitmap2Bytes(crop));
        assertEquals(2, back.getHeight());
        assertEquals(Color.RED, back.getPixel(0, 0));
        // An empty array should decode to null, not throw.
        assertNull(ByteUtil.Bytes2Bimap(new byte[0]));
    }

    @Test
    public void bmpUtilMainKeepsOnlyTheCroppedRegion() {
        // main reads d://11.bmp, a 480x854 screen, and writes d://22.bmp in the working folder.
        File dir = new File("d:");
        // The array holds a 54-byte header plus 3 bytes per pixel. Each row is 1440 bytes, a
        // multiple of 4, so the rows carry no padding.
        byte[] source = new byte[54 + 480 * 854 * 3];
        // The fixed seed makes the source content the same on every run.
        new Random(1).nextBytes(source);
        dir.mkdir();
        try {
            ByteUtil.getFileFromBytes(source, "d://11.bmp");
            BmpUtil.main(null);
            byte[] out = ByteUtil.getBytesFromFile(new File("d://22.bmp"));
            assertEquals(source.length, out.length);
            for (int i = 54; i < out.length; i++) {
                // BMP rows are stored bottom-up. Byte 54 is pixel 0, at x 0 and y 853. Inside the
                // 42x23 region at (38,145) the bytes must match the source; elsewhere they must be
                // zero. Header bytes are not checked.
                int pixel = (i - 54) / 3, x = pixel % 480, y = 853 - pixel / 480;
                boolean inside = x >= 38 && x < 38 + 42 && y >= 145 && y < 145 + 23;
                assertEquals(inside ? source[i] : 0, out[i]);
            }
        } finally {
            // The folder is outside the temporary root, so it is removed here even when an
            // assertion fails.
            ByteUtil.DeleteFolder(dir.getPath());
        }
    }

    @Test
    public void getXmlReadsAnAsset() {
        byte[] jar = ByteUtil.getXML(RuntimeEnvironment.getApplication().getAssets(), "CmdLine.jar");
        // The asset is a jar, which is a zip archive, so it starts with "PK".
        assertEquals('P', jar[0]);
        assertEquals('K', jar[1]);
    }

    @Test
    public void desDecrypt() throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[8], "DES"));
        assertArrayEquals("case".getBytes(), DesCipher.decrypt(cipher.doFinal("case".getBytes())));
        // Seven bytes are not a whole 8-byte DES block, and decrypt is expected to return null
        // instead of throwing.
        assertNull(DesCipher.decrypt("not des".getBytes()));
    }

    @Test
    public void logIfLogsOnlyWhenItsConditionHolds() {
        LogUtil.logIf(false, Log.INFO, "UtilTest", "hidden");
        LogUtil.logIf(true, Log.INFO, "UtilTest", "shown");
        // Only one entry shows that a false condition writes nothing.
        assertEquals(1, ShadowLog.getLogsForTag("UtilTest").size());
        assertEquals("shown", ShadowLog.getLogsForTag("UtilTest").get(0).msg);
    }

    @Test
    public void runAsRootRunsThroughSu() throws Exception {
        File mark = new File(tmp.getRoot(), "mark");
        assertTrue(ExpressionEvaluator.runAsRoot("touch " + mark));
        // The command may finish after runAsRoot returns, so the test polls for up to 50 times 100
        // ms.
        for (int i = 0; i < 50 && !mark.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(mark.exists());
    }
}
