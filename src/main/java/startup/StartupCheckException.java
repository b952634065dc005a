package startup;

/**
 * Thrown by StartupCheck; its message names what failed.
 */
public class StartupCheckException extends Exception {
    public StartupCheckException(String message) {
        super(message);
    }
}
