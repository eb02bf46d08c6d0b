/*
 * ButtonListener scales the touched actor down on a primary press and back on release, then calls
 * the callback if the release lands inside the actor. touchDown returns true, which scene2d needs
 * before it sends the matching touchUp.
 */
package com.lanrario.g.prrb.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.TextureUtils;

public final class ButtonListener extends InputListener {
    /**
     * These defaults are always replaced by the constructor's values.
     */
    private float pressedScale=0.8f;
    private float releasedScale=1;

    private Callback callback;

    public ButtonListener(Callback callback, float downScale, float upScale)
    {
        this.callback=callback;
        // The button takes downScale while pressed and upScale after release.
        pressedScale=downScale;
        releasedScale=upScale;
    }

    @Override
    public final boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        // Returning false for other pointers or buttons means this press gets no touchUp.
        if (!TextureUtils.isPrimaryTouch(pointer, button)) return false;
        event.getTarget().setScale(pressedScale);
        return true;
    }

    @Override
    public final void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        if (!TextureUtils.isPrimaryTouch(pointer, button)) return;
        Actor target = event.getTarget();
        // The scale comes back even when the release lands outside, so a cancelled press does not
        // leave the button shrunk.
        target.setScale(releasedScale);
        // The release point must fall within 0..width and 0..height, so dragging off the button
        // before lifting cancels the click.
        if (x >= 0 && x <= target.getWidth() && y >= 0 && y <= target.getHeight()) {
            if(callback!=null)callback.call();
        }
    }
}
