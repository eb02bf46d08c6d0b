package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.lanrario.g.prrb.session.SceneTransition;
import p.sunmes.les.action.AnimationEndListener;

final class JumpHintStepAltListener extends InputListener
{
   final GameLayer outer;

   JumpHintStepAltListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Returning false leaves the event unhandled and no touchUp follows. The hint goes and
    * overlayShown clears at once; state 2 waits for the transition to end.
    */
   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      this.outer.hintLayer.remove();
      this.outer.overlayShown = false;
      this.outer.addActor(SceneTransition.createOneShotActor(new AnimationEndListener() {
         @Override
         public final void onAnimationEnd() {
            JumpHintStepAltListener.this.outer.showHint(2);
         }
      }));
      return false;
   }
}
