// Stand-in for what the premium-helper splash hands on with its result; nothing reads it.
package payload;

public final class SplashPayload {
}
