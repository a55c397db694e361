/*
 * Tracks the player's position (pack, level, step) and score totals per step, level and pack in
 * Preferences, keyed by language suffix. The position is saved under one encoded key, and scores
 * are encoded "score|found|total" Coords under keys from packKey, levelKey and stepKey. advance
 * walks 10 steps per level, 10 levels per pack and 5 packs, then wraps to the start. recordMove
 * reads the three Coords for the current position, applies the change and writes all three back.
 * restore copies a LevelNavigation position in and saves it.
 */
package app.dictionary.ui;

import com.badlogic.gdx.Preferences;
import app.date.Strings;
import app.game.GameContext;

public class LevelProgress
{
	/**
	 * One score triple; a value that does not split into exactly three ints leaves all three at 0
	 * because parse clears first.
	 */
	public static class Coords
	{
		public int score;
		public int found;
		public int total;

		public Coords( String encoded )
		{
			parse( encoded );
		}

		public String formatValue( int max )
		{
			return Strings.percent( max, score, 0, true );
		}

		void parse( String encoded )
		{
			clear();

			final String plain = Strings.decode( encoded );
			final int[] vals = Strings.splitInts( plain, '|' );
			if( vals == null || vals.length != 3 ) return;

			score = vals[0];
			found = vals[1];
			total = vals[2];
		}

		public boolean isAtLeast( int minScore )
		{
			return ( score >= minScore );
		}

		public String serialize()
		{
			final int[] vals = new int[ 3 ];
			vals[ 0 ] = score;
			vals[ 1 ] = found;
			vals[ 2 ] = total;

			final String plain = Strings.joinInts( vals, '|' );
			return Strings.encode( plain );
		}

		public void clear()
		{
			score = 0;
			found = 0;
			total = 0;
		}
	}

	private GameContext game;
	private Preferences prefs;
	private String profileId = "";
	private int pack;
	private int level;
	private int step;

	private String packKey( final int pack )
	{
		// With suffix S, pack 2, level 3 and step 4 the keys are "pr_p_S2", "pr_l_S2_3" and
		// "pr_s_S2_3_4".
		return "pr_p_" + profileId + pack;
	}

	private String levelKey( final int pack, final int level )
	{
		return "pr_l_" + profileId + pack + "_" + level;
	}

	private String stepKey( final int pack, final int level, final int step )
	{
		return "pr_s_" + profileId + pack + "_" + level + "_" + step;
	}

	private synchronized void save()
	{
		final String plain = pack + "|" + level + "|" + step;
		final String encoded = Strings.encode( plain );

		prefs.putString( "levelprog" + profileId, encoded );
		prefs.flush();
	}

	private void attach( final GameContext game )
	{
		// attach sets profileId from the current settings through reset; the constructors then set
		// the position directly and do not load the saved one.
		this.game = game;
		this.prefs = game.getPreferences();
		reset();
	}

	public LevelProgress( final GameContext game )
	{
		attach( game );
	}

	public LevelProgress( final GameContext game, final int pack )
	{
		attach( game );
		this.pack = pack;
		this.level = 1;
		this.step = 1;
	}

	public LevelProgress( final GameContext game, final int pack, final int level )
	{
		attach( game );
		this.pack = pack;
		this.level = level;
		this.step = 1;
	}

	public LevelProgress( final GameContext game, final int pack, final int level, final int step )
	{
		attach( game );
		this.pack = pack;
		this.level = level;
		this.step = step;
	}

	private void reset()
	{
		pack = 1;
		level = 1;
		step = 1;

		profileId = game.getSettings().getLangSuffix();
	}

