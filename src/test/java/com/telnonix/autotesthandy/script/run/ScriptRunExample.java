package com.telnonix.autotesthandy.script.run;

import android.app.Activity;
import android.content.Intent;

import com.telnonix.autotesthandy.script.exec.core.ServerLauncher;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's part, run by hand (see README): runs the case named by -Dscript= from an
 * Activity, on the stand-in device whose screen text is -Dautotesthandy.screen=.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunExample {

    @Test
    public void run() throws Exception {
        new File("/data/data/" + ServerLauncher.appPackage).mkdirs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] xml = Files.readAllBytes(Paths.get(System.getProperty("script", "src/test/resources/case.xml")));
        boolean result = ScriptRun.run(activity, activity.getAssets(), new Intent("com.example.DONE"), xml);
        System.out.println("ScriptRun.run returned " + result);
    }
}
