/*
 * Report settings (business, origin, version and upload URL) copied from a Builder whose public
 * fields default to empty strings.
 */
package app.report.context;

public class ReportConfig {
    //业务
    public String business;
    //对应用户
    public String origin;
    //版本号
    public String version;
    //上报地址
    public String reportUrl;
    
    /**
     * Copies the four fields through the Builder's static getters; Builder.extra is not carried
     * over.
     */
    public ReportConfig(Builder builder) {
        business = Builder.getBusiness(builder);
        origin = Builder.getOrigin(builder);
        version = Builder.getVersion(builder);
        reportUrl = Builder.getReportUrl(builder);
    }
    
    /**
     * Has no setters or build method: callers assign the public fields, then pass the builder to
     * the ReportConfig constructor. Unassigned fields stay empty strings, not null.
     */
    public static class Builder {
        public String business = "";
        public String version = "";
        public String origin = "";
        public String extra = "";
        public String reportUrl = "";
        
        public static String getBusiness(Builder builder) {
            return builder.business;
        }
        
        public static String getExtra(Builder builder) {
            return builder.extra;
        }
        
        public static String getOrigin(Builder builder) {
            return builder.origin;
        }
        
        public static String getReportUrl(Builder builder) {
            return builder.reportUrl;
        }
        
        public static String getVersion(Builder builder) {
            return builder.version;
        }
    }
}
