/*
 * Holds each direction against the edges, fires, charges and releases a shot, and drops a bomb. It
 * then pauses and resumes, leaves for the menu, and continues with the position and weapon mode
 * kept.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayControlsTest extends GameHost {
    @Test
    public void movesFiresChargesBombsPausesAndContinues() throws Exception {
        start();
        tap(SELECT);
        set("spawnChance", 44);
        // Edges of the play area: x runs from -4 to 136 and y from 29 to 155.
        holdUntil(LEFT, "playerX", -4);
        holdUntil(UP, "playerY", 29);
        holdUntil(RIGHT, "playerX", 136);
        holdUntil(DOWN, "playerY", 155);

        tap(SELECT);
        waitFor(() -> bullet(0).alive);
        tap(SELECT);
        waitFor(() -> !anyBulletAlive());

        tap(KEY_1);
        press(SELECT);
        // After KEY_1, pressing select already shows bullet 0 at damage 4; holding until
        // chargeLevel reaches 30 fires a 30-damage shot on release.
        assertEquals(4, bullet(0).damage);
        waitFor(() -> !bullet(0).alive && getInt("chargeLevel") == 30);
        release(SELECT);
        assertTrue(bullet(0).alive);
        assertEquals(30, bullet(0).damage);

        tap(KEY_3);
        assertEquals(3, bullet(4).type);
        assertEquals(0, getInt("bombCount"));
        waitFor(() -> !bullet(4).alive);
        // A second bomb press with none left fires nothing.
        tap(KEY_3);
        assertFalse(bullet(4).alive);

        holdFrames();
        assertTrue(frame().texts.contains(" Pause "));
        int offset = getInt("bgOffset");
        Thread.sleep(600);
        assertEquals(offset, getInt("bgOffset"));
        tap(RIGHT_SOFT);
        waitFor(() -> getInt("bgOffset") != offset);

        tap(LEFT_SOFT);
        assertEquals(1, getInt("screenState"));
        assertEquals(asList("CONTINUE"), frame().yellowTexts);
        tap(SELECT);
        assertEquals(0, getInt("screenState"));
        assertEquals(136, getInt("playerX"));
        assertEquals(1, getInt("weaponMode"));
    }

    private static void holdUntil(int key, String position, int bound) throws Exception {
        press(key);
        waitFor(() -> getInt(position) == bound);
        // The position must still equal the bound 300 ms later, which shows movement stops there.
        Thread.sleep(300);
        assertEquals(bound, getInt(position));
        release(key);
    }

    private static boolean anyBulletAlive() throws Exception {
        // Scans the first eleven slots only.
        for (int i = 0; i < 11; i++) {
            if (bullet(i).alive) {
                return true;
            }
        }
        return false;
    }
}
