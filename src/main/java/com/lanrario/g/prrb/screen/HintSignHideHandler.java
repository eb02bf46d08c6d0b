/*
 * Contact handler that hides a HintSign's text; HintSignShowHandler is the matching handler that
 * shows it.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.HintSign;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class HintSignHideHandler extends ContactHandler {
	/**
	 * The layer argument is dropped because hiding the text needs only the sign.
	 */
	HintSignHideHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") ContactInfo contactA, ContactInfo contactB) {
		// Triggers the sign only when the second ContactInfo carries a HintSign; anything else is
		// ignored.
		if (contactB.userData instanceof HintSign) {
			((HintSign) contactB.userData).hideText();
		}
	}
}
