package com.garsavan.ads.internal.adapter.applovin;

/**
 * Empty class without members.
 * 无成员的空类。
 */
public final class ApplovinRewardedAdPlaceholder {
}
