/*
 * Gives lazy, zero-argument access to DependencyContainer members such as the holdout flag, the
 * mediation country code, the remote logger and connectivity state. Some types share one lookup:
 * 17, 18, 19 and 25 all give the remote logger, and 20, 21 and 28 all give the country code.
 */
package com.garsavan.internal.backend.model

import androidx.lifecycle.ProcessLifecycleOwner
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.service.SystemTimeProvider
import com.garsavan.internal.service.ServiceIdentifier

/**
 * Zero-argument provider picked by type. Types from 13 on read DependencyContainer at each call,
 * so nothing is cached.
 */
class AdStore(val type: Int) : () -> Any? {
        override operator fun invoke(): Any? {
        when(this.type) {
            // Builds a new SystemTimeProvider on every call rather than sharing one.
            13-> return SystemTimeProvider()
            14-> return DependencyContainer.getContext
            // Gives null until the container is initialized, whereas type 26 and the else branch
            // read the repository without this check.
            15-> return if (DependencyContainer.isInitialized().not()) {null} else {
               DependencyContainer.getConfigRepository.inHoldout
            }
            16-> {
                // Resolves the network service first and discards it, then returns the current
                // wall-clock time in milliseconds.
                DependencyContainer.getNetworkService()
                return System.currentTimeMillis()
            }
            17-> return DependencyContainer.remoteLogger
            18-> return DependencyContainer.remoteLogger
            19-> return DependencyContainer.remoteLogger
            20-> {
                val sdkInit = DependencyContainer.getMediationInitializer()
                return sdkInit.countryCode
            }
            21-> {
                val sdkInit = DependencyContainer.getMediationInitializer()
                return sdkInit.countryCode
            }

            22-> {
                val localnetwork = DependencyContainer.connectivityMonitor
                return localnetwork.isOnline()
            }
            23-> {
                val coroutinescope = DependencyContainer.mainScope
                // Creates a fresh observer bound to the process-wide lifecycle on each call.
                return ApplicationLifecycleObserver(coroutinescope, ProcessLifecycleOwner.get().lifecycle)
            }
            // Throws ClassCastException if the identifier service's value is not a
            // ServiceIdentifier.
            24-> return (DependencyContainer.identifierService.value as ServiceIdentifier).getIdentifier()
            25-> {
                val remoteLoggerTag = DependencyContainer.remoteLogger
                return remoteLoggerTag
            }
            26-> {
                val remoteLoggerTag = DependencyContainer.getConfigRepository.inHoldout
                return remoteLoggerTag
            }
            27->{
                val config = DependencyContainer.getConfigRepository
                val outcomeIni = config.initOutcome
                return outcomeIni

            }
            28->{
                val remoteLoggerTag = DependencyContainer.getMediationInitializer()
                return remoteLoggerTag.countryCode
            }
            else -> {
                // Types below 13 and above 28 land here; for example, AdStore(0)() gives the
                // holdout flag.
                return DependencyContainer.getConfigRepository.inHoldout
            }
        }
    }
}
