package com.telnonix.autotesthandy.script.run;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;

import com.telnonix.autotesthandy.script.exec.ScriptExecute;
import com.telnonix.autotesthandy.script.exec.core.ServerLauncher;

/**
 * 脚本执行。
 */

public final class ScriptRun {

    /**
     * 启动服务并且连接服务器，然后开始执行脚本。
     * 
     * @param activity
     *            传递过来的Activity
     * @param manager
     *            Activity的AssetManager
     * @param userIntent
     *            用于停止执行脚本时结束操作
     * @param xmlScript
     *            XML脚本内容
     * @return 是否成功
     */
    public static boolean run( Activity activity , AssetManager manager , Intent userIntent , byte[] xmlScript ) {
        return new ScriptExecute().runScript( activity , userIntent , xmlScript , null );
    }

    /**
     * 启动服务并且连接服务器，然后开始执行脚本。
     * 
     * @param service
     *            传递过来的Service
     * @param manager
     *            Service的AssetManager
     * @param userIntent
     *            用于停止执行脚本时结束操作
     * @param xmlScript
     *            XML脚本内容
     * @return 是否成功
     */
    public static boolean run( Service service , AssetManager manager , Intent userIntent , byte[] xmlScript ) {
        return new ScriptExecute().runScript( service , userIntent , xmlScript , null );
    }

    public static void initApkPackage( String apkPackage ) {
        if ( apkPackage != null && apkPackage.trim().length() > 0 ) {
            ServerLauncher.appPackage = apkPackage;
        } else {
            ServerLauncher.appPackage = ServerLauncher.DEFAULT_PACKAGE;
        }
    }

}