	public synchronized boolean advance()
	{
		boolean levelFinished = false;

		// Examples: step 4 becomes step 5 and returns false; pack 2, level 10, step 10 becomes
		// pack 3, level 1, step 1 and returns true; pack 5, level 10, step 10 wraps to 1, 1, 1.
		if( step >= 10 )
		{
			if( level >= 10 )
			{
				if( pack >= 5 ) // last pack done: start over
				{
					pack = 1;
					level = 1;
					step = 1;
				}
				else // pack+1 level=1 step=1
				{
					pack++;
					level = 1 ;
					step = 1;
				}
			}
			else // level+1 step=1
			{
				level++;
				step = 1;
			}
			levelFinished = true;
		}
		else // step+1
			step++;

		// The new position is saved on every branch, including the wrap to the start.
		save();

		return levelFinished;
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

	public String getProfileId()
	{
		return profileId;
	}

	public Coords getLevelCoords()
	{
		// Reads the score for the current position, so the result follows any earlier advance or
		// load.
		return new Coords( prefs.getString( levelKey( pack, level ) ) );
	}

	public Coords getPackCoords()
	{
		return new Coords( prefs.getString( packKey( pack ) ) );
	}

	public Coords getStepCoords()
	{
		return new Coords( prefs.getString( stepKey( pack, level, step ) ) );
	}

	/** The menu's Play continues from the saved position: it is read back, never moved. */
	public synchronized void registerPlay()
	{
		load();
	}

	public synchronized boolean isStart()
	{
		return pack == 1 && level == 1 && step == 1;
	}

	public synchronized boolean isFirstLevelVisit()
	{
		// True only once for each pack and level, on reaching step 1, and never at pack 1, level
		// 1, step 1.
		if( step != 1 ) return false;
		if( isStart() ) return false; // not at the very beginning

		final String key = "pr_nl_" + profileId + pack + "_" + level;
		if( prefs.getBoolean( key, false ) ) return false;

		// The flag is stored and flushed at once, so later calls for this pack and level return
		// false.
		prefs.putBoolean( key, true ).flush();
		return true;
	}


	public synchronized void load()
	{
		// Same recovery as in LevelNavigation: defaults first, and stored values only when they
		// decode into three parts.
		reset();
		final String encoded = prefs.getString( "levelprog" + profileId );
		if( Strings.isEmpty( encoded ) ) reset();

		try
		{
			final String plain = Strings.decode( encoded );
			if( Strings.isEmpty( plain ) ) return;

			final String[] vals = Strings.split( plain, '|' );
			if( vals == null || vals.length != 3 ) return;

			pack = Integer.parseInt( vals[ 0 ] );
			level = Integer.parseInt( vals[ 1 ] );
			step = Integer.parseInt( vals[ 2 ] );
		}
		catch( Exception ignore )
		{

		}
	}

	/**
	 * Stores absolute values for the step and spreads the change to the level and pack totals.
	 * Replaying the same move for a step adds zero, so totals are not counted twice. Example: step
	 * holds 3 found words, move reports 5, so the difference of 2 is added to the step, level and pack.
	 */
	public void recordMove( final int found, final int total, final boolean solved )
	{
		final Coords stepScore = getStepCoords();
		final Coords levelScore = getLevelCoords();
		final Coords packScore = getPackCoords();

		// The step score is capped at 1: a solved step adds 1 on its first report and nothing after
		// that, and a later report of an unsolved step takes 1 back off.
		final int addScore = ( solved ? 1 : 0 ) - stepScore.score;
		// found and total are absolute counts, so the change is negative when fewer are reported
		// than were stored.
		final int addFound = found - stepScore.found;
		final int addTotal = total - stepScore.total;

		stepScore.score += addScore;
		levelScore.score += addScore;
		packScore.score += addScore;

		stepScore.found += addFound;
		levelScore.found += addFound;
		packScore.found += addFound;

		stepScore.total += addTotal;
		levelScore.total += addTotal;
		packScore.total += addTotal;

		// All three keys are written before a single flush.
		prefs.putString( stepKey( pack, level, step ), stepScore.serialize() );
		prefs.putString( levelKey( pack, level ), levelScore.serialize() );
		prefs.putString( packKey( pack ), packScore.serialize() );
		prefs.flush();

		// send score stats
		if( System.currentTimeMillis() % 10 == 0 )
		{
			game.notifyEventWithData( 6, game.getPrefsName() + "_StatsPack_10" + profileId + "|" + pack + "|" + packScore.score + "." + packScore.found + "/" + packScore.total );
		}

	}

	public synchronized void restore( final LevelNavigation navigation )
	{
		pack = navigation.getPack();
		level = navigation.getLevel();
		step = navigation.getStep();

		// Saves the copied position under this class's own key, apart from the navigation key.
		save();
	}
}
