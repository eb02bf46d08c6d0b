/*
 * Animation-end hook that destroys its target balloon; the layer given to the constructor is not
 * kept, so the listener holds no state.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Balloon;
import p.sunmes.les.action.AnimationEndListener;

final class BalloonDestroyListener extends AnimationEndListener
{
   BalloonDestroyListener(GameLayer layer) {
   }

   /**
    * Must be attached to a Balloon; destroys it once its animation ends.
    */
   @Override
   public final void onAnimationEnd() {
      Balloon balloon = (Balloon)this.target;
      balloon.destroy();
   }
}
