package com.garsavan.internal.backend.model

import androidx.lifecycle.ProcessLifecycleOwner
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.service.EmptyServiceStubM

/**
 * Zero-argument provider picked by type. Types 0 to 12 return serializers; the rest read
 * DependencyContainer at each call, so nothing is cached.
 */
class AdStore(val type: Int) : () -> Any? {
        override operator fun invoke(): Any? {
        when(this.type) {
            0 -> return InitOutcome.createSerializer()
            1 -> return InitSettingsPayload.childSerializer()
            2 -> return InstallEvent.childSerializer()
            3 -> return PartialStateUpdateEvent.childSerializers()
            4 -> return PurchaseEvent.childSerializers()
            5 -> return SdkInitializeCompletedEvent.getInitOutcomeSerializer()
            6 -> return SessionStartEvent.customPayloadSerializer()
            7 -> return StateUpdateEvent.polymorphicSerializer()
            8 -> return StrategyAdUnits.interstitialSerializer()
            9 -> return StrategyAdUnits.bannerSerializer()
            10 -> return StrategyAdUnits.rewardedSerializer()
            11 -> return StrategyAdUnits.mrecSerializer()
            12 -> return StrategyAdUnits.appOpenSerializer()
            13-> return EmptyServiceStubM()
            14-> return DependencyContainer.context
            // Only this branch checks initialization and returns null before it. Types 26, 27 and
            // else call getConfigRepository without that check.
            15-> return if (DependencyContainer.isInitialized().not()) {null} else {
               DependencyContainer.getConfigRepository().inHoldout
            }
            16-> {
                // The returned service is not used; the call only runs before the time is read.
                DependencyContainer.getNetworkService()
                // Wall-clock milliseconds since the epoch, taken at each call.
                return System.currentTimeMillis()
            }
            17-> return DependencyContainer.remoteLogger
            18-> return DependencyContainer.remoteLogger
            19-> return DependencyContainer.remoteLogger
            20-> {
                val sdkInit = DependencyContainer.getMediationInitializer()
                return sdkInit.getCountryCode()
            }
            21-> {
                val sdkInit = DependencyContainer.getMediationInitializer()
                return sdkInit.getCountryCode()
            }

            22-> {
                val localnetwork = DependencyContainer.connectivityMonitor
                return localnetwork.j()
            }
            23-> {
                val coroutinescope = DependencyContainer.mainScope
                // Builds a new observer on each call, bound to the process-wide lifecycle.
                return ApplicationLifecycleObserver(coroutinescope, ProcessLifecycleOwner.get().lifecycle)
            }
            // Generates a fresh identifier on every invocation.
            24-> return DependencyContainer.identifier.generate()
            25-> {
                val remoteLoggerTag = DependencyContainer.remoteLogger
                return remoteLoggerTag
            }
            26-> {
                val remoteLoggerTag = DependencyContainer.getConfigRepository().inHoldout
                return remoteLoggerTag
            }
            27->{
                val config = DependencyContainer.getConfigRepository()
                val outcomeIni = config.initOutcome
                return outcomeIni

            }
            28->{
                val remoteLoggerTag = DependencyContainer.getMediationInitializer()
                return remoteLoggerTag.getCountryCode()
            }
            else -> {
                // Covers 29 and any higher value, returning the same inHoldout value as type 26.
                return DependencyContainer.getConfigRepository().inHoldout
            }
        }
    }
}
