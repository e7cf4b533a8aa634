package app.report.task;

import com.tencent.could.component.common.net.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.report.payload.HttpRequest;

/**
 * Sends one HttpRequest on the calling thread: callback.a(body) on a 2xx answer, else
 * callback.b(reason) after the request's retries. A compressed request's body is gzipped.
 */
public class HttpSender {
    public static void send(HttpRequest request, e_2 callback) {
        String reason = "not sent";
        String success = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryCount()); attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMillis());
                connection.setReadTimeout(request.getTimeoutMillis());
                connection.setRequestMethod(request.getMethod().name());
                if (request.getHeaders() != null) {
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (request.getBody() != null) {
                    byte[] body = request.getBody().getBytes(StandardCharsets.UTF_8);
                    if (request.isCompressed()) {
                        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                            gzip.write(body);
                        }
                        body = zipped.toByteArray();
                        connection.setRequestProperty("Content-Encoding", "gzip");
                    }
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                boolean ok = code / 100 == 2;
                InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (ok) {
                    success = answer;
                    break;
                }
                reason = "HTTP " + code + " " + answer;
            } catch (IOException | RuntimeException e) {
                reason = e.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (success != null) {
            callback.a(success);
        } else {
            callback.b(reason);
        }
    }
}
