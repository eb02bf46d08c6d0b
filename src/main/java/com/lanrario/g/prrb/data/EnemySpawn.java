/*
 * Plain mutable holder for one enemy spawn; the constructor sets kind and position, while variant
 * keeps its default of 1 unless assigned afterwards.
 */
package com.lanrario.g.prrb.data;

/**
 * The game's enemy spawn record from the map's "enemies" layer: a kind, the rect centre and the
 * variant from property "2". Keyed by identity.
 */
public final class EnemySpawn {
    public String kind;
    public float x;
    public float y;
    public int variant = 1;

    public EnemySpawn(String kind, float x, float y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }
}
