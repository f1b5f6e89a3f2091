/*
 * A Runnable that repaints the wrapped canvas over 0,0 to 250×250 every 100 ms while paused is not
 * 1. An exception during sleep ends the loop.
 */
import javax.microedition.lcdui.Canvas;

public final class RepaintTimer
  implements Runnable
{
  private Canvas canvas;
  int paused = 0;

  private int interval = 100;

  public RepaintTimer(Canvas canvas)
  {
    this.canvas = canvas;
  }

  public final void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep(this.interval);
      }
      catch (Exception e)
      {
        return;
      }
      if (this.paused != 1)
        this.canvas.repaint(0, 0, 250, 250);
    }
  }
}
