package com.garsavan.internal.backend.model

import com.garsavan.internal.di.DependencyContainer
import kotlinx.serialization.json.JsonBuilder

/**
 * A single function object whose behaviour is picked by type. Each branch casts p1 to the type it
 * expects, so an argument of another type throws ClassCastException. Any type value without its
 * own branch throws IllegalArgumentException.
 */
class RequestBodyFactory(val type: Int) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val builder = p1 as JsonBuilder
                // With explicitNulls off, properties holding null are left out of the encoded
                // output instead of being written as null.
                builder.explicitNulls = false
                return Unit
            }

            1 -> {
                p1 as JsonBuilder
                p1.explicitNulls = false
                return Unit
            }

            2 -> {
                p1 as String
                DependencyContainer.getMediationInitializer().updateCountryCode(p1)
                return Unit
            }

            3 -> {
                p1 as JsonBuilder
                // Decoding then succeeds when the input carries keys with no matching property;
                // those keys are dropped.
                p1.ignoreUnknownKeys = true
                return Unit
            }

            7 -> {
                val builder = p1 as JsonBuilder
                // Properties equal to their defaults are still written, but null ones stay omitted
                // because explicitNulls is off.
                builder.encodeDefaults = true
                builder.explicitNulls = false
                builder.ignoreUnknownKeys = true
                return Unit
            }

            9 -> {
                val lhscontext = p1 as JsonBuilder
                // Lenient parsing accepts malformed input such as unquoted keys and strings.
                lhscontext.isLenient = true
                lhscontext.ignoreUnknownKeys = true

                return Unit
            }

            else -> throw IllegalArgumentException("No branch for type $type")
        }
    }
}
