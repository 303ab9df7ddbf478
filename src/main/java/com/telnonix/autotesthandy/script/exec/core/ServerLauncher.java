/*
 * Prepares and launches a helper server process on an Android device. copyCmdLineJar copies the
 * CmdLine.jar asset into the app's data directory, and startServer then runs that jar's main class
 * as root through app_process, passing a port. Both methods build their paths from the shared
 * static appPackage, so the jar must be copied first and under the same package name.
 */
package com.telnonix.autotesthandy.script.exec.core;

import android.content.res.AssetManager;

import com.telnonix.autotesthandy.script.util.ByteUtil;

import java.io.InputStream;

/**
 * 启动服务线程管理进程引擎
 * 
 */
public final class ServerLauncher {

	// 默认包名
	public static final String DEFAULT_PACKAGE = "com.telnonix.autotesthandy";

	// 包名
	public static String appPackage = null;

	/**
	 * Created during class initialization, after appPackage is set to null, so appPackage holds
	 * the default before either static method runs.
	 */
	private static ServerLauncher instance = new ServerLauncher();

	public static ServerLauncher getInstance() {
		return instance;
	}

	private ServerLauncher() {
		if (appPackage == null || appPackage.trim().length() <= 0) {
			appPackage = DEFAULT_PACKAGE;
		}
	}

	/**
	 * 拷贝jar文件到本地
	 * 
	 * @param am
	 *            AssetManager
	 * @return 拷贝是否成功的标志
	 */
	public static boolean copyCmdLineJar(AssetManager am) {
		try {
			String filesDir = "/data/data/" + appPackage + "/";
			String dstJar = filesDir + "CmdLine.jar";
			InputStream is = am.open("CmdLine.jar");
			boolean result = ByteUtil.copyFile(is, dstJar);
			if (!result) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 启动服务线程管理进程引擎
	 * 
	 * @param port
	 *            端口号
	 * @return 启动是否成功的标志
	 */
	public static boolean startServer(int port) {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("export CLASSPATH=/data/data/" + appPackage
					+ "/CmdLine.jar;");
			buf.append("exec app_process ");
			buf.append("/system/bin ");
			buf.append("com.telnonix.autotesthandy.server.AutoTestMain  "
					+ port + " ");
			// The method returns true whenever runAsRoot does not throw; whether the server
			// actually started is not checked.
			ExpressionEvaluator.runAsRoot(buf.toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
