/*
 * Process-wide holder for one Android Handler. sendStartMessage and sendStopMessage post messages
 * with the what codes 56 and 57 to it. A separate payload string can be stored and read back and
 * is not part of those messages. setHandler must run first; until then, messages are dropped.
 */
package app.driver.location;

import android.os.Handler;
import android.os.Message;

public class MessageDispatcher {
    private static MessageDispatcher instance;
    private Handler handler;

    private MessageDispatcher() {

    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendStartMessage() {
        sendMessage(56);
    }

    public void sendStopMessage() {
        sendMessage(57);
    }

    private void sendMessage(int what) {
        // With no handler set, the message is silently discarded rather than queued for later.
        if (handler == null) {
            return;
        }
        // obtainMessage ties the message to this handler, so it is processed on that handler's
        // Looper thread.
        Message msg = handler.obtainMessage(what);

        handler.sendMessage(msg);
    }

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
