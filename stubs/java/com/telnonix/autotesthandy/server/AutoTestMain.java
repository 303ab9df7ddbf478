package com.telnonix.autotesthandy.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the device's input server (the CmdLine.jar asset): listens on the loopback port,
 * serves one client, prints each line it receives and answers OK. It injects no input. It exits
 * when the client leaves, or when no client comes within a minute.
 */
public final class AutoTestMain {

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(60000);
        Socket client = server.accept();
        server.close();
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println(line);
            out.println("OK");
        }
        client.close();
    }
}
