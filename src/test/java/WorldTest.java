/*
 * Plays one paused game through a shot that explodes an enemy and scores, and through damage from
 * an enemy bullet and from touching an enemy. It then collects each pickup and checks its effect
 * up to the top bullet limit, and raises a boss at 200 points whose death moves play to level 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldTest extends GameHost {
    @Test
    public void shotsHitsPickupsAndTheBoss() throws Exception {
        start();
        tap(SELECT);
        holdFrames();
        set("spawnChance", 44);
        Object explosion = ((Object[]) get("bombImages"))[0];

        enemy(0).configure(60, 45, 0, 1);
        tap(SELECT);
        boolean exploded = false;
        // Paints up to 30 frames until the enemy is gone, noting whether the explosion image was
        // drawn while the enemy's health was negative.
        for (int i = 0; i < 30 && enemy(0).active; i++) {
            exploded |= frame().images.contains(explosion) && enemy(0).health < 0;
        }
        tap(SELECT);
        assertTrue(exploded);
        assertFalse(enemy(0).active);
        assertTrue(getInt("score") > 0);

        for (int i = 0; i < 20; i++) {
            frame();
        }
        ((Projectile[]) get("enemyBullets"))[0].initialize(getInt("playerX") + 10, getInt("playerY"), 10, 10, 4, 2);
        int health = getInt("playerHealth");
        frame();
        assertEquals(health - 1, getInt("playerHealth"));
        enemy(1).configure(getInt("playerX"), getInt("playerY"), 0, 1);
        enemy(1).health = 0;
        frame();
        // Touching an enemy whose health is 0 costs one more point of health.
        assertEquals(health - 2, getInt("playerHealth"));
        enemy(1).active = false;

        assertPickup(0, "Get Magic Wator", "bombCount", 2);
        assertPickup(1, "Get God Bean", "playerHealth", health + 3);
        assertPickup(2, "Get Jump Cloud", "playerSpeed", 8);
        // Successive Silver Sticks set bulletLimit to 17, 25, 30, 40 and 45; a sixth gives the
        // top-level message and leaves weaponLevel[0] at 6.
        for (int limit : new int[] {17, 25, 30, 40, 45}) {
            assertPickup(3, "Get Silver Stick", "bulletLimit", limit);
        }
        assertPickup(3, "Already Highest Level", "bulletLimit", 45);
        assertEquals(6, ((int[]) get("weaponLevel"))[0]);

        set("score", 200);
        enemy(2).configure(100, 100, 0, 1);
        enemy(2).health = -1;
        frame();
        Screen boss = frame();
        assertEquals(5, enemy(0).type);
        assertTrue(boss.texts.contains("ENEMY #5"));
        assertEquals(0xffff00, boss.pixel(70, 42));
        enemy(0).health = -1;
        assertTrue(frame().texts.contains("Level: 2"));
        assertEquals(2, getInt("level"));
    }

    private static void assertPickup(int kind, String message, String effect, int value) throws Exception {
        // Puts the pickup on the player and zeroes its timer, so a single frame collects it.
        PositionState pickup = (PositionState) get("pickup");
        pickup.posX = getInt("playerX");
        pickup.posY = getInt("playerY");
        pickup.kind = kind;
        pickup.active = true;
        set("pickupTimer", 0);
        assertTrue(frame().texts.contains(message));
        assertEquals(value, getInt(effect));
    }
}
