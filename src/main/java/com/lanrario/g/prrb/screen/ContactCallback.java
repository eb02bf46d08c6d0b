package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import p.sunmes.les.callback.Callback;

final class ContactCallback implements Callback {
	/**
	 * Contact call for world object
	 * 
	 * @param gameLayer
	 *            Container layer
	 * @param contactInfo
	 *            contact info
	 * 
	 */
	ContactCallback(GameLayer gameLayer, ContactInfo contactInfo) {
		// Keeps the contact so the game layer can handle it when the callback fires, not when the
		// callback is created.
		this.gameLayer = gameLayer;
		this.contactInfo = contactInfo;
	}

	/**
	 * Handles the contact call
	 */
	@Override
	public final void call() {

		contactInfo.type = ContactType.StagePhysic;
	}

	private GameLayer gameLayer;
	/**
	 * Contact information
	 */
	private ContactInfo contactInfo;
}
