/*
 * Robolectric tests of div-tree equivalence, item lookup and the shared default instance's other
 * members. Trees are built with small helpers and compared under a resolver with no variables
 * unless a test needs one. Together they pin the order of checks: nulls and kinds first, then ids
 * and custom types only when set on both sides, then the resolved layout mode, then children
 * pairwise in order. The last tests cover the default instance's map factory, config value and
 * ad-revenue and purchase callbacks, reading the one shared analytics list.
 */
package app.div.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.google.android.gms.internal.measurement.ia_2;

import core.AppHelper;
import divs.DivContainerBase;
import divs.DivCustomBase;
import divs.DivElement;
import divs.DivElementBase;
import divs.DivGridBase;
import divs.DivItemList;
import expressions.ExpressionResolver;
import kotlin.NoWhenBranchMatchedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

@RunWith(RobolectricTestRunner.class)
public class DivEquivalenceTest {
    /**
     * With no variables every literal resolves to itself, so "vertical" and "overlap" pass through
     * unchanged.
     */
    private static final ExpressionResolver NONE = new ExpressionResolver(Collections.emptyMap());

    private static DivElement text(String id) {
        return new DivElement.Text(new DivElementBase(id));
    }

    private static DivElement image(String id) {
        return new DivElement.Image(new DivElementBase(id));
    }

    /**
     * Arrays.asList keeps the children in argument order; no children give an empty list.
     */
    private static DivElement column(String id, String mode, DivElement... children) {
        return new DivElement.Container(new DivContainerBase(id, mode, Arrays.asList(children)));
    }

    private static boolean same(DivElement a, DivElement b) {
        return DivEquivalence.areDivsEquivalent(a, b, NONE);
    }

    @Test
    public void equalTreesAreEquivalentAndAChangedLeafIsNot() {
        DivElement tree = column("root", "vertical", text("t"), column(null, "overlap", image("i")));
        assertTrue(same(tree, column("root", "vertical", text("t"), column(null, "overlap", image("i")))));
        // Only the innermost image id differs, "i" against "x", two levels down, so the comparison
        // must recurse into grandchildren.
        assertFalse(same(tree, column("root", "vertical", text("t"), column(null, "overlap", image("x")))));
    }

    @Test
    public void itemsAreLookedUpByIdOnBothSides() {
        DivItemList one = new DivItemList(Arrays.asList(new DivItemList.Item(1, text("a")), new DivItemList.Item(2, image(null))));
        DivItemList two = new DivItemList(Arrays.asList(new DivItemList.Item(2, image("b")), new DivItemList.Item(1, text("z"))));
        // Item 2 is image(null) on one side and image("b") on the other; a null id matches any id,
        // so they are equivalent.
        assertTrue(DivEquivalence.areItemsEquivalent(one, two, 2, NONE));
        // Item 1 is text("a") against text("z"): both ids are set and differ.
        assertFalse(DivEquivalence.areItemsEquivalent(one, two, 1, NONE));
        // An id missing on one side, an id on neither side, or a null list each give false.
        assertFalse(DivEquivalence.areItemsEquivalent(one, new DivItemList(Collections.emptyList()), 2, NONE));
        assertFalse(DivEquivalence.areItemsEquivalent(one, two, 3, NONE));
        assertFalse(DivEquivalence.areItemsEquivalent(null, two, 2, NONE));
    }

    @Test
    public void typesAndNullsDecideFirst() {
        DivElement text = text("a");
        assertTrue(same(null, null));
        assertTrue(same(text, text));
        // A null on only one side is never equivalent, while two nulls are.
        assertFalse(same(text, null));
        // Same id, different kinds: the kind decides before the id is looked at.
        assertFalse(same(text("a"), image("a")));
    }

    @Test
    public void idsAndCustomTypesDifferOnlyWhenSetOnBothSides() {
        assertTrue(same(text(null), text("a")));
        assertFalse(same(text("a"), text("b")));
        DivElement map = new DivElement.Custom(new DivCustomBase("c", "map"));
        assertTrue(same(map, new DivElement.Custom(new DivCustomBase(null, "map"))));
        assertFalse(same(map, new DivElement.Custom(new DivCustomBase("c", "chart"))));
        // Containers with different ids differ even with no children to compare.
        assertFalse(same(column("x", "vertical"), column("y", "vertical")));
    }

