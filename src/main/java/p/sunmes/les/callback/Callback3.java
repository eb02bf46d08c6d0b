/*
 * Generic hook taking two typed arguments and returning nothing.
 */
package p.sunmes.les.callback;

/**
 * A two-argument hook, such as a score popup at a position.
 */
public interface Callback3<A, B> {
    void invoke(A first, B second);
}
