/*
 * Player state that is kept between sessions: settings flags, achievement counters, a star count
 * and a best score per level, item data by integer key, and free-form string records. Numeric
 * getters return 0 for a missing key, so callers never unbox null. The record getters return null
 * when a record is absent or empty, so a missing value stays different from zero. The maps are
 * returned directly, which means callers edit the saved state itself.
 */
package com.lanrario.g.prrb.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import p.sunmes.les.data.Data;
import p.sunmes.les.util.GameUtils;

public class SaveData implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize with standard Java
     * serialization; changing it breaks reading saved objects.
     */
    private static final long serialVersionUID = 7482137536120170411L;
    public boolean isRated;
    public boolean isNoAd;
    public int playerStatus;
    public boolean isMusicOn;
    public boolean isSoundOn;
    public Map<String, Integer> achievements = new HashMap<String, Integer>();
    public Map<Integer, Integer> levelRecords = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> levelBestScores = new HashMap<Integer, Integer>();

    public Map<Integer, Data> items = new HashMap<Integer, Data>();
    public Map<String, String> records = new HashMap<String, String>();

    /**
     * Returns 0 for an unknown name, so a counter that was never set reads the same as one set to
     * zero.
     */
    public int getAchievementValue(String name) {
        Integer value = achievements.get(name);
        return value != null ? value : 0;
    }

    public void setAchievementValue(String name, int value) {
        achievements.put(name, value);
    }

    public int getLevelBestScore(int levelIndex) {
        Integer score = levelBestScores.get(levelIndex);
        return score != null ? score : 0;
    }

    public void setLevelBestScore(int levelIndex, int score) {
        levelBestScores.put(levelIndex, score);
    }

    /**
     * Adds the best scores of all levels, so {1:300, 2:450} gives 750; an empty map gives 0, and
     * int arithmetic can overflow on very large totals.
     */
    public int getTotalLevelScore() {
        int score = 0;
        for (Integer levelScore : levelBestScores.values()) {
            score += levelScore;
        }
        return score;
    }

    /**
     * Stars are kept in levelRecords, not in levelBestScores; an unplayed level reads as 0.
     */
    public int getLevelStar(int level) {
        Integer record = levelRecords.get(level);
        return record != null ? record : 0;
    }

    public void setLevelStar(int level, int star) {
        levelRecords.put(level, star);
    }

    /**
     * Returns the live map, not a copy, so writes to it change what is saved.
     */
    public Map<Integer, Integer> getLevelRecords() {
        return levelRecords;
    }

    public Map<Integer, Data> getItems() {
        return items;
    }

    public String getRecord(String record) {
        return records.get(record);
    }

    public void putRecord(String record, String value) {
        records.put(record, value);
    }

    /**
     * Returns null for a missing or empty record; otherwise the text goes to GameUtils.parseFloat
     * with 0.0F as its second argument. The Int and Long versions below follow the same pattern.
     */
    public Float getRecordFloat(String record) {
        String value = getRecord(record);
        return value != null && !value.isEmpty() ? GameUtils.parseFloat(value, 0.0F) : null;
    }

    public Integer getRecordInt(String record) {
        String value = getRecord(record);
        return value != null && !value.isEmpty() ? GameUtils.parseInt(value, 0) : null;
    }

    public Long getRecordLong(String record) {
        String value = getRecord(record);
        return value != null && !value.isEmpty() ? GameUtils.parseLong(value, 0L) : null;
    }
}
