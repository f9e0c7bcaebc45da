/*
 * Builds config requests from the state a ConfigRepository holds and sends them through its
 * configApi, returning that call's Result unchanged. Both methods describe the device the same
 * way, from the repository's time zone, locale, bundle id and country code, so a change to one
 * device block should be mirrored in the other.
 */
package com.garsavan.internal.repository

import com.garsavan.internal.backend.RequestPolicy
import com.garsavan.internal.backend.SmartFloorsApiClient
import com.garsavan.internal.backend.model.ConfigDeviceInfo
import com.garsavan.internal.backend.model.ConfigInitRequest
import com.garsavan.internal.backend.model.ConfigInitResponse
import com.garsavan.internal.backend.model.FetchStrategyRequest
import com.garsavan.internal.backend.model.FetchStrategyResponse

internal class ContinuousLoadingStrategy {

    /**
     * The retry behaviour comes from the caller's requestPolicy, so each call site chooses it.
     */
    suspend fun initFromRepository(
        repo: ConfigRepository,
        requestPolicy: RequestPolicy,
    ): Result<ConfigInitResponse> {
        // A null country code is sent as an empty string.
        val carrier = repo.connectivity.getCountryCode().orEmpty()
        // The locale goes out as a BCP 47 language tag such as en-US, and the time zone as its ID
        // such as Europe/Berlin.
        val req = ConfigInitRequest(
            userId = repo.apiKey,
            deviceInfo = ConfigDeviceInfo(
                timezone = repo.timeZone.id,
                locale = repo.locale.toLanguageTag(),
                garsavanNativeSdk = "2.5.3",
                garsavanUnitySdk = repo.bundleId,
                countryCode = carrier,
                platform = "android",
            ),
        )
        return repo.configApi.init(req, requestPolicy)
    }

    suspend fun fetchStrategyFromRepository(
        repo: ConfigRepository,
        mediation: String,
    ): Result<FetchStrategyResponse> {
        // The country code is read again on each call, so a value that changes between calls is
        // picked up.
        val carrier = repo.connectivity.getCountryCode().orEmpty()
        // The mediation argument is sent as the requestId.
        val req = FetchStrategyRequest(
            userId = repo.apiKey,
            requestId = mediation,
            deviceInfo = ConfigDeviceInfo(
                timezone = repo.timeZone.id,
                locale = repo.locale.toLanguageTag(),
                garsavanNativeSdk = "2.5.3",
                garsavanUnitySdk = repo.bundleId,
                countryCode = carrier,
                platform = "android",
            ),
        )
        // Retries here always follow the shared strategyRetryPolicy, unlike init, where the caller
        // supplies the policy.
        return repo.configApi.fetchStrategy(req, SmartFloorsApiClient.strategyRetryPolicy)
    }
}
