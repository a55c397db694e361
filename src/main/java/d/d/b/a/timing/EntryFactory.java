package d.d.b.a.timing;

import app.game.GameContext;

/**
 * Creates the entry that is added when a timed session starts.
 */
public class EntryFactory 
{
	// Entry name and its aliases
	public static class EntryRecord
	{
		String name;
		String[] aliases;
	}
	
	public static EntryRecord create(GameContext game) 
	{
		// The random source is read but not used; the same record is returned every time.
		game.getRandom(); 
		EntryRecord r = new EntryRecord();
		r.name = "ARM"; r.aliases = new String[1]; r.aliases[0] = "MAR";
		return r; 
	}
}
