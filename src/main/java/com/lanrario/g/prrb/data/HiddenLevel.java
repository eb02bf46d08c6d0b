/*
 * Wraps the HiddenType enum, which names the three kinds of hidden room.
 */
package com.lanrario.g.prrb.data;

public class HiddenLevel {
    /**
     * ordinal() follows declaration order, so reordering changes any stored ordinal values.
     */
    public enum HiddenType {
        Under,
        Water,
        Cloud
    }
}
