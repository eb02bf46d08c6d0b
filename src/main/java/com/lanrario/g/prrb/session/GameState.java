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

    public static String musicAtDeath;

    public static boolean autoStartLevel = false;

    public static boolean reviveAdUsed = false;

    public static int score = 0;

    public static int giftAmount = 0;

    public static int totalScore = 0;

    public static float timeLeft = 0F;

    public static int playerStatus = 0;

    public static int killCount = 0;

    public static int hitCount = 0;

    public static int bonusLevelCount = 0;

    public static int progress = 0;
    public static Callback3<Vector2, Integer> scoreListener;
    public static int levelIndex = 0;
    public static boolean returnedFromLevel = false;
    public static boolean signInStarted = false;
    public static Data coins = new Data(0.0F);
    public static ItemType selectedItemType;
    // Level the level-select marker last stood on
    public static int markerLevel;
    // Music reviveFromCheckpoint resumes
    public static String currentMusic;

    /**
     * Clears only the per-round kill, hit and bonus level tallies; score, coins and progress keep
     * their values.
     */
    public static void resetCounters() {
        killCount = 0;
        hitCount = 0;
        bonusLevelCount = 0;
    }

}
