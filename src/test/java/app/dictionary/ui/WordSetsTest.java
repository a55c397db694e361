/*
 * Checks every level the two level lists offer, 1000 in all (two types, five packs, ten stages,
 * ten steps), against the level list, the name rules and a freshly started WordSession. The
 * level's name must match its entry in the stage's list and must not repeat within a type. Every
 * word on the board must be spelled from the name's letters. The fits helper does that
 * letter-by-letter check.
 */
package app.dictionary.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import org.junit.Test;

import app.game.LetterCodes;

public class WordSetsTest
{
	/**
	 * Every step the screens offer (type 1 English, type 2 Spanish) builds a level whose words are
	 * each stored once and made of the name's tiles, and finding one more full-length word solves it.
	 */
	@Test
	public void everyStepIsASolvableLevel()
	{
		// Names must be unique only within one type, since the set is made anew for each type; the
		// same name may appear in both languages.
		for( int type = 1; type <= 2; type++ )
		{
			final HashSet<String> names = new HashSet<>();
			for( int pack = 1; pack <= 5; pack++ )
				for( int stage = 1; stage <= 10; stage++ )
				{
					// The stage's list is built once and indexed from 0, so step n reads entry n -
					// 1.
					final ArrayList<LevelFactory.LevelEntry> list = LevelFactory.buildLevelList( type, pack, stage );
					for( int step = 1; step <= 10; step++ )
					{
						final String at = type + "." + pack + "." + stage + "." + step;
						final LevelFactory.Level level = LevelFactory.buildLevel( type, pack, stage, step );
						assertNotNull( at, level );
						assertEquals( at, level.name, list.get( step - 1 ).text );
						assertTrue( at + " repeats " + level.name, names.add( level.name ) );
						assertTrue( at, level.name.length() >= 4 && level.name.length() <= 7 );
						// lettersOnly must return the name unchanged, so a name holding anything
						// it would strip fails here.
						assertEquals( at, level.name, LetterCodes.lettersOnly( level.name ) );

						final WordSession session = new WordSession();
						session.start( level );
						final WordPack words = session.getProgress();
						// other ends as the last full-length word that differs from the name, and
						// the test marks that one found.
						int other = -1;
						for( int i = 0; i < words.entries.size(); i++ )
						{
							final String word = words.entries.get( i ).word;
							// Each word must be found by indexOf at its own position i.
							assertEquals( at + " " + word, i, words.indexOf( word ) );
							assertTrue( at + " " + word, word.length() >= 3 && fits( word, level.name ) );
							if( word.length() == level.name.length() && !word.equals( level.name ) ) other = i;
						}
						// A fresh session has no full-length word found yet; marking other found
						// must change that.
						assertFalse( at, words.hasMatchingWords() );
						words.markFound( other );
						assertTrue( at, words.hasMatchingWords() );
					}
				}
		}
		assertEquals( "LAPA", LevelFactory.buildLevel( 1, 6, 1, 1 ).name ); // no such pack: the default level
	}

	/**
	 * Multiset containment: each letter of word removes one matching letter from a copy of name,
	 * so a letter is used at most as often as the name holds it. For "ALL" in "LAPA", A leaves
	 * "LPA", L leaves "PA", and the second L is not found, so the result is false.
	 */
	private static boolean fits( final String word, final String name )
	{
		final StringBuilder rest = new StringBuilder( name );
		for( int i = 0; i < word.length(); i++ )
		{
			final int at = rest.indexOf( String.valueOf( word.charAt( i ) ) );
			if( at < 0 ) return false;
			rest.deleteCharAt( at );
		}
		return true;
	}
}
