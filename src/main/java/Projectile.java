/**
 * Holds one shot's position, damage, type and two-frame animation. initialize arms it. Each call
 * to move toggles frame between 0 and 1 and steps speed pixels along the heading, with diagonals
 * moving on both axes. Heading 5 or unknown values leave it in place. The bounds are checked
 * before stepping, so one step can carry it outside them, and the next call then clears alive.
 */
final class Projectile
{
  int x = 0;

  int y = 0;

  int frame = 0;

  boolean alive = false;

  int type = 0;

  int damage = 0;
  private int speed = 0;
  private int direction = 0;

  public Projectile()
  {
  }

  public final void initialize(int startX, int startY, int power, int step, int heading, int kind)
  {
    this.type = kind;
    this.x = startX;
    this.y = startY;
    this.direction = heading;
    this.damage = power;
    this.speed = step;
    this.alive = true;
  }

  // Directions follow the numeric keypad layout; leaving the screen area deactivates the projectile.
  public final void move() {
	    if ((this.x >= -10) && (this.x <= 176) && (this.y >= 20) && (this.y <= 208))
	    {
	      if (this.frame == 1) {
	        this.frame = 0;
	      }
	      else {
	        this.frame = 1;
	      }
	      switch (this.direction)
	      {
	      case 1:
	        this.x -= this.speed;
	        this.y += this.speed;
	        break;
	      case 2:
	        this.y += this.speed;
	        break;
	      case 3:
	        this.x += this.speed;
	        this.y += this.speed;
	        break;
	      case 4:
	        this.x -= this.speed;
	        break;
	      case 6:
	        this.x += this.speed;
	        break;
	      case 7:
	        this.x -= this.speed;
	        this.y -= this.speed;
	        break;
	      case 8:
	        this.y -= this.speed;
	        break;
	      case 9:
	        this.x += this.speed;
	        this.y -= this.speed;
	        break;
	      }
	    }
	    else
	      this.alive = false;
	  }
}
