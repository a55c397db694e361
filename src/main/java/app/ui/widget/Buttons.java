package app.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Restyles single text buttons; each call gives the button its own copy of its style.
 */
public class Buttons {

    public enum ButtonStyle {
        /** Grey button panels tinted with the given colours. */
        STYLE_CUSTOM,
        /** Text only; a faint panel shows while pressed. */
        STYLE_TRANSPARENT
    }

    public static void setFont(TextButton button, String skinFontName) {
        // The whole style is replaced by a copy, so the skin's style stays unchanged for other
        // buttons.
        button.setStyle(ButtonStyles.createStyle(button, button.getSkin().getFont(skinFontName)));
    }

    public static void applyStyle(TextButton button, ButtonStyle type, TextureAtlas atlas) {
        // The defaults are grey while pressed and white when up or hovered.
        applyStyle(button, type, atlas, Color.GRAY, Color.WHITE, Color.WHITE);
    }

    /**
     * STYLE_CUSTOM: up and disabled use normal, down uses dark, over uses over.
     */
    public static void applyStyle(TextButton button, ButtonStyle type, TextureAtlas atlas, Color dark, Color normal, Color over) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
        if (type == ButtonStyle.STYLE_TRANSPARENT) {
            // With these four nulled, only the text shows in those states.
            style.up = style.over = style.checked = style.disabled = null;
            // White at 30% alpha keeps the pressed panel faint.
            style.down = panel(atlas, "blue_button01", new Color(1, 1, 1, 0.3f));
        } else {
            // Disabled shares the up panel, so a disabled button looks the same as an idle one.
            style.up = style.disabled = panel(atlas, "black_button00", normal);
            style.over = panel(atlas, "black_button00", over);
            style.down = panel(atlas, "black_button01", dark);
        }
        button.setStyle(style);
    }

    private static NinePatchDrawable panel(TextureAtlas atlas, String region, Color tint) {
        // The 10-pixel borders on each side stay unscaled and only the middle stretches; tint
        // gives a new drawable for each colour.
        return new NinePatchDrawable(new NinePatch(atlas.findRegion(region), 10, 10, 10, 10)).tint(tint);
    }
}
