package com.cynemex.passengercommon.service;

import org.java_websocket.client.WebSocketClient;

import javax.net.ssl.SSLContext;

/**
 * 启动 SocketManager 创建的长连接；wss 地址经由默认 SSLContext 的 TLS 连接
 */
public class SocketRegistry {

    public static void register(WebSocketClient socket) throws Exception {
        if ("wss".equals(socket.getURI().getScheme())) {
            socket.setSocket(SSLContext.getDefault().getSocketFactory().createSocket());
        }
        socket.connect();
    }
}
