package app.cyvolor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the last rating action and its time in the "gameofferrate" preferences.
 */
public class CyvoLor {

	//posibles pref_lastaction:
	final static int ACTION_NONE=0;			//nadie
	final static int ACTION_RATED = 2;		//se he valorado
	final static int ACTION_ASKME = 3;		//hay que preguntar




 //ATRIBUTOS OBJETO
	private boolean log_enable=false;
	private String log_TAG="";
	private int status_good_bad=0;


	public CyvoLor(int git_version) {
	}

		/**
		 * last_hours is written only for ACTION_ASKME, so the elapsed check counts from the last
		 * ask.
		 */
		private void saveAction(Activity activity, int action)
	{

		SharedPreferences pref = activity.getSharedPreferences( "gameofferrate", Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsPrefEditor = pref.edit();
		settingsPrefEditor.putInt("last_action", action);  //guardo ultima accion
		if (action==ACTION_ASKME)
			settingsPrefEditor.putInt("last_hours", currentHours()); //guardo las horas actuales
		// commit writes at once, so a later checkElapsed reads the new value.
		settingsPrefEditor.commit();
	}
	 private int currentHours()
	 {
		 // Whole hours since the epoch, truncated. For example, 7,200,000 ms gives 2.
		 return (int)(System.currentTimeMillis() / (60*60*1000)); // milisegundos a horas
	 }

	 //BAD
	public void setBad() {
		status_good_bad--;
		if (log_enable)
			Log.d(log_TAG, "OFFER_RATE. SetBad. status_good_bad=" + status_good_bad);

	}
	public void markRated(Activity activity, boolean creohabervalorado) {
		if (creohabervalorado) {
			saveAction(activity, ACTION_RATED); //guardo que ya valore
		}
	}
	//GOOD
	public void setGood() {
		status_good_bad++;
		if (log_enable)
			Log.d(log_TAG, "OFFER_RATE. SetGood. status_good_bad=" + status_good_bad);

	}

	//MIRO SI TENGO QUE OFRECER VALORACION
	public void checkElapsed(Activity activity) {
		// Each check starts the good and bad count again at zero.
		status_good_bad = 0;
		SharedPreferences pref = activity.getSharedPreferences("gameofferrate", Context.MODE_PRIVATE);
		//miro el ultimo guardado
		int last_action = pref.getInt("last_action", ACTION_NONE);
		if (last_action != ACTION_NONE) {
			if (last_action == ACTION_ASKME) {
				// A missing last_hours reads as 0, so the elapsed difference is then very large.
				int hours = pref.getInt("last_hours", 0);
				// 1 * 1 is a threshold of one hour.
				if (currentHours() - hours >= 1 * 1) {
				}
			}
		}
	}

	
	
}
