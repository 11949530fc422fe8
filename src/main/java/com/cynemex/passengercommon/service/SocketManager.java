/*
 * Keeps one WebSocket connection to the server for the logged-in user and sends location
 * heartbeats over it. Callers set the position fields, register Handlers and call startHeartbeat.
 * Each heartbeat tick first calls connectIfNeeded. That rebuilds the connection through connect
 * when shouldReconnect finds it missing, stale, closed or opened with another token. The tick then
 * sends the current position if the socket is open. Incoming text frames are parsed by
 * SocketConnection and sent to every registered Handler as a Message, while disconnect stops the
 * tick chain and closes the socket.
 */
package com.cynemex.passengercommon.service;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.AppUtil;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.passengercommon.data.bean.MsgBaseBean;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;

import app.state.RoleState;
import app.config.ApiUrls;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePalApplication;

/**
 * socket管理
 */
public class SocketManager {
    private static final String TAG = "MySocketUtils";
    private static SocketManager instance;

    /**
     * Ten minutes in milliseconds (1000 * 60 * 10 = 600000); past this age shouldReconnect
     * rebuilds a passenger's connection, and only a passenger's.
     */
    private static int reconnectInterval = 1000 * 60 * 10;

    /**
     * Delay between heartbeat ticks, 10000 ms unless setHeartbeatInterval accepts another value;
     * the next tick to be posted picks up a change.
     */
    private static int heartbeatInterval = 10000;
    private String token;

    /**
     * Latest position, read on every heartbeat tick; the frame leaves out lat and lng while they
     * are 0 or negative.
     */
    public double lng;
    public double lat;
    public int direction;
    public int speed;
    public long gpsTime;

    /**
     * Set only after a connection object has been created without an exception; shouldReconnect
     * measures the connection's age from it.
     */
    private long lastConnectTime;//最后一次链接Socket的时间


    /**
     * CopyOnWriteArrayList lets dispatchMessage iterate on the connection's callback thread while
     * addHandler and removeHandler change the list from other threads.
     */
    private List<Handler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that first calls
     * getInstance, and every heartbeat tick runs on that thread.
     */
    private Handler handler = new Handler();

    private SocketManager() {
    }

