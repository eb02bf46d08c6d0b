/*
 * Gives press feedback: a primary touch tints the touched actor, and each actor in targets, gray,
 * and lifting the touch tints them white again. If the pointer moved no more than 20 stage units
 * sideways and ends over the actor, nextAction runs as an Action once the white tint is applied.
 */
package p.sunmes.les.listener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.util.TextureUtils;

public final class TouchFeedbackListener extends InputListener {
    private List<Actor> targets = new ArrayList<>();
    private float downX;

    private AnimationEndListener nextAction;

    public TouchFeedbackListener(AnimationEndListener nextAction) {
        this.nextAction = nextAction;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (TextureUtils.isPrimaryTouch(pointer, button)) {
            downX = event.getStageX();
            // A press is accepted only while the actor runs no actions, so taps during a pending
            // tint or nextAction are ignored; returning true is what makes the stage send touchUp
            // here.
            if (event.getTarget().getActions().size <= 0) {
                event.getTarget().clearActions();
                event.getTarget().addAction(Actions.color(Color.GRAY));
                tintTargets(Color.GRAY);
                return true;
            }
        }
        return false;
    }


    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (TextureUtils.isPrimaryTouch(pointer, button)) {
            event.getTarget().clearActions();
            for (Actor t : targets)
                t.clearActions();
            // For example, a press at stageX 100 released at 125 is a drag of 25, so only the tint
            // is reset and nextAction does not run.
            if (Math.abs(event.getStageX() - downX) > 20){
                event.getTarget().addAction(Actions.color(Color.WHITE));
                tintTargets(Color.WHITE);
            }else if (event.getTarget().hit(x, y, true) != null) {
                event.getTarget().addAction(Actions.sequence(Actions.color(Color.WHITE), nextAction));
                tintTargets(Color.WHITE);
            } else {
                event.getTarget().addAction(Actions.color(Color.WHITE));
                tintTargets(Color.WHITE);
            }
        }
    }

    private void tintTargets(Color color) {
        for (Actor t : targets)
            t.addAction(Actions.color(color));
    }
}
