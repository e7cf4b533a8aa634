/*
 * Checks ReportTask and HttpSender against a local HTTP server. Each test starts a server on a
 * free port that records every request body, gunzipping it when Content-Encoding says gzip, and
 * answers with the current status. configure points the ReportManager singleton at that server.
 * The report tests then run a task on the test thread and read the recorded body, while
 * sendAndWait drives HttpSender directly.
 */
package app.report.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.tencent.could.component.common.net.ResponseCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.report.context.ReportConfig;
import app.report.context.ReportManager;
import app.report.payload.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {
    private HttpServer server;
    /**
     * Bodies in arrival order. The tests read them as soon as run or send returns, which only
     * works because sending finishes on the calling thread.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * The status every request gets; a test sets it before sending.
     */
    private int status = 200;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            // Reports arrive gzipped; decoding them here lets the assertions parse plain JSON.
            bodies.add(new String(gzip ? new GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes() : raw,
                    StandardCharsets.UTF_8));
            byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    /**
     * Sets the singleton's fields directly, replacing any earlier config.
     */
    private static void configure(String reportUrl) {
        Context context = RuntimeEnvironment.getApplication();
        ReportConfig.Builder builder = new ReportConfig.Builder();
        builder.business = "ocr";
        builder.origin = "guijin";
        builder.version = "1.2.3";
        builder.reportUrl = reportUrl;
        ReportManager.Holder.INSTANCE.contextRef = new WeakReference<>(context);
        // An empty device id makes the task create one, which the first test expects to find
        // stored.
        ReportManager.Holder.INSTANCE.deviceId = "";
        ReportManager.Holder.INSTANCE.config = new ReportConfig(builder);
    }

    @Test
    public void reportIsPostedGzippedWithConfigTaskAndDeviceFields() throws Exception {
        configure(url());
        // run is called directly, so the report has been posted before the assertions run.
        new ReportTask("scan_failed", "at x.y()", "token-1").run();

        assertEquals(1, bodies.size());
        JSONObject report = new JSONObject(bodies.get(0));
        assertEquals("ocr", report.getString("Business"));
        assertEquals("guijin", report.getString("Origin"));
        assertEquals("1.2.3", report.getString("Version"));
        assertEquals("scan_failed", report.getString("Action"));
        assertEquals("at x.y()", report.getString("Stack"));
        assertEquals("token-1", report.getString("Token"));
        JSONObject device = new JSONObject(report.getString("DeviceInfo"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), device.getString("packageName"));
        assertEquals("1.2.3", device.getString("sdkVersion"));
        // Matches the SDK level that this test environment runs at.
        assertEquals("android-35", device.getString("osVersion"));
        assertTrue(device.getString("deviceModel").length() > 0);
        String token = device.getString("deviceToken");
        // A fresh device token is 32 lower-case hex characters and is saved under deviceId in the
        // shared preferences that the next line names.
        assertTrue(token.matches("[0-9a-f]{32}"));
        assertEquals(token, context.getSharedPreferences("txy_comoon_share_data", 0).getString("deviceId", ""));
    }

    @Test
    public void noReportUrlSendsNothing() {
        // An empty report URL means no request is made at all.
        configure("");
        new ReportTask("scan_failed", "stack", "token").run();
        assertEquals(0, bodies.size());
    }

    /**
     * outcome[0] holds the body on success and outcome[1] the reason on failure; the array is read
     * as soon as send returns.
     */
    private static String[] sendAndWait(HttpRequest request) {
        String[] outcome = new String[2];
        HttpSender.send(request, new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                outcome[0] = body;
            }

            @Override
            public void onFailure(String reason) {
                outcome[1] = reason;
            }
        });
        return outcome;
    }

    @Test
    public void senderRetriesServerErrorsThenFails() throws IOException {
        status = 500;
        HttpRequest.Builder builder = HttpRequest.Builder.newBuilder().setUrl(url()).setBody("{}");
        // retryCount 2 yields two requests in all, as bodies.size() shows, so it counts attempts
        // rather than extra tries.
        builder.retryCount = 2;
        String[] outcome = sendAndWait(builder.build());
        assertEquals(null, outcome[0]);
        // The failure reason names the status code.
        assertTrue(outcome[1].contains("500"));
        assertEquals(2, bodies.size());

        int closedPort;
        // Binding port 0 and then closing the socket gives a port nothing listens on, so the
        // connection fails and onFailure runs.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        outcome = sendAndWait(HttpRequest.Builder.newBuilder().setUrl("http://127.0.0.1:" + closedPort + "/").setBody("{}").build());
        assertEquals(null, outcome[0]);
        assertTrue(outcome[1].length() > 0);
    }
}
