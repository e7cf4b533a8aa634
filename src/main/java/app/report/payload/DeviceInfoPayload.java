/*
 * Device description serialized as a flat JSON string with camelCase keys; ReportTask fills it and
 * embeds the result in an error report.
 */
package app.report.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoPayload {
    public String packageName = "";
    public String sdkVersion = "";
    public String osVersion = "";
    public String deviceModel = "";
    public String deviceToken = "";

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Fields default to empty strings, so every key normally appears; org.json drops a key whose
     * value is null, so a setter given null removes that key from the output.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("packageName", this.packageName);
        json.put("sdkVersion", this.sdkVersion);
        json.put("osVersion", this.osVersion);
        json.put("deviceModel", this.deviceModel);
        json.put("deviceToken", this.deviceToken);
        return json.toString();
    }
}
