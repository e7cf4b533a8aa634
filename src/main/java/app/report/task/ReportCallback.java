package app.report.task;

import com.tencent.could.component.common.net.e_2;

/**
 * ReportTask passes this to HttpSender.send; a and b each take one string.
 */
public class ReportCallback implements e_2 {
    @Override
    public void a(String str) {
    }

    @Override
    public void b(String str) {
        String message = "report error info fail! " + str;
    }
}
