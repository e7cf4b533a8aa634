/*
 * Single-method callback that delivers a string result, named as a JSON object.
 */
package app.report.callback;

public interface StringCallback {
    public void onResult(String jsonObject);
}
