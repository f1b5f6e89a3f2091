/*
 * Starts one game for the whole class, paused so that frames advance only when painted, and resets
 * it with startLevel(0) before each test. The tests then call private rules directly and check
 * aiming, the bullet-slot search, spawn chance, boss arrival, the score display and projectile
 * movement.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest extends GameHost {
    @BeforeClass
    public static void play() throws Exception {
        start();
        tap(SELECT);
        holdFrames();
    }

    @Before
    public void newGame() throws Exception {
        call("startLevel", 0);
        set("spawnChance", 44);
    }

    @Test
    public void enemyShotsHeadForThePlayer() throws Exception {
        int[][] players = {{10, 10}, {100, 10}, {190, 10}, {10, 190}, {100, 190}, {190, 190}, {10, 100}, {190, 100}, {100, 100}, {40, 40}, {160, 39}};
        // Directions follow the keypad: 7, 8 and 9 above, 4 and 6 to the sides, 1, 2 and 3 below.
        // The shooter's own point gives 6, and (40,40), though up and to the left, gives 4.
        int[] directions = {7, 8, 9, 1, 2, 3, 4, 6, 6, 4, 8};
        for (int i = 0; i < players.length; i++) {
            set("playerX", players[i][0]);
            set("playerY", players[i][1]);
            assertEquals(Arrays.toString(players[i]), directions[i], call("directionTo", 100, 100));
        }
    }

    @Test
    public void chargeModeSearchesATenthOfTheBulletSlots() throws Exception {
        for (int i = 0; i < 51; i++) {
            bullet(i).alive = true;
        }
        set("weaponMode", 0);
        set("bulletLimit", 11);
        bullet(11).alive = false;
        assertEquals(-1, call("findFreeBullet"));
        bullet(10).alive = false;
        // Mode 0 searches slots 0 to bulletLimit-1: with a limit of 11, slot 11 is out of reach
        // and slot 10 is found.
        assertEquals(10, call("findFreeBullet"));
        set("weaponMode", 1);
        // Mode 1 searches only bulletLimit/10 slots: 11/10 is 1, so slot 10 is missed; 45/10 is 4,
        // so slot 4 is missed and slot 3 is found.
        assertEquals(-1, call("findFreeBullet"));
        set("bulletLimit", 45);
        bullet(4).alive = false;
        assertEquals(-1, call("findFreeBullet"));
        bullet(3).alive = false;
        assertEquals(3, call("findFreeBullet"));
    }

    @Test
    public void spawnChanceRisesEvery40PointsUpTo40() throws Exception {
        set("spawnChance", 39);
        set("score", 39);
        // From 39 points, the kill lifts spawnChance from 39 to 40; from 79 points it stays at the
        // cap of 40.
        explodeAnEnemy(1);
        assertEquals(40, getInt("spawnChance"));
        set("score", 79);
        explodeAnEnemy(1);
        assertEquals(40, getInt("spawnChance"));
    }

    @Test
    public void passingEachLevelsScoreRaisesItsBossAtItsPlace() throws Exception {
        int[] thresholds = {200, 500, 900, 1500, 2200};
        int[] bossX = {96, 136, 122, 82, 86};
        for (int level = 1; level <= 5; level++) {
            set("level", level);
            set("stage", level);
            set("score", thresholds[level - 1] - level);
            // The score starts as many points below the threshold as the level number, so this
            // kill crosses it. Slot 0 is freed for the boss, which is absent after one frame and
            // present after the second.
            enemy(0).active = false;
            explodeAnEnemy(level);
            frame();
            assertFalse(enemy(0).active);
            frame();
            assertEquals(4 + level, enemy(0).type);
            assertEquals(bossX[level - 1], enemy(0).x);
        }
    }

    @Test
    public void scoreAndBombCountArePaddedOnScreen() throws Exception {
        set("score", 42);
        set("bombCount", 3);
        // Five score digits, then two bomb digits: 42 and 3 give 0004203, and 123456 and 100 show
        // only their first five and two digits.
        assertEquals("0004203", digits());
        set("score", 123456);
        set("bombCount", 100);
        assertEquals("1234510", digits());
    }

    @Test
    public void projectilesMoveAsOnTheKeypadAndDieOffScreen() {
        int[][] steps = {{1, -5, 5}, {2, 0, 5}, {3, 5, 5}, {4, -5, 0}, {6, 5, 0}, {7, -5, -5}, {8, 0, -5}, {9, 5, -5}};
        for (int[] step : steps) {
            Projectile projectile = new Projectile();
            projectile.initialize(100, 100, 0, 5, step[0], 0);
            projectile.move();
            // Each direction moves 5 px and sets frame to 1; a projectile at x 177 moving right
            // dies without moving.
            assertEquals(100 + step[1], projectile.x);
            assertEquals(100 + step[2], projectile.y);
            assertEquals(1, projectile.frame);
        }
        Projectile leaving = new Projectile();
        leaving.initialize(177, 100, 0, 5, 6, 0);
        leaving.move();
        assertFalse(leaving.alive);
        assertEquals(177, leaving.x);
    }

    private static void explodeAnEnemy(int level) throws Exception {
        enemy(1).configure(100, 100, 0, level);
        enemy(1).health = -1;
        frame();
    }

    private static String digits() throws Exception {
        java.util.List<Object> digitImages = Arrays.asList((Object[]) get("digitImages"));
        StringBuilder digits = new StringBuilder();
        for (Object image : frame().images) {
            // Digits are read back from each drawn image's index in digitImages.
            if (digitImages.contains(image)) {
                digits.append(digitImages.indexOf(image));
            }
        }
        return digits.toString();
    }
}
