/*
 * Runs one level of a side-scrolling platformer as a scene2d Group. The constructor resets the
 * per-run counters in GameState, loads a Tiled map into a Box2D world and into actors, and builds
 * the touch HUD, the item buttons and the dialogs. It then registers typed contact handlers that
 * the world's listener calls on each begin, pre-solve and end event. The per-frame act copies the
 * held inputs into the player and steps physics at a fixed rate. It also spawns enemies from
 * pending map records as the player nears them, unless a dialog, the shop or a player-only phase
 * takes over. Death, revive, hidden bonus areas, the finish and scoring all go through the shared
 * flags actionLocked, overlayShown and roundOver, and through GameState's static counters.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthoCachedTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvebex.services.GameServices;
import com.lanrario.game.actor.CoinCounterBar;
import com.lanrario.game.actor.GameDialog;
import com.lanrario.game.actor.ReviveDialog;
import com.lanrario.game.actor.ShopDialog;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Flag;
import com.lanrario.g.prrb.actor.entity.Buff;
import com.lanrario.g.prrb.actor.entity.Coin;
import com.lanrario.g.prrb.actor.entity.DestructibleBlock;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.actor.entity.HintSign;
import com.lanrario.g.prrb.actor.entity.LiftPlatform;
import com.lanrario.g.prrb.actor.entity.PhysicsActor;
import com.lanrario.g.prrb.actor.entity.PlatformMoveLand;
import com.lanrario.g.prrb.actor.entity.PlayerActor;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.actor.entity.SensorPlatform;
import com.lanrario.g.prrb.actor.entity.Trampoline;
import com.lanrario.g.prrb.actor.enemy.BeeEnemy;
import com.lanrario.g.prrb.actor.enemy.Beetle;
import com.lanrario.g.prrb.actor.enemy.Bird;
import com.lanrario.g.prrb.actor.enemy.BirdEnemy;
import com.lanrario.g.prrb.actor.enemy.Boss1;
import com.lanrario.g.prrb.actor.enemy.Boss2;
import com.lanrario.g.prrb.actor.enemy.Boss3;
import com.lanrario.g.prrb.actor.enemy.BossEnemy;
import com.lanrario.g.prrb.actor.enemy.Cactus;
import com.lanrario.g.prrb.actor.enemy.CannonEnemy;
import com.lanrario.g.prrb.actor.enemy.CastleFireball;
import com.lanrario.g.prrb.actor.enemy.Crab;
import com.lanrario.g.prrb.actor.enemy.FallingBlock;
import com.lanrario.g.prrb.actor.enemy.FlyingFish;
import com.lanrario.g.prrb.actor.enemy.Frog;
import com.lanrario.g.prrb.actor.enemy.Hedgehog;
import com.lanrario.g.prrb.actor.enemy.Octopus;
import com.lanrario.g.prrb.actor.enemy.Saw;
import com.lanrario.g.prrb.actor.enemy.SeaBomb;
import com.lanrario.g.prrb.actor.enemy.SeaFish;
import com.lanrario.g.prrb.actor.enemy.Snail;
import com.lanrario.g.prrb.actor.enemy.Spider;
import com.lanrario.g.prrb.actor.enemy.SwingChain;
import com.lanrario.g.prrb.actor.enemy.SwingChainAlt;
import com.lanrario.g.prrb.actor.enemy.Turtle;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.data.HiddenLevel;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import com.lanrario.g.prrb.data.EnemySpawn;

import com.lanrario.g.prrb.data.HiddenLevelMarkers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.CameraGroup;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.actor.ToggleButton;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.callback.Callback3;
import p.sunmes.les.data.Data;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.RandomUtil;
import p.sunmes.les.util.TextureUtils;

public final class GameLayer extends Group {

    /**
     * Far parallax layer art, chosen by the bgIndex the constructor derives from levelId; each
     * entry is shown twice side by side so the layer can wrap. Castle levels use their own image
     * instead of this table.
     */
    private static final String[] BACK_BACKGROUNDS = {"gfx/game/background_desert2.png", "gfx/game/background_rainforest2.png"
            , "gfx/game/background_wildwest2.png", "gfx/game/background_lavacave2.png"};
    /**
     * Near parallax layer art, picked by the same bgIndex as the far layer. scrollBackground moves
     * this layer at a quarter of the camera scroll against an eighth for the far one, so it
     * appears closer.
     */
    private static final String[] FRONT_BACKGROUNDS = {"gfx/game/background_desert1.png", "gfx/game/background_rainforest1.png"
            , "gfx/game/background_wildwest1.png", "gfx/game/background_lavacave1.png"};

    /**
     * Dark half-transparent cover placed over the Shield item button at x 850, the slot that
     * createItemButtons gives the third entry of itemTypes.
     */
    Image shieldSlot;

    /**
     * The four held-input flags are written by the touch groups and the key listeners, and act
     * copies them into the player each frame while actionLocked is clear. hiddenRevealed is set by
     * revealHiddenBlocks and stops useRevealItem from spending another item in the same level.
     */
    boolean leftPressed, rightPressed, jumpHeld, shotHeld, hiddenRevealed;
    /**
     * Filled by loadMap from the hidden_bonus_level layer; when a marker kind appears more than
     * once in the map, the last one read wins.
     */
    HiddenLevelMarkers hiddenMarkers;
    /**
     * Camera-left x for the end of the level. Normal levels take the flag centre minus half the
     * stage width; castle levels take the map width minus the stage width.
     */
    float finishX;
    /**
     * Revive point in actorLayer coordinates. It starts at the player's spawn, is moved by
     * updateCheckpoint while standing on ground, and is reset on entering or leaving a hidden
     * area.
     */
    float checkpointX, checkpointY;
    /**
     * While actionLocked is set, act stops feeding inputs to the player, and both onPlayerJump and
     * the down button do nothing.
     */
    boolean inHiddenLevel, actionLocked;
    /**
     * Holds actorLayer and is resized by loadMap to the map height, so its width is a scaled
     * screen width rather than the screen width.
     */
    CameraGroup stage;
    /**
     * actorLayer holds every game actor in map coordinates, hudLayer holds the controls and
     * counters, and giftGroup exists only while the start-of-level gift is shown.
     */
    Group actorLayer, giftGroup, hudLayer;
    private Group backgroundGroup;
    /**
     * Created in the constructor and disposed and set to null by disposeMap; onPlayerShoot checks
     * for null before using it.
     */
    World world;
    PlayerActor player;
    Flag finishFlag;
    Group hintLayer;
    /**
     * While true, act advances only the dialogs and skips physics, spawning and this layer's
     * children, which freezes the level.
     */
    boolean overlayShown;
    /**
     * enemySpawns keeps every record read from the map for the whole level. pendingSpawns holds
     * those not yet built; act removes a record once it spawns and reviveFromCheckpoint refills
     * the list.
     */
    Array<EnemySpawn> enemySpawns, pendingSpawns;
    /**
     * Maps each spawn record to the enemy built from it, so a revive can tell which records still
     * have a living enemy.
     */
    Map<EnemySpawn, Enemy> activeEnemies;
    /**
     * Keyed by the map rectangle each block came from; reviveFromCheckpoint uses the key to
     * rebuild the block at its original place.
     */
    Map<Rectangle, DestructibleBlock> destructibleBlocks;
    /**
     * Only gravity platforms are kept here, so only they are put back to their map position and
     * move type on revive.
     */
    Map<Rectangle, PlatformMoveLand> gravityPlatforms;
    private Actor cameraFollower;
    private boolean isCastleLevel;
    /**
     * Set by showGameOver and completeLevel once the round has ended either way.
     */
    boolean roundOver = false;
    GameDialog gameDialog;
    ReviveDialog reviveDialog;
    ShopDialog shopDialog;
    private ButtonActor pauseButton;
    private Image bgFrontA, bgBackA, bgFrontB, bgBackB;
    /**
     * Tile size and the map's pixel size, all taken from the "layer1" tile layer in loadMap.
     */
    private float tileWidth, tileHeight, mapWidth, mapHeight;
    private TiledMap tiledMap;
    private String currentMusic;
    private int levelId;
    /**
     * When set and no dialog or shop is up, act runs only the player's act and skips physics and
     * every other actor.
     */
    boolean playerOnlyMode;
    private Image hiddenBackdrop;
    float scrollX;
    ToggleButton jumpButton, shotButton;
    Label scoreLabel, timeLabel, coinLabel;
    OrthographicCamera camera;
    private Box2DDebugRenderer debugRenderer;
    OrthographicCamera physicsCamera;
    OrthoCachedTiledMapRenderer mapRenderer;

    /**
     * The Box2D listener runs contactActions and enemyContactActions on beginContact,
     * stageContactActions on preSolve and postContactActions on endContact. A handler belongs in
     * the list whose event it needs.
     */
    Array<ContactHandler> contactActions, enemyContactActions, stageContactActions, postContactActions;

    /**
     * Starting value of GameState.timeLeft, in the same units the level timer counts down.
     */
    int startTime = 200;

    // shows the gained score above the given position
    Callback3<Vector2, Integer> scoreGainCallback = new Callback3<Vector2, Integer>() {

        @Override
        public void invoke(Vector2 position, Integer score) {
            // Adds to the running score, GameState.score, which the Score label shows. Enemies report
            // through the same callback via setScoreListener. The label rises 50 px over 0.5 s and
            // then removes itself.
            GameState.score += score;
            Label label = GameUtils.createNonTouchableLabel(String.valueOf(score));
            label.setFontScale(0.5F);
            actorLayer.addActor(label);
            // The label sits in actorLayer, so the position is in map coordinates and the popup
            // scrolls with the level instead of staying fixed on screen.
            label.setPosition(position.x, position.y, Align.center);
            label.addAction(Actions.sequence(Actions.moveBy(0.0F, 50.0F, 0.5F), Actions.removeActor()));
        }
    };

    private int startPower;

    /**
     * Hides the revive dialog and clears both overlayShown and actionLocked before reviving, so
     * play resumes on the next act.
     */
    Callback2<Group> reviveCallback = new Callback2<Group>() {

        @Override
        public void call(Group dialog) {
            dialog.setVisible(false);
            overlayShown = false;
            actionLocked = false;
            hudLayer.setVisible(true);
            reviveFromCheckpoint();
        }
    };

    /**
     * Closing the shop only hides it; act stops giving the shop priority as soon as it is
     * invisible.
     */
    private Callback2<ShopDialog> shopCloseCallback = new Callback2<ShopDialog>() {

        @Override
        public void call(ShopDialog dialog) {
            dialog.setVisible(false);
        }
    };

    // the revive panel timed out or was closed
    Callback2<Group> cancelCallback = new Callback2<Group>() {

        @Override
        public void call(Group dialog) {
            dialog.setVisible(false);
            showGameOver(false);
        }
    };

    /**
     * Set as the player's death listener in loadMap.
     */
    private Callback onDeathCallback = new Callback() {

        @Override
        public void call() {
            playDeathAnimation();
        }
    };

    /**
     * Set as the player's shoot listener in loadMap; the player invokes it, and onPlayerShoot
     * decides whether a bullet is fired.
     */
    private Callback shootCallback = new Callback() {

        @Override
        public void call() {
            onPlayerShoot();
        }
    };

    /**
     * Set as the player's jump listener in loadMap; the actual jump goes through onPlayerJump,
     * which honours actionLocked.
     */
    private Callback jumpCallback = new Callback() {

        @Override
        public void call() {
            onPlayerJump();
        }
    };

    // A/D move, S down, J shot, K jump, beside the arrow keys, UP and SPACE below
    private InputListener keyListener = new KeyInputListener(this);

    /**
     * Opens the pause dialog the same way the HUD pause button does.
     */
    private Callback backKeyCallback = new Callback() {

        @Override
        public void call() {
            showPause();
        }
    };

    /**
     * Clears overlayShown and shows the HUD but leaves actionLocked as it is, so a lock set
     * elsewhere survives closing the overlay.
     */
    Callback onHideCallback = new Callback() {

        @Override
        public void call() {
            overlayShown = false;
            hudLayer.setVisible(true);
        }
    };

    /**
     * Attached to the global stage in the constructor and removed in disposeMap, so the arrow keys
     * and space work without keyboard focus on this layer.
     */
    private InputListener inputListener = new InputListener() {

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            return setKey(keycode, true);
        }

        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            return setKey(keycode, false);
        }

        // Returns true only for the four keys it handles, so other key codes stay unhandled by
        // this listener and remain for the other listeners on the stage.
        private boolean setKey(int keycode, boolean pressed) {
            switch (keycode) {
                case Input.Keys.LEFT:
                    leftPressed = pressed;
                    return true;
                case Input.Keys.RIGHT:
                    rightPressed = pressed;
                    return true;
                case Input.Keys.UP:
                    jumpHeld = pressed;
                    return true;
                case Input.Keys.SPACE:
                    shotHeld = pressed;
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Only enemy-versus-EnemyCover pairs are filtered, whichever fixture Box2D reports first. The
     * enemy decides through collideWithBlock with the cover's bounds. Every other pair collides,
     * including fixtures without a ContactInfo.
     */
    private ContactFilter contactFilter = new ContactFilter() {

        @Override
        public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
            Object dataA = fixtureA.getUserData();
            Object dataB = fixtureB.getUserData();
            if (dataA instanceof ContactInfo && dataB instanceof ContactInfo) {
                ContactInfo infoA = (ContactInfo) dataA;
                ContactInfo infoB = (ContactInfo) dataB;
                if (infoA.type == ContactType.EnemyMonster && infoB.type == ContactType.EnemyCover) {
                    return enemyCollides(infoA, infoB);
                }
                if (infoB.type == ContactType.EnemyMonster && infoA.type == ContactType.EnemyCover) {
                    return enemyCollides(infoB, infoA);
                }
            }
            return true;
        }
    };

    /**
     * preSolve in Box2D runs every step for touching non-sensor contacts, so stageContactActions
     * keep firing while the player stands on ground, whereas begin and end fire only once per
     * contact.
     */
    private ContactListener contactListener = new ContactListener() {

        @Override
        public void beginContact(Contact contact) {
            dispatch(contactActions, contact);
            dispatch(enemyContactActions, contact);
        }

        @Override
        public void endContact(Contact contact) {
            dispatch(postContactActions, contact);
        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
            dispatch(stageContactActions, contact);
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }

        // Both fixtures must carry a ContactInfo, otherwise the contact is ignored entirely. Every
        // handler in the list receives the pair in the order Box2D reported it, fixture A first.
        private void dispatch(Array<ContactHandler> handlers, Contact contact) {
            Object dataA = contact.getFixtureA().getUserData();
            Object dataB = contact.getFixtureB().getUserData();
            if (!(dataA instanceof ContactInfo) || !(dataB instanceof ContactInfo)) {
                return;
            }
            for (ContactHandler handler : handlers) {
                handler.dispatch((ContactInfo) dataA, (ContactInfo) dataB);
            }
        }
    };

    /**
     * Reads the ItemType stored as the actor's user object; types without a case, such as Coin, do
     * nothing.
     */
    private ClickListener itemClickListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            switch ((ItemType) event.getListenerActor().getUserObject()) {
                case PowerPotion:
                    usePowerItem();
                    break;
                case Bomb:
                    useBombItem();
                    break;
                case Shield:
                    useShieldItem();
                    break;
                case UnHidden:
                    useRevealItem();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order sets the HUD slot of each item button at x = 720 + 65 × index: 720, 785, 850 and
     * 915. Shield is index 2, which is why the shield cover sits at 850.
     */
    private ItemType[] itemTypes = {ItemType.PowerPotion, ItemType.Bomb, ItemType.Shield,
            ItemType.UnHidden
    };
    /**
     * Enemy kinds listed here add nothing to GameState.totalScore when loadMap reads them, so
     * killing them never counts toward the star thresholds.
     */
    private List<String> nonScoringEnemies = new ArrayList<String>(Arrays.asList(new String[] { "cactus",
            "sea_fish", "crab", "octopus", "hedgehog", "sea_bomb", "ffish", "fblock", "chain",
            "chain2", "fireball", "saw", "snowman" }));
    /**
     * Restores the level music that was playing before boss music took over, then spawns the exit
     * lift 250 px right of the last checkpoint.
     */
    private Callback bossDefeatCallback = new Callback() {

        @Override
        public void call() {
            AudioManager.getInstance().playMusic(currentMusic);
            // A castle ends on the lift that appears beside the player once its boss is beaten.
            LiftPlatform lift = new LiftPlatform(world);
            lift.setPosition(checkpointX + 250, checkpointY);
            // The body is made from the actor's own position and size, so setPosition must come
            // first.
            lift.createBox(lift.getX(), lift.getY(), lift.getWidth(), lift.getHeight());
            // Kinematic, so gravity and collisions do not move the lift and only actions or
            // velocities set in code can.
            lift.getBody().setType(BodyDef.BodyType.KinematicBody);
            actorLayer.addActor(lift);
        }
    };

    public GameLayer() {

        // Reset for every new level, so one ad revive is available per level.
        GameState.reviveAdUsed = false;

        hiddenMarkers = new HiddenLevelMarkers();
        enemySpawns = new Array<EnemySpawn>();
        pendingSpawns = new Array<EnemySpawn>();
        contactActions = new Array<ContactHandler>();
        enemyContactActions = new Array<ContactHandler>();
        stageContactActions = new Array<ContactHandler>();
        postContactActions = new Array<ContactHandler>();
        activeEnemies = new HashMap<EnemySpawn, Enemy>();
        backgroundGroup = new Group();
        destructibleBlocks = new HashMap<Rectangle, DestructibleBlock>();
        gravityPlatforms = new HashMap<Rectangle, PlatformMoveLand>();
        // Children are drawn in the order they are added: backgrounds, then the scrolling stage,
        // then the HUD, with the dialogs added afterwards on top.
        stage = new CameraGroup();
        actorLayer = new Group();
        hudLayer = new Group();
        TextureUtils.setFullScreen(this);
        addActor(backgroundGroup);
        addActor(stage);
        TextureUtils.setFullScreen(hudLayer);
        addActor(hudLayer);

        gameDialog = new GameDialog();
        addActor(gameDialog);
        gameDialog.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        gameDialog.setVisible(false);
        // The resume callback runs when the game dialog hides, which brings the level back from
        // pause.
        gameDialog.onHide = new ResumeCallback(this);

        reviveDialog = new ReviveDialog();
        addActor(reviveDialog);
        // Timeout or close ends the round; paying coins or watching the ad revives (ReviveChoiceCallback).
        reviveDialog.closeListener = cancelCallback;
        reviveDialog.reviveListener = new ReviveChoiceCallback(this);
        reviveDialog.setVisible(false);

        shopDialog = new ShopDialog();
        addActor(shopDialog);

        shopDialog.closeListener = shopCloseCallback;
        gameDialog.setShopDialog(shopDialog);
        levelId = GameState.levelIndex;
        // Clamped to 0–2 before it is used as the player's animation row. For example, a saved
        // status of 5 starts the level at 2 and −1 starts it at 0.
        startPower = Math.max(0, GameState.playerStatus);
        if (startPower > 2) {
            startPower = 2;
        }

        roundOver = false;
        // Set as soon as a level is built, whatever its outcome.
        GameState.returnedFromLevel = true;
        // Per-run counters are reset before loadMap adds to totalScore, so all totals cover this
        // level only.
        GameState.totalScore = 0;
        GameState.score = 0;
        GameState.coins.setValue(0.0F);
        // timeLeft starts at startTime (200), and the Time label shows this value.
        GameState.timeLeft = startTime;
        GameState.resetCounters();
        // Enemies are given the same callback later, so every score popup goes through one place.
        GameState.scoreListener = scoreGainCallback;

        // Splits levels into blocks of 20, each block ending on its multiple of 20. For example,
        // levels 1–20 give index 0, 21–40 give 1, and 61–80 give 3.
        int bgIndex = levelId / 20 - (levelId % 20 == 0 ? 1 : 0);
        // Every tenth level is a castle; castle levels use the castle image for both far tiles,
        // hide the near layer and build no finish flag.
        isCastleLevel = (levelId % 10 == 0);
        if (isCastleLevel) {
            bgBackA = TextureUtils.createImage("gfx/game/background_castle.png");
            bgBackB = TextureUtils.createImage("gfx/game/background_castle.png");
        } else {
            bgBackA = TextureUtils.createImage(BACK_BACKGROUNDS[bgIndex]);
            bgBackB = TextureUtils.createImage(BACK_BACKGROUNDS[bgIndex]);
        }

        backgroundGroup.addActor(bgBackA);
        // The far layer starts 92 px up. Its second copy is placed one image width to the right so
        // the two tile across the screen.
        bgBackA.moveBy(0, 92);

        backgroundGroup.addActor(bgBackB);
        bgBackB.moveBy(bgBackA.getWidth(), 92);

        bgFrontA = TextureUtils.createImage(FRONT_BACKGROUNDS[bgIndex]);
        bgFrontB = TextureUtils.createImage(FRONT_BACKGROUNDS[bgIndex]);

        backgroundGroup.addActor(bgFrontA);
        backgroundGroup.addActor(bgFrontB);

        // The near layer sits 10 px up, with its second copy butted against the first one's right
        // edge.
        bgFrontA.setY(10);
        bgFrontB.setPosition(bgFrontA.getX() + bgFrontA.getWidth(), bgFrontA.getY());

        if (isCastleLevel) {

            bgFrontA.setVisible(false);
            bgFrontB.setVisible(false);
            AudioManager.getInstance().playMusic(AssetPaths.castleMusic);
        } else {
            AudioManager.getInstance().playMusic(AssetPaths.world1Music);
        }
        // Read back from the audio manager so that currentMusic and GameState.currentMusic name
        // whatever track is actually playing; revive and the hidden-area exit restore this track.
        currentMusic = AudioManager.getInstance().getMusicPath();
        GameState.currentMusic = currentMusic;
        // The map file is chosen by level number, for example tmx/level7.tmx for level 7.
        tiledMap = new TmxMapLoader(ResourceManager.resolver).load(GameUtils.formatLocale(
                "tmx/level%d.tmx", levelId));
        // The second argument lets Box2D put resting bodies to sleep.
        world = new World(new Vector2(0, PhysicsScale.gravity), true);
        world.setContactFilter(new GameContactFilter(this));
        world.setContactListener(contactListener);

        // loadMap needs the world to exist and must run before the cameras below, because it is
        // what sizes the stage to the map.
        loadMap();

        System.out.println("Level [" + levelId + "] totalScore:" + GameState.totalScore);
        // A 10 px wide static wall just left of x 0, twice the layer height tall, keeps the player
        // from leaving the map on the left. It is a StagePhysic body like the map's terrain.
        createStaticBody(world, -10, 0, 10, getHeight() * 2);

        // Both the map camera and the stage camera use the stage size that loadMap set, so one
        // screen of the map fills the layer.
        camera = new OrthographicCamera(stage.getWidth(), stage.getHeight());
        stage.getCamera().viewportWidth = stage.getWidth();
        stage.getCamera().viewportHeight = stage.getHeight();
        stage.getCamera().position.set(stage.getWidth() / 2, stage.getHeight() / 2, 0);
        stage.getCamera().update();

        debugRenderer = new Box2DDebugRenderer();
        // Same view expressed in Box2D units through PhysicsScale, matching the camera centred on
        // the stage.
        physicsCamera = new OrthographicCamera(PhysicsScale.toWorld(camera.viewportWidth),
                PhysicsScale.toWorld(camera.viewportHeight));

        mapRenderer = new OrthoCachedTiledMapRenderer(tiledMap);
        mapRenderer.setBlending(true);

        scrollX = 0;

        // draws the tile map and follows the player with the map camera and the actor layer
        cameraFollower = new CameraActor(this);
        camera.position.set(stage.getWidth() / 2, stage.getHeight() / 2, 0);
        camera.update();
        mapRenderer.setView(camera);
        // At exactly half the stage width the scroll offset is 0, so both parallax layers start at
        // x 0.
        scrollBackground(stage.getWidth() / 2);
        physicsCamera.position.set(PhysicsScale.toWorld(camera.position.x),
                PhysicsScale.toWorld(camera.position.y), 0);
        physicsCamera.update();
        stage.addActor(actorLayer);
        actorLayer.addActor(cameraFollower);

        // Null on castle levels, since loadMap only builds the flag for non-castle maps.
        if (finishFlag != null) {
            actorLayer.addActor(finishFlag);
        }
        // The player is added after the blocks, coins and flag that loadMap put into actorLayer,
        // so it draws above them; enemies spawned later are added after it.
        actorLayer.addActor(player);
        // Every map enemy starts pending and is built by act only once it comes within range.
        pendingSpawns.addAll(enemySpawns);
        // Applies the status carried over from the previous level, clamped above.
        player.setAnimRow(startPower);

        pauseButton = new ButtonActor("gfx/game/pause_button.png", 2);
        hudLayer.addActor(pauseButton);
        // Positioned by its top-left corner near the HUD top, then scaled to 70 % around that same
        // corner so it shrinks toward the screen edge.
        pauseButton.setPosition(pauseButton.getWidth() / 2 - 20,
                hudLayer.getHeight() - 10, Align.topLeft);
        pauseButton.setClickListener(new Callback2<Actor>() {

            @Override
            public void call(Actor param) {
                showPause();
            }
        });
        pauseButton.setOrigin(Align.topLeft);
        pauseButton.setScale(0.7F);

        Image dpad = TextureUtils.createImage("gfx/game/d_pad.png");
        hudLayer.addActor(dpad);
        dpad.setPosition(50, 0);
        dpad.getColor().a = 0.8f;

        TextureRegion dpadBtnRegion = TextureUtils.getRegion("gfx/game/dpad_button.png");
        // Left and right share the dpad art. The left one is mirrored by scaleX −1 around its
        // centre, which requires the origin set on the next lines.
        final ToggleButton leftButton = new ToggleButton(new Image(TextureUtils.splitRegion(
                dpadBtnRegion, 2, 1, 1, 0)), new Image(TextureUtils.splitRegion(dpadBtnRegion, 2, 1, 0,
                0)));
        // The touch group is 180 × 150, larger than the button, so a loose thumb still registers.
        // The button only shows the toggled state.
        Group leftBtnGroup = new Group();
        leftBtnGroup.setSize(180, 150);
        leftBtnGroup.addActor(leftButton);
        hudLayer.addActor(leftBtnGroup);
        leftButton.setPosition(70, leftBtnGroup.getHeight() / 2, Align.left);
        leftButton.setOrigin(Align.center);
        leftButton.setScaleX(-1);
        leftButton.setToggled(false);
        leftButton.getColor().a = 0.8f;

        // The left group's right edge and the right group's left edge both sit on the dpad's
        // centre line, 125 px below its top, splitting the pad into two halves.
        leftBtnGroup.setPosition(dpad.getX() + dpad.getWidth() / 2, dpad.getY() + dpad.getHeight()
                - 125, Align.right);
        // touchDown must return true, or scene2d would not deliver the matching touchUp that
        // clears leftPressed.
        leftBtnGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leftButton.setToggled(true);
                leftPressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leftPressed = false;
                leftButton.setToggled(false);
            }
        });

        final ToggleButton rightButton = new ToggleButton(new Image(TextureUtils.splitRegion(
                dpadBtnRegion, 2, 1, 1, 0)), new Image(TextureUtils.splitRegion(dpadBtnRegion, 2, 1, 0,
                0)));

        Group rightBtnGroup = new Group();
        rightBtnGroup.setSize(180, 150);
        rightBtnGroup.addActor(rightButton);

        hudLayer.addActor(rightBtnGroup);
        rightButton.setPosition(rightBtnGroup.getWidth() - 70, rightBtnGroup.getHeight() / 2,
                Align.right);

        rightBtnGroup.setPosition(dpad.getX() + dpad.getWidth() / 2, dpad.getY() + dpad.getHeight()
                - 125, Align.left);
        rightButton.setToggled(false);
        rightButton.getColor().a = 0.8f;
        rightBtnGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rightButton.setToggled(true);
                rightPressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rightPressed = false;
                rightButton.setToggled(false);
            }
        });

        TextureRegion downBtnRegion = TextureUtils.getRegion("gfx/game/down_button.png");
        final ToggleButton downButton = new ToggleButton(new Image(TextureUtils.splitRegion(
                downBtnRegion, 2, 1, 1, 0)), new Image(TextureUtils.splitRegion(downBtnRegion, 2, 1, 0, 0)));

        Group downBtnGroup = new Group();
        // The down group is 140 × 100 and centred near the bottom of the dpad.
        downBtnGroup.setSize(140, 100);
        downBtnGroup.addActor(downButton);
        downButton.setPosition(downBtnGroup.getWidth() / 2, 60, Align.center);

        hudLayer.addActor(downBtnGroup);
        downBtnGroup.setPosition(dpad.getX() + dpad.getWidth() / 2, dpad.getY() + 10,
                Align.center);
        downButton.setToggled(false);
        downButton.getColor().a = 0.8f;
        downBtnGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                downButton.setToggled(true);
                // The down button keeps no held state. Each press only tries the hidden-area
                // entrance or exit, and like the S key not while actions are locked.
                if (!actionLocked) {
                    checkHiddenEnter();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                downButton.setToggled(false);
            }
        });

        TextureRegion jumpBtnRegion = TextureUtils.getRegion("gfx/game/jump_arrow.png");
        jumpButton = new ToggleButton(new Image(TextureUtils.splitRegion(jumpBtnRegion, 2, 1, 1, 0)),
                new Image(TextureUtils.splitRegion(jumpBtnRegion, 2, 1, 0, 0)));

        Group jumpBtnGroup = new Group();
        jumpBtnGroup.setSize(80, 80);
        jumpBtnGroup.addActor(jumpButton);
        jumpButton.setPosition(jumpBtnGroup.getWidth() / 2, jumpBtnGroup.getHeight() / 2,
                Align.center);
        jumpButton.setOrigin(Align.center);
        // Scales the button to 120 px wide from whatever size its art has. The group's scale of
        // 1.2 below enlarges it again, to about 144 px on screen.
        jumpButton.setScale(120 / jumpButton.getWidth());

        hudLayer.addActor(jumpBtnGroup);
        // Bottom-right alignment puts the group's bottom-right corner 50 px from the layer's right
        // edge and 20 px up.
        jumpBtnGroup.setPosition(getWidth() - 50, 20, Align.bottomRight);
        jumpBtnGroup.setScale(1.2F);
        jumpButton.setToggled(false);
        jumpButton.getColor().a = 0.8f;
        jumpBtnGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                jumpButton.setToggled(true);
                jumpHeld = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                jumpHeld = false;
                jumpButton.setToggled(false);
            }
        });

        TextureRegion shotBtnRegion = TextureUtils.getRegion("gfx/game/shot_button.png");
        shotButton = new ToggleButton(new Image(TextureUtils.splitRegion(shotBtnRegion, 2, 1, 1, 0)),
                new Image(TextureUtils.splitRegion(shotBtnRegion, 2, 1, 0, 0)));
        // A bare actor that only runs the button-art action. As a child of this layer it is
        // updated only in act's normal branch, not while a dialog or the shop is up.
        final Actor actionHolder = new Actor();
        addActor(actionHolder);
        // The button shoots at status 2 and is the held speed button otherwise; its art follows.
        actionHolder.addAction(new ShotButtonImageAction(this));
        Group shotBtnGroup = new Group();
        shotBtnGroup.setSize(80, 80);
        shotBtnGroup.addActor(shotButton);
        shotButton.setPosition(shotBtnGroup.getWidth() / 2, shotBtnGroup.getHeight() / 2,
                Align.center);
        shotButton.setOrigin(Align.center);
        shotButton.setScale(120 / shotButton.getWidth());

        hudLayer.addActor(shotBtnGroup);
        // The shot button's bottom-right corner is 90 px plus one group width from the right edge,
        // which puts it left of the jump button.
        shotBtnGroup.setPosition(getWidth() - 90 - shotBtnGroup.getWidth(), 20, Align.bottomRight);
        shotBtnGroup.setScale(1.2F);
        shotButton.setToggled(false);
        shotButton.getColor().a = 0.8f;
        shotBtnGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shotButton.setToggled(true);
                shotHeld = true;

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                shotHeld = false;
                shotButton.setToggled(false);

            }
        });
        // The labels are created with a text containing all digits and then set to their real
        // starting text below.
        scoreLabel = GameUtils.createNonTouchableLabel("Score:0123456789");
        timeLabel = GameUtils.createNonTouchableLabel("Time:0123456789");
        coinLabel = GameUtils.createNonTouchableLabel("Coin:0123456789");

        Group scoreGroup = new Group();
        scoreGroup.addActor(scoreLabel);
        Group timeGroup = new Group();
        timeGroup.addActor(timeLabel);
        Group coinGroup = new Group();
        coinGroup.addActor(coinLabel);

        hudLayer.addActor(scoreGroup);
        hudLayer.addActor(timeGroup);
        hudLayer.addActor(coinGroup);

        scoreLabel.setFontScale(0.5F);
        timeLabel.setFontScale(0.5F);
        coinLabel.setFontScale(0.5F);
        // Score, time and coin groups sit in a row at y 500, 200 px apart starting at x 180.
        scoreGroup.setPosition(180, 500);
        timeGroup.setPosition(scoreGroup.getX() + 200, scoreGroup.getY());
        coinGroup.setPosition(timeGroup.getX() + 200, scoreGroup.getY());
        scoreLabel.setText("Score:0");
        timeLabel.setText("Time:400");
        coinLabel.setText("Coin:0");

        // The action never returns true, so it runs every frame and copies GameState.score into
        // the label. It pauses with the rest of the HUD whenever act skips this layer's children.
        scoreLabel.addAction(new Action() {

            @Override
            public boolean act(float delta) {
                scoreLabel.setText("Score:" + GameState.score);
                return false;
            }
        });

        // counts the level time down and ends the round at 0
        timeLabel.addAction(new LevelTimerAction(this));

        coinLabel.addAction(new Action() {

            @Override
            public boolean act(float delta) {
                coinLabel.setText("Coin:" + GameState.coins.getIntValue());
                return false;
            }
        });

        createItemButtons();

        // Registered on preSolve, so the checkpoint is updated on every step while the player
        // touches terrain, not just on landing.
        stageContactActions.add(new ContactHandler(ContactType.Player, ContactType.StagePhysic) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                updateCheckpoint(second);
            }
        });
        // Landing on terrain records that rectangle as the ground the move controller stands on.
        contactActions.add(new ContactHandler(ContactType.Player, ContactType.StagePhysic) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                player.getMoveController().setGroundRect(second.bounds);
            }
        });
        postContactActions.add(new ContactHandler(ContactType.Player, ContactType.StagePhysic) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                // The ground is compared by reference. Only the same Rectangle instance that
                // setGroundRect received clears it, so leaving one surface does not cancel standing on
                // another.
                if (player.getMoveController().getGroundRect() == second.bounds) {
                    player.getMoveController().setGroundRect(null);
                }
            }
        });
        // A picture hint opens as a modal overlay, a text hint shows above the sign.
        contactActions.add(new HintSignShowHandler(this, ContactType.Player, ContactType.HintSign));
        postContactActions.add(new HintSignHideHandler(this, ContactType.Player, ContactType.HintSign));
        // A pickup scores and removes its body itself, outside the physics step.
        contactActions.add(new PickupCollectHandler(this, ContactType.Player, ContactType.Bonus));

        // Enemy-versus-enemy contacts are kept in their own list, which is dispatched on
        // beginContact along with contactActions.
        enemyContactActions.add(new ContactHandler(ContactType.EnemyMonster,
                ContactType.EnemyMonster) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onEnemiesContact(first, second);
            }
        });

        // Landing on terrain and landing on other physics objects are handled alike.
        contactActions.add(new ContactHandler(ContactType.EnemyMonster, ContactType.StagePhysic) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onEnemyLanding(first, second);
            }
        });
        contactActions.add(new ContactHandler(ContactType.EnemyMonster, ContactType.OtherPhysic) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onEnemyLanding(first, second);
            }
        });
        contactActions.add(new EnemyCoverTurnHandler(this, ContactType.EnemyMonster, ContactType.EnemyCover));

        // An enemy on top of a block stands on it, one at its side turns round.
        contactActions.add(new EnemyBlockHandler(this, ContactType.EnemyMonster, ContactType.BlockBoxs));

        // A bullet defeats an active EnemyMonster and explodes. Bullets hop on ground tops and
        // explode on walls. Both are deferred out of the physics step.
        contactActions.add(new BulletEnemyHandler(this, ContactType.EnemyMonster, ContactType.PlayerBullet));

        // A pickup rests on a block; a mushroom turns at the side of a block or wall.
        contactActions.add(new PickupBlockHandler(this, ContactType.Bonus, ContactType.BlockBoxs));
        contactActions.add(new MushroomStageHandler(this, ContactType.Bonus, ContactType.StagePhysic));
        contactActions.add(new BulletStageHandler(this, ContactType.StagePhysic, ContactType.PlayerBullet));
        contactActions.add(new BulletBlockHandler(this, ContactType.BlockBoxs, ContactType.PlayerBullet));
        contactActions.add(new BulletPlatformHandler(this, ContactType.OtherPhysic, ContactType.PlayerBullet));

        // The player versus enemy outcome is decided by onPlayerHitEnemy.
        contactActions.add(new ContactHandler(ContactType.Player, ContactType.EnemyMonster) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onPlayerHitEnemy(second);
            }
        });

        // Hitting from below is checked first, then the block may become the ground.
        contactActions.add(new ContactHandler(ContactType.Player, ContactType.BlockBoxs) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onPlayerHitBlock(second);
                onPlayerLand(second);
            }
        });

        // On end contact the block stops being ground only if it is still the recorded ground.
        postContactActions.add(new ContactHandler(ContactType.Player, ContactType.BlockBoxs) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onPlayerLeave(second);
            }
        });

        // Touching the flag starts the finish sequence.
        contactActions.add(new ContactHandler(ContactType.Player, ContactType.FinishFlag) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                onReachFinish();
            }
        });

        // Platforms, trampolines and crumbling blocks also get their contact callbacks.
        postContactActions.add(new PlayerPlatformLeaveHandler(this, ContactType.Player, ContactType.OtherPhysic));
        contactActions.add(new PlayerPlatformHandler(this, ContactType.Player, ContactType.OtherPhysic));
        // A trap hurts like an enemy, deferred out of the physics step.
        contactActions.add(new PlayerTrapHandler(this, ContactType.Player, ContactType.Trap));

        // These end-contact handlers undo the clip rectangles that onEnemyLanding adds on begin
        // contact, pairing each addClipRect with a removeClipRect for the same bounds.
        postContactActions.add(new ContactHandler(ContactType.EnemyMonster, ContactType.StagePhysic) {

            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                ((Enemy) first.userData).removeClipRect(second.bounds);
            }
        });

        postContactActions
                .add(new ContactHandler(ContactType.EnemyMonster, ContactType.OtherPhysic) {

                    @Override
                    public void onContact(ContactInfo first, ContactInfo second) {
                        ((Enemy) first.userData).removeClipRect(second.bounds);
                    }
                });

        postContactActions.add(new ContactHandler(ContactType.EnemyMonster,
                ContactType.BlockBoxs) {
            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                ((Enemy) first.userData).removeClipRect(second.bounds);
            }
        });

        postContactActions.add(new ContactHandler(ContactType.Bonus, ContactType.BlockBoxs) {
            @Override
            public void onContact(ContactInfo first, ContactInfo second) {
                // Only Bonus objects that are also Enemy instances carry clip rectangles, so other
                // bonus types are skipped.
                if (first.userData instanceof Enemy) {
                    ((Enemy) first.userData).removeClipRect(second.bounds);
                }
            }
        });

        SceneTransition.addBackKeyHandler(this, new BackKeyCallback(this));
        // Both key listeners go on the global stage and are detached again in disposeMap.
        GameUtils.stage.addListener(inputListener);
        GameUtils.stage.addListener(keyListener);
        // The coin counter bar reaches this level's shop through a static field, which is replaced
        // whenever a new level is built.
        CoinCounterBar.shopDialog = shopDialog;

        GameServices.getInstance().onGameStart();
        // startLevel runs through SceneTransition.callLater rather than directly in the
        // constructor.
        addActor(SceneTransition.callLater(new Callback() {

            @Override
            public void call() {
                startLevel();
            }
        }));
    }

    void startLevel() {
        // One 4-second physics step runs before anything is shown, and three acts of the stage
        // with zero delta then let every actor update once without game time passing.
        world.step(4.0F, 4, 2);
        stage.act(0.0F);
        stage.act(0.0F);
        stage.act(0.0F);
        // Input, physics and the HUD stay off through the countdown; the action at the end of it
        // turns them back on.
        actionLocked = true;
        overlayShown = true;
        hudLayer.setVisible(false);
        final Group readyGroup = new Group();
        // While overlayShown is set, this layer's act skips its children, so a countdown group
        // placed in here would never advance. It is added to the stage instead.
        GameUtils.stage.addActor(readyGroup);

        // black curtains that slide open before the level starts
        Image topCurtain = TextureUtils.createBlankImage();
        topCurtain.setColor(Color.BLACK);
        // Each curtain is half the layer height minus 100 px, leaving a 200 px band in the middle
        // for the label. Both wait 1 s, slide out over 1 s and remove themselves.
        topCurtain.setSize(getWidth(), getHeight() / 2 - 100);
        readyGroup.addActor(topCurtain);
        topCurtain.setPosition(0, getHeight(), Align.topLeft);
        topCurtain.addAction(Actions.sequence(Actions.delay(1.0F), Actions.moveBy(0, topCurtain.getHeight(), 1.0F),
                Actions.removeActor()));

        Image bottomCurtain = TextureUtils.createBlankImage();
        bottomCurtain.setColor(Color.BLACK);
        bottomCurtain.setSize(getWidth(), getHeight() / 2 - 100);
        readyGroup.addActor(bottomCurtain);
        bottomCurtain.setPosition(0, 0);
        bottomCurtain.addAction(Actions.sequence(Actions.delay(1.0F), Actions.moveBy(0, -bottomCurtain.getHeight(), 1.0F),
                Actions.removeActor()));

        Label readyLabel = GameUtils.createNonTouchableLabel(GameUtils.formatLocale(
                "Get Ready!\r\nLevel %d", GameState.levelIndex));
        readyLabel.setAlignment(Align.center);
        readyGroup.addActor(readyLabel);
        readyLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // The 2 s delay matches the curtains' 1 s wait plus 1 s slide. Then the countdown group
        // goes, play unlocks, the first-time hint opens and any gift is applied.
        readyLabel.addAction(Actions.sequence(Actions.delay(2.0F), new Action() {

            @Override
            public boolean act(float delta) {
                readyGroup.remove();
                overlayShown = false;
                actionLocked = false;
                hudLayer.setVisible(true);
                showFirstHint();
                showGift();
                return true;
            }
        }, Actions.removeActor()));
    }

    /**
     * The lift and the player both rise by the same distance over the same 2 s, so the player
     * appears to ride it. For a 40 px tall lift, that distance is 800 − 20 = 780 px.
     */
    void rideLift(PhysicsActor lift) {
        actionLocked = true;
        player.setControlEnabled(false);
        float distance = 800 - lift.getHeight() / 2;
        // The lift's 0.1 s delay matches the 0.1 s the player takes to move onto it, so both start
        // rising together.
        lift.addAction(Actions.sequence(Actions.delay(0.1F), Actions.moveBy(0, distance, 2.0F), new Action() {

            @Override
            public boolean act(float delta) {
                getActor().remove();
                return true;
            }
        }));
        player.setState(player.getAnimRow(), 3);
        player.setScaleX(1);
        player.addAction(Actions.sequence(new Action() {

            @Override
            public boolean act(float delta) {
                // Deactivating the body takes the player out of the physics step, so the move
                // actions are not fought by gravity or collisions.
                player.getBody().setActive(false);
                return true;
            }
        }, Actions.moveToAligned(lift.getX() + 20, lift.getY() + 10, Align.center, 0.1F), new Action() {

            @Override
            public boolean act(float delta) {
                // Moved to the top of actorLayer so the player draws above the lift while riding
                // it.
                player.setZIndex(player.getParent().getChildren().size);
                return true;
            }
        }, Actions.moveBy(0, distance, 2.0F), new Action() {

            @Override
            public boolean act(float delta) {
                // Completion is started once the player has finished rising.
                scheduleLevelComplete();
                return true;
            }
        }));
    }

    // remembers the player's position as revive point while standing safely on the ground
    void updateCheckpoint(ContactInfo ground) {
        Rectangle bounds = ground.bounds;
        // Three conditions apply. The surface's top must be more than 5 px below the stage top,
        // the player's y must be at or above that top, and the whole player width must fit inside
        // the surface. For example, with bounds x 100, width 300 and player width 40, only 100 < x
        // < 360 is stored.
        if (!(bounds.getY() + bounds.getHeight() >= stage.getHeight() - 5) && player.getY() >= bounds.getY() + bounds.getHeight()
                && player.getX() > bounds.x) {
            if (player.getX() < bounds.width + bounds.x - player.getWidth()) {
                checkpointX = player.getX();
                checkpointY = player.getY();
            }
        }
    }

    /**
     * Called from the contact filter; the enemy decides from the cover's bounds whether the pair
     * collides.
     */
    private boolean enemyCollides(ContactInfo enemyInfo, ContactInfo coverInfo) {
        return ((Enemy) enemyInfo.userData).collideWithBlock(coverInfo.bounds);
    }

    void onEnemiesContact(ContactInfo first, ContactInfo second) {
        Enemy enemy = (Enemy) first.userData;
        Enemy other = (Enemy) second.userData;
        // Each enemy is told about the other, so the reaction does not depend on which fixture
        // Box2D reported first.
        enemy.checkCollision(other);
        other.checkCollision(enemy);
    }

    void showGameOver(boolean timeUp) {
        // Marks the round as over, freezes the level through overlayShown and shows the game-over
        // dialog, passing whether time ran out.
        roundOver = true;
        overlayShown = true;
        gameDialog.setVisible(true);
        hudLayer.setVisible(false);
        gameDialog.showGameOverDialog(timeUp);
        // The saved status drops to 0, so the next attempt starts the player at row 0.
        GameState.playerStatus = 0;
        GameData.getSaveData().playerStatus = GameState.playerStatus;
        GameData.saveGame();
    }

    private void showFirstHint() {
        // A missing record counts as a new player, so the move hint shows the first time. The
        // record is written and saved before the hint opens, so it is shown once per save.
        if (!"false".equals(GameData.getSaveData().getRecord("isNewHand"))) {
            GameData.getSaveData().putRecord("isNewHand", "false");
            GameData.saveGame();
            showHint(1);
        }
    }

    void onPlayerHitEnemy(ContactInfo enemyInfo) {
        Enemy enemy = (Enemy) enemyInfo.userData;
        // Enemies already dead, or still running actions, are ignored for this contact.
        if (!enemy.isDead() && !enemy.hasActions()) {
            // Three outcomes, in order. While flashing from a shield, the enemy is killed and the
            // shield used up. When the player can stand on the enemy, the player bounces with
            // jump(800) and the enemy is stepped on. Otherwise the enemy is notified through
            // notifyTarget.
            if (player.isFlashing()) {
                enemy.queueKill();
                player.removeShield();
            } else if (player.canStandOn(enemy)) {
                player.jump(800);
                enemy.queueOnStep();
            } else {
                enemy.notifyTarget();
            }
        }
    }

    private void showGift() {
        // Runs only when an item was chosen before the level. The selection and amount are cleared
        // after applying, so the gift takes effect once.
        if (GameState.selectedItemType != null) {
            giftGroup = new Group();
            giftGroup.setTransform(false);
            addActor(giftGroup);
            giftGroup.setSize(215, 215);
            giftGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            Image box = TextureUtils.createImage("gfx/gift_box.png");
            giftGroup.addActor(box);
            box.setPosition(giftGroup.getWidth() / 2, 5, Align.bottom);
            Image effect = TextureUtils.createImage("gfx/menu/menu_effects.png");
            giftGroup.addActor(effect);
            effect.setPosition(80, 87, Align.center);
            effect.moveBy(35, 25);
            effect.setOrigin(Align.center);
            effect.setScale(2.0F);
            // The effect spins a full turn every 0.1 s. The removal sequence ends it after 0.4 s:
            // the 0.3 s scale-up runs in parallel with a 0.3 s delay followed by a 0.1 s fade.
            effect.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 0.1F)));
            effect.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(4.0F, 4.0F, 0.3F),
                    Actions.sequence(Actions.delay(0.3F), Actions.fadeOut(0.1F))), Actions.removeActor()));
            float iconX = giftGroup.getWidth() / 2;
            float iconY = giftGroup.getHeight() / 2 + 50;
            Image icon = new Image(AssetPaths.getItemRegion(GameState.selectedItemType));
            giftGroup.addActor(icon);
            icon.setPosition(iconX, iconY, Align.center);
            TextLabel countText = GameUtils.createGoldenNumbers();
            countText.setText(GameUtils.formatLocale("x%d",
                    GameState.giftAmount));
            giftGroup.addActor(countText);
            countText.setPosition(icon.getX() + icon.getWidth() / 2, icon.getY(), Align.center);
            // Bomb switches the player to row 2, PowerPotion to row 1, Shield starts the shield
            // flash, UnHidden reveals hidden blocks, and Coin adds the gift amount to this run's
            // coins.
            switch (GameState.selectedItemType) {
                case Bomb:
                    player.transitionTo(2);
                    break;
                case Coin:
                    GameState.coins.increaseValue(GameState.giftAmount);
                    break;
                case PowerPotion:
                    player.transitionTo(1);
                    break;
                case Shield:
                    player.startFlash(Buff.SHIELD);
                    break;
                case UnHidden:
                    revealHiddenBlocks();
                    break;
                default:
                    break;
            }
            GameState.selectedItemType = null;
            GameState.giftAmount = 0;
            // The gift panel fades 0.5 s after appearing and takes no touches in the meantime.
            giftGroup.addAction(Actions.sequence(Actions.delay(0.5F), Actions.fadeOut(0.2F), Actions.removeActor()));
            TextureUtils.disableTouch(giftGroup);
        }
    }

    // a powered player hitting a block from below
    void onPlayerHitBlock(ContactInfo blockInfo) {
        BlockBox box = (BlockBox) blockInfo.userData;
        // The player's top must be no higher than a third of the block's height above its bottom,
        // and the player must be jumping. For example, with a block at y 200 and height 60, the
        // player's top must be at or below 220.
        if (!(player.getY() + player.getHeight() > box.getY() + box.getHeight() / 3) && player.getMoveController().isJumping()) {
            float centerX = player.getX() + player.getWidth() / 2;
            if (centerX > box.getX() && centerX < box.getX() + box.getWidth()) {
                // The horizontal centre must lie strictly inside the block. The argument is true
                // for any row other than 0.
                box.hitFromBelow(player.getAnimRow() != 0);
            }
        }
    }

    void onEnemyLanding(ContactInfo enemyInfo, ContactInfo groundInfo) {
        Enemy enemy = (Enemy) enemyInfo.userData;
        Rectangle bounds = groundInfo.bounds;
        // The clip rectangle is added only when the surface's top is below the enemy's y, meaning
        // the enemy is above it rather than beside or under it.
        if (bounds.y + bounds.height < enemy.getY()) {
            enemy.addClipRect(bounds);
        }
    }

    void reviveFromCheckpoint() {
        AudioManager.getInstance().playMusic(GameState.currentMusic);
        // Held inputs are cleared so a key or button held at death does not move the revived
        // player.
        leftPressed = false;
        rightPressed = false;
        shotHeld = false;
        jumpHeld = false;
        // Placed before the body is rebuilt, as in loadMap, then revived with 3 s of blinking and
        // raised above every other child of actorLayer.
        player.setPosition(checkpointX, checkpointY);
        player.rebuildBody();
        player.revive();
        player.startBlink(3.0F);
        player.setZIndex(player.getParent().getChildren().size + 1);
        // Pending is rebuilt from scratch. A record goes back in when it has no enemy yet or its
        // enemy is dead; for example, with 5 records of which 2 are alive, 3 become pending.
        pendingSpawns.clear();
        // enemies that are still alive are not spawned again
        for (EnemySpawn spawn : enemySpawns) {
            Enemy enemy = activeEnemies.get(spawn);
            if (enemy != null && !enemy.isDead()) {
                continue;
            }
            pendingSpawns.add(spawn);
        }
        // Every crumbling block gets a fresh body at its map rectangle's centre and is re-added to
        // actorLayer.
        for (Rectangle rect : destructibleBlocks.keySet()) {
            DestructibleBlock block = destructibleBlocks.get(rect);
            block.destroyBody();
            actorLayer.addActor(block);
            block.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
            block.createBody();
        }
        // Gravity platforms drop their running actions and go back to their map rectangle with the
        // Gravity move type.
        for (Rectangle rect : gravityPlatforms.keySet()) {
            PlatformMoveLand land = gravityPlatforms.get(rect);
            land.clearActions();
            land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
            land.setMoveType(PlatformMoveLand.PlatformMoveType.Gravity);
            actorLayer.addActor(land);
        }
        GameServices.logEvent("GameLayer", GameUtils.formatLocale("reliveonlevel%d",
                GameState.levelIndex));
    }

    void onPlayerLand(ContactInfo info) {
        if (info.userData instanceof PhysicsActor) {
            PhysicsActor platform = (PhysicsActor) info.userData;
            // A 2 px tolerance below the platform's top still counts as standing on it.
            if (player.getY() >= platform.getY() + platform.getHeight() - 2) {
                player.getMoveController().setGroundRect(platform.getBounds());
            }
        }
    }

    void onPlayerLeave(ContactInfo info) {
        if (info.userData instanceof PhysicsActor) {
            PhysicsActor platform = (PhysicsActor) info.userData;
            // The comparison is by reference, against the very bounds object setGroundRect
            // received from onPlayerLand.
            if (player.getMoveController().getGroundRect() == platform.getBounds()) {
                player.getMoveController().setGroundRect(null);
            }
        }
    }

    void showPause() {
        // Freezes the level through overlayShown and hides the HUD while the pause dialog is up.
        overlayShown = true;
        hudLayer.setVisible(false);
        gameDialog.setVisible(true);
        gameDialog.showPauseDialog();
    }

    void onPlayerShoot() {
        // Only row 2 can shoot. From column 0, the player's state is first set to column 4.
        if (player.getAnimRow() == 2) {
            if (player.getAnimCol() == 0) {
                player.setState(player.getAnimRow(), 4);
            }
            if (world != null) {
                AudioManager.getInstance().playSound(AssetPaths.shotSound);
                PlayerBullet bullet = new PlayerBullet(world);
                actorLayer.addActor(bullet);
                // The bullet starts at the player's horizontal centre, 54 px above its y, and gets
                // its direction from the player's facing.
                bullet.setPosition(player.getX() + player.getWidth() / 2, player.getY() + 54, Align.center);
                bullet.createBody(player.isFacingLeft());
                bullet.launch(false);
            }
        }
    }

    void onPlayerJump() {
        // Ignored while actions are locked, for example during a pipe transition or the finish.
        if (!actionLocked) {
            player.onJump();
            // In low gravity each jump also releases a bubble 13 px ahead of the player's facing
            // side, at three quarters of its height. The bubble rises twice the layer height over
            // 3 s and removes itself.
            if (player.isLowGravity()) {
                Image bubble = TextureUtils.createImage("gfx/game/swim_bubble.png");
                actorLayer.addActor(bubble);
                if (player.isFacingLeft()) {
                    bubble.setPosition(player.getX() - 13, player.getY() + player.getHeight() / 4 * 3, Align.center);
                } else {
                    bubble.setPosition(player.getX() + player.getWidth() + 13,
                            player.getY() + player.getHeight() / 4 * 3, Align.center);
                }
                bubble.addAction(Actions.sequence(Actions.moveBy(0, getHeight() * 2, 3.0F),
                        Actions.removeActor()));
            }
        }
    }

    private void scheduleLevelComplete() {
        // level-clear music, then completion
        addActor(SceneTransition.callLater(new LevelClearCallback(this)));
    }

    private void playDeathAnimation() {
        // actionLocked stays set until the revive callback clears it. die() has already destroyed
        // the body. After 0.5 s the player hides and the revive panel opens and counts down.
        actionLocked = true;
        player.setControlEnabled(false);
        player.setState(player.getAnimRow(), 3);
        // The 0.5 s delay shows the death pose before the player is hidden, and the revive dialog
        // is opened right after.
        player.addAction(Actions.sequence(Actions.delay(0.5F), new Action() {

            @Override
            public boolean act(float delta) {
                player.setVisible(false);
                return true;
            }
        }, new Action() {

            @Override
            public boolean act(float delta) {
                new ShowReviveCallback(GameLayer.this).call();
                return true;
            }
        }));
    }

    void useBombItem() {
        // The item is spent only when it would change something, here anything but row 2 already.
        // With none left, the shop's tool tab opens instead. Otherwise one is deducted and saved
        // before the effect starts.
        if (player.getAnimRow() != 2) {
            Data item = GameData.getDataByType(ItemType.Bomb);
            if (item.getIntValue() <= 0) {
                shopDialog.showToolTab();
            } else {
                item.decreaseValue(1.0F);
                GameData.saveGame();
                player.transitionTo(2);
                GameServices.logEvent("GameLayer", "usebombItem");
            }
        }
    }

    void usePowerItem() {
        // A potion works only from row 0; from rows 1 or 2 the button does nothing and nothing is
        // spent.
        if (player.getAnimRow() == 0) {
            Data item = GameData.getDataByType(ItemType.PowerPotion);
            if (item.getIntValue() <= 0) {
                shopDialog.showToolTab();
            } else {
                item.decreaseValue(1.0F);
                GameData.saveGame();
                player.transitionTo(1);
                GameServices.logEvent("GameLayer", "usepowerItem");
            }
        }
    }

    void useShieldItem() {
        // A second shield cannot be started while the player is already flashing.
        if (!player.isFlashing()) {
            Data item = GameData.getDataByType(ItemType.Shield);
            if (item.getIntValue() <= 0) {
                shopDialog.showToolTab();
            } else {
                item.decreaseValue(1.0F);
                GameData.saveGame();
                player.startFlash(Buff.SHIELD);
                GameServices.logEvent("GameLayer", "useshieldItem");
            }
        }
    }

    void useRevealItem() {
        // Usable once per level, since revealHiddenBlocks sets hiddenRevealed.
        if (!hiddenRevealed) {
            Data item = GameData.getDataByType(ItemType.UnHidden);
            if (item.getIntValue() <= 0) {
                shopDialog.showToolTab();
            } else {
                item.decreaseValue(1.0F);
                GameData.saveGame();
                revealHiddenBlocks();
                GameServices.logEvent("GameLayer", "usehiddenblockItem");
            }
        }
    }

    void onReachFinish() {
        actionLocked = true;
        // Clearing the time label's actions stops the level timer, so time cannot run out during
        // the finish sequence.
        timeLabel.clearActions();
        player.resetInput();
        player.setControlEnabled(false);
        player.setScaleX(1);
        player.setState(player.getAnimRow(), 3);
        SequenceAction sequence = new SequenceAction();
        float x = player.getX();
        // If the player's centre is above 308, they slide in 0.2 s to finishFlag.y + 308 minus
        // half their height. Otherwise they wait 0.3 s. The flag-down ending follows either
        // branch and completes the level.
        if (player.getY() + player.getHeight() / 2 > 308) {
            sequence.addAction(Actions.moveTo(x, finishFlag.getY() + 308 - player.getHeight() / 2, 0.2F));
        } else {
            sequence.addAction(Actions.delay(0.3F));
        }
        // The flag-down action receives the sequence it belongs to.
        sequence.addAction(new FlagDownAction(this, sequence));
        player.addAction(sequence);
    }

    void completeLevel() {
        // The stored star count for the level is only ever raised.
        int levelStar = GameData.getSaveData().getLevelStar(GameState.levelIndex);
        int stars;
        // The score is compared with totalScore. At least 60 % gives 2 stars, at least 75
        // % gives 3, anything less gives 1. With totalScore 10000, 5999 gives 1, 6000 gives 2 and
        // 7500 gives 3.
        if (GameState.score >= GameState.totalScore * 6.0F / 10.0F) {
            stars = 2;
            if (GameState.score >= GameState.totalScore * 7.5F / 10.0F) {
                stars = 3;
            }
        } else {
            stars = 1;
        }
        if (stars > levelStar) {
            GameData.getSaveData().setLevelStar(GameState.levelIndex, stars);
        }
        int levelBestScore = GameData.getSaveData().getLevelBestScore(GameState.levelIndex);
        // The best score is saved only when beaten, so an equal score leaves it as it is.
        if (GameState.score > levelBestScore) {
            GameData.getSaveData().setLevelBestScore(GameState.levelIndex, GameState.score);
        }
        if (stars == 3) {
            AudioManager.getInstance().playSound(AssetPaths.starSound);
        }
        int coins = GameState.coins.getIntValue();
        // Coins from this run are banked, and the player's current status becomes the starting
        // status of the next level through playerStatus and the save.
        GameData.getPrimaryData().increaseValue(coins);
        GameState.playerStatus = player.getAnimRow();
        GameData.getSaveData().playerStatus = GameState.playerStatus;
        // The run's coins are added to the stored achievement total before it is saved and
        // submitted. The blocks, bonus-level and kill totals add this run's counters in the same
        // way.
        int totalCoins = coins
                + GameData.getSaveData().getAchievementValue(GameUtils.leaderboardTotalCoins());
        GameData.getSaveData().setAchievementValue(GameUtils.leaderboardTotalCoins(), totalCoins);
        int totalBlocks = GameData.getSaveData().getAchievementValue(GameUtils.leaderboardTotalBlocks())
                + GameState.hitCount;
        GameData.getSaveData().setAchievementValue(GameUtils.leaderboardTotalBlocks(), totalBlocks);
        int totalBonusLevels = GameData.getSaveData().getAchievementValue(GameUtils.leaderboardTotalBonusLevels())
                + GameState.bonusLevelCount;
        GameData.getSaveData().setAchievementValue(GameUtils.leaderboardTotalBonusLevels(), totalBonusLevels);
        int totalKills = GameData.getSaveData().getAchievementValue(GameUtils.leaderboardTotalKills())
                + GameState.killCount;
        GameData.getSaveData().setAchievementValue(GameUtils.leaderboardTotalKills(), totalKills);
        GameData.saveGame();
        if (GameServices.getInstance().isSignedIn()) {
            // Level 80 unlocks both its own level achievement and the last-level one.
            if (GameState.levelIndex == 20) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementLevel20());
            } else if (GameState.levelIndex == 40) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementLevel40());
            } else if (GameState.levelIndex == 60) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementLevel60());
            } else if (GameState.levelIndex == 80) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementLevel80());
            }
            if (GameState.levelIndex == 80) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementLastLevel());
            }
            GameServices.getInstance().submitScore(GameUtils.leaderboardTotalCoins(), totalCoins);
            GameServices.getInstance().submitScore(GameUtils.leaderboardTotalBlocks(), totalBlocks);
            GameServices.getInstance().submitScore(GameUtils.leaderboardLevel(), GameState.levelIndex);
            GameServices.getInstance().submitScore(GameUtils.leaderboardTotalBonusLevels(), totalBonusLevels);
            GameServices.getInstance().submitScore(GameUtils.leaderboardTotalKills(), totalKills);
            GameServices.getInstance()
                    .submitScore(GameUtils.leaderboardTotalLevelScore(), GameData.getSaveData().getTotalLevelScore());
            // Thresholds are checked one by one, so a total that jumps past 10000 also unlocks the
            // 1000 and 100 coin achievements in the same call. The kill and bonus-level tiers work
            // alike.
            if (totalCoins >= 10000) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementCoins10000());
            }
            if (totalCoins >= 1000) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementCoins1000());
            }
            if (totalCoins >= 100) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementCoins100());
            }
            if (totalKills >= 5000) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementKills5000());
            }
            if (totalKills >= 1000) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementKills1000());
            }
            if (totalKills >= 100) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementKills100());
            }
            if (totalKills >= 10) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementKills10());
            }
            if (totalBonusLevels >= 100) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementBonusLevels100());
            }
            if (totalBonusLevels >= 50) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementBonusLevels50());
            }
            if (totalBonusLevels >= 25) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementBonusLevels25());
            }
            if (totalBonusLevels >= 10) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementBonusLevels10());
            }
            if (totalBonusLevels >= 5) {
                GameServices.getInstance().unlockAchievement(GameUtils.achievementBonusLevels5());
            }
        }
        GameServices.logEvent("GameLayer", GameUtils.formatLocale("passlevel%d",
                GameState.levelIndex));
        // The same closing steps as showGameOver, but the win dialog gets the score, stars and
        // coin count.
        roundOver = true;
        overlayShown = true;
        gameDialog.setVisible(true);
        hudLayer.setVisible(false);
        gameDialog.showWinDialog(GameState.score, stars, GameState.coins.getIntValue());
    }

    void showHint(int type) {

        // Each hint step builds a new full-screen layer and sets overlayShown, so play stays
        // frozen until the last step clears it.
        overlayShown = true;
        hintLayer = new Group();
        hintLayer.setTransform(false);
        addActor(hintLayer);
        TextureUtils.setFullScreen(hintLayer);

        Image bg = TextureUtils.createBlankImage();
        bg.setColor(Color.BLACK);
        bg.getColor().a = 0.7F;

        // swallows touches outside the highlighted button
        bg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        hintLayer.addActor(bg);

        // Step 1 shows the move picture with copies of the left and right buttons; pressing either
        // opens step 2. Step 2 copies the jump button and leads to step 3. Step 3 copies the shot
        // button, and pressing it closes the hints. The copies only advance the hint and never
        // move the player.
        switch (type) {
            case 1: {

                final Image image = TextureUtils.createImage("gfx/hint_move.png");
                hintLayer.addActor(image);
                image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

                Image dpad = TextureUtils.createImage("gfx/game/d_pad.png");
                hintLayer.addActor(dpad);
                dpad.setPosition(50, 0);
                dpad.getColor().a = 0.8f;

                TextureRegion dpadBtnRegion = TextureUtils.getRegion("gfx/game/dpad_button.png");
                final ToggleButton leftButton = new ToggleButton(new Image(TextureUtils.splitRegion(
                        dpadBtnRegion, 2, 1, 1, 0)), new Image(TextureUtils.splitRegion(dpadBtnRegion, 2, 1,
                        0, 0)));
                Group leftBtnGroup = new Group();
                leftBtnGroup.setSize(180, 150);
                leftBtnGroup.addActor(leftButton);
                hintLayer.addActor(leftBtnGroup);
                leftButton.setPosition(70, leftBtnGroup.getHeight() / 2, Align.left);
                leftButton.setOrigin(Align.center);
                leftButton.setScaleX(-1);
                leftButton.setToggled(false);
                leftButton.getColor().a = 0.8f;

                leftBtnGroup.setPosition(dpad.getX() + dpad.getWidth() / 2, dpad.getY()
                        + dpad.getHeight() - 125, Align.right);

                leftBtnGroup.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                            int button) {
                        // The current layer is removed before the next step assigns a new one to
                        // hintLayer.
                        hintLayer.remove();
                        showHint(2);
                        return true;
                    }
                });

                final ToggleButton rightButton = new ToggleButton(new Image(TextureUtils.splitRegion(
                        dpadBtnRegion, 2, 1, 1, 0)), new Image(TextureUtils.splitRegion(dpadBtnRegion, 2, 1,
                        0, 0)));

                Group rightBtnGroup = new Group();
                rightBtnGroup.setSize(180, 150);
                rightBtnGroup.addActor(rightButton);

                hintLayer.addActor(rightBtnGroup);
                rightButton.setPosition(rightBtnGroup.getWidth() - 70, rightBtnGroup.getHeight() / 2,
                        Align.right);

                rightBtnGroup.setPosition(dpad.getX() + dpad.getWidth() / 2, dpad.getY()
                        + dpad.getHeight() - 125, Align.left);
                rightButton.setToggled(false);
                rightButton.getColor().a = 0.8f;
                rightBtnGroup.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                            int button) {
                        hintLayer.remove();
                        showHint(2);
                        return true;
                    }
                });
                break;
            }
            case 2: {

                final Image image2 = TextureUtils.createImage("gfx/hint_jump.png");
                hintLayer.addActor(image2);
                image2.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

                TextureRegion jumpBtnRegion = TextureUtils.getRegion("gfx/game/jump_arrow.png");
                final ToggleButton jumpButton = new ToggleButton(new Image(TextureUtils.splitRegion(
                        jumpBtnRegion, 2, 1, 1, 0)), new Image(TextureUtils.splitRegion(jumpBtnRegion, 2, 1,
                        0, 0)));

                Group jumpBtnGroup = new Group();
                jumpBtnGroup.setSize(80, 80);
                jumpBtnGroup.addActor(jumpButton);
                jumpButton.setPosition(jumpBtnGroup.getWidth() / 2, jumpBtnGroup.getHeight() / 2,
                        Align.center);
                jumpButton.setOrigin(Align.center);
                jumpButton.setScale(120 / jumpButton.getWidth());

                hintLayer.addActor(jumpBtnGroup);
                jumpBtnGroup.setPosition(getWidth() - 50, 20, Align.bottomRight);
                jumpBtnGroup.setScale(1.2F);
                jumpButton.setToggled(false);
                jumpButton.getColor().a = 0.8f;
                jumpBtnGroup.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                            int button) {
                        hintLayer.remove();
                        showHint(3);
                        return true;
                    }
                });

                break;
            }
            case 3: {

                final Image image3 = TextureUtils.createImage("gfx/hint_bomb.png");
                hintLayer.addActor(image3);
                image3.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

                TextureRegion shotBtnRegion = TextureUtils.getRegion("gfx/game/shot_button.png");
                final ToggleButton shotBtn = new ToggleButton(new Image(TextureUtils.splitRegion(shotBtnRegion,
                        2, 1, 1, 0)), new Image(TextureUtils.splitRegion(shotBtnRegion, 2, 1, 0, 0)));

                Group shotBtnGroup = new Group();
                shotBtnGroup.setSize(80, 80);
                shotBtnGroup.addActor(shotBtn);
                shotBtn.setPosition(shotBtnGroup.getWidth() / 2, shotBtnGroup.getHeight() / 2,
                        Align.center);
                shotBtn.setOrigin(Align.center);
                shotBtn.setScale(120 / shotBtn.getWidth());

                hintLayer.addActor(shotBtnGroup);
                shotBtnGroup.setPosition(getWidth() - 90 - shotBtnGroup.getWidth(), 20,
                        Align.bottomRight);
                shotBtnGroup.setScale(1.2F);
                shotBtn.setToggled(false);
                shotBtn.getColor().a = 0.8f;
                shotBtnGroup.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                            int button) {
                        hintLayer.remove();
                        // Unfreezes play without touching actionLocked or the HUD.
                        overlayShown = false;
                        return true;
                    }
                });
                break;
            }
            default:
                break;
        }

    }

    protected final void checkHiddenEnter() {
        // A down press counts only within 3 px vertically and less than one player width
        // horizontally of a marker. Outside the hidden area the point is the one loadMap stored
        // from "enter" (enterX, enterY); inside it, the one from "exit" (exitX, exitY).
        if (!inHiddenLevel) {
            if (Math.abs(player.getY() - hiddenMarkers.enterY) < 3
                    && Math.abs(player.getX() + player.getWidth() / 2 - hiddenMarkers.enterX) < player.getWidth()) {
                actionLocked = true;
                player.stopMoving();
                player.resetInput();
                player.setControlEnabled(false);
                // dx is the distance from the player's centre to the marker. The player faces
                // toward it and walks −dx in 0.5 s, then moves to the back of actorLayer and sinks
                // 1.5 heights in another 0.5 s.
                float dx = (player.getX() + player.getWidth() / 2) - hiddenMarkers.enterX;
                if (dx > 0) {
                    player.setScaleX(-1);
                } else {
                    player.setScaleX(1);
                }
                player.setState(player.getAnimRow(), 1);
                player.addAction(Actions.sequence(Actions.moveBy(-dx, 0, 0.5f), new Action() {

                    @Override
                    public boolean act(float delta) {
                        player.setZIndex(0);
                        return true;
                    }
                }, Actions.moveBy(0, -player.getHeight() * 1.5f, 0.5f), new Action() {

                    @Override
                    public boolean act(float delta) {
                        // The hidden area is set up only after the sinking animation ends.
                        enterHiddenLevel();
                        return true;
                    }
                }));
            }
        } else if (Math.abs(player.getY() - hiddenMarkers.exitY) < 3
                && Math.abs(player.getX() + player.getWidth() / 2 - hiddenMarkers.exitX) < player.getWidth()) {
            actionLocked = true;
            player.stopMoving();
            player.resetInput();
            player.setControlEnabled(false);
            float dx = (player.getX() + player.getWidth() / 2) - hiddenMarkers.exitX;
            if (dx > 0) {
                player.setScaleX(-1);
            } else {
                player.setScaleX(1);
            }
            player.setState(player.getAnimRow(), 1);
            player.addAction(Actions.sequence(Actions.moveBy(-dx, 0, 0.5f), new Action() {

                @Override
                public boolean act(float delta) {
                    player.setZIndex(0);
                    return true;
                }
            }, Actions.moveBy(0, -player.getHeight() * 1.5f, 0.5f), riseFromHiddenLevel()));
        }
    }

    /**
     * The "clouds_exit" sensor's way out, called from the contact inside the world step: the
     * player stops, and from its next act rises out at the "spawn" or "clouds_finish" point as
     * from the exit pipe.
     */
    final void exitHiddenLevelBySensor() {
        actionLocked = true;
        player.stopMoving();
        player.resetInput();
        player.setControlEnabled(false);
        player.addAction(riseFromHiddenLevel());
    }

    private Action riseFromHiddenLevel() {
        // The rise lifts the player two heights over 0.5 s, then raises it to the top of
        // actorLayer and hands control back.
        return Actions.sequence(new ExitHiddenLevelListener(this), Actions.moveBy(0, player.getHeight() * 2f, 0.5f),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        player.setZIndex(player.getParent().getChildren().size);
                        actionLocked = false;
                        player.setControlEnabled(true);
                        return true;
                    }
                });
    }

    protected final void exitHiddenLevel() {
        inHiddenLevel = false;
        // The player's centre is placed 1.5 heights below the spawn marker's centre. A later rise
        // of two heights, as in riseFromHiddenLevel, then ends half a height above the marker.
        player.setPosition(hiddenMarkers.spawnX, hiddenMarkers.spawnY - player.getHeight() * 1.5f, Align.center);
        // The revive point moves to the exit, so a death after leaving the area revives there.
        checkpointX = player.getX();
        checkpointY = player.getY();
        player.setScaleX(1);
        player.setLowGravity(false);

        if (hiddenBackdrop != null) {
            hiddenBackdrop.remove();
            hiddenBackdrop = null;
        }
        // Restores the track that enterHiddenLevel saved as currentMusic on the way in.
        AudioManager.getInstance().playMusic(currentMusic);
    }

    protected final void enterHiddenLevel() {
        inHiddenLevel = true;
        // Counted on every entry, so entering twice in one level adds 2 to the bonus-level total.
        GameState.bonusLevelCount++;
        player.setPosition(hiddenMarkers.fallX, hiddenMarkers.fallY, Align.center);
        // The body is rebuilt after the position is set, and the revive point moves to the fall
        // marker, so a death inside the area revives there.
        player.rebuildBody();
        checkpointX = hiddenMarkers.fallX;
        checkpointY = hiddenMarkers.fallY;
        actionLocked = false;
        player.setControlEnabled(true);
        player.setScaleX(1);
        if (hiddenBackdrop != null) {
            hiddenBackdrop.remove();
            hiddenBackdrop = null;
        }
        // Saves whatever is playing now, so exitHiddenLevel and revive can switch back to it.
        currentMusic = AudioManager.getInstance().getMusicPath();
        GameState.currentMusic = currentMusic;
        switch (hiddenMarkers.type) {
            case Water:
                hiddenBackdrop = TextureUtils.createImage("gfx/game/sea_back.png");
                player.setLowGravity(true);
                AudioManager.getInstance().playMusic(AssetPaths.waterBonus);
                break;
            case Cloud:
                hiddenBackdrop = TextureUtils.createBlankImage();
                hiddenBackdrop.setColor(Color.SKY);
                AudioManager.getInstance().playMusic(AssetPaths.cloudsBonus);
                break;
            default:
                hiddenBackdrop = TextureUtils.createImage("gfx/game/background_under_bonus.png");
                AudioManager.getInstance().playMusic(AssetPaths.undergroundBonus);
                break;
        }

        // Added to backgroundGroup after the parallax images, so it covers them for as long as the
        // player stays inside.
        hiddenBackdrop.setSize(getWidth(), getHeight());
        backgroundGroup.addActor(hiddenBackdrop);
        scrollBackground(player.getX());
    }

    final void revealHiddenBlocks() {
        hiddenRevealed = true;
        // Only BlockBoxes that are direct children of actorLayer are revealed.
        for (Actor child : actorLayer.getChildren()) {
            if (child instanceof BlockBox) {
                BlockBox blockBox = (BlockBox) child;
                if (blockBox.isHidden()) {
                    blockBox.setHidden(false);
                }
            }
        }
    }

    private void createItemButtons() {
        for (int i = 0; i < itemTypes.length; i++) {
            final ItemType itemType = itemTypes[i];
            // Each button texture holds two frames side by side: the left half is the up look and
            // the right half the pressed look.
            TextureRegion iconRegion = TextureUtils.getRegion(AssetPaths.getItemButtonPath(itemType));
            Button button = new Button(
                    new TextureRegionDrawable(TextureUtils.splitRegion(iconRegion, 2, 1, 0, 0)),
                    new TextureRegionDrawable(TextureUtils.splitRegion(iconRegion, 2, 1, 1, 0)));
            hudLayer.addActor(button);
            button.setPosition(720 + 65 * i, 500);
            button.setUserObject(itemType);

            button.addListener(new ItemButtonListener(this));

            // The count label rereads the item's stored amount every frame, so it changes as soon
            // as items are used or bought.
            Label countLabel = GameUtils.createNonTouchableLabel("0");
            countLabel.setAlignment(Align.bottomRight);

            countLabel.setFontScale(0.4F);
            hudLayer.addActor(countLabel);
            countLabel.setPosition(button.getX() + button.getWidth(), button.getY(), Align.bottomRight);
            countLabel.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    ((Label) getActor()).setText(String.valueOf(GameData.getDataByType(itemType).getIntValue()));
                    return false;
                }
            });
        }
        shieldSlot = TextureUtils.createBlankImage();
        hudLayer.addActor(shieldSlot);
        TextureRegion region = TextureUtils.getRegion(AssetPaths.getItemButtonPath(ItemType.Shield));
        // Half the button texture's width, the size of one frame, so the cover matches one button.
        shieldSlot.setSize(region.getRegionWidth() / 2, region.getRegionHeight());
        shieldSlot.setPosition(850, 500);
        shieldSlot.setColor(Color.BLACK);
        shieldSlot.getColor().a = 0.6F;
        TextureUtils.disableTouch(shieldSlot);
        // A dark cover sits over the Shield button while a shield is active, since another one
        // cannot be used then. It shrinks as the shield runs out.
        shieldSlot.addAction(new ShieldBarAction(this));
    }

    /**
     * This builds everything from the tmx layers and adds to GameState.totalScore. Every layer
     * fetched with get() must exist in each map; only "hint" may be absent. It must run after
     * world exists and before the cameras are sized from the stage.
     */
    private void loadMap() {

        TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get("layer1");
        // Tile size and map size come from "layer1" alone, which is assumed to cover the whole
        // map.
        tileWidth = layer.getTileWidth();
        tileHeight = layer.getTileHeight();
        mapWidth = tileWidth * layer.getWidth();
        mapHeight = layer.getHeight() * tileHeight;

        TextureUtils.setFullScreen(stage);
        // The stage takes the map's height and keeps the layer's aspect ratio. For example, a 960
        // × 540 layer and a 640 px tall map give a stage about 1138 px wide.
        stage.setHeight(this.mapHeight);
        stage.setWidth(getWidth() * (stage.getHeight() / getHeight()));

        // Each rectangle on the "physics" layer becomes a static StagePhysic body with the same
        // bounds.
        for (MapObject object : tiledMap.getLayers().get("physics").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                createStaticBody(world, rect.x, rect.y, rect.width, rect.height);
            }
        }

        // Only the first object on the "player" layer is used. The player's x is its centre and
        // its y is its bottom edge.
        RectangleMapObject marker = ((RectangleMapObject) tiledMap.getLayers().get("player").getObjects()
                .get(0));
        player = new PlayerActor(world);
        player.setPosition(marker.getRectangle().x + marker.getRectangle().width / 2, marker.getRectangle().y);

        player.rebuildBody();
        player.setOnDeath(onDeathCallback);
        // A grow/shrink flicker locks input and runs only the player until it ends.
        player.setOnStateChange(new StatusChangeLockCallback(this));
        player.setOnTransition(new ResetInputCallback(this));
        // Shoot and jump fire once per press of the shot and jump input.
        player.setShootListener(shootCallback);
        player.setJumpListener(jumpCallback);
        checkpointX = player.getX();
        checkpointY = player.getY();

        if (!isCastleLevel) {
            marker = ((RectangleMapObject) tiledMap.getLayers().get("finish").getObjects().get(0));
            // creating finish flag.

            finishFlag = new Flag(world);
            finishFlag.setPosition(marker.getRectangle().x + marker.getRectangle().getWidth() / 2,
                    marker.getRectangle().getY(), Align.bottom);
            finishFlag.setupPhysics();
            // The flag's centre minus half the stage width, which is the camera-left x that
            // centres the flag on screen.
            finishX = finishFlag.getX() + finishFlag.getWidth() / 2 - stage.getWidth() / 2;
            Image decorIcon = TextureUtils.createImage("gfx/game/castle_finish.png");
            actorLayer.addActor(decorIcon);
            // Decoration placed 390 px right of the flag, bottom-aligned with it. Nothing else
            // refers to it.
            decorIcon.setPosition(finishFlag.getX() + 390, finishFlag.getY(), Align.bottom);
            // totalScore sums every score obtainable in the map. It counts 2000 for the flag,
            // coinCount × 50 for coin blocks, 50 per coin or coin bonus, 1000 per diamond, 100 per
            // scoring enemy and 1500 per enemy with property "2". completeLevel's star thresholds
            // are fractions of this sum, so a score source added without being counted here makes
            // stars easier.
            GameState.totalScore += 2000;
        } else {
            finishX = mapWidth - stage.getWidth();
        }

        for (MapObject object : tiledMap.getLayers().get("destroyable_blocks").getObjects()) {
            if (object instanceof RectangleMapObject) {

                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                // Property "1" gives the block's power. When it is missing, an error is logged and
                // 0 is used.
                int power = 0;
                if (!object.getProperties().containsKey("1")) {
                    TextureUtils.logError("TiledMap[" + GameState.levelIndex
                            + "] has some error! [destroyable_blocks] has no props 1 !");
                } else {
                    power = GameUtils.parseInt(object.getProperties().get("1").toString(), 0);
                }

                BlockBox blockBox = spawnBlock(world, rect.x + rect.width / 2,
                        rect.y + rect.height / 2, power, BlockBox.BlockBoxType.Normal, false);

                if (object.getProperties().containsKey("2")) {
                    BlockBox.BlockBoxBonusType bonusType = BlockBox.BlockBoxBonusType.getTypeByParamString(object
                            .getProperties().get("2").toString());
                    if (bonusType != null) {
                        blockBox.setBonusType(bonusType);
                        if (bonusType == BlockBox.BlockBoxBonusType.Coin) {

                            // Property "3" sets the coin count, and 8 is used when its text does
                            // not parse. When "3" is absent the block keeps its own count. Either
                            // way the count times 50 is added, for example 8 coins add 400.
                            if (object.getProperties().containsKey("3")) {
                                blockBox.setCoinCount(GameUtils.parseInt(object
                                        .getProperties().get("3").toString(), 8));
                            }

                            GameState.totalScore += blockBox.getCoinCount() * 50;
                        }
                    }
                }
            }
        }
        for (MapObject object : tiledMap.getLayers().get("bonus_blocks").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();

                // Bonus blocks always get value 1 and the Bonus type; when property "1" is
                // missing, the bonus is None and nothing is added to totalScore.
                BlockBox.BlockBoxType type = BlockBox.BlockBoxType.Bonus;
                BlockBox.BlockBoxBonusType bonusType = BlockBox.BlockBoxBonusType.None;
                if (object.getProperties().containsKey("1")) {
                    bonusType = BlockBox.BlockBoxBonusType.getTypeByParamString(object.getProperties()
                            .get("1").toString());
                } else {
                    TextureUtils.logError("TiledMap[" + GameState.levelIndex
                            + "] has some error! [bonus_blocks] has no props!");
                }
                BlockBox blockBox = spawnBlock(world, rect.x + rect.width / 2, rect.y + rect.height / 2,
                        1, type, false);
                blockBox.setBonusType(bonusType);
                switch (bonusType) {
                    case Coin:
                        GameState.totalScore += 50;
                        break;
                    case Diamond:
                        GameState.totalScore += 1000;
                        break;
                    default:
                        break;
                }
            }
        }

        for (MapObject object : tiledMap.getLayers().get("hidden_blocks").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                BlockBox.BlockBoxType type = BlockBox.BlockBoxType.Bonus;
                BlockBox.BlockBoxBonusType bonusType = BlockBox.BlockBoxBonusType.None;
                // Property "1" is read first and "2" only when "1" is absent. Blocks are spawned
                // with hidden true, so they stay hidden until revealHiddenBlocks.
                if (object.getProperties().containsKey("1")) {
                    bonusType = BlockBox.BlockBoxBonusType.getTypeByParamString(object.getProperties()
                            .get("1").toString());
                } else if (object.getProperties().containsKey("2")) {
                    bonusType = BlockBox.BlockBoxBonusType.getTypeByParamString(object.getProperties()
                            .get("2").toString());
                } else {
                    TextureUtils.logError("TiledMap[" + GameState.levelIndex
                            + "] has some error! [hidden_blocks] has no props!");
                }

                BlockBox blockBox = spawnBlock(world, rect.x + rect.width / 2, rect.y + rect.height / 2,
                        1, type, true);
                blockBox.setBonusType(bonusType);
                switch (bonusType) {
                    case Coin:
                        GameState.totalScore += 50;

                        break;
                    case Diamond:
                        GameState.totalScore += 1000;

                        break;
                    default:
                        break;
                }
            }
        }
        // This is the only layer that may be missing; every other get() below assumes its layer
        // exists.
        MapLayer hintMapLayer = tiledMap.getLayers().get("hint");
        if (hintMapLayer != null) {
            for (MapObject object : hintMapLayer.getObjects()) {
                if (object instanceof RectangleMapObject) {
                    Rectangle rect = ((RectangleMapObject) object).getRectangle();
                    // Without a "type" property, or with "img", the sign shows a picture; any
                    // other type shows text. "value" defaults to empty.
                    String type = "img";
                    if (object.getProperties().containsKey("type")) {
                        type = (object.getProperties().get("type")).toString();
                    }
                    String value = "";
                    if (object.getProperties().containsKey("value")) {
                        value = (object.getProperties().get("value")).toString();
                    }
                    HintSign hintSign = new HintSign(world);
                    hintSign.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2,
                            Align.bottom);
                    hintSign.value = value;
                    if ("img".equals(type)) {
                        hintSign.type = HintSign.HintSignType.Pic;
                    } else {
                        hintSign.type = HintSign.HintSignType.Text;
                    }
                    actorLayer.addActor(hintSign);
                    hintSign.init();
                }
            }
        }
        for (MapObject object : tiledMap.getLayers().get("stand_destroy_blocks").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                DestructibleBlock block = new DestructibleBlock(world);
                actorLayer.addActor(block);
                block.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
                block.createBody();
                // Stored by its map rectangle so reviveFromCheckpoint can rebuild it there.
                destructibleBlocks.put(rect, block);
            }
        }

        for (MapObject object : tiledMap.getLayers().get("trampoline").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                Trampoline trampoline = new Trampoline(world);
                actorLayer.addActor(trampoline);
                // Bottom-aligned 32 px below the rectangle's centre.
                trampoline.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2 - 32,
                        Align.bottom);
                trampoline.setupPhysics();
            }
        }

        for (MapObject object : tiledMap.getLayers().get("enemies_obstacles").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                // Covers are never added to actorLayer. Only their bodies exist, typed EnemyCover
                // with the map rectangle as bounds.
                PhysicsActor box = new PhysicsActor(world);
                box.setSize(rect.getWidth(), rect.getHeight());
                box.getContact().type = ContactType.EnemyCover;
                box.getContact().bounds.set(rect);
                box.setPosition(rect.x, rect.y);
                box.createBox(box.getX(), box.getY(), box.getWidth(), box.getHeight());
                box.getBody().setType(BodyDef.BodyType.StaticBody);
            }
        }

        // traps are static sensors
        for (MapObject object : tiledMap.getLayers().get("trap").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                float x = rect.getX();
                float y = rect.getY();
                float width = rect.width;
                float height = rect.height;
                BodyDef bdef = new BodyDef();
                bdef.type = BodyDef.BodyType.StaticBody;
                float hw = PhysicsScale.toWorld(width) / 2;
                float hh = PhysicsScale.toWorld(height) / 2;
                bdef.position.set(PhysicsScale.toWorld(x) + hw, PhysicsScale.toWorld(y) + hh);
                // Built like createStaticBody but as a sensor typed Trap, so it reports contacts
                // without blocking movement.
                FixtureDef fdef = new FixtureDef();
                PolygonShape shape = new PolygonShape();
                shape.setAsBox(hw, hh);
                fdef.shape = shape;
                Fixture fixture = world.createBody(bdef).createFixture(fdef);
                fixture.setFriction(0);
                fixture.setSensor(true);
                Rectangle bounds = new Rectangle(x, y, width, height);
                fixture.setUserData(new ContactInfo(ContactType.Trap, bounds, bounds));
                shape.dispose();
            }
        }

        for (MapObject object : tiledMap.getLayers().get("platform_gravity").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                PlatformMoveLand land = new PlatformMoveLand(world);
                land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
                land.setMoveType(PlatformMoveLand.PlatformMoveType.Gravity);
                actorLayer.addActor(land);
                gravityPlatforms.put(rect, land);
            }
        }

        for (MapObject object : tiledMap.getLayers().get("platform_motor").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                PlatformMoveLand land = new PlatformMoveLand(world);
                land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
                land.setMoveType(PlatformMoveLand.PlatformMoveType.Balance);
                actorLayer.addActor(land);
            }
        }

        for (MapObject object : tiledMap.getLayers().get("platform_horizontal").getObjects()) {
            if (object instanceof RectangleMapObject) {
                RectangleMapObject robject = (RectangleMapObject) object;
                Rectangle rect = robject.getRectangle();
                float depth = 100;
                if (robject.getProperties().containsKey("1")) {
                    String ppixel = robject.getProperties().get("1").toString();
                    int value = GameUtils.parseInt(ppixel, 0);
                    // Property "1" counts in 32 px units: 3 gives 96 px and text that does not
                    // parse gives 0. Without the property, the distance is 100 px.
                    depth = value << 5;
                }

                PlatformMoveLand land = new PlatformMoveLand(world);
                land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
                land.setTravelDistance(depth);
                land.setSpeed(130);

                land.setMoveType(PlatformMoveLand.PlatformMoveType.Horizontal);
                actorLayer.addActor(land);
                // Moving platforms are given the player as their target.
                land.setTarget(player);
            }
        }
        for (MapObject object : tiledMap.getLayers().get("platform_vertical").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                // Vertical and zigzag platforms travel 80 % of the layer height.
                float depth = getHeight() * 0.8f;
                PlatformMoveLand land = new PlatformMoveLand(world);
                land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
                land.setTravelDistance(depth);
                land.setSpeed(130);

                land.setMoveType(PlatformMoveLand.PlatformMoveType.Vertical);
                actorLayer.addActor(land);
                land.setTarget(player);

            }
        }

        for (MapObject object : tiledMap.getLayers().get("platform_zigzag").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                float depth = getHeight() * 0.8f;
                PlatformMoveLand land = new PlatformMoveLand(world);
                land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
                land.setTravelDistance(depth);
                land.setSpeed(130);
                land.setMoveType(PlatformMoveLand.PlatformMoveType.ZPath);
                actorLayer.addActor(land);
                land.setTarget(player);
            }
        }

        for (MapObject object : tiledMap.getLayers().get("platform_motor_big").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                PlatformMoveLand.createRotatingPlatform(world, actorLayer, rect.x + rect.width / 2,
                        rect.y + rect.height / 2, player);
            }
        }

        for (MapObject object : tiledMap.getLayers().get("platform_vertical_multiple")
                .getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();
                // The division is floating point. With a 540 px tall layer, depth is 200 × (2.7 +
                // 5) = 1540 and times is 7, so seven platforms share one path.
                float depth = 200 * (getHeight() / 200 + 5);
                int times = (int) (depth / 200);
                // platforms evenly spaced along the same vertical path
                for (int z = 0; z < times; z++) {
                    PlatformMoveLand land = new PlatformMoveLand(world);
                    land.setTravelDistance(depth);
                    land.setSpeed(300);

                    land.setPosition(rect.x + rect.width / 2, getHeight() / 2 + depth / 2,
                            Align.center);
                    land.setMoveType(PlatformMoveLand.PlatformMoveType.VerticalMultiple);
                    actorLayer.addActor(land);
                    // (depth / times / 300) × 300 is depth / times. Platform z is moved down z
                    // times that much, 220 px apart in the example above. act(0) then runs once
                    // with no time passing.
                    land.getBody().setTransform(
                            land.getBodyX(),
                            land.getBodyY()
                                    - PhysicsScale.toWorld(z * (depth / times / 300) * 300), 0);
                    land.act(0);

                }
            }
        }
        for (MapObject object : tiledMap.getLayers().get("coins").getObjects()) {
            if (object instanceof RectangleMapObject) {
                Rectangle rect = ((RectangleMapObject) object).getRectangle();

                Coin coin = new Coin(world);
                coin.setPosition(rect.getX() + rect.getWidth() / 2, rect.getY() + rect.getHeight()
                        / 2, Align.center);
                coin.makeSensor();
                actorLayer.addActor(coin);
                // Each loose coin adds 50 to totalScore.
                GameState.totalScore += 50;
            }
        }

        for (MapObject object : tiledMap.getLayers().get("hidden_bonus_level").getObjects()) {
            if (object instanceof RectangleMapObject) {
                RectangleMapObject rectObject = (RectangleMapObject) object;
                // "1" -> enter, spawn, exit, fall, isHiddenBonus or a clouds_* variant
                if (!rectObject.getProperties().containsKey("1")) {
                    TextureUtils.logError("TiledMap[" + GameState.levelIndex
                            + "] has some error! [hidden_bonus_level] has no props!");
                    continue;
                }
                // For an unrecognised command, nothing is stored or built.
                String cmd = rectObject.getProperties().get("1").toString();
                if ("enter".equals(cmd)) {
                    hiddenMarkers.enterX = rectObject.getRectangle().x
                            + rectObject.getRectangle().getWidth() / 2;
                    hiddenMarkers.enterY = rectObject.getRectangle().y
                            + rectObject.getRectangle().getHeight() / 2;

                } else if ("spawn".equals(cmd) || "clouds_finish".equals(cmd)) {
                    hiddenMarkers.spawnX = rectObject.getRectangle().x
                            + rectObject.getRectangle().getWidth() / 2;
                    hiddenMarkers.spawnY = rectObject.getRectangle().y
                            + rectObject.getRectangle().getHeight() / 2;
                }

                else if ("exit".equals(cmd)) {
                    hiddenMarkers.exitX = rectObject.getRectangle().x
                            + rectObject.getRectangle().getWidth() / 2;
                    hiddenMarkers.exitY = rectObject.getRectangle().y
                            + rectObject.getRectangle().getHeight() / 2;
                }

                else if ("fall".equals(cmd) || "clouds_enter".equals(cmd)) {
                    hiddenMarkers.fallX = rectObject.getRectangle().x
                            + rectObject.getRectangle().getWidth() / 2;
                    hiddenMarkers.fallY = rectObject.getRectangle().y
                            + rectObject.getRectangle().getHeight() / 2;
                }

                else if ("isHiddenBonus".equals(cmd)) {
                    // cameraMinX starts 32 px right of the marker centre and cameraMaxX at the map's last
                    // camera-left x. Water moves both inward by another 32 px.
                    hiddenMarkers.cameraMinX = rectObject.getRectangle().x
                            + rectObject.getRectangle().getWidth() / 2 + 32;
                    hiddenMarkers.cameraMaxX = mapWidth - stage.getWidth();

                    // "2" -> kind of bonus level
                    if (rectObject.getProperties().containsKey("2")) {
                        String subCMD = rectObject.getProperties().get("2").toString();
                        if (!"under".equals(subCMD)) {
                            if ("water".equals(subCMD)) {
                                hiddenMarkers.type = HiddenLevel.HiddenType.Water;
                                hiddenMarkers.cameraMinX += 32;
                                hiddenMarkers.cameraMaxX -= 32;
                            } else if ("cloud".equals(subCMD)) {
                                hiddenMarkers.type = HiddenLevel.HiddenType.Cloud;
                                // There is one cloud per 290 px between cameraMinX and cameraMaxX, so a 2900 px
                                // span gives 10. Each cloud gets a random frame and a y between
                                // 200 and 600, and is sent to the back.
                                int times = (int) ((hiddenMarkers.cameraMaxX - hiddenMarkers.cameraMinX) / 290f);
                                for (int cloudIndex = 0; cloudIndex < times; cloudIndex++) {

                                    Image cloud = new Image(TextureUtils.splitRegion(
                                            TextureUtils.getRegion("gfx/game/clouds_bonus.png"), 2, 1,
                                            RandomUtil.nextInt(2), 0));

                                    actorLayer.addActor(cloud);
                                    cloud.setPosition(hiddenMarkers.cameraMinX + 290 * cloudIndex,
                                            RandomUtil.nextFloat(200, 600));
                                    cloud.setZIndex(0);
                                }
                            }
                        }
                    }
                } else if ("clouds_exit".equals(cmd)) {
                    // The sensor is not added to actorLayer; only its body is made.
                    SensorPlatform sensor = new SensorPlatform(world);
                    sensor.setPosition(rectObject.getRectangle().getX(), rectObject.getRectangle()
                            .getY());
                    sensor.setSize(rectObject.getRectangle().getWidth(), rectObject.getRectangle()
                            .getHeight());
                    sensor.makeSensor();
                }

            }

        }

        for (MapObject object : tiledMap.getLayers().get("enemies").getObjects()) {
            if (object instanceof RectangleMapObject) {
                RectangleMapObject rectObject = (RectangleMapObject) object;

                if (!rectObject.getProperties().containsKey("1")) {
                    TextureUtils.logError("TiledMap[" + GameState.levelIndex
                            + "] has some error! [enemies] has no props");
                    continue;
                }
                String cmd = rectObject.getProperties().get("1").toString();
                float x = rectObject.getRectangle().x + rectObject.getRectangle().width / 2;
                float y = rectObject.getRectangle().y + rectObject.getRectangle().height / 2;

                // The record stores the kind string and the rectangle's centre; act compares
                // against these when spawning.
                EnemySpawn enemy = new EnemySpawn(cmd, x, y);

                enemySpawns.add(enemy);
                // Kinds listed in nonScoringEnemies add nothing to totalScore.
                if (!nonScoringEnemies.contains(cmd)) {
                    GameState.totalScore += 100;
                }
                if (rectObject.getProperties().containsKey("2")) {
                    // Any object with property "2" adds 1500 on top of the usual 100, whatever its
                    // kind. A skeleton with "2" therefore adds 1600. A value that does not parse
                    // becomes variant 1.
                    enemy.variant = GameUtils.parseInt(rectObject.getProperties().get("2").toString(), 1);
                    GameState.totalScore += 1500;
                }
            }
        }
    }

    private BlockBox spawnBlock(World world, float x, float y, int value, BlockBox.BlockBoxType type,
            boolean hidden) {
        // Each block receives the player at construction, so the player must already exist when
        // loadMap reaches the block layers.
        BlockBox blockBox = new BlockBox(world, player);
        blockBox.setPosition(x, y, Align.center);

        blockBox.setup(type, value, hidden);
        actorLayer.addActor(blockBox);
        return blockBox;
    }

    private static Body createStaticBody(World world, float x, float y, float width, float height) {

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        // Box2D places boxes by their centre, so half extents are added to the bottom-left corner.
        // A 64 × 32 rectangle at (0, 0) becomes a box centred at (32, 16) px, converted to world
        // units.
        float hw = PhysicsScale.toWorld(width) / 2;
        float hh = PhysicsScale.toWorld(height) / 2;
        bdef.position.set(PhysicsScale.toWorld(x) + hw, PhysicsScale.toWorld(y) + hh);

        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(hw, hh);
        fdef.shape = shape;
        Body body = world.createBody(bdef);
        Fixture fixture = body.createFixture(fdef);
        // With no friction, bodies pressed against the side of terrain slide along it instead of
        // sticking.
        fixture.setFriction(0);
        Rectangle bounds = new Rectangle(x, y, width, height);
        fixture.setUserData(new ContactInfo(ContactType.StagePhysic, bounds, bounds));
        // Box2D copies the shape into the fixture, so the shape can be freed right away.
        shape.dispose();
        return body;
    }

    void scrollBackground(float scrollByX) {
        // Below half the stage width the parallax layers stay at x 0; camera scroll starts only
        // after that.
        if (scrollByX < stage.getWidth() / 2) {
            bgBackA.setX(0);
            bgFrontA.setX(0);
        } else {
            if (!inHiddenLevel) {
                float scroll = scrollByX - stage.getWidth() / 2;
                // The far layer moves an eighth and the near layer a quarter of the scroll,
                // wrapped by the image width. For example, a scroll of 9000 px with a 1024 px
                // image puts the near layer at −2250 % 1024 = −202. Inside a hidden area the
                // layers do not move.
                bgBackA.setX(-scroll / 8 % bgBackA.getWidth());
                bgFrontA.setX(-scroll / 4 % bgFrontA.getWidth());
            }
        }
        // The second copy overlaps the first by 1 px.
        bgFrontB.setX(bgFrontA.getX() + bgFrontA.getWidth() - 1);
        bgBackB.setX(bgBackA.getX() + bgBackA.getWidth() - 1);

    }

    @Override
    protected final void setParent(Group parent) {
        super.setParent(parent);
        // Removing the layer from its parent releases the map, the world and the renderers, and
        // detaches the key listeners.
        if (parent == null) {
            disposeMap();
        }
    }

    private void disposeMap() {
        // Each resource is nulled after disposal, so a second call, such as the one from finalize,
        // does nothing for it.
        if (mapRenderer != null) {
            mapRenderer.dispose();
            mapRenderer = null;
        }
        if (world != null) {
            world.dispose();
            world = null;
        }
        if (tiledMap != null) {
            tiledMap.dispose();
            tiledMap = null;
        }
        if (debugRenderer != null) {
            debugRenderer.dispose();
            debugRenderer = null;
        }
        GameUtils.stage.removeListener(inputListener);
        GameUtils.stage.removeListener(keyListener);
        System.out.println("GameLayerDisposed..");
    }

    @Override
    protected final void finalize() throws Throwable {
        disposeMap();
        super.finalize();
    }

    @Override
    public final void act(float delta) {

        // Held inputs are copied before the priority checks, so they reach the player even while a
        // dialog is up, unless actions are locked.
        if (!actionLocked) {
            player.getMoveController().setFacingLeft(leftPressed);
            player.getMoveController().setFacingRight(rightPressed);
            player.setJumpPressed(jumpHeld);
            player.setShotPressed(shotHeld);
        }

        // The open shop comes first, then a dialog overlay, then player-only mode; only the last
        // branch steps physics and acts this layer's children.
        if (shopDialog.isVisible()) {
            shopDialog.act(delta);
        } else if (overlayShown) {
            gameDialog.act(delta);
            reviveDialog.act(delta);
        } else if (playerOnlyMode) {
            player.act(delta);
        } else {

            // Physics advances by a fixed 1/60 s per act, whatever delta the frame had.
            world.step(0.016666668F, 4, 2);
            super.act(delta);

            // spawning code: enemies are created once the player comes near them.
            if (player.getBody() != null) {
                // A spawn record stays pending until its x coordinate is within stage width plus
                // 100 px of the player's x, on either side. For example, with a 1000 px stage,
                // anything within 1100 px spawns.
                for (int i = 0; i < pendingSpawns.size; i++) {
                    EnemySpawn spawn = pendingSpawns.get(i);
                    float inView = stage.getWidth() + 100;
                    if ((spawn.x > player.getX() && (spawn.x - player.getX()) < inView)
                            || (spawn.x < player.getX() && (player.getX() - spawn.x) < inView)) {
                        // An unknown kind leaves enemy null; its record is still removed from
                        // pending below, so it never spawns.
                        Enemy enemy = null;
                        if ("worm".equals(spawn.kind)) {
                            enemy = new Beetle(world);
                        } else if ("snail".equals(spawn.kind)) {
                            enemy = new Snail(world);
                        } else if ("frog".equals(spawn.kind)) {
                            enemy = new Frog(world);
                        } else if ("cactus".equals(spawn.kind)) {
                            enemy = new Cactus(world);
                        } else if ("vbird".equals(spawn.kind)) {
                            enemy = new Bird(world);
                        }

                        else if ("sea_fish".equals(spawn.kind)) {
                            enemy = new SeaFish(world);
                        } else if ("crab".equals(spawn.kind)) {
                            enemy = new Crab(world);
                        } else if ("octopus".equals(spawn.kind)) {
                            enemy = new Octopus(world);
                        } else if ("turtle".equals(spawn.kind)) {
                            enemy = new Turtle(world);
                        } else if ("hedgehog".equals(spawn.kind)) {
                            enemy = new Hedgehog(world);
                        } else if ("sea_bomb".equals(spawn.kind)) {
                            enemy = new SeaBomb(world);
                        }

                        else if ("ffish".equals(spawn.kind)) {
                            enemy = new FlyingFish(world);
                        } else if ("fblock".equals(spawn.kind)) {
                            enemy = new FallingBlock(world);
                            // The falling block's contact info is captured so that, once
                            // triggered, its type changes to StagePhysic. After that, the player's
                            // terrain handlers treat it as ground and the enemy handlers no longer
                            // match it.
                            final ContactInfo blockContact = enemy.getContact();
                            ((FallingBlock) enemy).setTriggerCallback(new Callback() {

                                @Override
                                public void call() {
                                    blockContact.type = ContactType.StagePhysic;
                                }
                            });
                        } else if ("chain".equals(spawn.kind)) {
                            enemy = new SwingChain(world);
                        } else if ("chain2".equals(spawn.kind)) {
                            enemy = new SwingChainAlt(world);
                        } else if ("fireball".equals(spawn.kind)) {
                            enemy = new CastleFireball(world);
                        } else if ("saw".equals(spawn.kind)) {
                            enemy = new Saw(world);
                        } else if ("bird".equals(spawn.kind)) {
                            enemy = new BirdEnemy(world);
                        } else if ("bee".equals(spawn.kind)) {
                            enemy = new BeeEnemy(world);
                        } else if ("spider".equals(spawn.kind)) {
                            enemy = new Spider(world);
                        } else if ("snowman".equals(spawn.kind)) {
                            enemy = new CannonEnemy(world);
                        }

                        else if ("skeleton".equals(spawn.kind)) {
                            // Boss music starts as soon as a skeleton record comes into range, and
                            // bossDefeatCallback switches back to currentMusic. The variant value stored
                            // from map property "2" picks the boss class, its health and its
                            // options. Any value outside 1 to 8 builds no enemy, and the record is
                            // still dropped from pending.
                            AudioManager.getInstance().playMusic(AssetPaths.bossMusic);
                            switch (spawn.variant) {
                                case 1:
                                    Boss1 boss1 = new Boss1(world);
                                    enemy = boss1;
                                    boss1.setHitPoints(7);
                                    boss1.setListener(bossDefeatCallback);
                                    break;
                                case 2:
                                    Boss1 boss11 = new Boss1(world);
                                    enemy = boss11;
                                    boss11.setHitPoints(10);
                                    boss11.setListener(bossDefeatCallback);
                                    break;
                                case 3:
                                    Boss2 boss21 = new Boss2(world);
                                    enemy = boss21;
                                    boss21.setHitPoints(8);
                                    boss21.setListener(bossDefeatCallback);
                                    break;
                                case 4:
                                    Boss2 boss22 = new Boss2(world);
                                    enemy = boss22;
                                    boss22.setHitPoints(12);
                                    boss22.setListener(bossDefeatCallback);
                                    break;
                                case 5:
                                    Boss3 boss3 = new Boss3(world);
                                    enemy = boss3;
                                    boss3.setHitPoints(8);
                                    boss3.setDefeatListener(bossDefeatCallback);
                                    // Only the Boss3 variants start their pattern on creation.
                                    boss3.startPattern();
                                    break;
                                case 6:
                                    Boss3 boss32 = new Boss3(world);
                                    enemy = boss32;
                                    boss32.setHitPoints(8);
                                    boss32.setSweeping(true);
                                    boss32.setDefeatListener(bossDefeatCallback);
                                    boss32.startPattern();
                                    break;
                                case 7:
                                    BossEnemy bossEnemy2 = new BossEnemy(world);
                                    enemy = bossEnemy2;
                                    bossEnemy2.weaken(8);
                                    bossEnemy2.setDeathCallback(bossDefeatCallback);
                                    break;
                                case 8:
                                    BossEnemy bossEnemy3 = new BossEnemy(world);
                                    enemy = bossEnemy3;
                                    bossEnemy3.weaken(8);
                                    bossEnemy3.enrage(3);
                                    bossEnemy3.setDeathCallback(bossDefeatCallback);
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (enemy != null) {
                            actorLayer.addActor(enemy);
                            enemy.setTarget(player);
                            enemy.setPosition(spawn.x, spawn.y, Align.center);
                            // The body is built after the position is set, so it starts where the
                            // record places it.
                            enemy.initBody();
                            enemy.setScoreListener(this.scoreGainCallback);
                            activeEnemies.put(spawn, enemy);
                        }
                        // Cactus and saw enemies move to the back of actorLayer so other actors
                        // draw over them.
                        if ("cactus".equals(spawn.kind) || "saw".equals(spawn.kind)) {
                            enemy.setZIndex(0);
                        }
                        // Stepping i back after removeIndex keeps the next record from being
                        // skipped.
                        pendingSpawns.removeIndex(i);
                        i--;

                    }
                }
                // The player dies once its body falls more than 1.5 player heights below y 0, in
                // world units.
                if (this.player.getBody().getPosition().y < -PhysicsScale.toWorld(player.getHeight() * 1.5F)) {
                    player.die();
                }
            }
        }
        // The jump button tint follows the jump count: white for 0, orange for 1 and red for 2.
        // Any other count leaves the last tint. This runs every frame, in every branch of act.
        if (this.player.getMoveController().getJumpCount() == 0) {
            GameUtils.tintGroup(jumpButton, Color.WHITE);
        } else if (player.getMoveController().getJumpCount() == 1) {
            GameUtils.tintGroup(jumpButton, Color.ORANGE);
        } else if (player.getMoveController().getJumpCount() == 2) {
            GameUtils.tintGroup(jumpButton, Color.RED);
        }

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Only delegates to the Group's draw.
        super.draw(batch, parentAlpha);
    }

}
