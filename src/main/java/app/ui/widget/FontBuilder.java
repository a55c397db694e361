package app.ui.widget;

import app.consent.ConsentHost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Loads the five UI fonts, each its own BitmapFont from the asset font fonts/main.fnt, so that
 * each can have its own scale.
 */
public class FontBuilder {

    static final String FONT_FILE = "fonts/main.fnt";

    public static void loadFonts(ConsentHost host, UiSkinSetup setup) {
        // Each load reads the font file and its texture again, so the five fonts share neither
        // scale nor texture.
        setup.defaultFont = load(1f);
        setup.titleFont = load(1.3f);
        setup.smallFont = load(0.9f);
        setup.tinyFont = load(0.8f);
        setup.outlineFont = load(1.15f);
    }

    private static BitmapFont load(float scale) {
        BitmapFont font = new BitmapFont(Gdx.files.internal(FONT_FILE));
        font.getData().setScale(scale);
        // Scaled glyphs look smoother with linear filtering.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }
}
