package app.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Small layout and style helpers for labels and buttons.
 */
public class ButtonStyles {

    /** A copy of the button's style with another font. */
    public static TextButton.TextButtonStyle createStyle(TextButton button, BitmapFont font) {
        // The style is copied so that the new font does not change the skin's style shared by
        // other buttons.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
        style.font = font;
        return style;
    }

    /** Shrinks the label's font scale so that its text is no wider than maxWidth. */
    public static void setMaxWidth(Label label, float maxWidth) {
        float width = label.getPrefWidth();
        // The scale is multiplied by the ratio: with a preferred width of 300 and maxWidth 200,
        // scale 1.0 becomes 0.667. A maxWidth of 0 or less leaves the label alone.
        if (width > maxWidth && maxWidth > 0) label.setFontScale(label.getFontScaleX() * maxWidth / width);
    }

    /**
     * Centred, wrapped text in a cell as wide as the dialogs' text column (65% of a landscape
     * screen, 85% of a portrait one).
     */
    public static void styleLabel(Label label, Cell<Label> cell) {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        label.setWrap(true);
        label.setAlignment(Align.center);
        // A 1920x1080 screen gives a cell 1248 wide; a 1080x1920 screen gives 918.
        cell.width(Math.round(w * (w > h ? 0.65f : 0.85f)));
    }

    /** Sets the actor's bounds to the rectangle. */
    public static void placeIn(Actor actor, Rectangle rect) {
        actor.setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Like placeIn, with a margin of fracMargin times the rectangle's size on each side; the
     * image keeps its aspect ratio inside.
     */
    public static void placeInWithMargin(Image image, Rectangle rect, float fracMargin) {
        float mx = rect.width * fracMargin, my = rect.height * fracMargin;
        image.setScaling(Scaling.fit);
        // With fracMargin 0.1, a 100x50 rectangle gives an 80x40 box at (x + 10, y + 5).
        image.setBounds(rect.x + mx, rect.y + my, rect.width - 2 * mx, rect.height - 2 * my);
    }

    /** Height of the label's text, wrapped at wrapWidth (0 = one line per text line). */
    public static float measureHeight(Label label, float wrapWidth) {
        BitmapFont font = label.getStyle().font;
        // Wrapping is on only for a positive width.
        GlyphLayout layout = new GlyphLayout(font, label.getText(), Color.WHITE, wrapWidth, Align.left, wrapWidth > 0);
        // libGDX gives the descent as a negative value, so subtracting it twice adds room below
        // and above the text.
        return layout.height - font.getDescent() * 2;
    }
}
