/*
 * Uses up the two free launches so that the third shows the activation form. It then enters a
 * four-digit code and a wrong eight-digit code in the form's first text field, and checks that
 * each raises its own alert, that the stored record does not change, and that the exit command
 * ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ActivationFormTest extends GameHost {
    @Test
    public void checksTheCodeAndExits() throws Exception {
        start();
        quit();
        relaunch();
        waitForMenu();
        quit();
        relaunch();
        waitFor(() -> DreamPlanet.display.getCurrent() instanceof Form);
        Form form = (Form) DreamPlanet.display.getCurrent();
        DreamPlanet midlet = DreamPlanet.instance;
        Command activate = (Command) field(DreamPlanet.class, "activateCommand").get(midlet);
        // The record text from before any attempt, kept so the wrong code can be shown to write
        // nothing.
        String locked = record();

        ((TextField) form.get(0)).setString("1234");
        midlet.commandAction(activate, form);
        waitForAlert("Activation Code should be 8 digits");

        ((TextField) form.get(0)).setString("12345678");
        midlet.commandAction(activate, form);
        waitForAlert("Invalid activation code");
        assertEquals(locked, record());

        midlet.commandAction((Command) field(DreamPlanet.class, "exitCommand").get(midlet), form);
        assertFalse(running(midlet));
    }

    /**
     * The alert text must match exactly, so a changed message fails by timing out.
     */
    private static void waitForAlert(String text) throws Exception {
        waitFor(() -> DreamPlanet.display.getCurrent() instanceof Alert && ((Alert) DreamPlanet.display.getCurrent()).getString().equals(text));
    }
}
