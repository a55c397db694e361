/*
 * Logs through Gdx.app only when both strings are non-null, swallowing any exception.
 */
package app.wheel;

import com.badlogic.gdx.Gdx;

public class SafeLog {
  public static final void log(String title, String msg) {
    if(title!=null && msg!=null) {
       try{Gdx.app.log(title, msg);} catch(Exception e) {}
    }
  }
}
