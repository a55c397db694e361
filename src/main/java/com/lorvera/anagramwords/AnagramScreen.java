/*
 * Runs MainGame under the "anagramwords" key, passing the caller's AdController through.
 */
package com.lorvera.anagramwords;

import app.game.MainGame;
import app.wheel.AdController;

public class AnagramScreen extends MainGame {

	public AnagramScreen(AdController adController) {
		super("anagramwords", adController);

	}

}
