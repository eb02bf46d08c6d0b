/*
 * Serializable container of one int, three booleans and five maps; a newly constructed instance
 * starts with empty maps rather than null ones.
 */
package com.lanrario.g.prrb.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Older save format of SaveData; GameData copies these fields into a new SaveData.
 */
public class SaveDataMixed implements Serializable {
    /**
     * Java serialization compares this value with the one in the stream, so changing it makes
     * existing saves unreadable.
     */
    private static final long serialVersionUID = 7482137536120170412L;
    public int a;
    public boolean b;
    public boolean c;
    public boolean d;
    public Map<String, Integer> e = new HashMap<String, Integer>();
    public Map<Integer, Integer> f = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> g = new HashMap<Integer, Integer>();
    public Map<Integer, DataMix> h = new HashMap<Integer, DataMix>();
    public Map<String, String> i = new HashMap<String, String>();
}
