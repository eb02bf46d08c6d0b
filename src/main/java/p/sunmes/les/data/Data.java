/*
 * Holds one float that callers raise, lower or overwrite, and is Serializable so it can be saved;
 * getIntValue truncates toward zero, so 2.9 reads as 2 and -2.9 as -2.
 */
package p.sunmes.les.data;

import java.io.Serializable;

/**
 * A saved numeric counter, such as coins or an item count.
 */
public class Data implements Serializable {
    private static final long serialVersionUID = 1L;
    private float value;

    public Data() {
    }

    public Data(float value) {
        this.value = value;
    }

    public int getIntValue() {
        return (int) value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void increaseValue(float amount) {
        value += amount;
    }

    public void decreaseValue(float amount) {
        value -= amount;
    }
}
