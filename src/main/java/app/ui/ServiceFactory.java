package app.ui;

import app.core.CoreSettings;
import app.data.DataSource;
import app.domain.AlertNotifier;
import app.domain.ChangeMonitor;
import app.domain.ContentLoader;
import app.domain.EventDispatcher;
import app.domain.InputValidator;
import app.domain.ItemRegistry;
import app.domain.ItemSelector;
import app.domain.ModelMapper;
import app.domain.QueueProcessor;
import app.domain.ReferenceResolver;
import app.domain.RequestBuilder;
import app.domain.StateTracker;
import app.domain.SyncCoordinator;
import app.domain.TaskScheduler;
import app.domain.TextFormatter;
import app.storage.StorageGateway;

/**
 * Holds one sd.a_2 for each AppServices dependency and builds a new AppServices from them on every
 * get() call.
 */
public final class ServiceFactory implements sd.a_2 {
  public final sd.a_2<StateHolder> stateHolderProvider;

  public final sd.a_2<SyncCoordinator> syncCoordinatorProvider;

  public final sd.a_2<EventDispatcher> eventDispatcherProvider;

  public final sd.a_2<StateTracker> stateTrackerProvider;

  public final sd.a_2<ContentLoader> contentLoaderProvider;

  public final sd.a_2<ReferenceResolver> referenceResolverProvider;

  public final sd.a_2<ItemRegistry> itemRegistryProvider;

  public final sd.a_2<DataSource> dataSourceProvider;

  public final sd.a_2<ChangeMonitor> changeMonitorProvider;

  public final sd.a_2<StorageGateway> storageGatewayProvider;

  public final sd.a_2<TaskScheduler> taskSchedulerProvider;

  public final sd.a_2<InputValidator> inputValidatorProvider;

  public final sd.a_2<TextFormatter> textFormatterProvider;

  public final sd.a_2<AlertNotifier> alertNotifierProvider;

  public final sd.a_2<ModelMapper> modelMapperProvider;

  public final sd.a_2<RequestBuilder> requestBuilderProvider;

  public final sd.a_2<QueueProcessor> queueProcessorProvider;

  public final sd.a_2<CoreSettings> coreSettingsProvider;

  public final sd.a_2<ItemSelector> itemSelectorProvider;

  /**
   * Arguments are stored without null checks, so a null argument fails only at the first get()
   * call.
   */
  public ServiceFactory(sd.a_2<StateHolder> stateHolderProvider, sd.a_2<SyncCoordinator> syncCoordinatorProvider,
      sd.a_2<EventDispatcher> eventDispatcherProvider, sd.a_2<StateTracker> stateTrackerProvider, sd.a_2<ContentLoader> contentLoaderProvider,
      sd.a_2<ReferenceResolver> referenceResolverProvider, sd.a_2<ItemRegistry> itemRegistryProvider, sd.a_2<DataSource> dataSourceProvider,
      sd.a_2<ChangeMonitor> changeMonitorProvider, sd.a_2<StorageGateway> storageGatewayProvider, sd.a_2<TaskScheduler> taskSchedulerProvider,
      sd.a_2<InputValidator> inputValidatorProvider, sd.a_2<TextFormatter> textFormatterProvider, sd.a_2<AlertNotifier> alertNotifierProvider,
      sd.a_2<ModelMapper> modelMapperProvider, sd.a_2<RequestBuilder> requestBuilderProvider, sd.a_2<QueueProcessor> queueProcessorProvider,
      sd.a_2<CoreSettings> coreSettingsProvider, sd.a_2<ItemSelector> itemSelectorProvider) {
    // Each field keeps the argument of the same name.
    this.stateHolderProvider = stateHolderProvider;
    this.syncCoordinatorProvider = syncCoordinatorProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.stateTrackerProvider = stateTrackerProvider;
    this.contentLoaderProvider = contentLoaderProvider;
    this.referenceResolverProvider = referenceResolverProvider;
    this.itemRegistryProvider = itemRegistryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.changeMonitorProvider = changeMonitorProvider;
    this.storageGatewayProvider = storageGatewayProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.inputValidatorProvider = inputValidatorProvider;
    this.textFormatterProvider = textFormatterProvider;
    this.alertNotifierProvider = alertNotifierProvider;
    this.modelMapperProvider = modelMapperProvider;
    this.requestBuilderProvider = requestBuilderProvider;
    this.queueProcessorProvider = queueProcessorProvider;
    this.coreSettingsProvider = coreSettingsProvider;
    this.itemSelectorProvider = itemSelectorProvider;
  }

  /**
   * Returns Object, so callers must cast the result to AppServices.
   */
  @Override
  public Object get() {
    // The argument order follows the AppServices constructor and must change with it; all nineteen
    // get() calls run every time.
    return new AppServices(stateHolderProvider.get(), syncCoordinatorProvider.get(), eventDispatcherProvider.get(), stateTrackerProvider.get(), contentLoaderProvider.get(), referenceResolverProvider.get(), itemRegistryProvider.get(), dataSourceProvider.get(), changeMonitorProvider.get(), storageGatewayProvider.get(), taskSchedulerProvider.get(), inputValidatorProvider.get(), textFormatterProvider.get(), alertNotifierProvider.get(), modelMapperProvider.get(), requestBuilderProvider.get(), queueProcessorProvider.get(), coreSettingsProvider.get(), itemSelectorProvider.get());
  }
}
