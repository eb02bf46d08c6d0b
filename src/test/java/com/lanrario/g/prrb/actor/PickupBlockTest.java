/*
 * Covers collectable items and question, brick and hidden blocks in the ActorTestBase world. block
 * builds a BlockBox in the order shown: centred position, setup, add to layer, then bonus type.
 * Items that blocks release are found with find, which scans the layer from the last child back so
 * the newest match is returned. Coin totals and score come from GameState, while the scores list
 * holds values passed to score listeners.
 */
package com.lanrario.g.prrb.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.enemy.Beetle;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.BlockBox.BlockBoxBonusType;
import com.lanrario.g.prrb.actor.entity.BlockBox.BlockBoxType;
import com.lanrario.g.prrb.actor.entity.BonusStar;
import com.lanrario.g.prrb.actor.entity.Coin;
import com.lanrario.g.prrb.actor.entity.Diamond;
import com.lanrario.g.prrb.actor.entity.Mushroom;
import com.lanrario.g.prrb.actor.entity.Pickup;
import com.lanrario.g.prrb.session.GameState;
import java.util.List;
import org.junit.Test;

public class PickupBlockTest extends ActorTestBase {

    /** As GameLayer.spawnBlock does. */
    private BlockBox block(float x, float y, BlockBoxType type, int value, boolean hidden, BlockBoxBonusType bonus) {
        BlockBox box = new BlockBox(world, player);
        box.setPosition(x, y, Align.center);
        box.setup(type, value, hidden);
        layer.addActor(box);
        box.setBonusType(bonus);
        return box;
    }

    private <T extends Pickup> T find(Class<T> type) {
        // Walks backward so the most recently added match wins; returns null when no such actor is
        // on the layer.
        for (int i = layer.getChildren().size - 1; i >= 0; i--)
            if (type.isInstance(layer.getChildren().get(i))) return type.cast(layer.getChildren().get(i));
        return null;
    }

    @Test
    public void coinsDiamondsStarsAndMushroomsAreCollected() {
        // The player settles on the floor before the items are placed to its right.
        run(0.2f);
        Coin coin = new Coin(world);
        coin.setPosition(260, 130, Align.center);
        coin.makeSensor();
        layer.addActor(coin);
        Diamond diamond = new Diamond(world);
        diamond.setPosition(330, 130, Align.center);
        diamond.makeSensor();
        layer.addActor(diamond);
        BonusStar star = new BonusStar(world);
        star.setPosition(400, 130, Align.center);
        star.enableSensor();
        layer.addActor(star);
        Mushroom mushroom = new Mushroom(world);
        layer.addActor(mushroom);
        mushroom.setPosition(470, 101);
        mushroom.init();
        // Bounced before the player turns right to meet it.
        mushroom.bounce(); // slides toward the player
        player.getMoveController().setFacingRight(true);
        run(1.5f);
        assertNull(coin.getParent());
        assertNull(diamond.getParent());
        assertNull(star.getParent());
        assertNull(mushroom.getParent());
        // One coin makes the total 1 and GameState.score 50; the single listener report is 1000,
        // the star makes the player flash and the mushroom sets row 1.
        assertEquals(1, GameState.coins.getIntValue());
        assertEquals(50, GameState.score);
        assertEquals(List.of(1000), scores);
        assertTrue(player.isFlashing());
        assertEquals(1, player.getAnimRow());
    }

    @Test
    public void bonusBlockHitFromBelowReleasesItsCoinOnce() {
        // Wires jump presses to onJump so setJumpPressed lifts the player into the block.
        player.setJumpListener(() -> player.onJump());
        // Centred at x 237 over the player so the jump meets it from below and passes the centre-x
        // test in Handlers.
        BlockBox box = block(237, 250, BlockBoxType.Bonus, 1, false, BlockBoxBonusType.Coin);
        run(0.3f);
        player.setJumpPressed(true);
        run(1.5f);
        assertEquals(1, GameState.coins.getIntValue());
        assertEquals(50, GameState.score);
        box.hitFromBelow(true); // used: only bumps
        assertEquals(1, GameState.coins.getIntValue());
        assertTrue(box.getParent() != null);
    }

    @Test
    public void powerBlockReleasesAMushroomThatSlidesAndGrowsThePlayer() {
        BlockBox box = block(400, 250, BlockBoxType.Bonus, 1, false, BlockBoxBonusType.Power);
        run(0.2f);
        // Hit by a direct call rather than a jump; the released mushroom is then found on the
        // layer.
        box.hitFromBelow(false);
        run(0.1f);
        Mushroom mushroom = find(Mushroom.class);
        float x = mushroom.getX();
        run(0.5f);
        assertTrue(mushroom.getX() > x + 40); // away from the player
        player.getMoveController().setFacingRight(true);
        run(5);
        assertEquals(1, player.getAnimRow());
        assertNull(mushroom.getParent());
    }

    @Test
    public void brickBreaksForAPoweredPlayerAndOtherwiseBumpsWhatStandsOnIt() {
        BlockBox brick = block(600, 250, BlockBoxType.Normal, 0, false, BlockBoxBonusType.None);
        // Placed on top of the brick and stopped so it stays there.
        Beetle beetle = spawn(new Beetle(world), 600, 308);
        beetle.getMoveController().resetState();
        run(0.5f);
        // Registers the beetle as standing on the brick, so the unpowered bump below knocks it out
        // while the brick keeps its body.
        brick.onStandOn(beetle);
        brick.hitFromBelow(false);
        run(0.1f);
        assertTrue(beetle.isDead());
        assertTrue(brick.getBody() != null);
        int blocks = GameState.hitCount;
        // The powered call breaks the brick: body and parent go and hitCount rises by one.
        brick.hitFromBelow(true);
        run(0.5f);
        assertNull(brick.getBody());
        assertNull(brick.getParent());
        assertEquals(blocks + 1, GameState.hitCount);
    }

    @Test
    public void hiddenBlockIsPassedThroughUntilHitOrRevealed() {
        // Centred at (237, 140), where it overlaps the standing player, who stays at y 100 because
        // the hidden block does not block.
        BlockBox hidden = block(237, 140, BlockBoxType.Bonus, 1, true, BlockBoxBonusType.Diamond);
        BlockBox other = block(900, 250, BlockBoxType.Bonus, 1, true, BlockBoxBonusType.Coin);
        assertFalse(hidden.isVisible());
        assertTrue(hidden.isLocked());
        run(0.3f);
        assertEquals(100, player.getY(), 2); // stands inside it
        hidden.hitFromBelow(false);
        run(0.1f);
        assertTrue(hidden.isVisible());
        assertFalse(hidden.isLocked());
        assertEquals(List.of(1000), scores);
        // Revealed without a hit: it shows and its fixture stops being a sensor.
        other.setHidden(false);
        assertTrue(other.isVisible());
        assertFalse(other.getBody().getFixtureList().first().isSensor());
    }
}
