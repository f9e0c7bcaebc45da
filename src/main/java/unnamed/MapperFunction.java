/*
 * Bundles many small conversions into one Kotlin Function1 that switches on an opcode. These
 * include looking up a nullable serializer for a class, formatting a key with an optional value,
 * and reflectively building an adaptive banner configuration. Others configure the JSON, HTTP
 * retry and HTTP logging builders they receive, mutating the builder and returning Unit. Opcode 26
 * links to opcode 24 by creating another instance to serve as its header predicate.
 */
package unnamed;

import com.applovin.mediation.MaxAdViewConfiguration;
import com.garsavan.ads.internal.backend.model.AdLimit;
import com.garsavan.internal.backend.BackendHttpClient;
import com.garsavan.internal.backend.model.BaseEvent;
import com.garsavan.internal.util.GarsavanLogger;

import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.logging.LogLevel;
import io.ktor.client.plugins.logging.LoggingConfig;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.PlatformKt;
import kotlinx.serialization.internal.PrimitivesKt;
import kotlinx.serialization.json.JsonBuilder;

/**
 * The conversion is fixed by opcode at construction. Any other opcode falls through to the
 * BaseEvent rendering at the end, which needs a BaseEvent.
 */
public final class MapperFunction implements Function1 {
    /**
     * Read only by invoke. The cases handled are 0, 5 and 21 through 28.
     */
    public final int opcode;

    public MapperFunction(int value) {
        this.opcode = value;
    }

    // Maps the argument with the conversion selected by opcode.
    @Override
    public final Object invoke(Object object) {
        switch (this.opcode) {
            
            case 0: {
                KClass kClass = (KClass)object;
                // Lookup order is the compiled serializer, then a built-in one, then a
                // PolymorphicSerializer for interfaces only. A non-interface class with neither of
                // the first two yields null.
                KSerializer serializer = PlatformKt.compiledSerializerImpl(kClass);
                if (serializer == null) {
                    serializer = PrimitivesKt.builtinSerializerOrNull(kClass);
                }
                if (serializer == null) {
                    if (PlatformKt.isInterface(kClass)) {
                        serializer = new PolymorphicSerializer(kClass);
                    } else {
                        serializer = null;
                    }
                }
                // A found serializer is wrapped so that it also accepts null values.
                return serializer != null ? BuiltinSerializersKt.getNullable(serializer) : null;
            }
            
            case 5: {
                Pair pair = (Pair)object;
                String key = (String)pair.getFirst();
                Object value = pair.getSecond();
                // Pair("page", 2) gives "page=2", while Pair("debug", null) gives just "debug".
                return value != null ? key + "=" + value : key;
            }
            
            case 21: {
                // Builds an anchored adaptive banner configuration by reflection; yields null on any failure.
                Integer width = (Integer)object;
                Object result;
                try {
                    MaxAdViewConfiguration.AdaptiveType type = MaxAdViewConfiguration.AdaptiveType.NONE;
                    Object[] adaptiveArgs = new Object[1];
                    Class[] valueOfTypes = {String.class};
                    // Each step goes through reflection, so a missing enum constant or builder
                    // method throws into the catch below. The case then returns null instead of
                    // failing.
                    adaptiveArgs[0] = MaxAdViewConfiguration.AdaptiveType.class.getMethod("valueOf", valueOfTypes)
                            .invoke(null, "ANCHORED");
                    Object builder = MaxAdViewConfiguration.class.getMethod("builder").invoke(null);
                    Class[] adaptiveTypeTypes = {MaxAdViewConfiguration.AdaptiveType.class};
                    MaxAdViewConfiguration.Builder.class.getMethod("setAdaptiveType", adaptiveTypeTypes).invoke(builder, adaptiveArgs);
                    Class[] widthTypes = {int.class};
                    // The boxed width is unboxed for the int parameter. A null width throws here
                    // and also ends in null.
                    MaxAdViewConfiguration.Builder.class.getMethod("setAdaptiveWidth", widthTypes).invoke(builder, width);
                    result = MaxAdViewConfiguration.Builder.class.getMethod("build").invoke(builder);
                } catch (Throwable e) {
                    result = null;
                }
                return result;
            }
            
            case 22: {
                return ((AdLimit) object).toString();
            }
            
            case 23: {
                JsonBuilder builder = (JsonBuilder)object;
                // Decoding tolerates unknown keys and lenient syntax. Encoding writes default
                // values but omits explicit nulls.
                builder.setIgnoreUnknownKeys(true);
                builder.setLenient(true);
                builder.setEncodeDefaults(true);
                builder.setExplicitNulls(false);
                return Unit.INSTANCE;
            }
            
            case 24: {
                String header = (String)object;
                boolean sensitive = false;
                // The match ignores case: X-API-KEY or authorization gives true, and any other
                // header gives false.
                if (!header.equalsIgnoreCase("x-api-key")) {
                    if (header.equalsIgnoreCase("Authorization")) {
                        sensitive = true;
                    }
                } else {
                    sensitive = true;
                }
                return sensitive;
            }
            
            case 25: {
                HttpRequestRetryConfig config = (HttpRequestRetryConfig)object;
                // Passes 3 to the shared retry setup in BackendHttpClient.
                BackendHttpClient.configureBuilder(config, 3);
                return Unit.INSTANCE;
            }
            
            case 26: {
                LoggingConfig config = (LoggingConfig)object;
                // The SDK's own logger class did not survive; lines go to the SDK log.
                config.setLogger(message -> GarsavanLogger.INSTANCE.debug("HttpClient", message));
                config.setLevel(LogLevel.ALL);
                // Headers for which opcode 24 returns true are logged as *** instead of their
                // value.
                MapperFunction predicate = new MapperFunction(24);
                config.sanitizeHeader("***", predicate);
                return Unit.INSTANCE;
            }
            
            case 27: {
                JsonBuilder builder = (JsonBuilder)object;
                builder.setIgnoreUnknownKeys(true);
                // Polymorphic JSON carries its concrete type in a _type field, and unknown keys
                // are skipped.
                builder.setClassDiscriminator("_type");
                return Unit.INSTANCE;
            }
            
            case 28: {
                JsonBuilder builder = (JsonBuilder)object;
                builder.setExplicitNulls(false);
                return Unit.INSTANCE;
            }
            
        }
        // The events list of EventsRequest.toString renders each event by its own toString.
        return ((BaseEvent)object).toString();
    }

    /**
     * The object argument is ignored; only the opcode is stored.
     */
    public MapperFunction(Object object, int value) {
        this.opcode = value;
    }
}
