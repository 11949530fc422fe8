/*
 * Starts a WebSocketClient's connection. For a wss URI the client is first given an SSLSocket from
 * the default SSLContext, which on API 24 and up also checks the certificate against the URI's
 * host and sends that host as SNI. Other schemes connect as the client was built.
 */
package com.cynemex.passengercommon.service;

import android.os.Build;

import org.java_websocket.client.WebSocketClient;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import java.util.Collections;

/**
 * 启动 SocketManager 创建的长连接；wss 地址经由默认 SSLContext 的 TLS 连接
 */
public class SocketRegistry {

    public static void register(WebSocketClient socket) throws Exception {
        if ("wss".equals(socket.getURI().getScheme())) {
            SSLSocket sslSocket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
            // SNIHostName and setServerNames exist only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SSLParameters params = sslSocket.getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                params.setServerNames(Collections.singletonList(new SNIHostName(socket.getURI().getHost())));
                sslSocket.setSSLParameters(params);
            }
            socket.setSocket(sslSocket);
        }
        socket.connect();
    }
}
