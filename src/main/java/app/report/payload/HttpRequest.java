/*
 * HTTP request description built through a nested Builder: URL, method, body, headers, a
 * compression flag, timeout and retry count. The Builder's chained setters fill its fields, and
 * build passes the builder to the constructor, which copies each value through static getters. The
 * result exposes those values through read-only accessors. The object carries settings only;
 * sending happens elsewhere.
 */
package app.report.payload;

import com.tencent.could.component.common.net.RequestMethod;

import java.util.HashMap;

public class HttpRequest
{
  public String url;
  public RequestMethod method;
  public String body;
  public HashMap<String, String> headers;
  public boolean compressed;
  public int timeoutMillis;
  public int retryCount;

  /**
   * Copies field values; the headers map is the same instance the builder holds, so later changes
   * to it show through.
   */
  public HttpRequest(HttpRequest.Builder builder)
  {
    this.url = HttpRequest.Builder.getUrl(builder);
    this.method = HttpRequest.Builder.getMethod(builder);
    this.body = HttpRequest.Builder.getBody(builder);
    this.headers = HttpRequest.Builder.getHeaders(builder);
    this.compressed = HttpRequest.Builder.isCompressed(builder);
    this.timeoutMillis = HttpRequest.Builder.getTimeoutMillis(builder);
    this.retryCount = HttpRequest.Builder.getRetryCount(builder);
  }

  public RequestMethod getMethod()
  {
    return this.method;
  }

  public String getBody()
  {
    return this.body;
  }

  public HashMap<String, String> getHeaders()
  {
    return this.headers;
  }

  public int getRetryCount()
  {
    return this.retryCount;
  }

  public int getTimeoutMillis()
  {
    return this.timeoutMillis;
  }

  public String getUrl()
  {
    return this.url;
  }

  public boolean isCompressed()
  {
    return this.compressed;
  }

  public static class Builder
  {
    /**
     * The URL is empty by default; ReportTask builds a request only once it has a non-empty URL.
     */
    public String url = "";
    /**
     * Method defaults to RequestMethod.POST.
     */
    public RequestMethod method = RequestMethod.POST;
    /**
     * Body and headers default to null, so a request built without setting them carries null for
     * both.
     */
    public String body = null;
    public HashMap<String, String> headers = null;
    public boolean compressed = false;
    /**
     * A timeout of 8000 ms and 3 retries have no setters, so they keep these values unless the
     * public fields are written directly.
     */
    public int timeoutMillis = 8000;
    public int retryCount = 3;

    public static String getUrl(Builder builder)
    {
      return builder.url;
    }

    public static RequestMethod getMethod(Builder builder)
    {
      return builder.method;
    }

    public static String getBody(Builder builder)
    {
      return builder.body;
    }

    public static HashMap getHeaders(Builder builder)
    {
      return builder.headers;
    }

    public static boolean isCompressed(Builder builder)
    {
      return builder.compressed;
    }

    public static int getTimeoutMillis(Builder builder)
    {
      return builder.timeoutMillis;
    }

    public static int getRetryCount(Builder builder)
    {
      return builder.retryCount;
    }

    public static Builder newBuilder()
    {
      return new Builder();
    }

    public Builder setMethod(RequestMethod method)
    {
      this.method = method;
      return this;
    }

    public Builder setBody(String body)
    {
      this.body = body;
      return this;
    }

    public Builder setHeaders(HashMap<String, String> headers)
    {
      this.headers = headers;
      return this;
    }

    public Builder setUrl(String url)
    {
      this.url = url;
      return this;
    }

    public Builder setCompressed(boolean compressed)
    {
      this.compressed = compressed;
      return this;
    }

    /**
     * Each call creates a new HttpRequest from the builder's current values, so one builder can
     * produce several requests.
     */
    public HttpRequest build()
    {
      return new HttpRequest(this);
    }
  }
}
