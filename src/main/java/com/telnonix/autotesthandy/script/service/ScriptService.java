/*
 * Wraps the shared InputInjector client and ServerLauncher server behind one eagerly created
 * singleton, and turns what they report into plain booleans. The setup order is to copy the
 * command-line jar from assets, start the server on a port, and then connect the client on that
 * same port. startServiceAndClient does the first two steps and then runs a root shell command
 * that gives the framebuffer device to this app's uid.
 */
package com.telnonix.autotesthandy.script.service;

import android.content.res.AssetManager;
import android.os.Process;

import com.telnonix.autotesthandy.script.exec.core.ExpressionEvaluator;
import com.telnonix.autotesthandy.script.exec.core.InputInjector;
import com.telnonix.autotesthandy.script.exec.core.ServerLauncher;

/**
 * AutoTest 脚本执行服务
 */
public final class ScriptService {

    /** 唯一实例 */
    private static ScriptService instance;

    /** 端口 */
    public static final int port = 2345;

    /** 客户端 */
    private InputInjector clientHandler = null;

    /** 服务端 */
    private ServerLauncher serverHandler = null;

    static {
        // The instance is created in the static initializer and is never reassigned, so
        // getInstance returns it as soon as the class has loaded.
        instance = new ScriptService();
    }

    private ScriptService() {
        clientHandler = InputInjector.getInstance();
        serverHandler = ServerLauncher.getInstance();
    }

    public static ScriptService getInstance() {
        return instance;
    }

    public final boolean copyFile( AssetManager am ) {
        if ( serverHandler.copyCmdLineJar( am ) ) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean startServer( int port1 ) {
        if ( serverHandler.startServer( port1 ) ) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean connectServer( int port1 ) {
        try {
            // Any exception from connect is printed and reported as false, so callers only see
            // success or failure.
            clientHandler.connect( port1 );
            return true;
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
    }

    public final void disconnectServer( int port1 ) {
        try {
            clientHandler.disconnect();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * 启动服务并且连接服务器。
     * 
     * @param port1
     *            端口
     * @return 是否成功
     */
    public final boolean startServiceAndClient( AssetManager am , int port1 ) {
        try {
            // 拷贝文件
            if ( !serverHandler.copyCmdLineJar( am ) ) {
                return false;
            }
            // 启动服务端
            if ( !serverHandler.startServer( port1 ) ) {
                return false;
            }

            // 把/dev/graphics/fb0交给本应用,权限660,以便抓图,其他应用不能读写
            ExpressionEvaluator.runAsRoot( "  chown " + Process.myUid() + " /dev/graphics/fb0; chmod 660 /dev/graphics/fb0  " );
        } catch ( Exception e ) {
            // Exceptions from any step, including the root command, end up here and are reported
            // as false after the earlier steps have already run.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void destroy() {
        clientHandler = null;
        serverHandler = null;
    }
}
