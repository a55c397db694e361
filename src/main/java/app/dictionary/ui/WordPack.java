/*
 * Holds one word puzzle: a name, a label, a PackHeader and a list of WordEntry items with found,
 * hint and bonus flags. It is either built from a LevelFactory.Level or parsed from '#'-separated
 * text: the "WGv1" tag, name, label, a PackHeader string and a '.'-separated list of
 * "word,found,hints,bonus" entries. serialize writes the same layout. Entries are found by exact
 * word and marked found by index. giveHint spreads hints by choosing among unfound words with the
 * fewest hints.
 */
package app.dictionary.ui;

import java.util.ArrayList;
import java.util.Random;
import com.badlogic.gdx.utils.StringBuilder;
import app.game.LetterCodes;
import app.date.Strings;

public class WordPack
{
	/**
	 * word is passed through LetterCodes.lettersOnly, so indexOf compares against that form, not
	 * the raw input.
	 */
	public static final class WordEntry
	{
		public final String word;
		public boolean found;
		public int hints;
		public boolean bonus;

		public WordEntry( final String word )
		{
			this.word = LetterCodes.lettersOnly( word );
			this.found = false;
			this.hints = 0;
			this.bonus = false;
		}

		public WordEntry( final String word, final boolean found, final boolean bonus )
		{
			this.word = LetterCodes.lettersOnly( word );
			this.found = found;
			this.hints = 0;
			this.bonus = bonus;
		}
	}

	public String name = null;
	public String label = null;
	public PackHeader header = null;
	public ArrayList<WordEntry> entries = null;

	/**
	 * Leaves name and label as they are.
	 */
	private void clear()
	{
		header = null;
		entries = null;
	}

	private int parseEntries( final String line )
	{
		entries = new ArrayList<>();
		final String[] arr = Strings.split( line, '.' );
		try
		{
			for( int i = 0; i < arr.length; i++ )
			{
				final String[] vals = Strings.splitLimit( arr[i], ',', 4 );
				final WordEntry word = new WordEntry( vals[ 0 ] );
				// The flags are true only for 1; any other number counts as false, and a
				// non-number throws.
				word.found = Integer.parseInt( vals[ 1 ] ) == 1;
				word.hints = Integer.parseInt( vals[ 2 ] );
				word.bonus = ( Integer.parseInt( vals[ 3 ] ) == 1 );
				entries.add( word );
			}
		}
		catch( final Exception e )
		{
			// One bad entry drops the whole list to empty instead of keeping the entries read so
			// far.
			entries = new ArrayList<>();
			return -99;
		}
		return 0;
	}

	private String serializeEntries()
	{
		final StringBuilder builder = new StringBuilder();
		for( int i = 0; i < entries.size(); i++ )
		{
			builder.append( entries.get( i ).word ).append( ',' );
			builder.append( entries.get( i ).found ? "1" : "0" ).append( ',' );
			builder.append( entries.get( i ).hints ).append( ',' );
			builder.append( entries.get( i ).bonus ? "1" : "0" );
			builder.append( '.' );
		}
		return builder.toString();
	}

	public WordEntry getEntry( final String word )
	{
		final int idx = indexOf( word );
		return ( idx >= 0 && idx < entries.size() ) ? entries.get( idx ) : null;
	}

	public int indexOf( final String word )
	{
		if( word == null || word.length() == 0 || entries == null )
			return -1;

		for( int i = 0; i < entries.size(); i++ ) if( word.equals( entries.get(i).word ) ) return i;
		return -1;
	}

	public int parse( final String plain )
	{
		clear();
		final String[] vals = Strings.splitLimit( plain, '#', 5 );

		// A null split returns -2 before header is created, so header stays null from clear.
		if( vals == null ) return -2;

		header = new PackHeader();

		try
		{
			// A wrong tag returns -3 with header left as a fresh default PackHeader, not cleared.
			if( !vals[ 0 ].equals( "WGv1" ) )
				return -3;

			name = vals[ 1 ];
			label = vals[ 2 ];

			if( header.parse( vals[ 3 ] ) != 0 )
			{
				clear(); // the header cannot be parsed
				return -1;
			}

			if( parseEntries( vals[ 4 ] ) != 0 )
			{
				clear(); // the words cannot be parsed
				return -1;
			}
		}
		catch( final Exception e )
		{
			clear();
			return -99;
		}

		return 0;
	}

