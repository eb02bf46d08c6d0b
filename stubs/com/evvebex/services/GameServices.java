package com.evvebex.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectSet;
import p.sunmes.les.callback.Callback2;

/**
 * Stand-in for the Play Games sign-in, achievements and leaderboards service, which can't be had
 * here. It signs in locally when asked, records and logs unlocked achievements and submitted
 * scores while signed in, and forwards events to the log.
 */
public class GameServices {
    private static final GameServices instance = new GameServices();

    private boolean signedIn;
    public final ObjectSet<String> achievements = new ObjectSet<String>();
    public final ObjectIntMap<String> scores = new ObjectIntMap<String>();

    public static GameServices getInstance() {
        return instance;
    }

    public static void logEvent(String category, String event) {
        Gdx.app.log(category, event);
    }

    public void onGameStart() {
        Gdx.app.log("GameServices", "game start");
    }

    public void signIn(Callback2<Boolean> done) {
        signedIn = true;
        done.call(true);
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void unlockAchievement(String id) {
        if (!signedIn) return;
        achievements.add(id);
        Gdx.app.log("GameServices", "achievement " + id);
    }

    public void submitScore(String boardId, int score) {
        if (!signedIn) return;
        scores.put(boardId, score);
        Gdx.app.log("GameServices", "score " + boardId + " " + score);
    }

    public void showAchievements() {
        Gdx.app.log("GameServices", "achievements " + achievements);
    }

    public void showLeaderboards() {
        Gdx.app.log("GameServices", "leaderboards " + scores);
    }
}