    @Test
    public void containerLayoutModesAreComparedAsTheResolverEvaluatesThem() {
        DivElement fixed = column(null, "vertical", text("a"));
        DivElement bound = column(null, "@{mode}", text("a"));
        // "@{mode}" resolves to "vertical" and matches the literal; resolved to "horizontal" the
        // modes differ though the children match.
        assertTrue(DivEquivalence.areDivsEquivalent(fixed, bound, new ExpressionResolver(Map.of("mode", "vertical"))));
        assertFalse(DivEquivalence.areDivsEquivalent(fixed, bound, new ExpressionResolver(Map.of("mode", "horizontal"))));
    }

    @Test
    public void childrenArePairedInOrderAndOnlyContainersAndGridsHaveThem() {
        // Same children in swapped order differ, and one child against two differs, so pairing is
        // by position and counts must agree.
        assertFalse(same(column(null, "vertical", text(null), image(null)), column(null, "vertical", image(null), text(null))));
        assertFalse(same(column(null, "vertical", text(null)), column(null, "vertical", text(null), text(null))));
        assertTrue(same(column(null, "vertical"), column(null, "vertical")));
        DivElement grid = new DivElement.Grid(new DivGridBase(null, Arrays.asList(text("a"))));
        assertFalse(same(grid, new DivElement.Grid(new DivGridBase(null, Arrays.asList(text("b"))))));
        // A Gallery yields an empty child list rather than an error.
        assertTrue(DivEquivalence.getChildren(new DivElement.Gallery(new DivElementBase(null))).isEmpty());
    }

    @Test
    public void getChildrenThrowsForAKindItDoesNotName() {
        // An anonymous subclass is none of the named kinds, so getChildren has no branch for it,
        // and likewise for null.
        DivElement unnamed = new DivElement() {
            @Override
            public DivElementBase value() {
                return new DivElementBase(null);
            }
        };
        assertThrows(NoWhenBranchMatchedException.class, () -> DivEquivalence.getChildren(unnamed));
        assertThrows(NoWhenBranchMatchedException.class, () -> DivEquivalence.getChildren(null));
    }

    @Test
    public void constructsANewSortedConcurrentMapEachCall() {
        Object first = DivEquivalence.DEFAULT_INSTANCE.construct();
        assertTrue(first instanceof ConcurrentSkipListMap);
        // Each construct call gives a new map, so callers never share one.
        assertNotSame(first, DivEquivalence.DEFAULT_INSTANCE.construct());
    }

    @Test
    public void configIsTheFlagSuppliersValue() {
        // Expects the value read through the same supplier object that ConfigFlags registers.
        assertEquals(ia_2.d.zza().c0(), DivEquivalence.DEFAULT_INSTANCE.getConfig());
    }

    @Test
    public void paidAdRevenueReachesTheAnalyticsRecordAndPurchasesDoNothing() {
        // The proxy answers only the five getters by name; any other method returns null.
        MaxAd ad = (MaxAd) Proxy.newProxyInstance(MaxAd.class.getClassLoader(), new Class<?>[] {MaxAd.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRevenue": return 0.0125;
                        case "getNetworkName": return "network-a";
                        case "getAdUnitId": return "unit-7";
                        case "getFormat": return MaxAdFormat.BANNER;
                        case "getPlacement": return "inbox";
                        default: return null;
                    }
                });
        List<Bundle> events = AppHelper.Companion.getInstance().analytics.adRevenueEvents;
        // The analytics list is a process-wide singleton that outlives this test, so growth is
        // measured from its size before the call.
        int before = events.size();
        DivEquivalence.DEFAULT_INSTANCE.onAdRevenuePaid(ad);
        assertEquals(before + 1, events.size());
        Bundle logged = events.get(before);
        assertEquals(0.0125, logged.getDouble("value"), 0);
        // The stub supplies no currency, so "USD" is set by the revenue handler itself.
        assertEquals("USD", logged.getString("currency"));
        assertEquals("network-a", logged.getString("network"));
        assertEquals("unit-7", logged.getString("ad_unit_id"));
        // The format is stored as its label string, not the enum.
        assertEquals(MaxAdFormat.BANNER.getLabel(), logged.getString("ad_format"));
        assertEquals("inbox", logged.getString("placement"));

        DivEquivalence.DEFAULT_INSTANCE.onPurchasesUpdated(null, Collections.emptyList());
        // A purchase update with a null result and no purchases adds no event.
        assertEquals(before + 1, events.size());
    }
}
