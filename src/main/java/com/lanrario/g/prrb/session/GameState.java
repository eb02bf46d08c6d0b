package com.lanrario.g.prrb.session;

import com.badlogic.gdx.math.Vector2;
import com.lanrario.g.prrb.data.ItemType;

import p.sunmes.les.callback.Callback3;
import p.sunmes.les.data.Data;

/**
 * Process-wide session state in static fields; every screen reads and writes the same values.
 */
public final class GameState {

    public static boolean firstRun = true;

    public static String playerName;

    public static boolean musicEnabled = false;

    public static boolean soundEnabled = false;

    public static int lifeCount = 0;

    public static int coinCount = 0;

    public static int bonusCount = 0;

    public static float speedScale = 0F;

    public static int scoreCount = 0;

    public static int comboCount = 0;

    public static int hitCount = 0;

    public static int missCount = 0;

    public static int progress = 0;
    public static Callback3<Vector2, Integer> touchPositions;
    public static int levelIndex = 0;
    public static boolean paused = false;
    public static boolean gameOver = false;
    public static Data gameData = new Data(0.0F);
    public static ItemType selectedItemType;
    // Level the level-select marker last stood on
    public static int resetCounters;
    // Music reviveFromCheckpoint resumes
    public static String currentMusic;

    /**
     * Clears only the per-round combo, hit and miss tallies; score, coins, lives and progress keep
     * their values.
     */
    public static void resetCounters() {
        comboCount = 0;
        hitCount = 0;
        missCount = 0;
    }

}
