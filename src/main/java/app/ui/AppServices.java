/*
 * Gathers nineteen service objects into one holder so they can be passed around as a single value.
 * The constructor takes each service as a parameter and assigns it to the public final field of
 * the same name. Nothing else happens: no argument is checked and no behaviour is added, so
 * callers reach a service directly through its field, and no field can be reassigned after
 * construction.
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

/**
 * The app's nineteen services together, in the order ServiceFactory hands them in.
 */
public final class AppServices {
    /**
     * Every field is public and final, set once by the constructor and read directly by callers
     * without getters. A field holds whatever was passed, including null, because no argument is
     * checked.
     */
    public final StateHolder stateHolder;
    public final SyncCoordinator syncCoordinator;
    public final EventDispatcher eventDispatcher;
    public final StateTracker stateTracker;
    public final ContentLoader contentLoader;
    public final ReferenceResolver referenceResolver;
    public final ItemRegistry itemRegistry;
    public final DataSource dataSource;
    public final ChangeMonitor changeMonitor;
    public final StorageGateway storageGateway;
    public final TaskScheduler taskScheduler;
    public final InputValidator inputValidator;
    public final TextFormatter textFormatter;
    public final AlertNotifier alertNotifier;
    public final ModelMapper modelMapper;
    public final RequestBuilder requestBuilder;
    public final QueueProcessor queueProcessor;
    public final CoreSettings coreSettings;
    public final ItemSelector itemSelector;

    /**
     * Parameters come in the same order as the fields. Each of the nineteen parameters has a
     * different type, so a call that passes two services in swapped positions fails to compile
     * instead of filling the wrong field.
     */
    public AppServices(StateHolder stateHolder, SyncCoordinator syncCoordinator, EventDispatcher eventDispatcher,
            StateTracker stateTracker, ContentLoader contentLoader, ReferenceResolver referenceResolver,
            ItemRegistry itemRegistry, DataSource dataSource, ChangeMonitor changeMonitor,
            StorageGateway storageGateway, TaskScheduler taskScheduler, InputValidator inputValidator,
            TextFormatter textFormatter, AlertNotifier alertNotifier, ModelMapper modelMapper,
            RequestBuilder requestBuilder, QueueProcessor queueProcessor, CoreSettings coreSettings,
            ItemSelector itemSelector) {
        this.stateHolder = stateHolder;
        this.syncCoordinator = syncCoordinator;
        this.eventDispatcher = eventDispatcher;
        this.stateTracker = stateTracker;
        this.contentLoader = contentLoader;
        this.referenceResolver = referenceResolver;
        this.itemRegistry = itemRegistry;
        this.dataSource = dataSource;
        this.changeMonitor = changeMonitor;
        this.storageGateway = storageGateway;
        this.taskScheduler = taskScheduler;
        this.inputValidator = inputValidator;
        this.textFormatter = textFormatter;
        this.alertNotifier = alertNotifier;
        this.modelMapper = modelMapper;
        this.requestBuilder = requestBuilder;
        this.queueProcessor = queueProcessor;
        this.coreSettings = coreSettings;
        this.itemSelector = itemSelector;
    }
}
