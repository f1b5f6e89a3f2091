/*
 * Launches fresh and expects the loading canvas first, then the menu with a music player. After
 * the host pauses and resumes the MIDlet, the menu canvas is shown again.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class LoadingScreenTest extends GameHost {
    @Test
    public void showsTheLoadingScreenThenTheMenuWithMusic() throws Exception {
        launch();
        waitFor(() -> DreamPlanet.display != null && DreamPlanet.display.getCurrent() != null);
        assertTrue(DreamPlanet.display.getCurrent() instanceof LoadingCanvas);
        waitForMenu();
        assertNotNull(get("player"));

        // The host pauses and resumes the MIDlet, as when its window is minimised and restored.
        MIDletAccess access = MIDletBridge.getMIDletAccess(DreamPlanet.instance);
        access.pauseApp();
        access.startApp();
        assertSame(DreamPlanet.menu, DreamPlanet.display.getCurrent());
    }
}
