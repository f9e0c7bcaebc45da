package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.datastore.core.CorruptionException;

import com.applovin.mediation.MaxAdViewConfiguration;
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;
import com.garsavan.ads.internal.backend.model.AdFormatConfig;
import com.garsavan.ads.internal.backend.model.AdLimit;
import com.garsavan.internal.backend.model.BaseEvent;
import com.garsavan.internal.backend.model.EventsRequest;
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider;
import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;

import kotlinx.serialization.KSerializer;

import okio.internal.ZipEntry;
import okio.internal.ZipFilesKt;

import org.json.JSONObject;

/**
 * The conversion is fixed by opcode at construction. An opcode outside 0 to 28 falls through to
 * EventsRequest.a, which needs a BaseEvent.
 */
public final class MapperFunction implements Function1 {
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
                // The lookup tries the compiled serializer, then a built-in one, then an interface
                // serializer. A non-interface class with neither gives null.
                KSerializer serializer = SerializerPlatform.compiledSerializerImpl(kClass);
                if (serializer == null) {
                    serializer = BuiltinSerializers.builtinSerializerOrNull(kClass);
                }
                if (serializer == null) {
                    if (SerializerPlatform.isInterface(kClass)) {
                        serializer = new InterfaceSerializer(kClass);
                    } else {
                        serializer = null;
                    }
                }
                // Only a serializer that was found gets wrapped; a null result passes straight
                // through.
                return serializer != null ? SerializerUtils.wrap(serializer) : null;
            }
            
            case 1: {
                return ServiceProvider.D1((ServicesRegistry)object);
            }
            
            case 2: {
                OrderSpec spec = (OrderSpec)object;
                // Any direction other than ASCENDING gives desc. The suffix is appended with no
                // separator, so field name ascending gives nameasc.
                String suffix = spec.direction == SortDirection.ASCENDING ? "asc" : "desc";
                return spec.field.asString().concat(suffix);
            }
            
            case 3: {
                return TimeoutConfigurations.a((JSONObject)object);
            }
            
            case 4: {
                KTypeProjection projection = (KTypeProjection)object;
                Object rendered = null;
                // A null variance marks the star projection, which renders as *.
                if (projection.getVariance() == null) {
                    rendered = "*";
                } else {
                    KType type = projection.getType();
                    ReflectedType reflectedType;
                    if (type instanceof ReflectedType) {
                        reflectedType = (ReflectedType)type;
                    } else {
                        reflectedType = null;
                    }
                    String name;
                    if (reflectedType != null) {
                        // A ReflectedType renders itself. Other types fall back to String.valueOf,
                        // which gives the text null for a null type.
                        name = reflectedType.render(true);
                    } else {
                        name = String.valueOf(projection.getType());
                    }
                    KVariance variance = projection.getVariance();
                    switch (variance) {
                        case INVARIANT:
                            rendered = name;
                            break;
                        case IN:
                            rendered = "in ".concat(name);
                            break;
                        case OUT:
                            rendered = "out ".concat(name);
                            break;
                        default:
                            // This is reached only for a variance other than the three handled
                            // above.
                            WhenBranches.noMatch();
                            break;
                    }
                }
                return rendered;
            }
            
            case 5: {
                Pair pair = (Pair)object;
                String key = (String)pair.b;
                Object value = pair.c;
                // A null value drops the = entirely: (k, 1) gives k=1, while (k, null) gives just
                // k.
                return value != null ? key + "=" + value : key;
            }
            
            case 6: {
                return UniversalRequestDataStoreProvider.b((CorruptionException)object);
            }
            
            case 7: {
                EntryBuilder entryBuilder = (EntryBuilder)object;
                String name = ((NamedSource)entryBuilder.source).name;
                // The source name is stored under EntryKeys.NAME, with null as the second field.
                NamedEntry entry = new NamedEntry(name, null);
                entryBuilder.put(EntryKeys.NAME, entry);
                return Unit.a;
            }
            
            case 8: {
                return ZipFilesKt.a((ZipEntry)object);
            }
            
            case 9: {
                return com.chartboost.sdk.impl.al.c((Context)object);
            }
            
            case 10: {
                return com.chartboost.sdk.internal.clickthrough.b.a((Uri)object);
            }
            
            case 11: {
                return com.chartboost.sdk.internal.clickthrough.b.c((Uri)object);
            }
            
            case 12: {
                return com.chartboost.sdk.internal.clickthrough.b.b((Uri)object);
            }
            
            case 13: {
                return com.chartboost.sdk.impl.b9.b((Context)object);
            }
            
            case 14: {
                return com.chartboost.sdk.impl.ba.a((com.chartboost.sdk.impl.da)object);
            }
            
            case 15: {
                return com.chartboost.sdk.impl.ba.c((com.chartboost.sdk.impl.da)object);
            }
            
            case 16: {
                return com.chartboost.sdk.impl.ba.b((com.chartboost.sdk.impl.da)object);
            }
            
            case 17: {
                return com.ironsource.c3.b((JSONObject)object);
            }
            
            case 18: {
                return com.ironsource.c4.c((AdapterBaseWrapper)object);
            }
            
            case 19: {
                return com.inmobi.media.cf.a(((Integer)object).intValue());
            }
            
            case 20: {
                return com.inmobi.media.ck.a((com.inmobi.media.b8)object);
            }
            
            case 21: {
                // Builds an anchored adaptive banner configuration by reflection; yields null on any failure.
                Integer width = (Integer)object;
                Object result;
                try {
                    OutcomeCompanion companion = Outcome.COMPANION;
                    MaxAdViewConfiguration.AdaptiveType type = MaxAdViewConfiguration.AdaptiveType.NONE;
                    Object[] adaptiveArgs = new Object[1];
                    Class[] valueOfTypes = {String.class};
                    // Every member is reached through reflection, so a missing method or constant
                    // throws and is caught below instead of failing at link time.
                    adaptiveArgs[0] = MaxAdViewConfiguration.AdaptiveType.class.getMethod("valueOf", valueOfTypes)
                            .invoke(null, "ANCHORED");
                    Object builder = MaxAdViewConfiguration.class.getMethod("builder", null).invoke(null, null);
                    Class[] adaptiveTypeTypes = {MaxAdViewConfiguration.AdaptiveType.class};
                    MaxAdViewConfiguration.Builder.class.getMethod("setAdaptiveType", adaptiveTypeTypes).invoke(builder, adaptiveArgs);
                    Class[] widthTypes = {int.class};
                    // The boxed width is unboxed for the int parameter, so a null width throws
                    // here and yields null.
                    MaxAdViewConfiguration.Builder.class.getMethod("setAdaptiveWidth", widthTypes).invoke(builder, width);
                    result = MaxAdViewConfiguration.Builder.class.getMethod("build", null).invoke(builder, null);
                } catch (Throwable e) {
                    OutcomeCompanion companion = Outcome.COMPANION;
                    result = new OutcomeFailure(e);
                }
                return !(result instanceof OutcomeFailure) ? result : null;
            }
            
            case 22: {
                return AdFormatConfig.b((AdLimit)object);
            }
            
            case 23: {
                JsonConfigBuilder builder = (JsonConfigBuilder)object;
                // Decoding skips unknown keys and tolerates lenient input. Encoding writes default
                // values and omits null properties.
                builder.ignoreUnknownKeys = true;
                builder.isLenient = true;
                builder.encodeDefaults = true;
                builder.explicitNulls = false;
                return Unit.a;
            }
            
            case 24: {
                String header = (String)object;
                boolean sensitive = false;
                // The match ignores case: AUTHORIZATION or X-API-KEY give true, while Accept gives
                // false.
                if (!header.equalsIgnoreCase("x-api-key")) {
                    List headers = HeaderRedaction.headers;
                    if (header.equalsIgnoreCase("Authorization")) {
                        sensitive = true;
                    }
                } else {
                    sensitive = true;
                }
                return sensitive;
            }
            
            case 25: {
                ClientConfig config = (ClientConfig)object;
                com.garsavan.internal.backend.a.a(config, 3);
                return Unit.a;
            }
            
            case 26: {
                LoggingConfig config = (LoggingConfig)object;
                config.logger = new com.facebook.c(18);
                config.level = LoggingLevel.ALL;
                // Opcode 24 is the header check above, so only x-api-key and Authorization values
                // are masked as ***, even at level ALL.
                MapperFunction predicate = new MapperFunction(24);
                config.sanitizers.add(new HeaderMask("***", predicate));
                return Unit.a;
            }
            
            case 27: {
                JsonConfigBuilder builder = (JsonConfigBuilder)object;
                builder.ignoreUnknownKeys = true;
                // Polymorphic values are tagged by a _type field, and unknown keys are ignored
                // when decoding.
                builder.classDiscriminator = "_type";
                return Unit.a;
            }
            
            case 28: {
                JsonConfigBuilder builder = (JsonConfigBuilder)object;
                // Only explicitNulls is changed; every other setting keeps its builder default.
                builder.explicitNulls = false;
                return Unit.a;
            }
            
        }
        return EventsRequest.a((BaseEvent)object);
    }

    /**
     * The object argument is ignored; only the opcode is stored.
     */
    public MapperFunction(Object object, int value) {
        this.opcode = value;
    }
}
