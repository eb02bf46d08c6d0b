package p.sunmes.les.action;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * 抛物线动作（自动向下）
 */
public final class ProjectileAction extends Action {

	private float velocityX, velocityY, gravity = 9.8f;
	private float groundY = 0, startX, startY, elapsed;

	/**
	 * 创建抛物线运动（地平线-100）
	 * @param velocityX 初速 X
	 * @param velocityY 初速 Y
	 * @param gravity 未使用
	 */
	public ProjectileAction(float velocityX, float velocityY, float gravity) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		groundY = -100f;
	}

	/**
	 * 按照已设置参数反复更新目标位置
	 * @param delta 时间间隔
	 * @return <b>true</b> 当目标下降到地平线以下
	 */
	@Override
	public boolean act(float delta) {
		// 起始设置目标初始位置
		if (elapsed == 0) {
			// The start point is captured only while elapsed is still 0. A first frame with delta
			// 0 re-captures it on the next frame.
			startX = getTarget().getX();
			startY = getTarget().getY();
			if (groundY == 0) {
				// 对角线长度的平方
				double diagonalSquared = getTarget().getWidth() * getTarget().getWidth() + getTarget().getHeight() * getTarget().getHeight();
				// 以对角线长度的负值作为地平线
				if (diagonalSquared > 0) {
					// For example, a 30x40 target gives a ground line of -50.
					groundY = -(float) Math.sqrt(diagonalSquared);
				}
			}
		}

		// 设置累计时间（放大 15 倍）
		elapsed += 15f * delta;

		// 计算出 Y、X 的当前位置（向下）
		float offsetY = velocityY * elapsed - 0.5f * gravity * elapsed * elapsed;
		// Time runs 15 times faster than delta. At 60 fps, elapsed grows 0.25 per frame, so with
		// vy=20 and gravity 9.8 the peak comes after about 8 frames.
		float offsetX = velocityX * elapsed;

		getTarget().setPosition(offsetX + startX, offsetY + startY);
		// The ground is an absolute Y in the parent's coordinates, not an offset from startY.
		return getTarget().getY() < groundY;
	}
}
