/*
 * Runs the game lifecycle around one scene2d Stage. create loads subclass resources and sets up
 * the shared resource and audio managers. It then builds a fit-scaled Stage unless a subclass
 * already supplied one, routes input to it, and publishes the stage and an FPS label through
 * GameUtils before buildScene runs. Each render clears the screen, then acts and draws the stage
 * while timing both phases.
 */
package p.sunmes.les;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import p.sunmes.les.asset.AppSetup;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.util.GameUtils;

/**
 * 抽象的基于 Stage 的游戏骨架
 * <ul>
 *     <li>自动初始化 Stage、全局资源管理（ResourceManager）和音频管理（AudioManager）
 *     <li>输入事件由 Stage 自动处理，包括 Touch 和 Mouse
 * </ul>
 */
public abstract class BaseStageApplication extends ApplicationAdapter {
	// 逻辑场景大小，根据比例适应窗口
	protected float worldWidth = 800f, worldHeight = 480f;
	protected Stage stage;
	private Label fpsLabel; // FPS 标签

	// 帧起始
	private long frameStart = 0;

	// Act 结束
	private long actEnd = 0;

	// 耗时统计
	protected long actDuration, drawDuration;

	/**
	 * 在创建 Stage 之前加载其它资源
	 */
	protected abstract void loadResources();

	/**
	 * 创建 Stage 下衍生场景
	 */
	protected abstract void buildScene();

	/**
	 * 释放已加载其它资源
	 */
	public abstract void releaseResources();

	@Override
	public void create() {
		loadResources();
		setupResources();
		// A subclass may already have assigned stage in loadResources. Otherwise Scaling.fit keeps
		// the 800x480 world ratio: a 1600x1200 window shows it at 1600x960.
		if (stage == null) {
			Viewport gamePort = new ScalingViewport(Scaling.fit, worldWidth, worldHeight);
			stage = new Stage(gamePort);
		} else {
			stage.getViewport();
		}
		Gdx.input.setInputProcessor(stage);
		fpsLabel = GameUtils.createNonTouchableLabel("FPS:0123456789");
		// These are set before buildScene, so scene code can reach the stage and FPS label through
		// GameUtils.
		GameUtils.fpsLabel = fpsLabel;
		GameUtils.stage = stage;
		fpsLabel.setPosition(10, 10);
		fpsLabel.setAlignment(Align.bottomLeft);

		// 容纳场景
		buildScene();
	}

	@Override
	public void dispose() {
		// 释放衍生场景资源
		releaseResources();
		GameUtils.disposeStage();

		// 释放 ResourceManager 分配的资源
		ResourceManager.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// The true argument recentres the camera on the world after every window size change.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void render() {
		// 场景渲染
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		frameStart = System.currentTimeMillis();
		// 处理动作
		stage.act();

		actEnd = System.currentTimeMillis();
		// Both durations are wall-clock milliseconds. The draw time is counted from the end of
		// act, so it includes adding the FPS label.
		actDuration = actEnd - frameStart;

		if (fpsLabel.isVisible()) {
			stage.addActor(fpsLabel);
		}
		stage.draw();

		frameStart = System.currentTimeMillis();
		drawDuration = frameStart - actEnd;
	}

	/**
	 * 构建资源系统，在创建 Stage 之前调用
	 */
	private void setupResources() {
		ResourceManager.getInstance();
		AppSetup.configure();
		AudioManager.getInstance();

		Gdx.gl.glClearColor(0, 0, 0, 1);
	}
}
