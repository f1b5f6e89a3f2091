/*
 * Checks that the menu tune loops and the menu background keeps moving. It also checks that the
 * sound item stops and restarts the player and swaps its label, and that the game restarts a
 * player stopped from outside. Without the tune file, no player is made and the toggle still flips
 * its label.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest extends GameHost {
    @Test
    public void playsLoopsAndFollowsTheSoundItems() throws Exception {
        start();
        Player player = (Player) get("player");
        waitFor(() -> player.getState() == Player.STARTED);

        // The 2 s tune has ended once when its position starts over.
        long[] position = {0};
        waitFor(() -> {
            long now = player.getMediaTime();
            boolean restarted = now < position[0];
            position[0] = now;
            return restarted;
        });
        // 300 ms after the position starts over, the tune is still playing, so it loops rather
        // than stopping.
        Thread.sleep(300);
        assertEquals(Player.STARTED, player.getState());
        int offset = getInt("menuBgOffset");
        waitFor(() -> getInt("menuBgOffset") != offset);

        tap(DOWN);
        tap(SELECT);
        // Turning sound off leaves the player prefetched, not closed, and the item then offers
        // SOUND ON.
        assertEquals(Player.PREFETCHED, player.getState());
        assertEquals(asList("SOUND ON"), frame().yellowTexts);
        Thread.sleep(300);
        assertEquals(Player.PREFETCHED, player.getState());
        tap(SELECT);
        assertEquals(Player.STARTED, player.getState());

        player.stop();
        waitFor(() -> player.getState() == Player.STARTED);

        // Without the tune there is no player, and the game runs silent.
        quit();
        Path tune = Paths.get(MusicTest.class.getResource("/1.MID").toURI());
        // The tune file is moved aside and put back in finally, so a failed relaunch cannot leave
        // it missing.
        Path hidden = tune.resolveSibling("1.MID.hidden");
        Files.move(tune, hidden);
        try {
            relaunch();
            waitForMenu();
        } finally {
            Files.move(hidden, tune);
        }
        assertNull(get("player"));
        tap(DOWN);
        tap(DOWN);
        assertEquals(asList("SOUND OFF"), frame().yellowTexts);
        tap(SELECT);
        assertEquals(asList("SOUND ON"), frame().yellowTexts);
        tap(SELECT);
        assertEquals(asList("SOUND OFF"), frame().yellowTexts);
        quit();
    }
}
