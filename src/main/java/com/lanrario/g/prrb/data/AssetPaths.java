/*
 * Holds asset paths for background music and sound effects under mfx, global pause flags, and the
 * icon lookup for store items. Item lookups by integer id go through ItemType.getItemTypeByID and
 * then through the ItemType switch, which returns either a file path or one cell of the shared
 * store icon sheet. All fields are public, static and non-final, so any code can reassign them.
 * The alias fields copy a reference once, during class initialization, so reassigning the original
 * later does not change the alias.
 */
package com.lanrario.g.prrb.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import p.sunmes.les.util.TextureUtils;

public final class AssetPaths {
    /**
     * Shared mutable pause flags, false until some code sets them; any class can read or write
     * them.
     */
    public static boolean isSoundPaused;
    public static boolean isMusicPaused;
    public static boolean isGamePaused;
    // Musics
    public static String menuMusic = "mfx/menu_music.mp3";
    public static String world1Music = "mfx/world1_music.mp3";
    public static String undergroundBonus = "mfx/underground_bonus.mp3";
    public static String waterBonus = "mfx/water_bonus.mp3";
    public static String starBonus = "mfx/star_bonus.mp3";
    public static String levelClear = "mfx/levelclear.mp3";
    public static String cloudsBonus = "mfx/clouds_bonus.mp3";
    public static String bossMusic = "mfx/boss_music.mp3";
    public static String castleMusic = "mfx/castle_music.mp3";
    public static String gameOver = "mfx/gameover.mp3";
    // Effect sounds
    public static String balloon = "mfx/baloon.mp3";
    public static String jump = "mfx/jump.mp3";
    public static String jumpWater = "mfx/jump_water.mp3";
    public static String click = "mfx/click.mp3";
    public static String coin = "mfx/coin.mp3";
    public static String cactus = "mfx/cactus.mp3";
    public static String diamond = "mfx/diamond.mp3";
    public static String blockDestroyed = "mfx/block_destroyed.mp3";
    public static String hitBlock = "mfx/hit_block.mp3";
    public static String iceBlock = "mfx/ice_block3.mp3";
    public static String shot = "mfx/shot.mp3";
    public static String trampoline = "mfx/trampoline.mp3";
    public static String trampolineJump = "mfx/trampoline_jump.mp3";
    public static String mushroomCatch = "mfx/mushroom_catch.mp3";
    public static String mushroomAppear = "mfx/mushroom_appear.mp3";
    public static String pipeEnter = "mfx/pipe_enter.mp3";
    public static String killedByBullet = "mfx/killed_by_bullet.mp3";
    public static String enemyKilled = "mfx/enemy_killed.mp3";
    public static String playerDecrease = "mfx/player_decrease.mp3";
    public static String flagDown = "mfx/flag_down.mp3";
    public static String runningTime = "mfx/running_time.mp3";
    public static String birdStone = "mfx/bird_stone.mp3";
    public static String explosion = "mfx/explosion.mp3";
    public static String fireball = "mfx/fireball.mp3";
    public static String spiderFall = "mfx/spider_fall.mp3";
    public static String flyingFish = "mfx/flying_fish.mp3";
    public static String fallingBlock = "mfx/falling_block.mp3";
    public static String slidingBounce = "mfx/sliding_bounce.mp3";
    public static String snowman = "mfx/snowman.mp3";
    public static String highScore = "mfx/high_score.mp3";
    public static String boss1Walk = "mfx/boss1_walk.mp3";
    public static String boss2Walk = "mfx/boss2_walk.mp3";
    public static String boss2Ground = "mfx/boss2_ground.mp3";
    public static String boss2Jump = "mfx/boss2_jump.mp3";
    public static String boss2StartFight = "mfx/boss2_start_fight.mp3";
    public static String boss5Sound = "mfx/boss5_sound.mp3";
    public static String boss6Attack = "mfx/boss6_attack.mp3";
    public static String boss7Catch = "mfx/boss7_catch.mp3";
    public static String boss7Shot = "mfx/boss7_shot.mp3";
    public static String enemyStomp = "mfx/enemy_stomp.mp3";
    // Names callers use for the sounds above
    public static String shotSound = shot;
    public static String starSound = highScore;
    public static String boss1Sound = boss1Walk;

    /**
     * Turns the id into an ItemType and delegates to the ItemType overload, so both overloads
     * return the same path for the same item.
     */
    public static String getItemIconPath(int id) {
        return getItemIconPath(ItemType.getItemTypeByID(id));
    }

    /**
     * Another entry point to the same id-based lookup.
     */
    public static String getIconPath(int id) {
        return getItemIconPath(id);
    }

    /**
     * Buttons reuse the icon path, so an item's button and its icon show the same image.
     */
    public static String getItemButtonPath(ItemType type) {
        return getItemIconPath(type);
    }

    public static String getItemIconPath(ItemType type) {
        String path = "";
        // A null type makes this switch throw NullPointerException; an ItemType constant with no
        // case here leaves the path as the empty string.
        switch (type) {
            case PowerPotion:
                path = "gfx/game/power_icon.png";
                break;
            case Coin:
                path = "gfx/world_select/world_coin.png";
                break;
            case Bomb:
                path = "gfx/game/bomb_icon.png";
                break;
            case UnHidden:
                path = "gfx/game/show_icon.png";
                break;
            case Shield:
                path = "gfx/game/shield_icon.png";
                break;
        }
        return path;
    }

    /**
     * Starts with the whole sheet and replaces it with a single cell only for the five listed
     * types, so any other type gets the entire sheet back.
     */
    public static TextureRegion getItemRegion(ItemType type) {
        TextureRegion region = TextureUtils.getRegion("gfx/store_icons.png");
        // store_icons.png is a 5x2 grid of item icons
        switch (type) {
            // Every case passes the 5x2 grid size and a row argument of 0, and each uses a
            // different column argument from 0 to 4; Shield, for example, calls
            // getGridCell(region, 5, 2, 2, 0).
            case Bomb:
                region = TextureUtils.getGridCell(region, 5, 2, 1, 0);
                break;
            case UnHidden:
                region = TextureUtils.getGridCell(region, 5, 2, 3, 0);
                break;
            case Coin:
                region = TextureUtils.getGridCell(region, 5, 2, 4, 0);
                break;
            case PowerPotion:
                region = TextureUtils.getGridCell(region, 5, 2, 0, 0);
                break;
            case Shield:
                region = TextureUtils.getGridCell(region, 5, 2, 2, 0);
                break;
        }
        return region;
    }
}
