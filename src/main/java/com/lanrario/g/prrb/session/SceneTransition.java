/*
 * Switches scenes on the shared stage behind a brief black fade and schedules work for an actor's
 * first act. fadeToScreen empties backKeyListeners, fades a black overlay in, swaps the stage
 * root's children for the new group, then fades a second overlay out. addBackKeyHandler defers
 * adding its listener until the group first acts, so the registration lands after that clearing.
 */
package com.lanrario.g.prrb.session;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class SceneTransition {

    public static int screenWidth = 995;
    public static int screenHeight = 576;

    /**
     * This list is filled by addBackKeyHandler and emptied on each fadeToScreen, so only the
     * current scene's handlers remain.
     */
    public static Array<Callback2<InputEvent>> backKeyListeners = new Array<>();

    // Fades to black, replaces the stage contents with the group, then fades back in.
    public static void fadeToScreen(Group group) {
        backKeyListeners.clear();

        Image blackOverlay = TextureUtils.createOverlayImage();
        blackOverlay.setColor(Color.BLACK);
        // Alpha starts at zero so that fadeIn ramps the overlay from transparent to opaque over
        // 0.2 seconds.
        blackOverlay.getColor().a = 0;
        GameUtils.stage.addActor(blackOverlay);

        blackOverlay.addAction(Actions.sequence(Actions.fadeIn(.2F), new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Clearing the root also removes the first overlay. The second overlay starts
                // fully black and removes itself once it has faded out.
                GameUtils.stage.getRoot().clearChildren();
                GameUtils.stage.addActor(group);

                Image blackOverlay2 = TextureUtils.createOverlayImage();
                blackOverlay2.setColor(Color.BLACK);
                GameUtils.stage.addActor(blackOverlay2);
                blackOverlay2.addAction(Actions.sequence(Actions.fadeOut(.2F), Actions.removeActor()));
            }
        }));
    }

    // Actor that runs the given action once and then removes itself.
    public static Actor createOneShotActor(AnimationEndListener animationEndListener) {
        Actor actor = new Actor();
        // The listener runs as an action on the actor's first act, and that happens only once the
        // actor is on a stage.
        actor.addAction(Actions.sequence(animationEndListener, Actions.removeActor()));
        return actor;
    }

    // Actor that runs the callback once on its first act and then removes itself.
    public static Actor callLater(final Callback callback) {
        return createOneShotActor(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                callback.call();
            }
        });
    }

    public static Callback2<InputEvent> createBackKeyListener(final Callback callback) {
        return new Callback2<InputEvent>() {
            @Override
            public void call(InputEvent inputEvent) {
                // Either the BACK key code or the ESCAPE key code triggers the callback.
                if (inputEvent.getKeyCode() == Input.Keys.BACK || inputEvent.getKeyCode() == Input.Keys.ESCAPE) {
                    callback.call();
                }
            }
        };

    }

    public static void addBackKeyHandler(Group group, final Callback callback) {
        // Deferring the add to the group's first act means a handler set up before fadeToScreen
        // shows the group is not lost when the listener list is cleared.
        group.addActor(SceneTransition.createOneShotActor(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                backKeyListeners.add(createBackKeyListener(callback));
            }
        }));
    }

}
