/*
 * A checked exception carrying only a message.
 */
package app.errors;

public class AppException extends Exception {
  public AppException(String msg) {super(msg);}
}
