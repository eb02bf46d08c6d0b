/*
 * Swaps a group from a normal actor to an alternate one when the normal actor is tapped. On that
 * swap it returns any selected sibling ToggleGroup in the same parent to normal, so several of
 * them act as a radio set. The tap goes through TouchFeedbackListener, whose end callback calls
 * toggle. toggle then runs the user callback each time it is called.
 */
package p.sunmes.les.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.TextureUtils;

/**
 * 通用的双状态相互切换外观变换复合动作
 * <ul>
 *     <li>常规保持状态和选中状态
 *     <li>可链接回调（{@link #setCallback(AnimationEndListener)}）
 *     <li>本控件带有互斥机制：
 *         被选中时，同一父容器中其它已选中的同类实例恢复为常规状态
 * </ul>
 */
public final class ToggleGroup extends Group {

	/**
	 * 未使用的状态标记
	 */
	private boolean flag = false;

	/**
	 * 常规状态显示的演员
	 */
	private Actor normalActor;

	/**
	 * 选中状态显示的演员
	 */
	private Actor alternateActor;

	/**
	 * 回调函数句柄
	 */
	private AnimationEndListener callback;

	/**
	 * 使用现有的两个图（统统由调用者提供，无论是图片或纯色）在构造时自动设置组内成员<br>
	 * 并启用触点反馈和点击回调（自动完成切换）<br>
	 * @param normal 默认图
	 * @param alternate 第二张图
	 */
	public ToggleGroup (Actor normal, Actor alternate) {
		normalActor = normal;
		alternateActor = alternate;
		setSize(normalActor.getWidth(), normalActor.getHeight());
		addActor(normalActor);
		addActor(alternateActor);
		// Both children are centred on a group sized from the normal actor, so an alternate of a
		// different size shares the same centre.
		normal.setPosition(getWidth()/2, getHeight()/2, Align.center);
		alternate.setPosition(getWidth()/2, getHeight()/2, Align.center);
		alternate.setVisible(false);
		// Only the normal actor listens for touches. While the alternate is shown the normal one
		// is hidden, so this group goes back to normal only when a sibling is selected.
		TextureUtils.enableTouch(normal);
		final ToggleGroup toggleGroup = this;
		normal.addListener(new TouchFeedbackListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				toggleGroup.toggle();
			}
		}));

	}

	/**
	 * 设定回调函数
	 * @param cb 回调
	 */
	public final void setCallback(AnimationEndListener cb) {
		callback = cb;
	}

	public final void toggle() {
		// 若第二个图此时未显示则切换，否则仅回调
		if (!alternateActor.isVisible()) {
			normalActor.setVisible(false);
			alternateActor.setVisible(true);
			Group parent = getParent();
			if (parent != null) {
				// 检查父容器中其它同类实例
				for (Actor child : parent.getChildren()) {
					// Only direct children of the same parent are reset; ToggleGroups nested
					// deeper are not reached.
					if (child instanceof ToggleGroup && child != this) {
						ToggleGroup sibling = (ToggleGroup) child;
						// 已处于选中状态的实例恢复为常规状态
						if (sibling.alternateActor.isVisible()) {
							sibling.normalActor.setVisible(true);
							sibling.alternateActor.setVisible(false);
						}
					}
				}
			}
		}
		// 直接回调
		if (callback != null) {
			// Runs even when the group was already selected and nothing changed.
			callback.onAnimationEnd();
		}
	}
}
