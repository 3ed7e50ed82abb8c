/*
 * Tests HttpClient.post against a local JDK HttpServer and against faults. The server echoes the
 * request method and body wrapped in whitespace, so the first test shows that the JSON goes out as
 * a POST body and comes back trimmed with ErrorCode 0. The second test shows that a refused
 * connection and a malformed URL each give their own error message.
 */
package com.norvodor.app.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void postReturnsTrimmedReply() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            // For the body {"word":"read"}, the reply is " \nPOST {"word":"read"}\n\n", and the
            // assert expects it without the surrounding whitespace.
            byte[] reply = (" \n" + exchange.getRequestMethod() + " " + body + "\n\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            HttpClient.ResultData result = HttpClient.post(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api", new JSONObject().put("word", "read"));
            assertEquals(0, result.ErrorCode);
            assertEquals("POST {\"word\":\"read\"}", result.Result);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void faultsGiveTheirErrorCodes() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Binding and then closing a socket yields a port that nothing listens on, so the
        // connection there fails.
        int closedPort = socket.getLocalPort();
        socket.close();
        HttpClient.ResultData result = HttpClient.post("http://127.0.0.1:" + closedPort + "/api", new JSONObject());
        assertEquals("网络错误", result.getErrorMsg());

        // The malformed URL with an unknown scheme must give the other message, not the network
        // one.
        result = HttpClient.post("htp:/bad", new JSONObject());
        assertEquals("未知错误", result.getErrorMsg());
    }
}
