/*
 * Walks the menu with up, down and select, checking the yellow highlight and the About and Help
 * pages that slide in. It also checks the CONTINUE item, which appears only after a game has
 * started, and that QUIT ends the MIDlet.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class MenuTest extends GameHost {
    @Test
    public void movesSkipsHiddenItemsSlidesAndQuits() throws Exception {
        start();
        Screen menu = frame();
        assertEquals(asList("NEW GAME", "SOUND OFF", " HELP ", "ABOUT", "QUIT"), menu.texts);
        assertEquals(asList("NEW GAME"), menu.yellowTexts);
        tap(DOWN);
        assertEquals(asList("SOUND OFF"), frame().yellowTexts);
        tap(DOWN);
        assertEquals(asList(" HELP "), frame().yellowTexts);
        // Three ups from HELP go to SOUND OFF, then NEW GAME, then wrap round to QUIT.
        tap(UP);
        tap(UP);
        tap(UP);
        assertEquals(asList("QUIT"), frame().yellowTexts);

        tap(UP);
        tap(SELECT);
        assertSlidesOut(asList("Dream Planet", "Press Any Key Go Back..."));
        tap(UP);
        tap(SELECT);
        assertSlidesOut(asList("Navigation Key: Move", "Press Return Key: Fire", "Press'1'Key: Switch Attack Mode", "Press'3'Key: Release Bomb", "Press Any Key Go Back..."));

        tap(UP);
        tap(UP);
        tap(SELECT);
        assertEquals(0, getInt("screenState"));
        tap(LEFT_SOFT);
        assertEquals(asList("NEW GAME", "CONTINUE", "SOUND OFF", " HELP ", "ABOUT", "QUIT"), frame().texts);
        // Back from play, the highlight sits on CONTINUE, so two ups reach QUIT.
        tap(UP);
        tap(UP);
        tap(SELECT);
        waitFor(() -> !running(DreamPlanet.instance));
        relaunch();
        waitForMenu();
        quit();
    }

    private static void assertSlidesOut(List<String> text) throws Exception {
        // menuSlide reaching 200 marks the page as fully in.
        waitFor(() -> getInt("menuSlide") == 200);
        assertEquals(text, frame().texts);
        tap(SELECT);
        assertEquals(asList("NEW GAME", "SOUND OFF", " HELP ", "ABOUT", "QUIT"), frame().texts);
    }
}
