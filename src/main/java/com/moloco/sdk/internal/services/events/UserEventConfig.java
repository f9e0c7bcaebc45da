/*
 * Holds two flags and two URLs for app foreground and background events, with value equality over
 * all four fields. Both equals and hashCode dereference the URL fields, so callers must pass
 * non-null strings. toString lists the flags before the URLs, while the constructor takes the URLs
 * first.
 */
package com.moloco.sdk.internal.services.events;

public final class UserEventConfig {
    public final boolean eventReportingEnabled;
    public final boolean userTrackingEnabled;
    public final String appForegroundUrl;
    public final String appBackgroundUrl;

    public UserEventConfig(
            String appForegroundUrl,
            String appBackgroundUrl,
            boolean eventReportingEnabled,
            boolean userTrackingEnabled
    ) {
        this.eventReportingEnabled = eventReportingEnabled;
        this.userTrackingEnabled = userTrackingEnabled;
        this.appForegroundUrl = appForegroundUrl;
        this.appBackgroundUrl = appBackgroundUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserEventConfig)) return false;
        UserEventConfig that = (UserEventConfig) other;
        // Two configs are equal only when both flags match and both URLs are equal strings. A null
        // URL in this object throws NullPointerException here, while a null URL in the other
        // object simply compares unequal.
        return this.eventReportingEnabled == that.eventReportingEnabled &&
               this.userTrackingEnabled == that.userTrackingEnabled &&
               this.appForegroundUrl.equals(that.appForegroundUrl) &&
               this.appBackgroundUrl.equals(that.appBackgroundUrl);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the same order that equals checks them. For flags
        // true and false, Boolean.hashCode gives 1231 and 1237, so 1231*31 + 1237 = 39398 before
        // the URL hashes are mixed in.
        return ((Boolean.hashCode(this.eventReportingEnabled) * 31
                + Boolean.hashCode(this.userTrackingEnabled)) * 31
                + this.appForegroundUrl.hashCode()) * 31
                + this.appBackgroundUrl.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UserEventConfig(eventReportingEnabled=");
        sb.append(this.eventReportingEnabled);
        sb.append(", userTrackingEnabled=");
        sb.append(this.userTrackingEnabled);
        sb.append(", appForegroundUrl=");
        sb.append(this.appForegroundUrl);
        sb.append(", appBackgroundUrl=");
        sb.append(this.appBackgroundUrl);
        sb.append(')');
        return sb.toString();
    }
}
