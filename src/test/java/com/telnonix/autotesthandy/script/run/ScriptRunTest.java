/*
 * Runs whole cases through ScriptRun under Robolectric, from an Activity and from a Service, and
 * checks the command lines the server writes to server.log in the app folder. The system property
 * autotesthandy.screen sets the text the screen reads return, which decides the verify branches.
 * Each test also checks whether userIntent was started.
 */
package com.telnonix.autotesthandy.script.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.telnonix.autotesthandy.script.exec.ScriptParseTest.testCase;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnonix.autotesthandy.script.exec.core.ServerLauncher;
import com.telnonix.autotesthandy.script.service.ScriptService;
import com.telnonix.autotesthandy.script.util.ByteUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptRunTest {

    private static final String PACKAGE = "com.telnonix.autotesthandy";

    /** The device's app folder, where the jar is copied and the server stand-in logs. */
    private final File appDir = new File("/data/data/" + PACKAGE);

    private final Intent userIntent = new Intent("com.example.DONE");

    private Activity activity;

    @Before
    public void setUp() {
        // Wiped and recreated so a jar or log from an earlier test cannot satisfy the checks.
        ByteUtil.DeleteFolder(appDir.getPath());
        appDir.mkdirs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("autotesthandy.screen");
        // Clears the screen text and restores the package, because initApkPackage changes the
        // static ServerLauncher.appPackage for later tests.
        ScriptRun.initApkPackage(PACKAGE);
    }

    /** The lines the server stand-in received, once it has logged the last expected one. */
    private List<String> serverLines(String last) throws Exception {
        File log = new File(appDir, "server.log");
        List<String> lines = Collections.emptyList();
        // The server writes asynchronously, so this polls up to 50 times at 100 ms (about 5 s); if
        // the last line never shows, whatever was read is returned for the assertion to report.
        for (int i = 0; i < 50 && !lines.contains(last); i++) {
            Thread.sleep(100);
            lines = log.exists() ? Files.readAllLines(log.toPath()) : lines;
        }
        return lines;
    }

    @Test
    public void runsTheCaseFromAnActivity() throws Exception {
        // "Welcome home" contains "Welcome" and not "Error", so the verify takes the welcome
        // branch.
        System.setProperty("autotesthandy.screen", "Welcome home");
        assertTrue(ScriptRun.run(activity, activity.getAssets(), userIntent, testCase()));
        // "touch 60 40" is the centre of element (10,20)-(110,60); the kill comes last.
        assertEquals(Arrays.asList("launch com.example.app", "touch 50 60", "touch 60 40",
                "touch 100 125", "key 4", "type hello", "drag 0 100 200 150 2 3", "ext screenshot",
                "key 24", "type welcome", "touch 5 5", "kill com.example.app"),
                serverLines("kill com.example.app"));
        assertSame(userIntent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void verifyWithoutDefaultFailsWhenTheScreenMatchesNone() throws Exception {
        System.setProperty("autotesthandy.screen", "Loading");
        long start = System.currentTimeMillis();
        assertFalse(ScriptRun.run(activity, activity.getAssets(), userIntent, testCase()));
        // No check point matches "Loading", so the run waits out its timeouts before failing; the
        // elapsed time shows the screen was polled and the run did not fail at once.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        List<String> lines = serverLines("kill com.example.app");
        // Only the last three lines are checked; the kill is still sent after the failure.
        assertEquals(Arrays.asList("key 24", "type none", "kill com.example.app"),
                lines.subList(lines.size() - 3, lines.size()));
        assertSame(userIntent, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Minimal Service so that run can be called with a Service as context.
     */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void runsACaseFromAService() throws Exception {
        Service service = Robolectric.setupService(HostService.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No launch application and IsVerify 0, so the only line sent is the key.
        byte[] xml = "<Case><Function><Scene IsVerify=\"0\"><Key Value=\"3\"/></Scene></Function></Case>".getBytes();
        assertTrue(ScriptRun.run(service, service.getAssets(), userIntent, xml));
        assertEquals(Arrays.asList("key 3"), serverLines("key 3"));
        assertSame(userIntent, shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void nullScriptShowsToastAndStartsNoServer() {
        assertFalse(ScriptRun.run(activity, activity.getAssets(), userIntent, null));
        assertEquals("XML为空......", ShadowToast.getTextOfLatestToast());
        // No jar in the app folder shows the server was never started.
        assertFalse(new File(appDir, "CmdLine.jar").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initApkPackageMovesTheJarFolder() {
        File hostDir = new File("/data/data/com.example.host");
        ByteUtil.DeleteFolder(hostDir.getPath());
        hostDir.mkdirs();
        ScriptRun.initApkPackage("com.example.host");
        // The jar is copied into the new package's folder instead of the default one.
        assertTrue(ScriptService.getInstance().copyFile(activity.getAssets()));
        assertTrue(new File(hostDir, "CmdLine.jar").exists());
        // A blank package name restores the default package.
        ScriptRun.initApkPackage("  ");
        assertEquals(PACKAGE, ServerLauncher.appPackage);
        ByteUtil.DeleteFolder(hostDir.getPath());
    }

    @Test
    public void scriptServiceStartsConnectsAndStopsTheServer() throws Exception {
        ScriptService service = ScriptService.getInstance();
        assertTrue(service.startServiceAndClient(activity.getAssets(), ScriptService.port));
        assertTrue(new File(appDir, "CmdLine.jar").exists());
        assertTrue(service.connectServer(ScriptService.port));
        service.disconnectServer(ScriptService.port);
        // The server exits once its client leaves, so after a moment nothing answers on the port.
        Thread.sleep(1000);
        assertFalse(service.connectServer(ScriptService.port));
    }
}
