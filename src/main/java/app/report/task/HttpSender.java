package app.report.task;

import com.tencent.could.component.common.net.e_2;

import app.report.payload.HttpRequest;

/**
 * Sends one HttpRequest.
 */
public class HttpSender {
    public static void send(HttpRequest request, e_2 callback) {
        throw new UnsupportedOperationException("send");
    }
}
