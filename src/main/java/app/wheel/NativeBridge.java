/*
 * Resolves an id and its data to an index; here it always returns 0.
 */
package app.wheel;

public class NativeBridge {
  public int resolveIndex(int id, String data) {
    return 0;
  }
}
