package app.wheel;

public class NativeBridge {
  /**
   * Always returns 0, whatever the arguments.
   */
  public int resolveIndex(int quota, String sign) {
    return 0;
  }
}
