package app.report.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields start as "", so an unset value serializes as an empty string.
 */
public class ErrorReportPayload {
    public String business = "";
    public String origin = "";
    public String version = "";
    public String deviceInfo = "";
    public String action = "";
    public String stack = "";
    public String token = "";

    public void setAction(String str) {
        this.action = str;
    }

    public void setBusiness(String str) {
        this.business = str;
    }

    public void setDeviceInfo(String str) {
        this.deviceInfo = str;
    }

    public void setOrigin(String str) {
        this.origin = str;
    }

    public void setStack(String str) {
        this.stack = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    /**
     * Keys are capitalized, unlike DeviceInfoPayload; deviceInfo is already JSON text, so it nests
     * as an escaped string, not as an object.
     */
    public String toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("Business", this.business);
        jSONObject.put("Origin", this.origin);
        jSONObject.put("Version", this.version);
        jSONObject.put("DeviceInfo", this.deviceInfo);
        jSONObject.put("Action", this.action);
        jSONObject.put("Stack", this.stack);
        jSONObject.put("Token", this.token);
        return jSONObject.toString();
    }
}
