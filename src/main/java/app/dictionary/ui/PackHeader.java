/*
 * Holds a word pack's metadata and converts it to and from dot-separated text: the "WGPv1" tag,
 * then id, language, size, variant, difficulty, title and author. parse returns 0 on success, -2
 * when the split gives null, -3 for a wrong tag and -99 with all fields reset when a number is bad
 * or a field is missing. serialize writes the same order with a '.' after every field, author
 * included.
 */
package app.dictionary.ui;

import com.badlogic.gdx.utils.StringBuilder;
import app.date.Strings;

public class PackHeader
{
	public int id = 0;
	public int language = 0;
	public int size = 0;
	public int variant = 0;
	public int difficulty = 0;
	public String title = "";
	public String author = "";

	public PackHeader()
	{
		reset();
	}

	private void reset()
	{
		id = 0;
		language = 0;
		size = 0;
		variant = 0;
		difficulty = 0;
		title = "";
		author = "";
	}

	public int parse( final String plain )
	{
		final String[] vals = Strings.splitLimit( plain, '.', 8 );
		if( vals == null ) return -2;

		try
		{
			// A wrong tag returns -3 before any field is changed.
			if( !vals[ 0 ].equals( "WGPv1" ) )
				return -3;

            id = Integer.parseInt( vals[ 1 ] );
			language = Integer.parseInt( vals[ 2 ] );
			size = Integer.parseInt( vals[ 3 ] );
			variant = Integer.parseInt( vals[ 4 ] );
			difficulty = Integer.parseInt( vals[ 5 ] );
			title = vals[ 6 ];
			author = vals[ 7 ];
		}
		catch( Exception e )
		{
			reset();
			return -99;
		}

		return 0;
	}

	public String getLanguageCode()
	{
		// Language codes 1 to 4 are mapped; any other value, 0 included, gives "en".
		if( language == 1 ) return "en";
		if( language == 2 ) return "es";
		if( language == 3 ) return "pt";
		if( language == 4 ) return "tr";
		return "en";
	}

	public String serialize()
	{
		final StringBuilder output = new StringBuilder();
		output.append( "WGPv1" ).append( '.' );
		output.append( id ).append( '.' );
		output.append( language ).append( '.' );
		output.append( size ).append( '.' );
		output.append( variant ).append( '.' );
		output.append( difficulty ).append( '.' );
		output.append( title ).append( '.' );
		output.append( author ).append( '.' );
		return output.toString();
	}

	public PackHeader( final PackHeader other )
	{
		// A field-by-field copy; strings are shared, which is harmless because they cannot change.
		id = other.id;
		language = other.language;
		difficulty = other.difficulty;
		size = other.size;
		variant = other.variant;
		title = other.title;
		author = other.author;
	}
}
