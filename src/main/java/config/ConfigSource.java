package config;

/**
 * Something that hands out the app's config value.
 */
public interface ConfigSource {
    Object getConfig();
}
