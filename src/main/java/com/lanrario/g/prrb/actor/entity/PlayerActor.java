/*
 * The player character: a physics actor that shows one of 3x8 frame animations, chosen by size row
 * and movement state, and moves through a child MoveController. Each frame, act picks the state
 * from MoveController flags, eases speed back down after a boost, and counts down the blink and
 * flash timers. Row changes go through transitionTo, which flickers between rows with actions and
 * then calls back. A hurt at row 0 calls die instead, which drops the body and plays a fall.
 * acceptsContact and canStandOn filter contacts by the blink and flash state.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.util.PhysicsScale;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.action.ParabolicMove;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.RandomUtil;
import p.sunmes.les.util.TextureUtils;

import java.util.ArrayList;
import java.util.List;

public final class PlayerActor extends PhysicsActor {
    /**
     * Current size row and animation state; both start at -1 so the first setState always swaps in
     * an animation.
     */
    int animRow;
    int animCol;
    private boolean animating;
    private float frameTimeNormal;
    private float frameTimeFast;
    private FrameAnimation currentAnim;
    private boolean lowGravity;
    private float walkSpeed;
    private float jumpSpeed;
    private boolean crouching;
    private boolean speedBoosted;
    private float boostSpeed;
    private float boostTimer;
    private int maxJumps;
    private float boostTime;
    private float normalGravity;
    private float lowGravityScale;
    private Callback onStateChange;
    /**
     * Set while transitionTo flickers between rows; during that time setState resets animations
     * instead of playing them.
     */
    boolean transitioning;
    FrameAnimation[][] animations;
    MoveController moveController;
    Callback onTransition;
    private boolean dead;
    Callback onDeath;
    private String savedMusic;
    private Action blinkAction;
    private float blinkTimer;
    /**
     * previousY is the y before the latest position change and lastY is the latest; canStandOn
     * compares previousY with an enemy's top.
     */
    private float previousY;
    private float lastY;
    private float flashTimer;
    private Callback shootListener;
    private Callback jumpListener;
    private boolean jumpPressed;
    private boolean shotPressed;

    public PlayerActor(World world) {
        super(world);
        animRow = -1;
        animCol = -1;
        // Indexed [row][state]: three size rows with eight states each.
        animations = new FrameAnimation[3][8];
        frameTimeNormal = 0.07f;
        frameTimeFast = 0.04f;
        walkSpeed = 230;
        jumpSpeed = 1000;
        // A boost doubles walking speed: 460 against 230.
        boostSpeed = walkSpeed * 2;
        animating = true;
        maxJumps = 2;
        boostTime = 1;
        normalGravity = 1.5f;
        lowGravityScale = 0.8f;

        // Every cell gets an empty animation so setState never meets null; row 2 state 4 is filled
        // separately below.
        for (int i = 0; i < animations.length; i++) {
            for (int j = 0; j < animations[i].length; j++) {
                this.animations[i][j] = new FrameAnimation();
            }
        }

        // Size must be set before addFrames, which places each animation at half the width.
        setSize(37, 70);

        // animations[row][state]: frame ranges taken from the 9x6 player sheet
        addFrames(0, 0, 0, 1);
        addFrames(0, 1, 1, 8);
        addFrames(0, 2, 10, 1);
        addFrames(0, 3, 9, 1);
        addFrames(0, 4, 10, 1);
        addFrames(0, 5, 33, 1);
        addFrames(0, 6, 36, 4);
        addFrames(0, 7, 48, 1);

        addFrames(1, 0, 11, 1);
        addFrames(1, 1, 12, 8);
        addFrames(1, 2, 21, 1);
        addFrames(1, 3, 20, 1);
        addFrames(1, 4, 21, 1);
        addFrames(1, 5, 34, 1);
        addFrames(1, 6, 40, 4);
        addFrames(1, 7, 49, 1);

        addFrames(2, 0, 22, 1);
        addFrames(2, 1, 23, 8);
        addFrames(2, 2, 32, 1);
        addFrames(2, 3, 31, 1);
        addFrames(2, 5, 35, 1);
        addFrames(2, 6, 44, 4);
        addFrames(2, 7, 50, 1);

        // state 4 of row 2 plays once and then returns to state 0
        TextureRegion sheet = TextureUtils.loadRegion("gfx/game/player_max.png");
        List<TextureRegion> frames = new ArrayList<TextureRegion>();
        // The same frame, column 5 of row 3, is added twice so it shows for two frame times, 0.14
        // s.
        frames.add(TextureUtils.getFrame(sheet, 9, 6, 5, 3));

        frames.add(TextureUtils.getFrame(sheet, 9, 6, 5, 3));

        FrameAnimation kickAnim = animations[2][4];
        kickAnim.setFrames(frames, frameTimeNormal);
        kickAnim.setOrigin(Align.bottom);
        kickAnim.setScale(0.9f);
        kickAnim.setPosition(getWidth() / 2, sheet.getRegionHeight() / 6 / 2 - 15);
        // Kept as a child after it ends so it can be replayed; its listener then drops back to
        // state 0 of the current row.
        kickAnim.setRemoveOnEnd(false);
        final PlayerActor player = this;
        kickAnim.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                player.setState(player.animRow, 0);
            }
        });
        frames.clear();

        setOrigin(Align.center);
        setState(0, 0);
        contact.type = ContactType.Player;

        // The controller is a child actor, so it acts with the player; it receives copies of the
        // normal speed and jump limits.
        moveController = new MoveController();
        addActor(moveController);
        moveController.moveSpeed = walkSpeed;
        moveController.jumpSpeed = jumpSpeed;
        moveController.maxJumps = maxJumps;
    }

    public boolean isDead() {
        return this.dead;
    }

    public void setOnDeath(Callback onDeath) {
        this.onDeath = onDeath;
    }

    public void setOnStateChange(Callback onStateChange) {
        this.onStateChange = onStateChange;
    }

    public void setOnTransition(Callback onTransition) {
        this.onTransition = onTransition;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public MoveController getMoveController() {
        return moveController;
    }

    public void onJump() {
        // The sound plays only while another jump is still allowed, but tryJump is called
        // either way.
        if(moveController.jumpCount < moveController.maxJumps) {
            if(lowGravity) {
                AudioManager.getInstance().playSound(AssetPaths.jumpWater);
            } else {
                AudioManager.getInstance().playSound(AssetPaths.jump);
            }
        }

        moveController.tryJump();
    }

    public void jump(float speed) {
        // Setting the count one below the limit leaves exactly one more jump after this bounce.
        // Vertical speed becomes 800 converted by PhysicsScale, and horizontal speed is kept.
        moveController.jumpCount = moveController.maxJumps - 1;
        body.setLinearVelocity(body.getLinearVelocity().x, PhysicsScale.toWorld(800));
        moveController.jumping = true;
    }

    public void setLowGravity(boolean lowGravity) {
        // Only a real change touches the limits, so repeated calls don't reset moveSpeed. Low
        // gravity allows unlimited jumps, each at 600 instead of jumpSpeed.
        if(this.lowGravity != lowGravity) {
            if(lowGravity) {
                moveController.maxJumps = Integer.MAX_VALUE;
                moveController.jumpSpeed = 600;

                // The body can be null between destroyBody and rebuildBody; rebuildBody applies
                // the matching gravity scale itself.
                if(body != null) {
                    body.setGravityScale(lowGravityScale);
                }
            } else {
                moveController.maxJumps = maxJumps;
                moveController.jumpSpeed = jumpSpeed;
                // Restores walkSpeed because act rewrites moveSpeed every frame while gravity is
                // low.
                moveController.moveSpeed = walkSpeed;

                if(body != null) {
                    body.setGravityScale(normalGravity);
                }
            }
        }

        this.lowGravity = lowGravity;
    }

    public boolean isLowGravity() {
        return lowGravity;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
    }

    public void setSpeedBoost(boolean boost) {
        // Ignored under low gravity. Starting a boost speeds up the walk animations of all rows
        // and sets moveSpeed at once. Releasing only restores the frame time and starts
        // boostTimer; act then lowers the speed.
        if(speedBoosted != boost && !lowGravity) {
            if(boost) {
                this.animations[0][1].setFrameDuration(frameTimeFast);
                this.animations[1][1].setFrameDuration(frameTimeFast);
                this.animations[2][1].setFrameDuration(frameTimeFast);
                moveController.moveSpeed = boostSpeed;
            } else {
                this.animations[0][1].setFrameDuration(frameTimeNormal);
                this.animations[1][1].setFrameDuration(frameTimeNormal);
                this.animations[2][1].setFrameDuration(frameTimeNormal);
                boostTimer = boostTime;
            }
        }

        // Stored even when low gravity blocked the change, so once low gravity ends, a call with
        // the same value does nothing.
        this.speedBoosted = boost;
    }

    private void addFrames(int row, int state, int part, int rows) {
        // part counts frames left to right, top to bottom on the 9x6 sheet, and rows is how many
        // consecutive frames to take: part 12 with rows 8 gives frames 12 to 19, which are columns
        // 3 to 8 of row 1 and then columns 0 and 1 of row 2.
        TextureRegion sheet = TextureUtils.loadRegion("gfx/game/player_max.png");
        List<TextureRegion> frames = new ArrayList<TextureRegion>();
        int count = 0;
        while(count < rows) {
            frames.add(TextureUtils.getFrame(sheet, 9, 6, part % 9, part / 9));
            part++;
            count++;
        }

        animations[row][state].setFrames(frames, frameTimeNormal);
        animations[row][state].setLoop(true);
        animations[row][state].setOrigin(Align.bottom);
        animations[row][state].setScale(0.9f);
        // Animations are centred horizontally and raised by half a sheet row minus 15; the
        // division is integer arithmetic.
        animations[row][state].setPosition(getWidth() / 2,
                        sheet.getRegionHeight() / 6 / 2 - 15);
        frames.clear();
    }

    public void setState(int row, int col) {
        // Asking for the cell already shown does nothing, so act can call this each frame without
        // restarting the animation.
        if(this.animCol == col && this.animRow == row) {
            return;
        }

        if(currentAnim != null) {
            currentAnim.remove();
        }

        currentAnim = animations[row][col];
        // While transitioning, the new cell is reset instead of played, so the flicker shows its
        // first frame; the last step of transitionTo plays it.
        if(transitioning) {
            currentAnim.pause(false);
            currentAnim.reset();
        } else {
            currentAnim.play();
        }

        addActor(currentAnim);

        this.animCol = col;
        this.animRow = row;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act runs first, so actions such as the death fall still play after death.
        if(dead) {
            return;
        }

        if(animating) {
            // Facing exactly one way flips the actor by the sign of scaleX; with both or neither
            // set, the current direction stays.
            if(moveController.facingLeft && !moveController.facingRight && getScaleX() > 0) {
                setScaleX(-1);
            } else if(!moveController.facingLeft && moveController.facingRight && getScaleX() < 0) {
                setScaleX(1);
            }

            // State 4 is left alone until its own end listener resets it.
            if(animCol != 4) {
                // When idle is set: facing one way walks (1), otherwise crouching (7) or standing
                // (0). When it is not set: state 6 under low gravity, 3 otherwise.
                if(moveController.idle) {
                    if(moveController.facingLeft != moveController.facingRight) {
                        setState(animRow, 1);
                    } else if(crouching) {
                        setState(animRow, 7);
                    } else {
                        setState(animRow, 0);
                    }
                } else {
                    if(lowGravity) {
                        setState(animRow, 6);
                    } else {
                        setState(animRow, 3);
                    }
                }
            }
        }

        // Under low gravity, speed is half of walkSpeed (115) while idle is set, and full
        // otherwise.
        if(lowGravity) {
            if(moveController.idle) {
                moveController.moveSpeed = walkSpeed / 2;
            } else {
                moveController.moveSpeed = walkSpeed;
            }
        } else if(!speedBoosted && boostTimer > 0) {
            if(moveController.idle) {
                boostTimer -= delta;
            }

            if(boostTimer <= 0) {
                moveController.moveSpeed = walkSpeed;
            } else {
                moveController.moveSpeed = walkSpeed + (boostSpeed - walkSpeed) * (boostTimer / boostTime);
            }
        }

        // Both timers count down here; reaching zero ends the effect through stopBlink or
        // removeShield.
        if(blinkTimer > 0) {
            blinkTimer -= delta;
            if(blinkTimer <= 0) {
                stopBlink();
            }
        }

        if(flashTimer > 0) {
            flashTimer -= delta;
            if(flashTimer <= 0) {
                removeShield();
            }
        }
    }

    /**
     * Ends the star/shield flash at once.
     */
    public void removeShield() {
        flashTimer = 0;
        // Resets the tint on every cell because draw tints only the animation showing at the time.
        for (int i = 0; i < animations.length; i++) {
            for (int j = 0; j < animations[i].length; j++) {
                GameUtils.tintGroup(animations[i][j], Color.WHITE);
            }
        }

        // Restores the track saved by startFlash.
        AudioManager.getInstance().playMusic(savedMusic);
    }

    public void setShootListener(Callback shootListener) {
        this.shootListener = shootListener;
    }

    public void setJumpListener(Callback jumpListener) {
        this.jumpListener = jumpListener;
    }

    /**
     * A press (not a held button) fires the jump listener.
     */
    public void setJumpPressed(boolean pressed) {
        if(pressed && !jumpPressed && jumpListener != null) {
            jumpListener.call();
        }
        jumpPressed = pressed;
    }

    /**
     * A press fires the shoot listener. Below row 2 the same button is the speed button, held.
     */
    public void setShotPressed(boolean pressed) {
        if(pressed && !shotPressed && shootListener != null) {
            shootListener.call();
        }
        shotPressed = pressed;
        // A held shot button also holds a speed boost, except at row 2; setSpeedBoost ignores
        // repeated values.
        setSpeedBoost(pressed && animRow != 2);
    }

    public void resetInput() {
        moveController.clearFacing();
        jumpPressed = false;
        shotPressed = false;
        // Releasing a boost here starts the usual speed easing rather than dropping speed at once.
        setSpeedBoost(false);
    }

    public void stopMoving() {
        moveController.clearFacing();
        if(body != null) {
            // Only horizontal velocity is cleared, so a falling player keeps falling.
            body.setLinearVelocity(0, body.getLinearVelocity().y);
        }
    }

    /**
     * Off: scripted actions move the actor and the body follows it, and act keeps the state set
     * by setState.
     */
    public void setControlEnabled(boolean enabled) {
        animating = enabled;
        syncWithBody = enabled;
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Keeps the y from before this change for canStandOn.
        previousY = lastY;
        lastY = getY();

        if(this.body != null) {
            getBodyY();
        }
    }

    public void rebuildBody() {
        createBox(getX(), getY(), getWidth(), getHeight());
        // Bullet mode turns on continuous collision checks for this fast body.
        body.setBullet(true);
        fixture.setDensity(0.1f);
        fixture.setFriction(0);
        fixture.setDensity(1f);
        // Recomputes mass after the density change on the new fixture.
        body.resetMassData();

        // A new body needs its gravity scale set again to match the current mode.
        if(lowGravity) {
            body.setGravityScale(lowGravityScale);
        } else {
            body.setGravityScale(normalGravity);
        }
    }

    @Override
    public String toString() {
        return "{Player}";
    }

    public int getAnimCol() {
        return this.animCol;
    }

    public int getAnimRow() {
        return animRow;
    }

    @Override
    public void destroyBody() {
        super.destroyBody();
        // Flags are cleared directly, so animation frame times and moveSpeed are left as they
        // were.
        speedBoosted = false;
        crouching = false;
        this.moveController.resetState();
    }

    public void setAnimRow(int row) {
        this.animRow = row;
    }

    public void scheduleHurt() {
        final PlayerActor player = this;
        addAction(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The blink and flash state at the moment the action runs decides the outcome: row
                // 0 dies, larger rows shrink to row 0.
                if(!player.isBlinking() && !player.isFlashing()) {
                    if(player.animRow == 0) {
                        player.die();
                    } else {
                        player.transitionTo(0);
                    }
                }
            }
        });
    }

    public void startFlash(float time) {
        // A flash replaces any blink.
        stopBlink();
        flashTimer = time;

        // Saves the playing track unless it is already the star track, so a second star during a
        // flash keeps the first saved track.
        if(!AssetPaths.starBonus.equals(AudioManager.getInstance().getMusicPath())) {
            this.savedMusic = AudioManager.getInstance().getMusicPath();
        }
        AudioManager.getInstance().playMusic(AssetPaths.starBonus);
    }

    public void startBlink(float time) {
        // The blink lasts 3 seconds.
        blinkTimer = 3f;

        // The previous blink action is removed so two loops never stack; repeat(-1) runs until
        // stopBlink removes it.
        this.removeAction(blinkAction);
        this.blinkAction = Actions.repeat(-1, Actions.sequence(
                Actions.visible(false),
                Actions.delay(0.1f),
                Actions.visible(true),
                Actions.delay(0.1f)));

        // Velocity is copied before rebuildBody replaces the body and is put back afterwards; with
        // no body, the new one starts at rest.
        Vector2 velocity = body != null ? new Vector2(body.getLinearVelocity()) : new Vector2();
        rebuildBody();
        body.setLinearVelocity(velocity);
        addAction(blinkAction);
    }

    /**
     * Only a stunned enemy can be stood on. previousY must be above its top and the player must
     * be falling. While blinking, the player must also overlap the enemy's horizontal span.
     */
    public boolean canStandOn(Enemy enemy) {
        if(enemy.isStunned()) {
            if(isBlinking()) {
                if(previousY > enemy.getY() + enemy.getHeight()
                        && moveController.falling) {
                    // Horizontal check against an enemy at x 100 with width 40: player x 120
                    // passes the first test; player x 80 with width 37 reaches 117 and passes the
                    // second; player x exactly 100 passes neither.
                    if((getX() > enemy.getX()
                            && getX() < enemy.getX() + enemy.getWidth())
                            || (getX() < enemy.getX()
                            && getX() + getWidth() > enemy.getX())) {
                        return true;
                    }
                }
            } else if(previousY > enemy.getY() + enemy.getHeight()
                    && moveController.falling) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean acceptsContact(ContactInfo info) {
        // Returns whether the player reacts to a contact of this type.
        switch (info.type) {
            case StagePhysic:
            case BlockBoxs:
            case Bonus:
            case FinishFlag:
            case OtherPhysic:
                return true;
            case Trap:
            case EnemyBullet:
                // Traps and enemy bullets pass through while blinking or flashing.
                return !isBlinking() && !isFlashing();
            case PlayerBullet:
            case Player:
                return false;
            case EnemyMonster:
                // Enemy contacts must carry the Enemy as userData, or the cast throws.
                Enemy enemy = (Enemy) info.userData;
                // A live enemy that is not dead is accepted, but while blinking only when the
                // player can stand on it.
                if(enemy.isAlive()) {
                    if(enemy.isDead()) {
                        return false;
                    }

                    if(isBlinking()) {
                        return this.canStandOn(enemy);
                    }

                    return true;
                }
                return false;
        }

        return false;
    }

    public void stopBlink() {
        blinkTimer = 0;
        this.removeAction(blinkAction);
        // The blink action may have left the actor hidden.
        setVisible(true);
    }

    public boolean isFlashing() {
        return flashTimer > 0;
    }

    public boolean isBlinking() {
        return blinkTimer > 0;
    }

    public void transitionTo(int row) {
        // The same row does nothing, which also keeps onStateChange from firing.
        if(animRow == row) {
            return;
        }

        if(onStateChange != null) {
            onStateChange.call();
        }

        moveController.freezeMotion();

        int previousRow = animRow;
        // Growing plays the catch sound, shrinking the pipe sound.
        if(previousRow < row) {
            AudioManager.getInstance().playSound(AssetPaths.mushroomCatch);
        } else {
            AudioManager.getInstance().playSound(AssetPaths.pipeEnter);
        }

        transitioning = true;

        final int targetRow = row;
        final PlayerActor player = this;
        // Six cycles of target row then previous row, 0.025 s each, make a 0.3 s flicker; after
        // that the target row is set for good and played.
        addAction(
                Actions.sequence(
                        Actions.repeat(6, Actions.sequence(
                                new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        player.setState(targetRow, player.animCol);
                                    }
                                },
                                Actions.delay(0.025f),
                                new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        player.setState(previousRow, player.animCol);
                                    }
                                },
                                Actions.delay(0.025f)
                        )),
                        new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                player.setState(targetRow, player.animCol);
                                // Played here because setState only reset it while transitioning
                                // was still set.
                                player.animations[targetRow][player.animCol].play();
                                // Shrinking to row 0 starts the 3-second blink.
                                if(targetRow == 0) {
                                    player.startBlink(3);
                                }

                                // transitioning is cleared and motion unfrozen only here, after
                                // the flicker.
                                transitioning = false;
                                moveController.unfreezeMotion();
                                if(onTransition != null) {
                                    onTransition.call();
                                }
                            }
                        }
                )
        );
    }

    public void die() {
        // The current music path is stored in GameState.musicAtDeath before the game-over track
        // replaces it.
        GameState.musicAtDeath = AudioManager.getInstance().getMusicPath();
        AudioManager.getInstance().playMusic(AssetPaths.gameOver);
        // The game-over track plays once.
        AudioManager.getInstance().getMusic().setLooping(false);
        animating = false;
        // Death shows state 5 of row 0 and removes the body, so physics no longer moves the actor.
        setState(0, 5);
        destroyBody();

        dead = true;
        setOrigin(Align.center);
        // dx is -10 when facing right and 10 when facing left.
        float dx = getScaleX() > 0 ? -10 : 10;

        final PlayerActor player = this;
        // After 0.3 s, the fall and a 2-second delay run side by side; onDeath fires when the
        // delay ends.
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.parallel(
                new ParabolicMove(dx, 70, -getHeight() * 2, 3600),
                Actions.sequence(Actions.delay(2), new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if(player.onDeath != null) {
                            player.onDeath.call();
                        }
                    }
                })
            )
        ));
    }

    public boolean isFacingLeft() {
        return getScaleX() < 0;
    }

    /**
     * Clears the death flags and MoveController state, resets visibility, scale and rotation and
     * gives control back. It creates no body and leaves the animation state unchanged.
     */
    public void revive() {
        dead = false;
        this.moveController.resetState();
        setVisible(true);
        setScale(1);
        setRotation(0);
        animating = true;
        syncWithBody = true;
    }

    public float getFlashTimer() {
        return this.flashTimer;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While flashing, each draw tints the current animation one of six colours chosen at
        // random, white among them; removeShield whitens every cell afterwards.
        if(isFlashing() && currentAnim != null) {
            switch (RandomUtil.nextInt(6)) {
                case 0:
                    GameUtils.tintGroup(currentAnim, 1f, 0f, 0f, 1f);
                    break;
                case 1:
                    GameUtils.tintGroup(currentAnim, 0f, 1f, 0f, 1f);
                    break;
                case 2:
                    GameUtils.tintGroup(currentAnim, 0f, 0f, 1f, 1f);
                    break;
                case 3:
                    GameUtils.tintGroup(currentAnim, 0f, 1f, 1f, 1f);
                    break;
                case 4:
                    GameUtils.tintGroup(currentAnim, 1f, 1f, 0f, 1f);
                    break;
                case 5:
                    GameUtils.tintGroup(currentAnim, 1f, 1f, 1f, 1f);
                    break;
            }
        }

        super.draw(batch, parentAlpha);
    }
}
