/*
 * Points ApiUrls at another host and reflects over its static no-argument String methods.
 * webSocketServerUrl must become a wss URL, bare paths starting with "/" are skipped, and every
 * other URL must start with https and the new host.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Test;

public class ApiUrlsTest {

    @After
    public void restoreHost() {
        // The host is static state, so it is put back to hostName after each test.
        ApiUrls.setHost(ApiUrls.hostName);
    }

    @Test
    public void setHostMovesEveryUrlAndTheSocketToTheNewHost() throws Exception {
        ApiUrls.setHost("127.0.0.1:18443");
        int urls = 0;
        for (Method m : ApiUrls.class.getDeclaredMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() > 0 || m.getReturnType() != String.class) {
                continue;
            }
            String url = (String) m.invoke(null);
            if (m.getName().equals("webSocketServerUrl")) {
                assertEquals("wss://127.0.0.1:18443/api/webSocketServer", url);
            } else if (url.startsWith("/")) {
                continue; // a path only, joined by its caller (bindingRelationUrl)
            } else {
                assertTrue(m.getName() + " -> " + url, url.startsWith("https://127.0.0.1:18443/"));
                urls++;
            }
        }
        // Guards against the filter matching almost nothing and the loop passing without checking
        // anything.
        assertTrue(urls > 80);
        assertEquals("https://127.0.0.1:18443/api/common/verifyCode", ApiUrls.verifyCodeUrl());
    }
}
