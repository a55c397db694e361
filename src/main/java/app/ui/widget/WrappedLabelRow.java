/*
 * Builds a table row holding one white, left-aligned, word-wrapped label named "label1" in the
 * "label_small" style, sized from a given row width.
 */
package app.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Table row containing a single wrapped text label.
 */
public class WrappedLabelRow extends Table {
    Skin skin;

    public WrappedLabelRow(Skin s) {
        super(s);
        this.skin = s;
    }

    /**
     * Adds a word-wrapped small label at 90% of row width with horizontal padding.
     */
    public void addWrappedText(float width, float height, String text, Drawable background) {
        // Null text adds nothing, not even the background.
        if (text == null) return;
        if (background != null) setBackground(background);
        float pad = width / 50;
        // The "label_small" style must already be in the skin, as UiSkinSetup.setupSkin registers
        // it.
        Label text1 = new Label(text, skin, "label_small");
        text1.setColor(Color.WHITE);
        text1.setName("label1");
        text1.setAlignment(Align.left);
        text1.setWrap(true);
        // Width 500 gives a 450-wide label with 10 padding on each side, 470 in all.
        add(text1).width(width * 0.9F).padLeft(pad).padRight(pad);
        pad(pad / 4);
    }

}
