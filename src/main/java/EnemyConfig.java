/**
 * Resets an enemy slot for a new spawn. It stores the type and position, marks the slot active,
 * clears animFrames[0], and then sets speed, period, health and animFrames[1] from a table. For
 * types 0–4 the table is keyed by level 1–5, and within each type speed and health rise with level
 * while period falls. Types 5–9 ignore level, get speed 0, a name, and x shifted left by a fixed
 * offset; for example, type 5 at baseX 100 gets x 20. An out-of-range level or type leaves the
 * earlier values in place.
 */
final class EnemyConfig
{
  int type = 0;

  int x = 0;

  int y = 0;

  int health = 0;

  int speed = 0;

  boolean active = false;

  int period = 0;

  int frame = 0;

  int[] animFrames = { 0, 0 };

  String name;

  public EnemyConfig()
  {
  }

  public final void configure(int baseX, int baseY, int enemyType, int level)
  {
    this.type = enemyType;
    this.active = true;
    this.x = baseX;
    this.y = baseY;
    this.animFrames[0] = 0;
    switch (this.type)
    {
    case 0:
      switch (level)
      {
      case 1:
        this.speed = 3;
        this.period = 25;
        this.health = 3;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.speed = 5;
        this.period = 22;
        this.health = 6;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.speed = 7;
        this.period = 19;
        this.health = 9;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.speed = 10;
        this.period = 16;
        this.health = 12;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.speed = 12;
        this.period = 14;
        this.health = 15;
        this.animFrames[1] = 1;
      }

      break;
    case 1:
      switch (level)
      {
      case 1:
        this.speed = 2;
        this.period = 28;
        this.health = 12;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.speed = 4;
        this.period = 24;
        this.health = 16;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.speed = 6;
        this.period = 21;
        this.health = 20;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.speed = 8;
        this.period = 18;
        this.health = 23;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.speed = 10;
        this.period = 15;
        this.health = 26;
        this.animFrames[1] = 1;
      }

      break;
    case 2:
      switch (level)
      {
      case 1:
        this.speed = 2;
        this.period = 30;
        this.health = 12;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.speed = 4;
        this.period = 26;
        this.health = 16;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.speed = 6;
        this.period = 24;
        this.health = 20;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.speed = 8;
        this.period = 20;
        this.health = 24;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.speed = 12;
        this.period = 16;
        this.health = 28;
        this.animFrames[1] = 1;
      }

      break;
    case 3:
      switch (level)
      {
      case 1:
        this.speed = 1;
        this.period = 28;
        this.health = 15;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.speed = 2;
        this.period = 25;
        this.health = 20;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.speed = 3;
        this.period = 22;
        this.health = 25;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.speed = 5;
        this.period = 19;
        this.health = 30;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.speed = 6;
        this.period = 15;
        this.health = 35;
        this.animFrames[1] = 1;
      }

      break;
    case 4:
      switch (level)
      {
      case 1:
        this.speed = 2;
        this.period = 30;
        this.health = 5;
        this.animFrames[1] = 4;
        break;
      case 2:
        this.speed = 4;
        this.period = 27;
        this.health = 7;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.speed = 5;
        this.period = 24;
        this.health = 9;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.speed = 7;
        this.period = 21;
        this.health = 11;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.speed = 9;
        this.period = 18;
        this.health = 15;
        this.animFrames[1] = 1;
      }

      break;
    case 5:
      this.speed = 0;
      this.period = 10;
      this.health = 130;
      this.animFrames[1] = 5;
      this.x = (baseX - 80);
      this.name = "ENEMY #5";
      break;
    case 6:
      this.speed = 0;
      this.period = 8;
      this.health = 160;
      this.animFrames[1] = 3;
      this.x = (baseX - 40);
      this.name = "ENEMY #6";
      break;
    case 7:
      this.speed = 0;
      this.period = 6;
      this.health = 190;
      this.animFrames[1] = 3;
      this.x = (baseX - 54);
      this.name = "ENEMY #7";
      break;
    case 8:
      this.speed = 0;
      this.period = 4;
      this.health = 220;
      this.animFrames[1] = 3;
      this.x = (baseX - 94);
      this.name = "ENEMY #8";
      break;
    case 9:
      this.speed = 0;
      this.period = 2;
      this.health = 250;
      this.animFrames[1] = 5;
      this.x = (baseX - 90);
      this.name = "ENEMY #9";
    }
  }
}
