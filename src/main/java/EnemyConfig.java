final class EnemyConfig
{
  int type = 0;

  int x = 0;

  int y = 0;

  int range = 0;

  int frames = 0;

  boolean active = false;

  int period = 0;

  int cooldownTicks = 0;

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
        this.frames = 3;
        this.period = 25;
        this.range = 3;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.frames = 5;
        this.period = 22;
        this.range = 6;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.frames = 7;
        this.period = 19;
        this.range = 9;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.frames = 10;
        this.period = 16;
        this.range = 12;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.frames = 12;
        this.period = 14;
        this.range = 15;
        this.animFrames[1] = 1;
      }

      break;
    case 1:
      switch (level)
      {
      case 1:
        this.frames = 2;
        this.period = 28;
        this.range = 12;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.frames = 4;
        this.period = 24;
        this.range = 16;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.frames = 6;
        this.period = 21;
        this.range = 20;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.frames = 8;
        this.period = 18;
        this.range = 23;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.frames = 10;
        this.period = 15;
        this.range = 26;
        this.animFrames[1] = 1;
      }

      break;
    case 2:
      switch (level)
      {
      case 1:
        this.frames = 2;
        this.period = 30;
        this.range = 12;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.frames = 4;
        this.period = 26;
        this.range = 16;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.frames = 6;
        this.period = 24;
        this.range = 20;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.frames = 8;
        this.period = 20;
        this.range = 24;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.frames = 12;
        this.period = 16;
        this.range = 28;
        this.animFrames[1] = 1;
      }

      break;
    case 3:
      switch (level)
      {
      case 1:
        this.frames = 1;
        this.period = 28;
        this.range = 15;
        this.animFrames[1] = 5;
        break;
      case 2:
        this.frames = 2;
        this.period = 25;
        this.range = 20;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.frames = 3;
        this.period = 22;
        this.range = 25;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.frames = 5;
        this.period = 19;
        this.range = 30;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.frames = 6;
        this.period = 15;
        this.range = 35;
        this.animFrames[1] = 1;
      }

      break;
    case 4:
      switch (level)
      {
      case 1:
        this.frames = 2;
        this.period = 30;
        this.range = 5;
        this.animFrames[1] = 4;
        break;
      case 2:
        this.frames = 4;
        this.period = 27;
        this.range = 7;
        this.animFrames[1] = 1;
        break;
      case 3:
        this.frames = 5;
        this.period = 24;
        this.range = 9;
        this.animFrames[1] = 1;
        break;
      case 4:
        this.frames = 7;
        this.period = 21;
        this.range = 11;
        this.animFrames[1] = 5;
        break;
      case 5:
        this.frames = 9;
        this.period = 18;
        this.range = 15;
        this.animFrames[1] = 1;
      }

      break;
    case 5:
      this.frames = 0;
      this.period = 10;
      this.range = 130;
      this.animFrames[1] = 5;
      this.x = (baseX - 80);
      this.name = "ENEMY #5";
      break;
    case 6:
      this.frames = 0;
      this.period = 8;
      this.range = 160;
      this.animFrames[1] = 3;
      this.x = (baseX - 40);
      this.name = "ENEMY #6";
      break;
    case 7:
      this.frames = 0;
      this.period = 6;
      this.range = 190;
      this.animFrames[1] = 3;
      this.x = (baseX - 54);
      this.name = "ENEMY #7";
      break;
    case 8:
      this.frames = 0;
      this.period = 4;
      this.range = 220;
      this.animFrames[1] = 3;
      this.x = (baseX - 94);
      this.name = "ENEMY #8";
      break;
    case 9:
      this.frames = 0;
      this.period = 2;
      this.range = 250;
      this.animFrames[1] = 5;
      this.x = (baseX - 90);
      this.name = "ENEMY #9";
    }
  }
}
