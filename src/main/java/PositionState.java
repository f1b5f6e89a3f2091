/**
 * Plain holder of a position, kind value and active flag.
 */
final class PositionState
{
  int posX = 0;

  int posY = 0;

  int kind = 0;

  boolean active = false;

  public PositionState()
  {
  }
}
