package ads;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;

/**
 * Turns a paid ad into the parameters of an ad revenue event.
 */
public final class AdRevenueBundles {

    public static Bundle toBundle(MaxAd ad) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", ad.getRevenue());
        // The ad SDK reports all revenue in US dollars.
        bundle.putString("currency", "USD");
        bundle.putString("network", ad.getNetworkName());
        bundle.putString("ad_unit_id", ad.getAdUnitId());
        bundle.putString("ad_format", ad.getFormat().getLabel());
        bundle.putString("placement", ad.getPlacement());
        return bundle;
    }
}
