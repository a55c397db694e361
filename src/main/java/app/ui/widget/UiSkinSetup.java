/*
 * Sets up the shared scene2d Skin in two steps: load hands the host and this object to
 * FontBuilder, and setupSkin then registers the five public fonts, measures a sample string for
 * text metrics, and adds named button, label, window, scrollpane and slider styles built from the
 * host's atlas. setupSkin reads defaultFont and the other font fields directly, so they must be
 * set before it runs. The new styles are copied from, or written into, the skin's existing
 * "default", "dialog" and "default-horizontal" entries, so those must already exist.
 */
package app.ui.widget;

import app.consent.ConsentHost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Builds the UI skin programmatically.
 * Registers fonts, sets up button/label/slider/scrollpane styles.
 */
public class UiSkinSetup {

    private float fontScale = 1f;
    public BitmapFont defaultFont, titleFont, smallFont, tinyFont, outlineFont;
    /**
     * These hold 20 until setupSkin replaces them with values measured from the default font.
     */
    public float charWidth = 20, lineHeight = 20, roundedLineHeight = 20;

    /** Loads the fonts for the given host. */
    public void load(ConsentHost host) {
        FontBuilder.loadFonts(host, this);
    }

    /**
     * Applies the loaded fonts and custom styles to the host's Skin.
     */
    public void setupSkin(ConsentHost host) {
        Skin s = host.getSkin();
        boolean touchMode = host.getAdController().enabled;
        TextureAtlas atlas = host.getThemeProvider().getAtlas();
        float shortSideSpan = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Scale font so longest string fits on one line.
        GlyphLayout glyph = new GlyphLayout(defaultFont, "ABCDÉFGHÍJKLMNOPQ abcdefghijklmnopq12");
        fontScale = (shortSideSpan / glyph.width);
        fontScale = 1f;
        // Markup is switched on before the second measurement, so the metrics come from the same
        // parsing mode the labels use.
        defaultFont.getData().markupEnabled = true;
        glyph = new GlyphLayout(defaultFont, "ABCDÉFGHÍJKLMNOPQ abcdefghijklmnopq12");
        // The sample string has 37 characters, so charWidth is the mean glyph width; a layout 740
        // wide gives 20. roundedLineHeight is the line height rounded to a whole number, for
        // example 19.6 becomes 20.
        charWidth = (glyph.width / 37);
        lineHeight = glyph.height;
        roundedLineHeight = Math.round(lineHeight);
        // Add fonts to skin
        s.remove("fonttitle", BitmapFont.class);
        // Each font is registered under the name that the style lookups below, and styles such as
        // "label_small", depend on.
        s.add("default-font", defaultFont);
        s.add("fonttitle", titleFont);
        s.add("fontsmall", smallFont);
        s.add("fonttiny", tinyFont);
        s.add("fontoutline", outlineFont);
        // Set font scale to keep character proportion
        BitmapFont f = s.getFont("default-font");
        f.getData().setScale(1f);
        f.getData().markupEnabled = true;
        f = s.getFont("fonttitle");
        f.getData().markupEnabled = true;
        f = s.getFont("fontsmall");
        f.getData().markupEnabled = true;
        f = s.getFont("fonttiny");
        f.getData().markupEnabled = true;
        f = s.getFont("fontoutline");
        f.getData().markupEnabled = true;
        // Update existing styles with our fonts
        s.get("default", Label.LabelStyle.class).font = defaultFont;
        s.get("default", TextButton.TextButtonStyle.class).font = defaultFont;

        TextButton.TextButtonStyle normalStyle = s.get("default", TextButton.TextButtonStyle.class);
        // The copy leaves the default style untouched. Each nine-patch keeps a 10-pixel border on
        // every side unstretched, and "over" reuses the up drawable, so hovering shows no change.
        TextButton.TextButtonStyle bs = new TextButton.TextButtonStyle(normalStyle);
        NinePatch mbUpNinePatch = new NinePatch(atlas.findRegion("blue_button00"), 10, 10, 10, 10);
        NinePatchDrawable mbUpDrawable = new NinePatchDrawable(mbUpNinePatch);
        NinePatch mbDownNinePatch = new NinePatch(atlas.findRegion("blue_button01"), 10, 10, 10, 10);
        NinePatchDrawable mbDownDrawable = new NinePatchDrawable(mbDownNinePatch);
        NinePatch mbDisabledNinePatch = new NinePatch(atlas.findRegion("black_button00"), 10, 10, 10, 10);
        NinePatchDrawable mbDisabledDrawable = new NinePatchDrawable(mbDisabledNinePatch);
        bs.up = mbUpDrawable;
        bs.down = mbDownDrawable;
        bs.over = mbUpDrawable;
        bs.disabled = mbDisabledDrawable;
         s.add("button_normal", bs);
        // The same default style is fetched again and copied again, so button_grey starts from the
        // same fields as button_normal.
        TextButton.TextButtonStyle greyStyle = s.get("default", TextButton.TextButtonStyle.class);
        TextButton.TextButtonStyle bs2 = new TextButton.TextButtonStyle(greyStyle);
        NinePatch mbUp2NinePatch = new NinePatch(atlas.findRegion("black_button00"), 10, 10, 10, 10);
        NinePatchDrawable mbUp2Drawable = new NinePatchDrawable(mbUp2NinePatch);
        NinePatch mbDown2NinePatch = new NinePatch(atlas.findRegion("black_button01"), 10, 10, 10, 10);
        NinePatchDrawable mbDown2Drawable = new NinePatchDrawable(mbDown2NinePatch);
        bs2.up = mbUp2Drawable;
        bs2.down = mbDown2Drawable;
        bs2.over = mbUp2Drawable;
        // The disabled state reuses the pressed drawable rather than having its own image.
        bs2.disabled = mbDown2Drawable;
        s.add("button_grey", bs2);
        TextButton.TextButtonStyle bigStyle = s.get("default", TextButton.TextButtonStyle.class);
        TextButton.TextButtonStyle bs3 = new TextButton.TextButtonStyle(bigStyle);
        // The drawables chosen below match button_normal state for state, so button_big differs
        // from it only in using the outline font.
        bs3.font = s.getFont("fontoutline");
        NinePatch mbUp3NinePatch = new NinePatch(atlas.findRegion("blue_button00"), 10, 10, 10, 10);
        NinePatchDrawable mbUp3Drawable = new NinePatchDrawable(mbUp3NinePatch);
        NinePatch mbDown3NinePatch = new NinePatch(atlas.findRegion("blue_button01"), 10, 10, 10, 10);
        NinePatchDrawable mbDown3Drawable = new NinePatchDrawable(mbDown3NinePatch);
        NinePatch mbUp4NinePatch = new NinePatch(atlas.findRegion("black_button00"), 10, 10, 10, 10);
        NinePatchDrawable mbUp4Drawable = new NinePatchDrawable(mbUp4NinePatch);
        bs3.up = mbUp3Drawable;
        bs3.down = mbDown3Drawable;
        bs3.over = mbUp3Drawable;
        bs3.disabled = mbUp4Drawable;
        s.add("button_big", bs3);
        // Floating window
        Window.WindowStyle mwStyle = s.get("default", Window.WindowStyle.class);
        NinePatch mwNP = new NinePatch(atlas.findRegion("lorvera_panel"), 10, 10, 10, 10);
        NinePatchDrawable mwND = new NinePatchDrawable(mwNP);
        mwStyle.background = mwND;
        mwStyle.titleFont = s.getFont("fonttitle");
        // Dialog
        Window.WindowStyle dialogStyle = s.get("dialog", Window.WindowStyle.class);
        NinePatch dbNP = new NinePatch(atlas.findRegion("lorvera_panel"), 10, 10, 10, 10);
        NinePatchDrawable dbND = new NinePatchDrawable(dbNP);
        dialogStyle.background = dbND;
        dialogStyle.titleFont = s.getFont("fonttitle");
        // Small label
        Label.LabelStyle labelSmall = s.get("default", Label.LabelStyle.class);
        // Each label style copies the default style, including the font set above, then swaps in
        // its own font; only the font differs between them.
        Label.LabelStyle ls = new Label.LabelStyle(labelSmall);
        ls.font = s.getFont("fontsmall");
        s.add("label_small", ls);
        // Tiny label
        Label.LabelStyle labelTiny = s.get("default", Label.LabelStyle.class);
        Label.LabelStyle lt = new Label.LabelStyle(labelTiny);
        lt.font = s.getFont("fonttiny");
        s.add("label_tiny", lt);
        // Large label
        Label.LabelStyle labelBig = s.get("default", Label.LabelStyle.class);
        Label.LabelStyle lb = new Label.LabelStyle(labelBig);
        lb.font = s.getFont("fonttitle");
        s.add("label_big", lb);
        // Label outline
        Label.LabelStyle labelOutline = s.get("default", Label.LabelStyle.class);
        Label.LabelStyle lo = new Label.LabelStyle(labelOutline);
        lo.font = s.getFont("fontoutline");
        s.add("label_outline", lo);
        // Transparent scrollpane
        ScrollPane.ScrollPaneStyle scrollPaneDefault = s.get("default", ScrollPane.ScrollPaneStyle.class);
        ScrollPane.ScrollPaneStyle psps = new ScrollPane.ScrollPaneStyle(scrollPaneDefault);
        // With every drawable null, a pane in this style draws no background, corner or
        // scrollbars.
        psps.background = null;
        psps.corner = null;
        psps.hScroll = null;
        psps.hScrollKnob = null;
        psps.vScroll = null;
        psps.vScrollKnob = null;
        s.add("scrollpane_transparent", psps);
        // Slider knob
        Slider.SliderStyle sliderDefaultStyle = s.get("default-horizontal", Slider.SliderStyle.class);
        TextureAtlas.AtlasRegion knobArrowRegion = atlas.findRegion("blue_sliderDown");
        TextureRegionDrawable knobArrow = new TextureRegionDrawable(knobArrowRegion);
        sliderDefaultStyle.knob = knobArrow;
    }

}
