package core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the analytics service (no analytics backend here): it keeps each logged ad
 * revenue event's Bundle in memory, in the order logged.
 */
public final class Analytics {
    public final List<Bundle> adRevenueEvents = new ArrayList<>();

    public void logAdRevenue(Bundle params) {
        adRevenueEvents.add(params);
    }
}
