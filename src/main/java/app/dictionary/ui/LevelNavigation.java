/*
 * Keeps the player's selected pack, level and step and stores them in Preferences as an encoded
 * "pack|level|step" string under a key per language suffix. The setters cascade: choosing a pack
 * resets level and step to 1, choosing a level resets the step, and each setter saves at once.
 * load sets defaults first and replaces them only with stored values that decode and split into
 * three parts.
 */
package app.dictionary.ui;

import com.badlogic.gdx.Preferences;
import app.date.Strings;
import app.game.GameContext;

public class LevelNavigation
{
	private final GameContext game;
	private final Preferences prefs;
	private int pack;
	private int level;
	private int step;
	private String profileId = "";

	private synchronized void save()
	{
		final String plain = pack + "|" + level + "|" + step;
		final String encoded = Strings.encode( plain );

		// The key includes profileId, so each language suffix keeps its own position; flush writes
		// it out at once.
		prefs.putString( "levelnav" + profileId, encoded );
		prefs.flush();
	}

	public LevelNavigation( final GameContext game )
	{
		this.game = game;
		this.prefs = game.getPreferences();
		reset();
	}

	private void reset()
	{
		pack = 1;
		level = 1;
		step = 1;

		// profileId is taken again on every reset, so load reads the key for the current language
		// suffix.
		profileId = game.getSettings().getLangSuffix();
	}

	public synchronized int getLevel()
	{
		return level;
	}

	public synchronized int getPack()
	{
		return pack;
	}

	public synchronized int getStep()
	{
		return step;
	}

	public synchronized void load()
	{
		reset();
		final String encoded = prefs.getString( "levelnav" + profileId );
		if( Strings.isEmpty( encoded ) ) reset();

		try
		{
			final String plain = Strings.decode( encoded );
			if( Strings.isEmpty( plain ) ) return;

			final String[] vals = Strings.split( plain, '|' );
			if( vals == null || vals.length != 3 ) return;

			// A parse failure partway through keeps the fields already assigned, e.g. a good pack
			// with a bad level keeps the stored pack and level 1.
			pack = Integer.parseInt( vals[ 0 ] );
			level = Integer.parseInt( vals[ 1 ] );
			step = Integer.parseInt( vals[ 2 ] );
		}
		catch( Exception ignore )
		{

		}
	}

	public synchronized void setLevel( final int level )
	{
		this.level = level;
		this.step = 1;
		save();
	}

	public synchronized void setPack( final int pack )
	{
		this.pack = pack;
		this.level = 1;
		this.step = 1;
		save();
	}

	public synchronized void setStep( final int step )
	{
		this.step = step;
		save();
	}
}
