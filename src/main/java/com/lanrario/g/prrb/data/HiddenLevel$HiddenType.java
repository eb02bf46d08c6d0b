package com.lanrario.g.prrb.data;

/**
 * ordinal() follows declaration order, so reordering changes any stored ordinal values.
 */
public enum HiddenLevel$HiddenType {
    Under,
    Water,
    Cloud
}
