package data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThreadIdLookupTest {

    @Test
    public void lookupGivesMinusOneWhenNoThreadCanBeHad() {
        // No telephony provider is registered, so Android's thread query answers nothing.
        assertEquals(-1, ThreadIdLookup.lookup(RuntimeEnvironment.getApplication(), Collections.singleton("5551234")));
    }
}
