/*
 * Mutable record of hidden-room coordinates: every float starts at 0 and type starts as Under
 * until something assigns them.
 */
package com.lanrario.g.prrb.data;

/**
 * The game's hidden bonus room markers from the map's "hidden_bonus_level" layer: the fall,
 * spawn, enter and exit points; cameraMinX, cameraMaxX the camera's left-x range inside the room;
 * type the room kind.
 */
public final class HiddenLevelMarkers {
    public float cameraMinX, cameraMaxX, fallX, fallY, spawnX, spawnY, enterX, enterY, exitX, exitY;
    public HiddenLevel.HiddenType type = HiddenLevel.HiddenType.Under;
}
