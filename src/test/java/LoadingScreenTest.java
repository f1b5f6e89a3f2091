import static org.junit.Assert.*;

import org.junit.Test;

public class LoadingScreenTest extends GameHost {
    @Test
    public void showsTheLoadingScreenThenTheMenuWithMusic() throws Exception {
        launch();
        waitFor(() -> DreamPlanet.display != null && DreamPlanet.display.getCurrent() != null);
        assertTrue(DreamPlanet.display.getCurrent() instanceof LoadingCanvas);
        waitForMenu();
        assertNotNull(get("player"));
    }
}
