/*
 * A static hook whose configure method has an empty body, so calling it has no effect.
 */
package p.sunmes.les.asset;

/**
 * Hook run once the ResourceManager exists and before the AudioManager is built.
 */
public final class AppSetup {
    public static void configure() {
    }
}
