/*
 * Builds the SDK's shared services on demand. Each ServiceFactory carries an index, and invoke()
 * switches on it to construct or fetch one object, usually pulling dependencies from other
 * locators' lazy holders. ServiceRegistry wraps indices 1 and 3 to 10 this way and keeps index 4
 * as a bare factory. Resolving one crash-reporting service can therefore pull in the repository,
 * metrics, scheduler, sender and ANR detector it depends on. Many cases read the application
 * context through RepositoryUtils.initAppContext(null) at build time.
 */
package com.moloco.sdk.service_locator;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.a0;
import com.facebook.internal.j0;
import com.garsavan.ads.internal.repository.RepositoryUtils;
import com.garsavan.internal.di.DelegatingFunction0;
import com.garsavan.internal.repository.RemoteConfigStore;
import com.garsavan.internal.service.DeviceContextHelper;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.acm.recorder.RecorderHolder;
import com.moloco.sdk.acm.recorder.RecorderProvider;
import com.moloco.sdk.internal.SdkComponent;
import com.moloco.sdk.internal.configs.ErrorConfigs;
import com.moloco.sdk.internal.configs.ErrorConfigsDefaults;
import com.moloco.sdk.internal.error.ErrorReporter;
import com.moloco.sdk.internal.error.crash.CrashConfig;
import com.moloco.sdk.internal.error.crash.CrashHandler;
import com.moloco.sdk.internal.error.crash.CrashReportMetrics;
import com.moloco.sdk.internal.error.crash.CrashReportingManager;
import com.moloco.sdk.internal.error.crash.anr.AnrDetector;
import com.moloco.sdk.internal.error.crash.anr.AnrMonitor;
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository;
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDao;
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb;
import com.moloco.sdk.internal.error.crash.data.network.CrashEndpoint;
import com.moloco.sdk.internal.error.crash.delivery.CrashReportSender;
import com.moloco.sdk.internal.error.crash.delivery.DeliveryScheduler;
import com.moloco.sdk.internal.error.crash.delivery.DeliverySchedulerImpl;
import com.moloco.sdk.internal.error.crash.delivery.ReportOutcomeReference;
import com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter;
import com.moloco.sdk.internal.services.AdvertisingIdService;
import com.moloco.sdk.internal.services.AnalyticsService;
import com.moloco.sdk.internal.services.AppInfoService;
import com.moloco.sdk.internal.services.DeviceInfoService;
import com.moloco.sdk.internal.services.LocaleInfoService;
import com.moloco.sdk.internal.services.NetworkInfoService;
import com.moloco.sdk.internal.services.NetworkInfoServiceImpl;
import com.moloco.sdk.internal.services.PrivacyService;
import com.moloco.sdk.internal.services.ScreenInfoService;
import com.moloco.sdk.internal.services.SessionProvider;
import com.moloco.sdk.internal.services.StorageInfoService;
import com.moloco.sdk.internal.services.SystemInfoService;
import com.moloco.sdk.internal.services.config.ConfigProvider;
import com.moloco.sdk.internal.services.init.InitCache;
import com.moloco.sdk.internal.services.init.InitCoordinator;
import com.moloco.sdk.internal.services.init.InitEventReporter;
import com.moloco.sdk.internal.services.init.InitManager;
import com.moloco.sdk.internal.services.proto.ProtoSerializer;
import com.moloco.sdk.internal.services.usertracker.FullscreenAdContinuation;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfigDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaManager;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.VastRenderHelper;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.WorkScheduler;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import unnamed.ClientConfig;
import unnamed.CoroutineContexts;
import unnamed.DefaultDispatchers;
import unnamed.DispatcherBase;
import unnamed.JobProvider;
import unnamed.Lazy2;
import unnamed.Outcome;
import unnamed.OutcomeCompanion;
import unnamed.OutcomeFailure;
import unnamed.Scopes;
import unnamed.SdkScope;

/**
 * Implements Function0 so that a single class can act as the builder behind many lazy holders. The
 * index fixed in the constructor decides what every invoke() call returns.
 */
public final class ServiceFactory implements Function0 {

    /**
     * Selects the switch branch. Any value outside 0 to 28, negatives included, falls to the
     * default branch and yields the ActivityManager.
     */
    public final int index;

    public ServiceFactory(int index) {
        this.index = index;
    }

