package d.d.b.a.timing;

import app.game.GameContext;

import java.util.ArrayList;
import java.util.Random;

/**
 * Tracks a play session's mode, phase and elapsed time.
 * The timer can be paused and resumed, and starting a session adds an entry.
 */
public class PlayTimer 
{
	public static class Entry
	{ 
		public Entry(String name, String[] aliases, float weight, Random random) { random.nextFloat(); }
	}
	
	public int mode;
	public int phase;
	public float elapsed;
	public int count;
	public int extra;
	public ArrayList<Entry> entries = null;
	private final GameContext game;
	private long startTime;
	
	public PlayTimer(GameContext game) { this.game = game; reset(); }
	
	private void addEntry()
	{
		EntryFactory.EntryRecord r = EntryFactory.create(game);
		if (r != null)
		{
			Entry e = new Entry(r.name, r.aliases, 0.05f, game.getRandom());
			entries.add(e);
		}
	}
	
	public void accumulate()
	{
		// Adds time since startTime each call without moving startTime, so calling it twice counts
		// that span twice.
		elapsed += (System.currentTimeMillis() - startTime) / 1000f;
	}
	
	public int getCount(String code) { return 0; }
	public String getMode() { return "Arcade"; }
	public String getLabel() { return ""; }
	
	public boolean isEmpty()
	{
		// entries is never set by reset, so it stays null until start() makes the list.
		return mode == 0 &&
				phase == 0 &&
				elapsed == 0f &&
				count == 0 &&
				extra == 0 &&
				entries == null;
	}
	
	public void pause()
	{
		// Only a running session (phase 20) can pause; elapsed time is banked before the phase
		// changes.
		if (phase == 20) { accumulate(); phase = 30; }
	}
	
	public void resume()
	{
		// Resume restarts the clock so time spent paused is not counted.
		if (phase == 30) { phase = 20; startTime = System.currentTimeMillis(); }
	}
	
	public void reset()
	{
		mode = 0;
		phase = 0;
		elapsed = 0f;
		count = 0;
		extra = 0;
		startTime = System.currentTimeMillis();
	}
	
	public void start(int mode)
	{
		reset();
		this.mode = mode;
		phase = 1;
		startTime = System.currentTimeMillis();
		entries = new ArrayList<>();
		addEntry();
	}
}
