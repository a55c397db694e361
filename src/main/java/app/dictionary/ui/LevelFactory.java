/*
 * Turns a (type, pack, stage, level) position into playable level data. generateWords asks a
 * word-set source chosen by type for a pipe-separated string and falls back to a fixed default
 * string when the source gives nothing. Level.parse splits that string into counts, name, words
 * and sub-words, and buildLevel returns the parsed level or null. buildLevelList makes light
 * LevelEntry items for levels 1 to 10. The title helpers read the current pack or level from the
 * game's navigation when given 0, then join translated labels with a Roman numeral.
 */
package app.dictionary.ui;

import java.util.ArrayList;
import app.game.GameContext;
import app.date.Strings;
import app.ui.widget.TextUtil;

public class LevelFactory
{
	/**
	 * One parsed level: the position fields come from the constructor and the rest from parse.
	 */
	public static class Level
	{
		public int type;
		public int pack;
		public int stage;
		public int number;
		public int letterCount;
		public int wordCount;
		public String name;
		public String[] words;
		public String[] subWords;

		public Level( final int type, final int pack, final int stage, final int number )
		{
			// reset runs before the position is set, so the parsed fields start from the empty
			// values that isInvalid checks.
			reset();

			this.type = type;
			this.pack = pack;
			this.stage = stage;
			this.number = number;
		}

		private void reset()
		{
			type = 0;
			pack = 0;
			stage = 0;
			number = 0;
			letterCount = 0;
			wordCount = 0;
			name = "";
			words = null;
			subWords = null;
		}

		public boolean isInvalid()
		{
			// type is 0 after a failed parse because reset clears it too, so a failure is always
			// reported here even though the constructor set a type.
			return type == 0 || letterCount == 0 || wordCount == 0 || Strings.isEmpty( name ) || words == null || subWords == null;
		}

		/**
		 * Expects "letterCount|wordCount|name|words|subWords" with comma-separated lists. Returns 0 on
		 * success, or -1 with all fields cleared (type included), which isInvalid() then reports.
		 * A missing sub-word list becomes an empty array, but a missing words list stays null.
		 */
		public int parse( final String plain )
		{
			final String[] vals = Strings.splitLimit( plain, '|', 6 );

			try
			{
				// A non-numeric count, too few fields or a null split result all throw and end in
				// the catch below.
				letterCount = Integer.parseInt( vals[ 0 ] );
				wordCount = Integer.parseInt( vals[ 1 ] );
				name = vals[ 2 ].trim();
				words = TextUtil.splitNonEmpty( vals[ 3 ], ',' );
				subWords = TextUtil.splitNonEmpty( vals[ 4 ], ',' );

				if( subWords == null )
					subWords = new String[ 0 ];

				return 0;
			}
			catch( Exception e )
			{
				reset();
				return -1;
			}
		}
	}

	/**
	 * List item for a level menu: keeps only the level number and the name, which is the third
	 * field.
	 */
	public static class LevelEntry
	{
		public int number;
		public String text;

		/**
		 * Reads the two counts only to check the format. If they are not numbers, the entry is
		 * reset and number becomes 0.
		 */
		public LevelEntry( final int number, final String plain )
		{
			this.number = number;

			final String[] vals = Strings.splitLimit( plain, '|', 6 );

			try
			{
				// The parsed counts are unused; a bad number throws so that the entry is reset.
				final int letterCount = Integer.parseInt( vals[ 0 ] );
				final int wordCount = Integer.parseInt( vals[ 1 ] );
				text = vals[ 2 ].trim();
			}
			catch( Exception e )
			{
				reset();
			}
		}

		public void reset()
		{
			number = 0;
			text = "";
		}
	}

	public static Level buildLevel( final int type, final int pack, final int stage, final int level )
	{
		final String plain = generateWords( type, pack, stage, level );
		final Level gameLevel = new Level( type, pack, stage, level );

		// isInvalid is still checked after a 0 result, since parse can succeed with zero counts or
		// a null words list.
		if( gameLevel.parse( plain ) == 0 && !gameLevel.isInvalid() )
			return gameLevel;
		else
			return null;
	}

	public static ArrayList<LevelEntry> buildLevelList( final int type, final int pack, final int stage )
	{
		final ArrayList<LevelEntry> list = new ArrayList<>();

		// Always covers levels 1 to 10 and builds each level's word string again.
		for( int level = 1; level <= 10; level++ )
		{
			final String plain = generateWords( type, pack, stage, level );
			if( plain == null )
				return null;
			else
				list.add( new LevelEntry( level, plain ) );
		}
		return list;
	}

	public static String getLevelTitle( final GameContext game )
	{
		return formatLevelTitle( game, 0 );
	}

	/**
	 * A level of 0 means the current level from the navigation and uses the short label. Levels
	 * outside 1..10 get no numeral.
	 */
	public static String formatLevelTitle( final GameContext game, int level )
	{
		// Example: level 3 gives pack title + ". " + translated "level_label" + " III"; level 0
		// with navigation at level 7 uses "level_label_short" and "VII".
		final boolean current = level == 0;
		if( current ) level = game.getNavigation().getLevel();

		final String word = current ? "level_label_short" : "level_label";
		final String level_str_roman;

		switch( level )
		{
			case 1: level_str_roman = "I"; break;
			case 2: level_str_roman = "II"; break;
			case 3: level_str_roman = "III"; break;
			case 4: level_str_roman = "IV"; break;
			case 5: level_str_roman = "V"; break;
			case 6: level_str_roman = "VI"; break;
			case 7: level_str_roman = "VII"; break;
			case 8: level_str_roman = "VIII"; break;
			case 9: level_str_roman = "IX"; break;
			case 10: level_str_roman = "X"; break;
			default: level_str_roman = ""; break;
		}
		return getPackTitle( game ) + ". " + game.translate( word ) + " " + level_str_roman;
	}

	public static String generateWords( final int type, final int pack, final int stage, final int level )
	{
		final String plain;

		// Type 2 reads the extended sets and type 1 the basic sets; any other type gets the
		// default below.
		if( type == 2 )
			plain = ExtendedWordSets.getWords( pack, stage, level );
		else if( type == 1 )
			plain = BasicWordSets.getWords( pack, stage, level );
		else
			plain = "";

		// The default parses as letterCount 4, wordCount 1, name LAPA, words {PALA}, sub-words
		// {ALA, APA, PAL}.
		return Strings.isEmpty( plain ) ? "4|1|LAPA|PALA|ALA,APA,PAL" : plain; // return some default
	}

	public static String getPackTitle( final GameContext game )
	{
		return getPackTitleFor( game, 0 );
	}

	public static String getPackTitleFor( final GameContext game, int pack )
	{
		// Pack 0 means the current pack; packs 1 to 5 map to translation keys, and any other value
		// gives "Pack N".
		if( pack == 0 ) pack = game.getNavigation().getPack();
		if( pack == 1 ) return game.translate( "level_level1" );
		if( pack == 2 ) return game.translate( "level_level2" );
		if( pack == 3 ) return game.translate( "level_level3" );
		if( pack == 4 ) return game.translate( "level_level4" );
		if( pack == 5 ) return game.translate( "level_level5" );
		return "Pack " + pack;
	}
}
