/*
 * Runs a three-phase splash on its own thread. It shows first.png for one second, then second.png
 * for one second. After that it shows the logo while a bar grows by progressStep every 10 ms up to
 * barWidth, which takes about 100 ticks. It then drops the images and hands the display to
 * DreamPlanet.menu. run and paint share the phase flags and progress.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class LoadingCanvas extends GameCanvas
  implements Runnable
{
  private Image logoImage;
  private Image firstImage;
  private Image secondImage;
  private int barWidth;
  private int barHeight;
  private int progressStep;
  private int barColor;
  private int fillColor;
  private String message = "";
  private int barX;
  private int barY;
  private int progress = 0;

  private boolean logoPhase = true;
  private boolean secondPhase = true;
  Thread thread;

  // The numeric arguments are ignored; the bar uses fixed dimensions and colors.
  public LoadingCanvas(int width, int height, int step, int frameColor, int progressColor, String text)
  {
    super(false);
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    this.thread = new Thread(this);
    this.barWidth = 100;
    this.barHeight = 1;
    this.progressStep = 1;
    this.barColor = 6448230;
    this.fillColor = 43933;
    this.message = (text.equals("") ? "Loading......" : text);
    // Centers the 100-pixel bar horizontally and places it 30 pixels below the vertical middle.
    this.barX = ((getWidth() - this.barWidth) / 2);
    this.barY = (getHeight() / 2 + 30);
    try
    {
      this.logoImage = Image.createImage("/logo.png");
      this.firstImage = Image.createImage("/first.png");
      this.secondImage = Image.createImage("/second.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics graphics)
  {
    graphics.setColor(16777215);
    if (this.logoPhase)
    {
      if (this.firstImage != null)
      {
        // Anchor 3 is HCENTER | VCENTER, so the image is centered on the given point.
        graphics.drawImage(this.firstImage, getWidth() / 2, getHeight() / 2, 3);

        return;
      }
    }
    else if (this.secondPhase)
    {
      graphics.fillRect(0, 0, getWidth(), getHeight());
      this.progress = 0;

      if (this.secondImage != null)
      {
        graphics.drawImage(this.secondImage, getWidth() / 2, getHeight() / 2, 3);
        return;
      }
    }
    else
    {
      graphics.fillRect(0, 0, getWidth(), getHeight());

      if (this.logoImage != null)
      {
        graphics.drawImage(this.logoImage, getWidth() / 2, getHeight() / 2, 3);
      }
      graphics.setColor(this.barColor);
      graphics.drawRect(this.barX - 1, this.barY - 1, this.barWidth + 1, this.barHeight + 1);
      graphics.setColor(this.fillColor);
      graphics.fillRect(this.barX, this.barY, this.progress + this.progressStep, this.barHeight);
      graphics.drawString(this.message, this.barX, this.barY + this.barHeight, 0);
    }
  }

  public final void run()
  {
    while (true)
    {
      try
      {
        if (this.logoPhase)
        {
          Thread.sleep(1000L);
          this.logoPhase = false;
          this.secondPhase = true;
        }
        else if (this.secondPhase)
        {
          Thread.sleep(1000L);
          this.secondPhase = false;
        }
        else if ((Thread.currentThread() == this.thread) && (this.progress + this.progressStep <= this.barWidth))
        {
          this.progress += this.progressStep;
        }
        else
        {
          // Dropping the image references lets the garbage collector reclaim them before the menu
          // takes over.
          this.logoImage = null;
          this.firstImage = null;
          this.secondImage = null;
          this.thread = null;
          System.gc();
          DreamPlanet app = DreamPlanet.instance;

          System.gc();

          // The menu music is started once, and the thread ends after handing over to the menu.
          if (app.running)
          {
            DreamPlanet.menu.startMusic();
            app.running = false;
          }
          DreamPlanet.display.setCurrent(DreamPlanet.menu);
          return;
        }
        // serviceRepaints makes paint finish before the next tick, so each progress value is
        // drawn.
        Thread.sleep(10L);
        repaint();
        serviceRepaints();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
