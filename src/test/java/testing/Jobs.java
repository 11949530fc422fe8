package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.config.ApiUrls;
import stubserver.StubServer;

/**
 * What the job tests share: the server stand-in on this machine, and waiting for its replies on the main thread.
 */
public final class Jobs {

    private Jobs() {
    }

    /** The stand-in's port: its default, or -Dstub.port so that two checkouts can test at once. */
    private static final int PORT = Integer.getInteger("stub.port", StubServer.DEFAULT_PORT);

    /** Starts a fresh server stand-in and points the app's URLs at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(PORT);
        server.start();
        ApiUrls.setHost("127.0.0.1:" + PORT);
        return server;
    }

    public static void stopServer(StubServer server) {
        if (server != null) {
            server.stop();
        }
        ApiUrls.setHost(ApiUrls.hostName);
    }

    /** Runs the main looper until {@code done} holds; fails after 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("not done in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
