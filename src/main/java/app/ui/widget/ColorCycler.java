package app.ui.widget;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

/**
 * Smoothly cycles through a palette of colors over time using tween-based interpolation.
 * Four independent channels (indices 0-3) fade between random target colors from the palette.
 */
public class ColorCycler {

    private final Color[] palette;
    private Tween[] entries;
    private Random random;
    private float minLife = 10f;
    private float maxLife = 20f;

    public ColorCycler(Color[] palette) {
        this.palette = palette;
        this.random = new Random();
        entries = new Tween[4];
        // Each of the four channels draws its own start color, target and duration.
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new Tween();
        }
    }

    private Color randomColor() {
        // Needs a non-empty palette; an empty one makes nextInt throw.
        return palette[random.nextInt(palette.length)];
    }

    /** Picks a random palette color that is different from the given color. */
    private Color randomColorOtherThan(Color c) {
        Color newColor;
        // Needs at least two palette colors with different bit patterns, or this loop never ends.
        do {
            newColor = randomColor();
        } while (newColor.toIntBits() == c.toIntBits());
        return newColor;
    }

    /** Advances all color channels by the given delta time. */
    public void update(float delta) {
        for (Tween t : entries) {
            t.update(delta);
        }
    }

    /** Returns the current interpolated output color for the given channel (0-3). */
    public Color getColor(int index) {
        if (index < 0 || index >= entries.length) return null;
        // Returns the live tween Color, which changes on each update; callers copy it if they keep
        // it.
        return entries[index].output;
    }

    /** Adjusts the color change duration to a random value within ±25% of the given one. */
    public void setLifeRange(float duration) {
        // Duration 20 gives a range of 15 to 25 seconds; only the current tweens are redrawn now,
        // later resets draw from the new range.
        minLife = duration * 0.75f;
        maxLife = duration * 1.25f;
        for (Tween t : entries) {
            t.duration = minLife + (maxLife - minLife) * random.nextFloat();
        }
    }

    /** Interpolates from the current color toward a random target over the tween duration. */
    private class Tween {
        Color output;
        Color current, target;
        float elapsed, duration;

        public Tween() {
            reset(null);
        }

        /** Resets tween with current color set to provided or random, and a new random target. */
        private void reset(Color current) {
            if (current == null) {
                current = randomColor();
            }
            this.current = current;
            target = randomColorOtherThan(current);
            output = new Color(current);
            // The first tweens run in the constructor and use the default 10..20 range.
            duration = minLife + (maxLife - minLife) * random.nextFloat();
            elapsed = 0f;
        }

        /**
         * Advances the tween and interpolates the output color.
         * Resets with the current target when duration is reached.
         */
        public void update(float delta) {
            elapsed += delta;
            // Overshoot past duration is dropped: the next tween starts at elapsed 0 from the old
            // target.
            if (elapsed >= duration) {
                // The old target becomes the new start, so colors chain without jumps.
                reset(target);
            } else {
                // Only r, g and b are interpolated; output alpha keeps the start color's value.
                float a = elapsed / duration;
                output.r = current.r + (target.r - current.r) * a;
                output.g = current.g + (target.g - current.g) * a;
                output.b = current.b + (target.b - current.b) * a;
            }
        }
    }

}
