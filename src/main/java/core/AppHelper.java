package core;

/**
 * The app-wide helper: one instance, reached through Companion.getInstance(), holding the
 * analytics service.
 */
public final class AppHelper {
    public static final Companion Companion = new Companion();

    private static final AppHelper INSTANCE = new AppHelper();

    public final Analytics analytics = new Analytics();

    private AppHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public AppHelper getInstance() {
            return INSTANCE;
        }
    }
}
