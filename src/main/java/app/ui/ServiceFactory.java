/*
 * Assembles an AppServices from nineteen injected providers. The constructor only stores them, so
 * creating the factory resolves nothing; each get() asks every provider in turn and passes the
 * results positionally to the AppServices constructor. Whether two AppServices objects share
 * dependency instances depends on how each provider is scoped, since the factory itself keeps
 * nothing between calls.
 */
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

import javax.inject.Provider;

/**
 * Holds one Provider for each AppServices dependency and builds a new AppServices from them on
 * every get() call.
 */
public final class ServiceFactory implements Provider {
  /**
   * Each provider field is read only in get(), once per call.
   */
  public final Provider<StateHolder> stateHolderProvider;

  public final Provider<SyncCoordinator> syncCoordinatorProvider;

  public final Provider<EventDispatcher> eventDispatcherProvider;

  public final Provider<StateTracker> stateTrackerProvider;

  public final Provider<ContentLoader> contentLoaderProvider;

  public final Provider<ReferenceResolver> referenceResolverProvider;

  public final Provider<ItemRegistry> itemRegistryProvider;

  public final Provider<DataSource> dataSourceProvider;

  public final Provider<ChangeMonitor> changeMonitorProvider;

  public final Provider<StorageGateway> storageGatewayProvider;

  public final Provider<TaskScheduler> taskSchedulerProvider;

  public final Provider<InputValidator> inputValidatorProvider;

  public final Provider<TextFormatter> textFormatterProvider;

  public final Provider<AlertNotifier> alertNotifierProvider;

  public final Provider<ModelMapper> modelMapperProvider;

  public final Provider<RequestBuilder> requestBuilderProvider;

  public final Provider<QueueProcessor> queueProcessorProvider;

  public final Provider<CoreSettings> coreSettingsProvider;

  public final Provider<ItemSelector> itemSelectorProvider;

  /**
   * Parameters, fields and the arguments in get() all follow the same order; adding a dependency
   * means keeping all three in step with the AppServices constructor.
   */
  public ServiceFactory(Provider<StateHolder> stateHolderProvider, Provider<SyncCoordinator> syncCoordinatorProvider,
      Provider<EventDispatcher> eventDispatcherProvider, Provider<StateTracker> stateTrackerProvider, Provider<ContentLoader> contentLoaderProvider,
      Provider<ReferenceResolver> referenceResolverProvider, Provider<ItemRegistry> itemRegistryProvider, Provider<DataSource> dataSourceProvider,
      Provider<ChangeMonitor> changeMonitorProvider, Provider<StorageGateway> storageGatewayProvider, Provider<TaskScheduler> taskSchedulerProvider,
      Provider<InputValidator> inputValidatorProvider, Provider<TextFormatter> textFormatterProvider, Provider<AlertNotifier> alertNotifierProvider,
      Provider<ModelMapper> modelMapperProvider, Provider<RequestBuilder> requestBuilderProvider, Provider<QueueProcessor> queueProcessorProvider,
      Provider<CoreSettings> coreSettingsProvider, Provider<ItemSelector> itemSelectorProvider) {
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
   * Implementing the raw Provider type makes get() return Object, so callers need a cast to use
   * the result as AppServices.
   */
  @Override
  public Object get() {
    // Java evaluates the arguments left to right, so providers are asked in field order; if one
    // throws, later providers are not called and no AppServices is built.
    return new AppServices(stateHolderProvider.get(), syncCoordinatorProvider.get(), eventDispatcherProvider.get(), stateTrackerProvider.get(), contentLoaderProvider.get(), referenceResolverProvider.get(), itemRegistryProvider.get(), dataSourceProvider.get(), changeMonitorProvider.get(), storageGatewayProvider.get(), taskSchedulerProvider.get(), inputValidatorProvider.get(), textFormatterProvider.get(), alertNotifierProvider.get(), modelMapperProvider.get(), requestBuilderProvider.get(), queueProcessorProvider.get(), coreSettingsProvider.get(), itemSelectorProvider.get());
  }
}
