package com.lorvera.anagramwords;

import app.game.MainGame;
import app.wheel.AdController;

public class AnagramScreen extends MainGame {

	public AnagramScreen(AdController adControllerAdC) {
		// The key matches the one passed in AnagramConfig.
		super("anagramwords", adControllerAdC);

	}

}