    /**
     * Keeps the reference after a successful close; shouldReconnect then sees a socket that is
     * neither open nor connecting and asks for a new one. Only a close that throws clears the
     * field.
     */
    private void closeSocket() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
            LogUtils2.error(TAG, "----- 关闭WebSocket长连接 ----- ");
        } catch (Exception e) {
            socket = null;
            LogUtils2.error(TAG, "MySocketUtils --- disconnect出现异常！");
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer one from creating two managers.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查连接问题，打印调试日志
     */
    private void logSocketState() {
        if (socket != null) {
            LogUtils2.debug(TAG, "----- mLastConnectTime = " + lastConnectTime);
            LogUtils2.debug(TAG, "----- readyState = " + socket.getConnection().getReadyState());
            LogUtils2.debug(TAG, "----- mySocket.isOpen() = " + socket.isOpen());
            LogUtils2.debug(TAG, "----- mySocket.isConnecting() = " + socket.isConnecting());
            LogUtils2.debug(TAG, "----- mySocket.isClosing() = " + socket.isClosing());
            LogUtils2.debug(TAG, "----- mySocket.isFlushAndClose() = " + socket.isFlushAndClose());
            LogUtils2.debug(TAG, "----- mySocket.isClosed() = " + socket.isClosed());
            // The token is printed as "***" when present, so its value does not reach the log.
            LogUtils2.debug(TAG, "----- mToken = " + (token == null ? "null" : "***"));
        }
    }

    public double getLng() {
        return lng;
    }

    public int getSpeed() {
        return speed;
    }


    /**
     * 关闭Socket链接
     */
    public void disconnect() {
        // The pending tick is removed first because each tick calls connectIfNeeded, which would
        // open the connection again right after this close.
        handler.removeCallbacks(heartbeatTask);
        closeSocket();
    }


    /**
     * 开始向服务器发送心跳
     */
    public void startHeartbeat() {
        // Removing any queued copy before posting keeps a single repeating chain, so calling this
        // twice does not double the send rate; delay 0 runs the first tick at once.
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, 0);
    }


    /**
     * 添加接收socket消息handler
     *
     * @param handler 被添加的handler
     */
    public void addHandler(Handler handler) {
        // Duplicates are ignored, so one Handler receives each message once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * 移除接收socket消息handler
     *
     * @param handler 被移除的handler
     */
    public void removeHandler(Handler handler) {
        if (handlers.contains(handler)) {
            handlers.remove(handler);
        }
    }

    public double getLat() {
        return lat;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * 设置心跳间隔 毫秒
     */
    public void setHeartbeatInterval(int heartbeatInterval) {
        // Values under 1000 ms are dropped and the current interval kept, e.g. 500 leaves 10000 in
        // place.
        if (heartbeatInterval < 1000) {  // 太小，不设置
            return;
        }

        SocketManager.heartbeatInterval = heartbeatInterval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    /**
     * Current connection; null until the first connect and again after a close that threw.
     */
    SocketConnection socket;

    /**
     * 距上次连接超过{@link SocketManager#reconnectInterval}时
     * 强制重连
     *
     * @param newToken 当前令牌
     * @return 是否需要重新连接
     */
    private boolean shouldReconnect(String newToken) {
        // Checked in order: no socket, changed token, socket neither open nor connecting, then connection
        // age.
        if (socket == null) {
            LogUtils2.error(TAG, "----- mySocket == null");
            return true;
        }

        if (token == null || !token.equals(newToken)) {
            LogUtils2.error(TAG, "----- token有改变");
            return true;
        }

        if (!socket.isOpen() && !socket.isConnecting()) {
            //不是正在连接中，不是已经打开，那么就是已经关闭了WebSocket长连接。
            return true;
        }

        // Example: a connection created 700000 ms ago gives 700000 >= 600000, so this logs "700
        // seconds" and asks for a reconnect; for other roles the age is not checked.
        if (RoleState.isPassenger()) {//只有乘客要要求重连
            long lastConnectInterval = System.currentTimeMillis() - lastConnectTime;
            if (lastConnectInterval >= reconnectInterval) {
                LogUtils2.error(TAG, "----- 触发强制重连（" +
                        lastConnectInterval / 1000 + " seconds）");
                return true;
            }
        }

        return false;
    }


    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    /**
     * 创建Socket连接
     *
     * @param token 令牌
     */
    private void connect(String token) {

        // Without network, nothing is closed or created; any old socket is left as it is, and the
        // next heartbeat tick tries again.
        if (!AppUtil.isNetworkAvailable(LitePalApplication.getContext())) {
            LogUtils2.error(TAG, "----- 无法创建长连接，网络未连接");
            return;
        }

        // The previous connection is closed before the new one replaces it in socket.
        closeSocket();

        try {
            URI url = new URI(ApiUrls.webSocketServerUrl());

            final HashMap<String, String> headMap = new HashMap<>();
            headMap.put("token", token);
            headMap.put("key", "YOUR_SOCKET_KEY");

            LogUtils2.error(TAG, "----- create() 连接WebSocket Server " + url);
            socket = new SocketConnection(url, headMap, this);

            SocketRegistry.register(socket);

            // Reached only when creation and registration did not throw, so later token and age
            // checks compare against this connection.
            this.token = token;
            lastConnectTime = System.currentTimeMillis();

            logSocketState();

            LogUtils2.error(TAG, "------ create() 连接 WebSocket Server 成功------------------");
        } catch (Exception e) {
            LogUtils2.error(TAG, "MySocketUtils --- create出现异常！");
            e.printStackTrace();
        }
    }

    /**
     * 创建Socket连接，如果需要，这是公共方法。
     *
     * @param force 不管连没连接，都要重连。
     */
    public void connectIfNeeded(boolean force) {
        // A logged-out user has any connection closed and no new one opened; a running heartbeat
        // chain still keeps reposting.
        if (LoginUtil.isLogout()) {
            LogUtils2.debug(TAG, "用户未登录，不进行 WebSocket 连接");
            closeSocket();
            return;
        }

        String token = AppPrefs.getInstance().getToken();
        // force skips shouldReconnect, so even an open connection with the same token is replaced.
        if (force || shouldReconnect(token)) {
            connect(token);
        }
    }

    /**
     * Client whose callbacks only log, except onMessage, which parses and fans out; it reaches the
     * manager only through a WeakReference, so an open connection does not keep the manager
     * reachable.
     */
    static class SocketConnection extends WebSocketClient {

        SocketManager manager;
        WeakReference<SocketManager> managerRef;

        public SocketConnection(URI url, HashMap<String, String> headMap, SocketManager socketManager) {
            // Draft_6455 selects the standard RFC 6455 protocol; the header map, with the token
            // and key, goes out with the opening handshake, and the trailing 0 is the client's
            // connect-timeout argument.
            super(url, new Draft_6455(), headMap,0);

            managerRef = new WeakReference<>(socketManager);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            LogUtils2.error(TAG, "----- opened connection -----");
        }

        @Override
        public void onMessage(final String msg) {
            LogUtils2.debug(TAG, "----->收到服务端的 WebSocket 数据：\n"
                    + msg + "\n<-----");
            MsgBaseBean msgBaseBean;
            // Any exception while parsing drops the message after a log line, including one with
            // no type, where getType() returns null and equals throws; Handlers therefore receive
            // only fully parsed beans.
            try {
                msgBaseBean = JSON.parseObject(msg, MsgBaseBean.class);

                msgBaseBean.setNormal(msgBaseBean.parseData());

                // Type "100" messages are parsed a second time from the raw text as OnlinePayInfo,
                // and the result is attached to the bean.
                if (msgBaseBean.getType().equals("100")){
                    msgBaseBean.onlinePayInfo= JSON.parseObject(msg,OnlinePayInfo.class);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "MySocketUtils --- 解析数据出现异常！");
                return;
            }

            dispatchMessage(msgBaseBean);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils2.error(TAG, "----- Connection closed by " + (remote ? "remote peer" : "us") + " -----");
            LogUtils2.error(TAG, "----->\nonClose\nreason = " + reason + "\n<-----");
        }

        @Override
        public void onError(Exception ex) {
            LogUtils2.error(TAG, "----- onError -----");
            ex.printStackTrace();
        }

        private void dispatchMessage(MsgBaseBean msgBaseBean) {
            LogUtils2.debug(TAG, "----- 通知 WebSocket 数据准备好了（IConstants.NewMsg） -----");

            // A cleared reference means the manager is gone, and the message is dropped.
            manager = managerRef.get();
            if (manager == null) {
                return;
            }

            for (Handler handler : manager.handlers) {
                if (handler != null) {
                    // Each Handler gets its own Message with what 41 and the shared bean as obj;
                    // sending through the Handler moves delivery from the client's callback thread
                    // to that Handler's thread.
                    Message message = handler.obtainMessage(41, msgBaseBean);
                    handler.sendMessage(message);
                }
            }
        }
    }


    /**
     * 向服务器发送位置心跳包
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Checking the connection on every tick means a closed, stale or token-changed
            // connection is rebuilt within one interval; the send below still happens only once
            // the socket is open.
            connectIfNeeded(false);

            if (socket != null
                    && socket.isOpen()
                    && !socket.isConnecting()) {
                // 如果已经连接成功，才发送心跳包
                try {
                    JSONObject data = new JSONObject();
                    JSONObject msg = new JSONObject();

                    if (lat > 0) {
                        msg.put("lat",  lat);
                    }

                    if (lng > 0) {
                        msg.put("lng", lng);
                    }

                    msg.put("direction", getDirection());
                    msg.put("speed", getSpeed());
                    msg.put("gpsTime", getGpsTime());

                    data.put("report", "heartBeat");
                    // Frame shape:
                    // {"report":"heartBeat","type":"1001","data":{lat,lng,direction,speed,gpsTime}},
                    // with lat and lng only when positive.
                    data.put("type", "1001");
                    data.put("data", msg);

                    LogUtils2.debug(TAG, "----乘客端心跳数据---=" + data.toJSONString());
                    socket.send(data.toJSONString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reposted outside both the if and the try, so the chain goes on whether the send
            // happened, was skipped or threw; only disconnect or startHeartbeat removes it.
            handler.postDelayed(heartbeatTask, heartbeatInterval);


        }
    };

}
