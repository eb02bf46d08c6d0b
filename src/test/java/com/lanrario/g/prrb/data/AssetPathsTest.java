/*
 * Checks that every asset path the game names has a file under the resource folder, and that every
 * sound is an MPEG Layer 3 stream. soundPaths reads the public String fields of AssetPaths by
 * reflection, so a new sound constant is covered by both tests with no edit here. The first test
 * adds the font, the atlas, the image groups, one icon per item type and the numbered map pictures
 * to that list. It then fails with the full list of paths that have no file.
 */
package com.lanrario.g.prrb.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import org.junit.Test;

public class AssetPathsTest {
    /** Image paths the screens, dialogs and actors name as literals: a folder, then names (.png). */
    private static final String[] IMAGES = {
        ". kuyou-logo",
        "ad adclose cancel-anniu exit more-anniu yes-anniu",
        "gfx achievements_button ads ads_sign background btn_rate btn_start button_cancel chang_lose"
            + " chang_pause chang_win coin_box dialog_box dianshi-icon duan_lose duan_pause duan_win free1"
            + " free2 gift_box gift_box_up guangkaoicon-di guangxiao hint_bomb hint_jump hint_move"
            + " huangse-anniu leaderboards_button lvse-anniu moregame newgame-zi score star_off star_on"
            + " store_button store_icons time-out title_rate_us txt_box txt_rate xing1 xing2 xinghui"
            + " yinxiao1 yinxiao2 yinyue1 yinyue2 you-died",
        "gfx/game selectlevel_button arrow_150 restart_button resume_button relive_bg close_button"
            + " background_desert2 background_desert1 background_rainforest2 background_rainforest1"
            + " background_wildwest2 background_wildwest1 background_lavacave2 background_lavacave1"
            + " background_castle background_under_bonus sea_back clouds_bonus castle_finish swim_bubble"
            + " pause_button d_pad dpad_button down_button jump_arrow shot_button speed_button player_max"
            + " coin diamond bstar baloon stand_dest_block platforms_2 platform_circle trampoline"
            + " flag_stand flag_waving2 flame_bullet snowball boss_bone egg castle_fireball sea_bomb bee"
            + " cannon cactus crab vbird sea_fish flying_fish spider snail hedgehog frog beetle turtle"
            + " octopus bird fall_block_enemy saw chain chain2 boss1 boss2 boss3 boss4 blocks hint_sign",
        "gfx/level_select button_prev stars",
        "gfx/map Day-di Day-jianglidi Day-jinbi1 Day-jinbi2 Day-jinbi3 Day-lingqudi Day-qiandao"
            + " bossguanka1 bossguanka2 comingsoon dangqianguanka guanka1 guanka2",
        "gfx/menu menu_effects play_big",
        "gfx/shop adwatch buy_button close_button coin_button coin_buy_bg tools_button tools_buy_bg",
        "gfx/world_select button_add button_freead button_shop world_coin world_light world_progress"};

    /**
     * getFields returns only public fields, and get(null) reads them without an instance, so every
     * public String field of AssetPaths must be static.
     */
    private static List<String> soundPaths() throws IllegalAccessException {
        List<String> paths = new ArrayList<>();
        for (Field f : AssetPaths.class.getFields())
            if (f.getType() == String.class) paths.add((String) f.get(null));
        return paths;
    }

    @Test
    public void everyAssetPathTheCodeNamesIsUnderResource() throws Exception {
        List<String> paths = soundPaths();
        paths.add("fnt/font_a.ttf");
        paths.add("PAK/pack.png.atlas");
        for (String group : IMAGES) {
            String[] names = group.split(" ");
            // Index 0 is the folder, so the names start at 1; "." adds no prefix at all.
            for (int i = 1; i < names.length; i++)
                paths.add((names[0].equals(".") ? "" : names[0] + "/") + names[i] + ".png");
        }
        // Each ItemType constant must have an icon file, so adding a constant needs a new image.
        for (ItemType type : ItemType.values()) paths.add(AssetPaths.getItemIconPath(type));
        // The 0 is part of the format, so this yields map_01.jpg to map_05.jpg and fits only
        // single-digit numbers.
        for (int i = 1; i <= 5; i++) paths.add(String.format(Locale.ROOT, "gfx/map/map_0%d.jpg", i));
        for (int i = 1; i <= 7; i++) paths.add(String.format(Locale.ROOT, "gfx/map/Day-%d.png", i));
        // Eleven number images, gfx/map/0.png through gfx/map/9.png and gfx/map/x.png.
        for (char c : "0123456789x".toCharArray()) paths.add(String.format(Locale.ROOT, "gfx/map/%c.png", c));
        List<String> missing = new ArrayList<>();
        for (String p : paths)
            if (!new File("resource", p).isFile()) missing.add(p);
        // Comparing against "[]" instead of testing for empty puts every missing path into the
        // failure message.
        assertEquals("[]", missing.toString());
    }

    @Test
    public void soundsAndMusicAreMpegLayer3() throws Exception {
        for (String p : soundPaths()) {
            // try-with-resources closes each stream even when an assertion fails inside.
            try (InputStream in = new FileInputStream(new File("resource", p))) {
                // Only the first frame header is read; both assertions carry the path so the
                // failing file is named, and layer 3 means MPEG Layer III.
                Header header = new Bitstream(in).readFrame();
                assertNotNull(p, header);
                assertEquals(p, 3, header.layer());
            }
        }
    }
}
