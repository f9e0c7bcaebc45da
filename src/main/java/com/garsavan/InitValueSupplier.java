package com.garsavan;

import android.text.TextUtils;

import com.garsavan.internal.di.DependencyContainer;
import com.garsavan.internal.initialization.Environment;
import com.garsavan.internal.service.DebugPropertiesService;
import com.garsavan.internal.service.ServiceIdentifier;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Lazily computed values of a {@link GarsavanInitConfig}: case 0 yields the user id,
 * any other case a value derived from the app id.
 */
public final class InitValueSupplier implements Function0 {
    public final int caseIndex;

    public final GarsavanInitConfig config;

    public InitValueSupplier(GarsavanInitConfig config, int caseIndex) {
        this.caseIndex = caseIndex;
        this.config = config;
    }

  /**
   * Resolves the userId to initialize the SDK with. Priority:
   * 1. debug.garsavan.test_user_id system property
   * 2. config.userId — consumer-supplied
   * 3. Auto-generated stable unique id — fallback when neither is set
   */
  @Override
  public final Object invoke() {
    // caseIndex 0 resolves the user id; every other value, including negatives, falls through to
    // the app-id branch.
    switch (this.caseIndex) {
      case 0: {
        String resolved = config.userId;
        // Initializes the service whose property lookup follows.
        ((DebugPropertiesService) DependencyContainer.debugPropertiesService.getValue()).getClass();

        String testUserId;
        try {
          // The property is read by reflection on a hidden platform class. Any failure, such as
          // the class or method being absent or access being refused, leaves testUserId null so
          // the configured id is used.
          testUserId = (String) Class.forName("android.os.SystemProperties")
              .getMethod("get", String.class)
              .invoke(null, "debug.garsavan.test_user_id");
        } catch (Exception e) {
          testUserId = null;
        }
        try {
          // An empty property counts as unset. If this check throws, the value as read is kept and
          // the test below still applies.
          if (TextUtils.isEmpty(testUserId)) {
            testUserId = null;
          }
        } catch (Exception e) {
          // keep the value as read
        }
        if (testUserId == null || StringsKt.isBlank(testUserId)) {
          testUserId = null;
        }

        // Precedence: a non-blank debug property overrides config.userId. An id is generated only
        // when both are missing or empty.
        if (testUserId == null) {
          if (resolved == null || resolved.length() == 0) {
            GarsavanLogger.INSTANCE.logWarning("GarsavanInitConfig",
              "Consumer supplied userId is empty. Creating our own stable unique ID", null
            );
            String appId = config.getAppId();

            // The generated id is built from appId with the identifier service and the application
            // context.
            resolved = GarsavanInitConfig.generateStableUniqueUserId(appId,
              (ServiceIdentifier) DependencyContainer.identifierService.getValue(),
              DependencyContainer.getContext());
          }
        } else {
          resolved = testUserId;
        }

        // Logs the final id, even when it came from the debug property.
        GarsavanLogger.INSTANCE.logInfo("GarsavanInitConfig", "SDK initializing with userId: " + resolved);
        return resolved;
      }
      default: {
        // Value derived from the app id.
        String appId = config.getAppId();
        return Environment.Companion.forAppId(appId).baseUrl;
      }
    }
  }
}
