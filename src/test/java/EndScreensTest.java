/*
 * Plays into a game over, then goes through the menu into a fresh game, then reaches the final
 * Pass All screen at level 5. It checks that the left soft key on either end screen returns to the
 * menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EndScreensTest extends GameHost {
    @Test
    public void gameOverAndPassAllLeadBackToANewGame() throws Exception {
        start();
        tap(SELECT);
        holdFrames();
        set("spawnChance", 44);
        set("score", 42);
        set("playerHealth", 1);
        ((Projectile[]) get("enemyBullets"))[0].initialize(getInt("playerX") + 10, getInt("playerY"), 10, 10, 4, 2);
        frame();
        // The end screen is checked on the second frame painted after the hit.
        Screen end = frame();
        assertTrue(end.texts.contains("Game Over"));
        assertTrue(end.texts.contains("Score : 42"));

        tap(LEFT_SOFT);
        assertEquals(1, getInt("screenState"));
        tap(SELECT);
        assertEquals(0, getInt("screenState"));
        assertEquals(0, getInt("score"));
        // A new game resets the score and level and restores health to 104.
        assertEquals(104, getInt("playerHealth"));
        assertEquals(1, getInt("level"));

        set("level", 5);
        enemy(0).configure(176, 50, 9, 5);
        enemy(0).health = -1;
        frame();
        assertTrue(frame().texts.contains("Pass All"));
        tap(LEFT_SOFT);
        assertEquals(1, getInt("screenState"));
    }
}
