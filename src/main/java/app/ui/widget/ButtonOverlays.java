package app.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

/**
 * Adds actors on top of a button, placed at a point given as a fraction of the button's size.
 * They are children of the button but outside its table, so its layout does not move them, and
 * they take no touches.
 */
public class ButtonOverlays {

    /** An image scale times the button's height tall, centred on (relX, relY). */
    public static Image addImage(TextButton button, TextureRegion region, float scale, float relX, float relY) {
        Image image = new Image(region);
        float h = button.getHeight() * scale;
        // The width follows the region's aspect ratio: a 64x32 region with h 20 is 40 wide.
        image.setSize(h * region.getRegionWidth() / region.getRegionHeight(), h);
        // Align.center makes the point the image's centre. The size is set first, so the centre is
        // measured on the final size.
        image.setPosition(button.getWidth() * relX, button.getHeight() * relY, Align.center);
        image.setTouchable(Touchable.disabled);
        button.addActor(image);
        return image;
    }

    /** A label whose align point (for example Align.center) sits at (relX, relY). */
    public static Label addLabel(TextButton button, String text, Skin skin, String styleName, float relX, float relY, int align) {
        Label label = new Label(text, skin, styleName);
        label.setAlignment(align);
        // pack sizes the label to its text before it is placed, so the align point is measured on
        // the real size.
        label.pack();
        // The button's current size is used, so the button must already have its final size; a
        // later resize does not move the label.
        label.setPosition(button.getWidth() * relX, button.getHeight() * relY, align);
        label.setTouchable(Touchable.disabled);
        button.addActor(label);
        return label;
    }
}
