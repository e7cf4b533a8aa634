package app.report.task;

import com.tencent.could.component.common.net.ResponseCallback;

/**
 * ReportTask passes this to HttpSender.send; the report's answer is not used.
 */
public class ReportCallback implements ResponseCallback {
    @Override
    public void onSuccess(String body) {
    }

    @Override
    public void onFailure(String reason) {
    }
}