	public int giveHint( final Random random )
	{
		// 999 marks that no word qualified. A word qualifies only while unfound and with fewer
		// hints than its length minus 1, so a 4-letter word takes at most 3 hints.
		int minHints = 999;

		// find out the min hints used
		for( int i = 0; i < entries.size(); i++ )
		{
			final WordEntry word = entries.get( i );
			if( !word.found && word.hints < word.word.length()-1 ) minHints = Math.min( minHints, word.hints );
		}

		// exit when no hints can be used
		if( minHints == 999 )
			return -1;

		// build a list of words with min hints used
		final ArrayList<Integer> words = new ArrayList<>();
		for( int i = 0; i < entries.size(); i++ )
		{
			final WordEntry word = entries.get( i );
			if( !word.found && word.hints < word.word.length()-1 && word.hints == minHints ) words.add( i );
		}

		// not enough words found
		if( words.size() == 0 )
			return -1;

		// choose one randomly
		final int index = words.size() == 1 ? 0 : random.nextInt( words.size() );
		final int wordIndex = words.get( index );
		// The chosen entry's hint count rises by one and its index is returned; -1 means no hint
		// was possible.
		if( wordIndex >= 0 && wordIndex < entries.size() ) entries.get( wordIndex ).hints++;
		return wordIndex;
	}

	public void setHeader( final PackHeader header )
	{
		// Stores a copy, so later changes to the caller's header do not reach this pack.
		this.header = new PackHeader( header );
	}

	public boolean isComplete()
	{
		if( entries == null )
			return false;

		for( int i = 0; i < entries.size(); i++ )
			if( !entries.get(i).found ) return false;

		return true;
	}

	public boolean isEmpty()
	{
		return ( name == null || label == null || header == null || entries == null || entries.size() == 0 );
	}

	public boolean hasMatchingWords()
	{
		if( entries == null || name == null )
			return false;

		// The name counts as one match when build added it as found, so one more found word of the
		// same length is needed; e.g. LAPA and PALA both found gives true.
		final int size = name.length();
		int count = 0;

		for( int i = 0; i < entries.size(); i++ )
			if( entries.get(i).word.length() == size && entries.get(i).found ) count++;

		return count >= 2;
	}

	public boolean isFound( final int index )
	{
		if( entries == null || index < 0 || index >= entries.size() )
			return false;
		else
			return entries.get( index ).found;
	}

	public void markFound( final int index )
	{
		if( entries == null || index < 0 || index >= entries.size() )
			return;
		else
			entries.get( index ).found = true;
	}

	public String serialize()
	{
		if( header == null || entries == null )
			return null;

		// A '#' follows the word list too, matching the '#' after each earlier part.
		String words = serializeEntries();

		final StringBuilder builder = new StringBuilder();
		builder.append( "WGv1" ).append( '#' );
		builder.append( name ).append( '#' );
		builder.append( label ).append( '#' );
		builder.append( header.serialize() ).append( '#' );
		builder.append( words ).append( '#' );

		return builder.toString();
	}

	/**
	 * The sub-words are added as entries with bonus cleared, the name is added as found, and the
	 * main words are added with bonus set. After that, some of the first subWords entries get
	 * the bonus flag. The choice is seeded from string hashes, so the same level always gives the
	 * same pick.
	 */
	public int build( final LevelFactory.Level level )
	{
		name = level.name;
		label = level.name;
		entries = new ArrayList<>();

		for( int i = 0; i < level.subWords.length; i++ )
			entries.add( new WordEntry( level.subWords[i] ) );

		entries.add( new WordEntry( name, true, false ) );
		for( int i = 0; i < level.words.length; i++ )
			entries.add( new WordEntry( level.words[i], false, true ) );

		// Sub-words were added first, so indexes 0 to length-1 in entries are the sub-words.
		final int length = level.subWords.length;

		if( length >= 3 )
		{
			final ArrayList<Integer> list = new ArrayList<>();
			int seed = name.hashCode();

			for( int i = 0; i < length; i++ )
			{
				list.add( i );
				seed += level.subWords[ i ].hashCode();
			}

			final Random random = new Random( seed );
			// Example: 12 sub-words give min 2 and nextInt(2), so 2 or 3 bonuses; 40 give min 5
			// and nextInt(10), so 5 to 14; 3 to 9 give exactly 1.
			int min = ( length / 10 ) + 1;
			int max = min + random.nextInt( ( length <= 30 ? 2 : 3 ) * min - min );

			for( int i = 0; i < max; i++ )
			{
				final int index = random.nextInt( list.size() );
				entries.get( list.get( index ) ).bonus = true;
				// Removing the picked index means no sub-word is picked twice.
				list.remove( index );
			}
		}
		return 0;
	}
}
