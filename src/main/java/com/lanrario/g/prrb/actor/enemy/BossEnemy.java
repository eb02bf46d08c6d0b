/*
 * A multi-hit boss that alternates between an idle pose and bone-throwing attacks, blinking and
 * ignoring hits for a moment after each one. act() drives the cycle: when stateTimer runs out
 * while idle, it starts the attack animation. That animation's end listener throws a bone Bullet,
 * then replays the attack or returns to idle once boneThreshold bones are out. Hits come through
 * kill(), which lowers health; while invulnTimer is positive both kill() and player or
 * player-bullet contacts are ignored. At zero health die() shows the death animation, whose end
 * calls deathCallback.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class BossEnemy extends Enemy {
    private int health;
    private float invulnTimer;

    /**
     * invulnDuration is the seconds of immunity after a hit.
     */
    private float invulnDuration;
    private float stateTimer;
    /**
     * stateDuration is the seconds spent idle between attacks.
     */
    private float stateDuration;
    private int boneCount;
    /**
     * boneThreshold is the number of bones thrown per attack.
     */
    private int boneThreshold;

    private FrameAnimation idleAnim;
    private FrameAnimation attackAnim;
    private FrameAnimation deathAnim;
    /**
     * Called when the death animation ends; may be null.
     */
    Callback deathCallback;

    /**
     * Kept so the blink loop can be removed before a new one starts and when immunity ends.
     */
    private Action flashAction;

    public BossEnemy(World world) {
        super(world);
        health = 10;
        invulnDuration = 1.5f;
        stateDuration = 2;
        boneThreshold = 1;

        stunned = true;
        scoreValue = 500;

        setSize(120, 190);
        setOrigin(Align.center);

        idleAnim = GameUtils.createAnimation("gfx/game/boss4.png",
                4, 3, 0, 1, .08f);
        attackAnim = GameUtils.createAnimation("gfx/game/boss4.png",
                4, 3, 2, 7, .08f);
        deathAnim = GameUtils.createAnimation("gfx/game/boss4.png",
                4, 3, 8, 11, .08f);

        idleAnim.setLoop(true);

        attackAnim.setLoop(false);
        // The attack plays once per throw and stays attached so it can be replayed.
        attackAnim.setRemoveOnEnd(false);

        final BossEnemy self = this;
        deathAnim.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (self.deathCallback !=null) {
                    self.deathCallback.call();
                }
            }
        });

        attackAnim.setListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                // An attack ending after death throws nothing.
                if (self.dead) return;
                Bullet bullet = new Bullet(self.world);
                bullet.setTarget(self.target);
                bullet.setTracking(false);
                bullet.setFalling(false);

                self.getParent().addActor(bullet);
                // The bone's left edge sits at the boss's left side, halfway up. For example, a
                // boss at (500, 100) with height 190 puts the bone at (500, 195).
                bullet.setPosition(self.getX(), self.getY() + self.getHeight() / 2, Align.left);

                Image bone = TextureUtils.createImage("gfx/game/boss_bone.png");
                bullet.addActor(bone);
                // The bullet is sized to the bone image before it is launched.
                bullet.setSize(bone.getWidth(), bone.getHeight());
                bullet.setOrigin(Align.center);
                bullet.launch();

                AudioManager.getInstance().playSound(AssetPaths.boss7Shot);

                self.boneCount++;

                // Back to idle once enough bones were thrown, otherwise throw again
                if (self.boneCount >= self.boneThreshold) {
                    // With the default threshold of 1, each attack throws one bone and then idles
                    // for 2 s. After enrage(), three throws run back to back before idling.
                    self.stateTimer = self.stateDuration;
                    self.idleAnim.setVisible(true);
                    self.attackAnim.setVisible(false);
                    self.attackAnim.pause(false);
                } else {
                    self.attackAnim.play();
                }
            }

        });

        addActor(idleAnim);
        addActor(attackAnim);
        addActor(deathAnim);
        deathAnim.setLoop(false);
        deathAnim.setRemoveOnEnd(true);

        idleAnim.setPosition(getWidth() / 2, getHeight() / 2);
        deathAnim.setPosition(getWidth() / 2, getHeight() / 2);
        attackAnim.setPosition(getWidth() / 2, getHeight() / 2);
        deathAnim.setVisible(false);
        deathAnim.pause(false);
        attackAnim.setVisible(false);
        attackAnim.pause(false);
    }

    public void enrage(int health) {
        boneThreshold = 3;
    }

    public void setDeathCallback(Callback deathCallback) {
        this.deathCallback = deathCallback;
    }

    @Override
    public void onStep() {
        // Stepping on the boss counts as a hit through the same kill() path.
        kill();
    }

    @Override
    public boolean acceptsContact(ContactInfo contact) {
        // While blinking, contacts from the player and player bullets are refused, so one touch
        // can't land several hits.
        if ((contact.type == ContactType.Player || contact.type == ContactType.PlayerBullet)
                && isInvulnerable())
            return false;
        return super.acceptsContact(contact);
    }

    public void weaken(int damage) {
        health = 8;
    }

    @Override
    public void onDefeat() {
        queueKill();
    }

    @Override
    public void kill() {
        // Hits during immunity are dropped and health is unchanged.
        if (isInvulnerable())
            return;
        AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
        // Starting at 10, the tenth accepted hit reaches 0 and calls die(). The first nine each
        // start blinking and report 200 points.
        health--;
        if (health <= 0) {
            die();
        } else {
            // Short invulnerability with a blinking effect
            invulnTimer = invulnDuration;
            // Any running blink is removed first so two loops don't both toggle visibility.
            removeAction(flashAction);
            flashAction = Actions.repeat(-1,
                    Actions.sequence(Actions.visible(false), Actions.delay(.1f),
                            Actions.visible(true), Actions.delay(.1f)));
            // The velocity is copied before initBody() and set again afterward, so the boss keeps
            // its prior motion.
            Vector2 vel = new Vector2(body.getLinearVelocity());
            initBody();
            body.setLinearVelocity(vel);
            addAction(flashAction);

            reportScore(200);
        }
    }

    @Override
    public boolean isAlive() {
        // A blinking boss reports not alive even with health left.
        return !isInvulnerable() && super.isAlive();
    }

    private boolean isInvulnerable() {
        return invulnTimer > 0;
    }

    @Override
    public void act(float delta) {
        // The base update always runs, but once dead the timers and attack cycle stop advancing.
        super.act(delta);

        if (dead) {
            return;
        }

        if (invulnTimer > 0) {
            invulnTimer -= delta;
            // Clamp to zero and force visibility, since the blink may be removed partway through
            // its hidden step.
            if (invulnTimer <= 0) {
                invulnTimer = 0;
                removeAction(flashAction);
                setVisible(true);
            }
        }

        if (stateTimer > 0) {
            stateTimer -= delta;
        }

        // An attack starts only from idle. stateTimer starts at 0, so the first live frame
        // attacks. While attacking, idleAnim is hidden, so the timer has no effect until the
        // listener returns to idle.
        if (idleAnim.isVisible() && stateTimer <= 0) {
            idleAnim.setVisible(false);
            attackAnim.play();
            attackAnim.setVisible(true);
            // Reset per attack so the threshold counts only this attack's throws.
            boneCount = 0;

            AudioManager.getInstance().playSound(AssetPaths.boss7Catch);
        }
    }

    @Override
    public void die() {
        // The dead flag makes the death sequence run once, even if more hits arrive.
        if (!dead) {
            idleAnim.setVisible(false);
            attackAnim.pause(false);
            attackAnim.setVisible(false);

            deathAnim.setVisible(true);
            deathAnim.play();

            dead = true;
            moveController.resetState();
            destroyBody();
            // Clearing actions also drops a running blink loop.
            clearActions();

            if (AdHelper.isInGameFullAdEnabled()) {
                if (GameState.levelIndex == 70) {
                    GameServices.getInstance()
                            .unlockAchievement(GameUtils.achievementBossLevel70());
                } else if (GameState.levelIndex == 80) {
                    GameServices.getInstance()
                            .unlockAchievement(GameUtils.achievementBossLevel80());
                }
            }
        }
    }

}