    // Each index builds one of the services handed out by the locators.
    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // A new ConfigProvider is returned on each invoke(), so sharing one depends on the
                // caller holding the result.
                return new ConfigProvider();
            case 1:
                // The result is held by ServiceRegistry.crashEndpoint. Case 7 reads its url and,
                // when the value is null, passes a null endpoint on instead of failing.
                return VastRenderHelper.parseSentryDsn();
            case 2:
                // Reads the device identifier on each call. Case 7 hands the sender a
                // ServiceFactory(2), so the identifier is looked up when the sender invokes that
                // factory, not when the sender is built.
                return FullscreenAdSlot.deviceInfoService().deviceInfo().identifier;
            case 3:
                {
                    // The crash filter list holds exactly one filter, an SdkCrashFilter.
                    List filters = kotlin.collections.a.c(new SdkCrashFilter());

                    SessionProvider sessionProvider = ContinuousLoadingStrategy.sessionProvider();
                    PersistentTransport transport = PersistentTransportLocator.transport();

                    // Passing factory index 11 instead of a manager instance means the
                    // CrashReportingManager is resolved only when this factory is invoked, not
                    // while the handler is being built.
                    ServiceFactory factory = new ServiceFactory(11);

                    com.facebook.login.k options = new com.facebook.login.k(sessionProvider, transport, factory);

                    RecorderProvider.Companion.getClass();

                    MetricsRecorder recorder = RecorderHolder.recorder();

                    // The second options object bundles the filter list, the first options object
                    // and the metrics recorder for the CrashHandler constructor.
                    com.facebook.login.k options2 = new com.facebook.login.k();

                    options2.b_3 = filters;
                    options2.c_3 = options;
                    options2.d_3 = recorder;

                    return new CrashHandler(options2);
                }
            case 4:
                {
                    // Any Throwable raised while locating the provider or reading the config is
                    // caught as an OutcomeFailure. For example, a getConfig that throws yields
                    // CrashConfig.DEFAULT instead of propagating.
                    Object value;
                    try {
                        OutcomeCompanion marker = Outcome.companion;

                        ConfigProvider configProvider = ConfigLocator.configProvider();

                        value = ((ErrorConfigs) configProvider.getConfig(ErrorConfigs.class,
                                ErrorConfigsDefaults.DEFAULT)).crashConfig;
                    } catch (Throwable t) {
                        OutcomeCompanion marker = Outcome.companion;

                        value = new OutcomeFailure(t);
                    }

                    // A successful read is returned unchanged, so a null crashConfig field comes
                    // back as null rather than DEFAULT; only a caught failure selects the default.
                    return (CrashConfig) ((value instanceof OutcomeFailure) ? CrashConfig.DEFAULT : value);
                }
            case 5:
                {
                    // The DAO comes from the crash report database opened on the app context. The
                    // repository receives crashConfigFactory rather than a config value, so every
                    // lookup it makes re-runs case 4.
                    CrashReportDao dao = CrashReportDb.factory.getDatabase(RepositoryUtils.initAppContext(null)).crashReportDao();

                    a0 dataSource = new a0(dao);

                    ServiceFactory crashConfigFactory = ServiceRegistry.crashConfigFactory;

                    return new CrashReportRepository(dataSource, crashConfigFactory);
                }
            case 6:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    WorkScheduler workScheduler = new WorkScheduler(context);

                    // Cases 6, 7, 9 and 10 all read the repository from the same
                    // ServiceRegistry.crashReportRepository holder.
                    CrashReportRepository repository = (CrashReportRepository) ServiceRegistry.crashReportRepository.getValue();

