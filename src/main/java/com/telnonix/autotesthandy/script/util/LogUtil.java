package com.telnonix.autotesthandy.script.util;

import android.util.Log;

public final class LogUtil {
    /**
     * 如果满足条件, 就打印log消息
     * 
     * @param cond
     *            条件
     * @param priority
     *            优先级
     * @param tag
     *            标签
     * @param msg
     *            消息内容
     */
    public static void logIf( boolean cond, int priority, String tag, String msg ) {
        if ( !cond ) {
            return;
        }
        Log.println( priority, tag, msg );
    }
}
