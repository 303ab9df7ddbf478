/*
 * Client of the line-based input service: connect opens a loopback socket, retrying while the
 * server starts, and wraps it in a UTF-8 reader and an auto-flushing writer. sendCommand writes
 * one line and blocks for one reply line, succeeding only when the reply is exactly "OK". The
 * single shared instance holds the connection, so connect must come before sendCommand.
 */
package com.telnonix.autotesthandy.script.exec.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 输入服务的客户端：每条命令发送一行，服务端回复一行，OK表示执行成功
 * 
 */
public final class InputInjector {

	private static final String TAG = "InputInjector";

	/** 连接重试间隔（毫秒） */
	private static final int RETRY_INTERVAL = 500;

	/** 等待服务端启动的最长时间（毫秒） */
	private static final int CONNECT_TIMEOUT = 10000;

	/**
	 * Created at class load; every caller shares this one connection.
	 */
	private static InputInjector instance = new InputInjector();

	private Socket socket = null;

	private BufferedReader reader = null;

	private PrintWriter writer = null;

	public static InputInjector getInstance() {
		return instance;
	}

	private InputInjector() {
	}

	/**
	 * 连接本机端口上的服务端；服务端刚经su启动，连接失败时每500ms重试，最长10s
	 * 
	 * @param port
	 *            端口号
	 * @throws IOException
	 *             超时仍未连上
	 */
	public void connect(int port) throws IOException {
		long end = System.currentTimeMillis() + CONNECT_TIMEOUT;
		// If a socket is already set, no new connection is tried and only the streams are wrapped
		// again.
		while (socket == null) {
			try {
				socket = new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (IOException e) {
				// About 20 tries at 500 ms fit in the 10 s limit; once past it, the last
				// connection error is rethrown.
				if (System.currentTimeMillis() >= end) {
					throw e;
				}
				try {
					Thread.sleep(RETRY_INTERVAL);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		// Auto-flush sends each println at once, which readLine needs before any reply can come.
		writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
	}

	/**
	 * 断开与服务端的连接
	 */
	public void disconnect() throws IOException {
		if (socket != null) {
			socket.close();
			// Cleared so the next connect opens a new socket.
			socket = null;
		}
	}

	/**
	 * 发送一行命令并读取服务端的回复
	 * 
	 * @param line
	 *            命令行
	 * @return 服务端回复OK时为true
	 */
	public boolean sendCommand(String line) {
		try {
			// Before any connect the writer is null; the NullPointerException is caught and false
			// returned.
			writer.println(line);
			// Blocks until the server replies; a null reply at end of stream gives false.
			String reply = reader.readLine();
			Log.i(TAG, line + " -> " + reply);
			return "OK".equals(reply);
		} catch (Exception e) {
			Log.e(TAG, line + ": " + e);
			return false;
		}
	}
}
