/*
 * Abstract response that exposes its call, content, two timestamps, status and protocol version;
 * toString prints the call's request URL followed by the status.
 */
package unnamed;

public abstract class AbstractHttpResponse implements HeadersHolder, CoroutineOwner {
    public abstract ClientCall getRequest();

    public abstract ResponseContent getUrlHolder();

    public abstract Timestamp getHeaders();

    public abstract Timestamp getBody();

    public abstract StatusCode getStatus();

    public abstract ProtocolVersion getTimings();

    @Override
    public final String toString() {
        return "HttpResponse[" + getRequest().getHttpRequest().getUrl() + ", " + getStatus() + "]";
    }
}
