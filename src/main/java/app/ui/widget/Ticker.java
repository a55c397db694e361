package app.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * A short message over the bottom of the screen: text on a dark box, shown for its duration and
 * then faded out. The screen calls tick(delta) every frame after drawing its stage.
 */
public class Ticker {

    public enum ToastDuration {
        /**
         * The time on screen is this plus the factory's fadeDuration.
         */
        LONG(3.5f);

        final float seconds;

        ToastDuration(float seconds) {
            this.seconds = seconds;
        }
    }

    /** Makes toasts with one look; all of them draw with the factory's batch. */
    public static class ToastFactory {

        public static class ToastFactoryBuilder {
            /**
             * build returns this same instance, so building twice gives one shared factory.
             */
            private final ToastFactory factory = new ToastFactory();

            public ToastFactoryBuilder font(BitmapFont font) { factory.font = font; return this; }
            /**
             * set copies the components, so later changes to the passed Color do not reach the
             * factory.
             */
            public ToastFactoryBuilder backgroundColor(Color color) { factory.background.set(color); return this; }
            public ToastFactoryBuilder fadeDuration(float seconds) { factory.fadeDuration = seconds; return this; }
            public ToastFactoryBuilder fontColor(Color color) { factory.fontColor.set(color); return this; }
            /** Distance of the box's bottom edge from the screen's bottom, in pixels. */
            public ToastFactoryBuilder positionY(int y) { factory.positionY = y; return this; }
            /** Widest box, as a share of the screen width. */
            public ToastFactoryBuilder maxWidthRatio(float ratio) { factory.maxWidthRatio = ratio; return this; }
            /** Space between the text and the box's sides, in pixels. */
            public ToastFactoryBuilder margin(float margin) { factory.margin = margin; return this; }

            public ToastFactory build() { return factory; }
        }

        BitmapFont font;
        final Color background = new Color(0, 0, 0, 0.8f), fontColor = new Color(Color.WHITE);
        float fadeDuration = 0.5f, maxWidthRatio = 0.9f, margin = 20f;
        int positionY = 0;
        SpriteBatch batch;
        Texture white;

        private ToastFactory() {
        }

        public Ticker show(String msg, ToastDuration duration) {
            return new Ticker(this, msg, duration.seconds);
        }
    }

    private final ToastFactory factory;
    private final String msg;
    private float timeLeft;

    Ticker(ToastFactory factory, String msg, float seconds) {
        this.factory = factory;
        this.msg = msg;
        // The fade is counted inside timeLeft: LONG with the default 0.5 fade gives 4.0 seconds.
        this.timeLeft = seconds + factory.fadeDuration;
    }

    /** Draws the toast and counts its time down; nothing is drawn once it has faded out. */
    public void tick(float delta) {
        if (timeLeft <= 0) return;
        timeLeft -= delta;
        // GL objects are made here, on the render thread, the first time a toast is drawn.
        if (factory.batch == null) {
            // The batch and the texture live on the factory, so all of its toasts share them.
            factory.batch = new SpriteBatch();
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(Color.WHITE);
            p.fill();
            factory.white = new Texture(p);
            // The pixmap is needed only to fill the texture, so it is freed at once.
            p.dispose();
        }
        // Alpha stays 1 until timeLeft falls below fadeDuration and then drops linearly: with a
        // 0.5 fade, 0.25 seconds left gives 0.5.
        float alpha = factory.fadeDuration > 0 ? Math.max(0, Math.min(1, timeLeft / factory.fadeDuration)) : 1;
        float sw = Gdx.graphics.getWidth(), sh = Gdx.graphics.getHeight();
        // The width is at least 1 pixel, so a narrow screen or a wide margin still gives a
        // positive wrap width.
        float maxText = Math.max(1, sw * factory.maxWidthRatio - 2 * factory.margin);
        // This is a copy, so the factory's font colour keeps its full alpha.
        Color color = new Color(factory.fontColor);
        color.a *= alpha;
        // Laid out once to find the widest wrapped line, then centred in a column of that width.
        GlyphLayout layout = new GlyphLayout(factory.font, msg, color, maxText, Align.left, true);
        // The extra pixel keeps the widest line from wrapping again in the centred layout.
        float textW = layout.width + 1;
        layout.setText(factory.font, msg, color, textW, Align.center, true);
        float pad = factory.font.getLineHeight() / 2;
        float boxW = textW + 2 * factory.margin, boxH = layout.height + 2 * pad;
        // y is the bottom edge of the box.
        float x = (sw - boxW) / 2, y = factory.positionY;

        // The projection is reset to screen pixels on every call, so a resize is picked up.
        factory.batch.getProjectionMatrix().setToOrtho2D(0, 0, sw, sh);
        factory.batch.begin();
        // The background fades together with the text.
        factory.batch.setColor(factory.background.r, factory.background.g, factory.background.b, factory.background.a * alpha);
        factory.batch.draw(factory.white, x, y, boxW, boxH);
        factory.batch.setColor(Color.WHITE);
        // font.draw takes y as the top of the text, so the text starts pad below the box's top.
        factory.font.draw(factory.batch, layout, x + factory.margin, y + pad + layout.height);
        factory.batch.end();
    }
}
