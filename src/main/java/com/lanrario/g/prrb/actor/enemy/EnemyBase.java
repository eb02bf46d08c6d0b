/*
 * Sets up the common small walking enemy: a centred 50 by 50 actor that moves at 100, faces right,
 * and only checks for ledges while in range.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;

public class EnemyBase extends Enemy {

	public EnemyBase(World world) {
		super(world);
		setSize(50f, 50f);
		setOrigin(Align.center);
		moveController.setMoveSpeed(100f);
		moveController.setFacingRight(true);
	}

	@Override
	protected final void onInRange(float delta) {
		checkLedge();		
	}

}
