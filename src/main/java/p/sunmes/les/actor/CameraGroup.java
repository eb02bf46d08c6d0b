package p.sunmes.les.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 摄像机控制器
 * <p>
 * 用来改变可视的世界坐标，绘制子元素时临时以自身摄像机的投影矩阵替换 Batch 的投影矩阵，绘制后恢复。
 * 如果需要进行坐标转换，比如将用户的触摸点击对应到世界坐标系中，应使用本组的摄像机进行转换。
 * <p>
 * 例如，当用户点击屏幕上的点时：
 * <code>
 *     Vector3 tmp = new Vector3();
 *     tmp.set(Gdx.input.getX(), Gdx.input.getY(), 0);
 * 	   camera.unproject(tmp, stage.getViewport().getScreenX(),
 *         stage.getViewport().getScreenY(), stage.getViewport().getScreenWidth(),
 *         stage.getViewport().getScreenHeight());
 *     // tmp 将包含转换后的坐标，即世界坐标
 * </code>
 */
public final class CameraGroup extends Group {
	private OrthographicCamera camera = new OrthographicCamera();
	private Matrix4 savedMatrix = new Matrix4();

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Children draw with this camera's matrix. The stage projection is restored afterwards so
		// later siblings draw normally. camera.combined changes only after camera.update().
		savedMatrix.set(batch.getProjectionMatrix());
		batch.setProjectionMatrix(camera.combined);
		super.draw(batch, parentAlpha);
		batch.setProjectionMatrix(savedMatrix);
	}

	public OrthographicCamera getCamera() {
		return camera;
	}
}
