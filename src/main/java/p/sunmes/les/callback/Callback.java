/*
 * A single-method hook that callers such as StatusChangeLockCallback implement.
 */
package p.sunmes.les.callback;

/**
 * A no-argument event hook.
 */
public interface Callback {
    void call();
}
