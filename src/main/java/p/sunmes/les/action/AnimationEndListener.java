package p.sunmes.les.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationEndListener extends Action {

	public AnimationEndListener () {
	}

	/**
	 * Returning true finishes the action on its first act, so onAnimationEnd runs once each time
	 * the action is run.
	 */
	@Override
	public boolean act (float delta) {
		onAnimationEnd();
		return true;
	}

	/** An entry point to override for callee;
	 * 	called once when this action is run. */
	public void onAnimationEnd() {
		// you can override this method
	}

	@Override
	public String toString () {
		Actor tgt = getTarget();
		return tgt != null ? "CallAction[" + tgt.getClass().getSimpleName() + "]" : "CallAction[Null]";
	}
}
