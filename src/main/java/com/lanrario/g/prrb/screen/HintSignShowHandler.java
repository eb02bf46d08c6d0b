/*
 * Contact handler that displays a HintSign's group in one of two ways. Picture hints build a new
 * modal hintLayer on top of GameLayer, set overlayShown, and close when the mask is tapped. Other
 * hints attach the group to actorLayer above the sign and keep the player drawn in front of it.
 * The handler writes hintLayer and overlayShown, which BackKeyCallback and the other hint
 * listeners read.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.HintSign;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import p.sunmes.les.util.TextureUtils;

final class HintSignShowHandler extends ContactHandler {
	final GameLayer layer;

	HintSignShowHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") ContactInfo contactA, ContactInfo contactB) {
		// Only HintSign data is handled; any other contact does nothing.
		if (contactB.userData instanceof HintSign) {
			final HintSign s = (HintSign) contactB.userData;
			final Group group = s.getGroup();
			// Picture hints open a modal layer: a black mask at 30% alpha under the sign's group,
			// centered on the layer.
			if (s.type == HintSign.HintSignType.Pic) {
				this.layer.hintLayer = new Group();
				// Added as the layer's last child so the overlay draws above the game.
				this.layer.addActor(this.layer.hintLayer);
				final Image mask = TextureUtils.createPixelImage();
				mask.setColor(Color.BLACK);
				mask.getColor().a = 0.3f;
				this.layer.hintLayer.addActor(mask);
				this.layer.hintLayer.addActor(group);
				// With a layer 800 by 480, for example, the group's centre lands at (400, 240).
				group.setPosition(this.layer.getWidth() / 2, this.layer.getHeight() / 2, Align.center);
				// Centering the origin makes any scale or rotation on the group pivot about its
				// middle.
				TextureUtils.centerOrigin(group);
				// overlayShown stays true until the mask is tapped.
				this.layer.overlayShown = true;
				mask.addListener(new InputListener() {
					@Override
					public final boolean touchDown(@SuppressWarnings("unused") final InputEvent event,
												   @SuppressWarnings("unused") final float x,
												   @SuppressWarnings("unused") final float y,
												   @SuppressWarnings("unused") final int pointer,
												   @SuppressWarnings("unused") final int button) {
						HintSignShowHandler.this.layer.hintLayer.remove();
						HintSignShowHandler.this.layer.overlayShown = false;
						// The overlay closes, but returning false leaves the tap unhandled.
						return false;
					}
				});
			} else {
				// Other hints float above the sign, centered horizontally, with their bottom 15
				// units over its top edge.
				this.layer.actorLayer.addActor(group);
				// For example, a sign at x 200, y 50 that is 40 wide and 60 tall places the hint's
				// bottom centre at (220, 125).
				final float x = s.getX() + s.getWidth() / 2;
				final float y = s.getY() + s.getHeight() + 15;
				// Align.bottom anchors the group's bottom centre at (x, y).
				group.setPosition(x, y, Align.bottom);
				// A z-index past the child count puts the player last, drawn in front of the group
				// just added.
				this.layer.player.setZIndex(this.layer.actorLayer.getChildren().size + 1);
			}
		}
	}
}
