/*
 * Error report body holding business context, device info, action, stack and token, serialized to
 * JSON with capitalized keys.
 */
package app.report.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportPayload {
    public String business = "";
    public String origin = "";
    public String version = "";
    public String deviceInfo = "";
    public String action = "";
    public String stack = "";
    public String token = "";

    public void setAction(String action) {
        this.action = action;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * Holds the already serialized DeviceInfoPayload JSON, so toJson nests it as an escaped string
     * value rather than as an object.
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Keys start with a capital letter, unlike DeviceInfoPayload; a null field leaves its key out
     * here too.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Business", this.business);
        json.put("Origin", this.origin);
        json.put("Version", this.version);
        json.put("DeviceInfo", this.deviceInfo);
        json.put("Action", this.action);
        json.put("Stack", this.stack);
        json.put("Token", this.token);
        return json.toString();
    }
}
