package config;

import com.google.android.gms.internal.measurement.ia_2;

import java.util.Collections;
import java.util.List;

/**
 * The flag registry: every flag supplier the config is read from, registered once when this class
 * is loaded.
 */
public final class ConfigFlags {
    public static final List<Object> ALL = Collections.singletonList(ia_2.d);
}
