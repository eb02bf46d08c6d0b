package p.sunmes.les.callback;

/**
 * A yes/no test; check() returns true when the condition holds.
 */
public interface Condition {
    /* condition to be checked */
    boolean check();
}
