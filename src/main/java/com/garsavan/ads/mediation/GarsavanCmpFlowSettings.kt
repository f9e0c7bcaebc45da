/*
 * Holds consent flow options: disabled by default, with optional policy and terms URIs and an
 * optional debug user geography.
 */
package com.garsavan.ads.mediation

import com.applovin.sdk.AppLovinSdkConfiguration

data class GarsavanCmpFlowSettings(
    val enabled: Boolean = false,
    val showTermsAndPrivacyPolicyAlertInGdpr: Boolean = false,
    val privacyPolicyUri: String? = null,
    val termsOfServiceUri: String? = null,
    val debugUserGeography: AppLovinSdkConfiguration.ConsentFlowUserGeography? = null
)
