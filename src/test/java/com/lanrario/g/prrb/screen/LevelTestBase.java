/*
 * Lets level tests build a real GameLayer: the construction mock from the base class is swapped
 * for one on NoOpCallback, assets load from resource, and the save is marked with isNewHand false.
 * start replaces any current layer and runs 2.5 s so the level settles. put moves the player,
 * rebuilds its body and runs 0.3 s. press taps a key and waits 2 s.
 */
package com.lanrario.g.prrb.screen;

import static org.mockito.Mockito.mockConstruction;

import com.lanrario.g.prrb.actor.entity.PlayerActor;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.game.actor.UiTestBase;
import org.junit.Before;
import org.mockito.MockedConstruction;
import p.sunmes.les.asset.ResourceManager;

/** Builds real levels from resource/tmx through GameLayer on the headless stage, keys as input. */
@SuppressWarnings({"unchecked", "rawtypes"})
abstract class LevelTestBase extends UiTestBase {
    protected GameLayer layer;
    protected PlayerActor player;

    @Before
    public void realLevels() throws Exception {
        // The base class mocks GameLayer construction; here the real level is built.
        levels.close();
        levels = (MockedConstruction) mockConstruction(NoOpCallback.class);
        ResourceManager.dispose();
        ResourceManager.resourceDir = "resource";
        loadAudio();
        GameData.getSaveData().putRecord("isNewHand", "false");
    }

    protected void start(int level) {
        if (layer != null) layer.remove();
        GameState.levelIndex = level;
        layer = new GameLayer();
        stage.addActor(layer);
        player = layer.player;
        act(2.5f);
    }

    protected void put(float x, float y) {
        player.setPosition(x, y);
        // The body is rebuilt so that physics starts from the new position, not the old one.
        player.rebuildBody();
        act(0.3f);
    }

    protected void press(int key) {
        stage.keyDown(key);
        stage.keyUp(key);
        act(2f);
    }
}
