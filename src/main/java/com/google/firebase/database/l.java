package com.google.firebase.database;

/**
 * The game's enemy spawn record from the map's "enemies" layer (not the Firebase class of this
 * name): a kind, the rect centre and the variant from property "2". Keyed by identity.
 */
public final class l {
    public String a;
    public float b;
    public float c;
    public int d = 1;

    public l(String kind, float x, float y) {
        a = kind;
        b = x;
        c = y;
    }
}