                    return new DeliverySchedulerImpl(workScheduler, repository);
                }
            case 7:
                {
                    CrashReportRepository repository = (CrashReportRepository) ServiceRegistry.crashReportRepository.getValue();

                    ClientConfig clientConfig = ClearOnFailure.clientConfig();

                    CrashEndpoint crashEndpoint = (CrashEndpoint) ServiceRegistry.crashEndpoint.getValue();

                    // A null endpoint holder value gives RemoteConfigStore a null url rather than
                    // throwing here.
                    String endpoint = crashEndpoint != null ? crashEndpoint.url : null;

                    RemoteConfigStore remoteStore = new RemoteConfigStore(clientConfig, endpoint);

                    ServiceFactory identifierFactory = new ServiceFactory(2);

                    NetworkInfoService networkInfoService = (NetworkInfoService) FullscreenAdSlot.networkInfoService.getValue();

                    // Wraps networkInfoService.isNetworkAvailable() as a no-argument function. The
                    // sender can then check connectivity when it sends instead of once at
                    // construction.
                    DelegatingFunction0 networkCheck = new DelegatingFunction0(0, networkInfoService, NetworkInfoService.class,
                            "isNetworkAvailable", "isNetworkAvailable()Z", 0, 4);

                    ServiceFactory crashConfigFactory = ServiceRegistry.crashConfigFactory;

                    CrashReportMetrics metrics = (CrashReportMetrics) ServiceRegistry.crashReportMetrics.getValue();

                    // Wraps metrics.recordReportOutcome(outcome, String) as a two-argument
                    // function that the sender calls to record delivery outcomes.
                    ReportOutcomeReference reportOutcome = new ReportOutcomeReference(2, metrics, CrashReportMetrics.class,
                            "recordReportOutcome",
                            "recordReportOutcome(Lcom/moloco/sdk/internal/error/crash/delivery/DeliveryOutcome;Ljava/lang/String;)V",
                            0, 1);

                    return new CrashReportSender(repository, remoteStore, identifierFactory, networkCheck, crashConfigFactory, reportOutcome);
                }
            case 8:
                {
                    RecorderProvider.Companion.getClass();

                    MetricsRecorder recorder = RecorderHolder.recorder();

                    return new CrashReportMetrics(recorder);
                }
            case 9:
                {
                    // The ANR detector gets a context-based j0, a device context helper and a
                    // fresh AnrMonitor, plus the registry's repository, metrics and config
                    // factory.
                    Context context = RepositoryUtils.initAppContext(null);

                    j0 watcher = new j0(context, 8);

                    Context context2 = RepositoryUtils.initAppContext(null);

                    DeviceContextHelper deviceContextHelper = new DeviceContextHelper(context2, '\0');

                    AnrMonitor anrMonitor = new AnrMonitor();

                    CrashReportRepository repository = (CrashReportRepository) ServiceRegistry.crashReportRepository.getValue();

                    CrashReportMetrics metrics = (CrashReportMetrics) ServiceRegistry.crashReportMetrics.getValue();

                    ServiceFactory crashConfigFactory = ServiceRegistry.crashConfigFactory;

                    return new AnrDetector(watcher, deviceContextHelper, anrMonitor, repository, metrics, crashConfigFactory);
                }
            case 10:
                {
                    // Sits at the top of the crash dependency graph: reading the registry holders
                    // below pulls in the products of cases 5 to 9 alongside the device, app,
                    // storage and privacy services.
                    Context context = RepositoryUtils.initAppContext(null);

                    ServiceFactory crashConfigFactory = ServiceRegistry.crashConfigFactory;

                    // The manager receives the config factory wrapped, not a CrashConfig value, so
                    // config reads go back through case 4.
                    a0 configSource = new a0(crashConfigFactory);

                    CrashReportRepository repository = (CrashReportRepository) ServiceRegistry.crashReportRepository.getValue();

                    DeliveryScheduler deliveryScheduler = (DeliveryScheduler) ServiceRegistry.deliveryScheduler.getValue();

                    CrashReportSender sender = (CrashReportSender) ServiceRegistry.crashReportSender.getValue();

                    ConfigProvider configProvider = ConfigLocator.configProvider();

                    DeviceInfoService deviceInfoService = FullscreenAdSlot.deviceInfoService();

                    AppInfoService appInfoService = FullscreenAdSlot.appInfoService();

                    StorageInfoService storageInfoService = (StorageInfoService) FullscreenAdSlot.storageInfoService.getValue();

                    PrivacyService privacyService = (PrivacyService) ContinuousLoadingStrategy.privacyService.getValue();

                    CrashReportMetrics metrics = (CrashReportMetrics) ServiceRegistry.crashReportMetrics.getValue();

                    AnrDetector anrDetector = (AnrDetector) ServiceRegistry.anrDetector.getValue();

                    return new CrashReportingManager(context, configSource, repository, deliveryScheduler, sender, configProvider,
                            deviceInfoService, appInfoService, storageInfoService, privacyService, metrics, anrDetector);
                }
            case 11:
                // Returns the manager from ServiceRegistry rather than building one, which is what
                // lets case 3 hand over ServiceFactory(11) as a deferred reference to the
                // registry's manager.
                return (CrashReportingManager) ServiceRegistry.crashReportingManager.getValue();
            case 12:
                {
                    // Cases 12 to 18 each build one context-backed info service and return a new
                    // instance on every invoke(), so callers must keep the result to share it.
                    Context context = RepositoryUtils.initAppContext(null);

                    return new DeviceInfoService(context);
                }
            case 13:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new AppInfoService(context);
                }
            case 14:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new ScreenInfoService(context);
                }
            case 15:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new StorageInfoService(context);
                }
            case 16:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new NetworkInfoServiceImpl(context);
                }
            case 17:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new SystemInfoService(context);
                }
            case 18:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new LocaleInfoService(context);
                }
            case 19:
                {
                    PersistentTransport transport = PersistentTransportLocator.transport();

                    // The init event reporter sends through the persistent transport taken from
                    // PersistentTransportLocator.
                    return new InitEventReporter(transport);
                }
            case 20:
                {
                    // The coordinator gathers app and device info, the user tracker, client config
                    // and the privacy service. Case 21 reads it back through
                    // ValueChangedFilter.initCoordinator.
                    AppInfoService appInfoService = FullscreenAdSlot.appInfoService();

                    DeviceInfoService deviceInfoService = FullscreenAdSlot.deviceInfoService();

                    FullscreenAdContinuation tracker = (FullscreenAdContinuation) AdFormatFlow.userTracker.getValue();

                    ClientConfig clientConfig = ClearOnFailure.clientConfig();

                    PrivacyService privacyService = (PrivacyService) ContinuousLoadingStrategy.privacyService.getValue();

                    return new InitCoordinator(appInfoService, deviceInfoService, tracker, clientConfig, privacyService);
                }
            case 21:
                {
                    InitCoordinator coordinator = (InitCoordinator) ValueChangedFilter.initCoordinator.getValue();

                    // Init results persist in the SharedPreferences file moloco_sdk_init_cache,
                    // opened with mode 0, which is Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = RepositoryUtils.initAppContext(null).getSharedPreferences("moloco_sdk_init_cache", 0);

                    DispatcherBase dispatcher = DefaultDispatchers.dispatcher;

                    CoroutineContext background = CoroutineContexts.background;

                    InitCache initCache = new InitCache(sharedPreferences, background);

                    // The manager's scope combines the background context with a job from
                    // JobProvider.newJob(), so its coroutines do not belong to any caller's scope.
                    SdkScope scope = Scopes.createScope(background.plus(JobProvider.newJob()));

                    return new InitManager(coordinator, initCache, scope);
                }
            case 22:
                // Reads MediaConfig from the shared config provider, passing
                // MediaConfigDefaults.DEFAULT as the fallback value.
                return (MediaConfig) ConfigLocator.configProvider().getConfig(MediaConfig.class, MediaConfigDefaults.DEFAULT);
            case 23:
                {
                    // The media config, network service, error reporter and client config are each
                    // read twice. One set goes to the RemoteConfigStore and the other to the
                    // options object handed to MediaManager.
                    MediaConfig mediaFirst = MediaLocator.mediaConfig();

                    Lazy2 networkLazy = FullscreenAdSlot.networkInfoService;

                    NetworkInfoService networkInfoService = (NetworkInfoService) networkLazy.getValue();

                    ErrorReporter errorReporter = ServiceLocator.errorReporter();

                    ClientConfig clientConfig = ClearOnFailure.clientConfig();

                    RemoteConfigStore remoteStore = new RemoteConfigStore(mediaFirst, networkInfoService, errorReporter, clientConfig);

                    MediaConfig mediaSecond = MediaLocator.mediaConfig();

                    NetworkInfoService networkInfoService2 = (NetworkInfoService) networkLazy.getValue();

                    ErrorReporter errorReporter2 = ServiceLocator.errorReporter();

                    ClientConfig clientConfig2 = ClearOnFailure.clientConfig();

                    com.facebook.login.k options = new com.facebook.login.k();

                    options.b_3 = networkInfoService2;
                    options.c_3 = errorReporter2;
                    options.d_3 = clientConfig2;

                    Context context = RepositoryUtils.initAppContext(null);

                    DeviceContextHelper deviceContextHelper = new DeviceContextHelper(context, '\0');

                    return new MediaManager(mediaSecond, options, remoteStore, deviceContextHelper);
                }
            case 24:
                // Cases 24, 25 and 28 need no dependencies and return a new object from a
                // no-argument constructor on each call.
                return new SessionProvider();
            case 25:
                return new ProtoSerializer();
            case 26:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    return new AdvertisingIdService(context);
                }
            case 27:
                {
                    Context context = RepositoryUtils.initAppContext(null);

                    RecorderProvider.Companion.getClass();

                    MetricsRecorder recorder = RecorderHolder.recorder();

                    SessionProvider sessionProvider = ContinuousLoadingStrategy.sessionProvider();

                    // The analytics service takes the app context, the metrics recorder and the
                    // session provider from ContinuousLoadingStrategy.
                    return new AnalyticsService(context, recorder, sessionProvider);
                }
            case 28:
                return new SdkComponent();
            default:
                {
                    // The string "activity" is the value of Context.ACTIVITY_SERVICE, and the cast
                    // relies on the platform returning an ActivityManager for it.
                    Object systemService = RepositoryUtils.initAppContext(null).getSystemService("activity");

                    return (ActivityManager) systemService;
                }
        }
    }
}
