/*
 * Gates the game behind a trial counter and an activation code kept in the "DreamPlanet" record
 * store. On each start, checkActivation reads the single record "pid:code-count". While the code
 * is the placeholder, each launch raises the count. Once the count reaches maxAttempts, startApp
 * shows a form with the PID instead of the game. A correct code rewrites the record, and then the
 * loading screen's thread and image loading start. The static display, menu and instance are
 * shared with LoadingCanvas, and loadingScreen is nulled after its one-time start.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DreamPlanet
  extends MIDlet
  implements CommandListener
{
  boolean running;

  public void commandAction(Command command, Displayable displayable)
  {  
    if (command == this.activateCommand)
    {
      // size() counts the characters typed, so anything but exactly 8 is rejected before any
      // comparison.
      if (this.codeField.size() != 8)
      {
        Alert alert = new Alert("Activation Code", "Activation Code should be 8 digits", null, AlertType.ERROR);
        alert.setTimeout(3000);
        display.setCurrent(alert);
        return;
      }
      String enteredCode = this.codeField.getString();
      // The expected code is recomputed from the PID shown on the form, so nothing secret is
      // stored.
      String expectedCode = computeActivationCode(this.pid);
      boolean activated = false;
      if (enteredCode.equals(expectedCode))
      {
        // The count stored with a real code is never read back, because checkActivation only
        // inspects the count while the code is the placeholder.
        saveRecord(this.pid, expectedCode, 3);
        activated = true;
      }
      if (activated)
      {
        display.setCurrent(this.loadingScreen);
        // A Thread can be started only once, so loadingScreen is nulled right after; startApp
        // treats null as "already loaded" on a later resume.
        this.loadingScreen.thread.start();
        this.loadingScreen = null;
        PlanetGameCanvas.loadImages();
      }
      else
      {
        Alert alert = new Alert("Activation Code", "Invalid activation code", null, AlertType.ERROR);
        alert.setTimeout(2000);
        display.setCurrent(alert);
      }
    }
    else if (command == this.exitCommand)
    {
      destroyApp(false);
      notifyDestroyed();
    }
  }
  public static PlanetGameCanvas menu;
  private LoadingCanvas loadingScreen;
  public static Display display;
  private RecordStore recordStore = null;

  private Form activationForm;

  private TextField codeField;

  private String pid;

  private int maxAttempts = 2;
  private Command activateCommand;
  private Command exitCommand;
  private Random random;

  public void exitApp()
  {
    destroyApp(false);
    notifyDestroyed();
  }

  // Replaces the stored record with "pid:code-launchCount".
  private void saveRecord(String pidValue, String code, int launchCount)
  {
    try
    {
      String storeName = "DreamPlanet";
      // The store is deleted and recreated so it always holds exactly one record with id 1, which
      // checkActivation depends on. A failed delete is ignored.
      if (RecordStore.listRecordStores() != null)
        try
        {
          RecordStore.deleteRecordStore(storeName);
        }
        catch (Exception e)
        {
          e.toString();
        }
      this.recordStore = RecordStore.openRecordStore("DreamPlanet", true);
      // checkActivation splits this at the first ':' and the first '-', so neither the PID nor the
      // code may contain those characters.
      String entry = pidValue + ":" + code + "-" + launchCount;
      byte[] bytes = entry.getBytes();
      this.recordStore.addRecord(bytes, 0, bytes.length);
      this.recordStore.closeRecordStore();
    }
    catch (Exception e)
    {
      e.toString();
    }
  }

  // Returns "OK" while the product may run, otherwise the PID that needs an activation code.
  private String checkActivation()
  {
    String result = "OK";
    try
    {
      byte[] buffer = new byte[100];
      this.recordStore = RecordStore.openRecordStore("DreamPlanet", true);
      // Zero records, as in a fresh store, count as a first run: a new PID is made with count 1.
      // With maxAttempts 2, the second launch raises the count to 2 and the third returns the PID.
      if (this.recordStore.getNumRecords() != 1)
      {
        char[] alphabet = new char[26];
        char[] idChars = new char[8];
        for (int i = 0; i < alphabet.length; i++)
          alphabet[i] = (char)(i + 65);
        for (int i = 0; i < idChars.length; i++) {
          idChars[i] = alphabet[(Math.abs(this.random.nextInt()) % 26)];
        }
        // The PID is "DP" plus 8 letters; computeActivationCode drops the prefix, which leaves 8
        // digits to match the 8-character field.
        String newPid = "DP" + new String(idChars);
        String placeholder = "########";
        int i = 0;

        // The store must be closed here because saveRecord deletes and reopens it.
        this.recordStore.closeRecordStore();
        saveRecord(newPid, placeholder, 1);
        computeActivationCode(newPid);
      }
      else
      {
        // The 100-byte buffer easily holds the roughly 21-byte record this class writes.
        int length = this.recordStore.getRecord(1, buffer, 0);
        String entry = new String(buffer, 0, length);
        int colonIndex = entry.indexOf(":");
        int dashIndex = entry.indexOf("-");
        String storedPid = entry.substring(0, colonIndex);
        String storedCode = entry.substring(colonIndex + 1, dashIndex);
        int launchCount = Integer.parseInt(entry.substring(dashIndex + 1));
        this.recordStore.closeRecordStore();
        if (storedCode.equals("########"))
        {
          if (launchCount >= this.maxAttempts)
          {
            result = storedPid;
          }
          else
          {
            launchCount++;
            saveRecord(storedPid, storedCode, launchCount);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.toString();
    }
    return result;
  }

  // Derives one digit per PID character after the "DP" prefix.
  private static String computeActivationCode(String pidValue)
  {
    pidValue = pidValue.substring(2);
    char[] chars = pidValue.toCharArray();
    int[] digits = new int[chars.length];
    String code = "";
    for (int i = 0; i < chars.length; i++)
    {
      // Each digit is (c / 10 + c % 8) mod 10. For example, 'A' (65) gives 6 + 1 = 7, and 'Z' (90)
      // gives 9 + 2 = 11, so 1.
      digits[i] += chars[i] / 10;
      digits[i] += chars[i] % 8;
      digits[i] -= digits[i] / 10 * 10;
      code = code + String.valueOf(digits[i]);
    }
    return code;
  }

  public DreamPlanet()
  {
    this.running = true;

    // Command type 8 is Command.ITEM and 7 is Command.EXIT; a lower priority value is placed more
    // prominently.
    this.activateCommand = new Command("Activate", 8, 2);
    this.exitCommand = new Command("Exit", 7, 1);

    this.random = new Random();

    // LoadingCanvas reaches this instance statically to read and clear the running flag.
    instance = this;
    this.loadingScreen = new LoadingCanvas(100, 1, 1, 0, 0, "loading...");
    menu = new PlanetGameCanvas(this);
  }

  public static DreamPlanet instance;
  protected void destroyApp(boolean unconditional)
  {
  }

  protected void pauseApp()
  {
  }

  protected void startApp()
  {
    display = Display.getDisplay(this);

    this.pid = checkActivation();
    if (this.pid != "OK")
    {
      computeActivationCode(this.pid);
      this.activationForm = new Form("Activation");
      // Constraint 2 is TextField.NUMERIC, and the maximum size of 8 matches the code length.
      this.codeField = new TextField("Activation Code: ", "", 8, 2);

      this.activationForm.append(this.codeField);
      this.activationForm.append(new StringItem("PID: ", "" + this.pid + "\n"));
      this.activationForm.append("Like this product? Buy the activation code $1.99 from http://www.vendor.example/");
      this.activationForm.addCommand(this.activateCommand);
      this.activationForm.addCommand(this.exitCommand);
      this.activationForm.setCommandListener(this);

      display.setCurrent(this.activationForm);
      return;
    }
    // A resume after a pause finds the game loaded, and its screen stays current.
    if (this.loadingScreen == null)
    {
      return;
    }
    display.setCurrent(this.loadingScreen);
    this.loadingScreen.thread.start();
    this.loadingScreen = null;
    PlanetGameCanvas.loadImages();
  }
}
