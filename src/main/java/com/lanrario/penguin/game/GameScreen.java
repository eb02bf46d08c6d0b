/*
 * Sets up the libGDX stage and the static resource settings, then builds the first scene.
 * loadResources takes the world size from SceneTransition, sets ResourceManager options for atlas
 * preloading, resource directories and FreeType fonts, and creates a stage with a stretch viewport
 * and a CPU sprite batch. buildScene counts one more play, routes key presses to the back-key
 * listener stack and adds the splash group. releaseResources empties the shared
 * SceneTransition.backKeyListeners list that buildScene also clears.
 */
package com.lanrario.penguin.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.evvebex.oldad.AdPrefs;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.screen.SplashGroup;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.SceneTransition;
import p.sunmes.les.BaseStageApplication;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class GameScreen extends BaseStageApplication {

	@Override
	protected final void loadResources() {
		 worldWidth = SceneTransition.screenWidth;
		 worldHeight = SceneTransition.screenHeight;
		 //资源打包模式
		 ResourceManager.atlasPreload = true;
		 ResourceManager.atlasPath = "PAK/pack.png.atlas";
		 //资源目录模式
		 ResourceManager.useDesktopPath = true;
		 ResourceManager.logDesktopPaths = false;
		 ResourceManager.resourceDir = "resource";
		 //字体配置
		 ResourceManager.useFreeType = true;
		 ResourceManager.fontSize = 48;
		 ResourceManager.borderFontSize = 48;
		 ResourceManager.fontPath = "fnt/font_a.ttf";
		 //纹理过滤
		 TextureUtils.filter = Texture.TextureFilter.Linear;
		 //捕获返回键
		 Gdx.input.setCatchBackKey(true);
		
		 CpuSpriteBatch batch = new CpuSpriteBatch();
		 // Scaling.stretch maps the fixed world size onto any screen without letterboxing, so the
		 // aspect ratio can be distorted.
		 stage = new Stage(new ScalingViewport(Scaling.stretch,worldWidth,worldHeight),batch);
		
		 // The batch created above is passed to ResourceManager.track.
		 ResourceManager.getInstance().track(batch);
		 AdPrefs.init();
		 AdPrefs.load();
	}

	@Override
	protected final void buildScene() {
		 // A read-then-write play counter: a stored value of 4 is saved back as 5 each time the
		 // scene is built.
		 int count =
		 GameData.getSaveData().getAchievementValue(GameUtils.leaderboardPlayCount());
		 GameData.getSaveData().setAchievementValue(GameUtils.leaderboardPlayCount(),
		 count + 1);
		
		 ButtonActor.clickSound = AssetPaths.click;
		 // Clears any listeners left from an earlier build so that the back key cannot reach stale
		 // handlers.
		 SceneTransition.backKeyListeners.clear();
		 stage.addListener(new InputListener() {
		 // Forward key events to the most recently registered back-key listener.
		 @Override public boolean keyDown(InputEvent event, int keycode) {
		 // If the list is empty, nothing is called; with three listeners, only the one at index 2
		 // receives the event.
		 if (SceneTransition.backKeyListeners.size > 0) {
		 SceneTransition.backKeyListeners.get(SceneTransition.backKeyListeners.size
		 -
		 1).call(event);
		 }
		 // The result from super is returned unchanged, so this listener does not mark the key as
		 // handled itself.
		 return super.keyDown(event, keycode);
		 }
		 });
		 stage.addActor(new SplashGroup());
		 // The frame-rate label is hidden for this scene.
		 GameUtils.fpsLabel.setVisible(false);
	}

	public final void releaseResources() {
		SceneTransition.backKeyListeners.clear();
	}
}
