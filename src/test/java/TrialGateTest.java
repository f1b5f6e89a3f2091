/*
 * Expects the first launch to store one record of DP, eight capital letters and an ending of -1,
 * and the second launch to turn that ending into -2. The third launch shows the Activation form
 * with the ten characters after "1:" and leaves the record unchanged.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class TrialGateTest extends GameHost {
    @Test
    public void twoFreeLaunchesThenTheActivationForm() throws Exception {
        start();
        String first = record();
        assertTrue(first, first.matches("1:DP[A-Z]{8}:########-1"));
        quit();
        relaunch();
        waitForMenu();
        assertEquals(first.replace("-1", "-2"), record());
        quit();
        relaunch();
        waitFor(() -> DreamPlanet.display.getCurrent() instanceof Form);
        Form form = (Form) DreamPlanet.display.getCurrent();
        assertEquals("Activation", form.getTitle());
        assertEquals(first.substring(2, 12) + "\n", ((StringItem) form.get(1)).getText());
        assertEquals(first.replace("-1", "-2"), record());
    }
}
