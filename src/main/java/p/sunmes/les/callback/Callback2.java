/*
 * A generic one-argument hook. The screen classes implement it raw and take Object.
 */
package p.sunmes.les.callback;

/**
 * A one-argument result or click hook.
 */
public interface Callback2<T> {
    void call(T value);
}
