package com.garsavan;

/**
 * Build-time constants of the SDK.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garsavan";
  public static final String BUILD_TYPE = "release";
  public static final String GARSAVAN_GATEWAY_URL_DEV = "https://api-gateway.dev.sdk.example";
  public static final String GARSAVAN_GATEWAY_URL_PROD = "https://api-gateway.prod-eu.sdk.example";
  public static final String AXIOM_DEBUG_TOKEN_PROD = "<AXIOM_PROD_TOKEN>";
  public static final String AXIOM_DEBUG_TOKEN_DEV = "<AXIOM_DEV_TOKEN>";
  public static final String AXIOM_DEBUG_DATASET_PROD = "garsavan-prod-eu-services";
  public static final String AXIOM_DEBUG_DATASET_DEV = "garsavan-dev-services";
  public static final String AXIOM_DEBUG_URL = "https://eu-central-1.aws.edge.axiom.co";
  public static final long SDK_BUILD_TIMESTAMP = 1789411538403L;
  public static final String SDK_VERSION_NAME = "2.5.3";
}
