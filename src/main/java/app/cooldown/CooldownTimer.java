package app.cooldown;

import com.badlogic.gdx.Preferences;

import app.date.DateUtil;
import app.date.SaveCodec;
import app.date.Strings;

import java.util.Random;

/**
 * Tracks the cooldown between wheel spins and persists the end time.
 */
public class CooldownTimer {

    /** Timestamp (epoch millis) at which the current cooldown ends. */
    private long endTime = 0;
    /**
     * Read on load and written on every startCooldown; the stored value lives under the key
     * "wheelcnf".
     */
    private final Preferences prefs;

    public CooldownTimer(Preferences prefs) { this.prefs = prefs; }

    /** Seconds remaining until the cooldown ends, or 0 if it has elapsed. */
    public int getRemainingSeconds() {
        final long now = System.currentTimeMillis();
        // Integer division truncates, so 1999 ms left reports 1 second; the cast binds before the
        // division.
        return (now >= endTime) ? 0 : (int) (endTime - now) / 1000;
    }

    /** Remaining cooldown formatted as a short human-readable duration. */
    public String getWheelWaitTime() {
        final long now = System.currentTimeMillis();
        return (now >= endTime) ? "0s" : DateUtil.formatDuration((int) (endTime - now) / 1000, "hms");
    }

    /** True once the cooldown has fully elapsed. */
    public boolean isWheelAvailable() {
        return System.currentTimeMillis() >= endTime;
    }

    /**
     * Restores the cooldown end time from preferences. A missing value means no cooldown;
     * a value that cannot be read starts a fresh default cooldown.
     */
    public void load() {
        // Sentinel: only a fully parsed save or an empty save replaces -1, so any other outcome
        // falls through to reset().
        endTime = -1;
        final String s = prefs.getString("wheelcnf");
        if (Strings.isEmpty(s)) {
            endTime = 0;
        } else {
            final String s2 = Strings.decode(s);
            if (!Strings.isEmpty(s2)) {
                final String s3 = SaveCodec.decode(s2);
                if (!Strings.isEmpty(s3) && s3.length() >= 7) {
                    try {
                        // The first 7 characters are a fixed prefix and are skipped; the rest must
                        // be "seconds.day", for example "21600.<day>".
                        final String[] arr = Strings.split(s3.substring(7), '.', 2);
                        int wtime = Integer.parseInt(arr[0]);
                        int wday = Integer.parseInt(arr[1]);
                        final int ctime = DateUtil.secondsOfDay();
                        final int cday = DateUtil.today();
                        int delta;
                        // Same day: remaining time is the saved second of day minus now, or 0 once
                        // it has passed.
                        if (cday == wday) {
                            delta = (ctime >= wtime) ? 0 : (wtime - ctime);
                        } else if (cday < wday) {
                            wtime += 24 * 60 * 60;
                            delta = wtime - ctime;
                        } else {
                            delta = 0;
                        }
                        endTime = System.currentTimeMillis() + delta * 1000L;
                    } catch (Exception ignored) {}
                }
            }
        }
        // Unreadable saved state: start a fresh default cooldown.
        if (endTime == -1) reset();
    }

    /** Starts the default cooldown. */
    public void reset() {
        startCooldown(false);
    }

    /** Starts a new cooldown (6 hours, or none when skip is set) and saves its end as second of day and day. */
    public void startCooldown(boolean skip) {
        int dtsec = skip ? 0 : 6 * 60 * 60;		// 6 hs
        int time = DateUtil.secondsOfDay() + dtsec;
        int day = DateUtil.today();
        // Wraps past midnight: 80000 + 21600 = 101600 becomes 15200 on the next day. Exactly 86400
        // is not wrapped.
        if (time > 24 * 60 * 60) {
            time -= 24 * 60 * 60;
            day = DateUtil.addOffset(day, 1, 0, 0);
        }
        // The in-memory end uses real millis, while the saved form only has second-of-day
        // precision.
        endTime = System.currentTimeMillis() + dtsec * 1000L;
        prefs.putString("wheelcnf", Strings.encode(SaveCodec.encode("LORVERA" + time + "." + day, new Random())));
        prefs.flush();
    }


}
