/*
 * Checks that ServiceFactory builds a fresh AppServices on each get by calling each of its
 * nineteen providers once. The helper p wraps a constructor so each object it makes is logged in
 * made, which lets positions in that list be matched against AppServices fields.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.core.CoreSettings;
import app.data.DataSource;
import app.domain.*;
import app.storage.StorageGateway;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.inject.Provider;

public class ServiceFactoryTest {
    private final List<Object> made = new ArrayList<>();

    /**
     * Wraps a supplier so each object it builds is appended to made in creation order.
     */
    private <T> Provider<T> p(Supplier<T> make) {
        return () -> {
            T service = make.get();
            made.add(service);
            return service;
        };
    }

    @Test
    public void eachGetAsksAllNineteenProvidersForANewAppServices() {
        ServiceFactory factory = new ServiceFactory(p(StateHolder::new), p(SyncCoordinator::new), p(EventDispatcher::new),
                p(StateTracker::new), p(ContentLoader::new), p(ReferenceResolver::new), p(ItemRegistry::new), p(DataSource::new),
                p(ChangeMonitor::new), p(StorageGateway::new), p(TaskScheduler::new), p(InputValidator::new),
                p(TextFormatter::new), p(AlertNotifier::new), p(ModelMapper::new), p(RequestBuilder::new),
                p(QueueProcessor::new), p(CoreSettings::new), p(ItemSelector::new));
        AppServices first = (AppServices) factory.get();
        // One get calls the nineteen providers once each, in constructor order, so index 0 holds
        // the first provider's object and index 18 the last.
        assertEquals(19, made.size());
        assertSame(made.get(0), first.stateHolder);
        assertSame(made.get(18), first.itemSelector);
        AppServices second = (AppServices) factory.get();
        assertEquals(38, made.size());
        assertNotSame(first, second);
        // The second get logs indices 19 to 37; DataSource is the eighth provider, so its object
        // sits at 19 + 7 = 26.
        assertSame(made.get(26), second.dataSource);
    }
}
