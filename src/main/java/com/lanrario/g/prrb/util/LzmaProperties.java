/*
 * Default LZMA encoder settings; SoundSettings.compress creates a fresh instance on every call.
 */
package com.lanrario.g.prrb.util;

final class LzmaProperties {
    public int dictionarySize = 1 << 10;
    public int literalContextBits = 3;
    public int literalPosBits = 0;
    public int posBits = 2;
    public int numFastBytes = 128;
    public boolean endMarkerMode = false;
    public int algorithm = 2;
    public int matchFinder = 1;
}
