/*
 * Holds one serialized float and exposes it through getIntValue truncated toward zero, so 2.9
 * reads as 2 and -2.9 as -2.
 */
package com.lanrario.g.prrb.data;

import java.io.Serializable;

/**
 * Older save format of p.sunmes.les.data.Data, read only to convert old saves.
 */
public class DataMix implements Serializable {
    private static final long serialVersionUID = 7482137536120170000L;
    public float a;

    public int getIntValue() {
        return (int) a;
    }
}
