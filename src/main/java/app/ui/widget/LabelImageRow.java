/*
 * Builds a touchable table row with a white label on the left and an image on the right, sized
 * from a given row width. addLabelImage creates the two actors under the names "label1" and
 * "image2", and updateContent later looks them up by those names to swap the text or picture in
 * place. Before addLabelImage has run, both lookups find nothing and updateContent changes
 * nothing.
 */
package app.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class LabelImageRow extends Table {
    Skin skin;

    public LabelImageRow(Skin s) {
        super(s);
        this.skin = s;
    }

    /**
     * Adds a text label (left) + image (right) row.
     */
    public void addLabelImage(float width, float height, String labelText, TextureRegion region, Drawable background, float imageHeight) {
        // When either the text or the region is null, nothing is added, not even the background,
        // so the row stays empty.
        if (region == null || labelText == null) return;
        if (background != null) setBackground(background);
        // Padding is 2% of the row width and is not rounded; width 500 gives a pad of 10.
        float pad = width / 50;
        setTouchable(Touchable.enabled);

        Label text1 = new Label(labelText, skin);
        text1.setColor(Color.WHITE);
        text1.setName("label1");
        add(text1).align(Align.left).padLeft(pad).expandX().height(height);
        ButtonStyles.setMaxWidth(text1, width * 0.78F - pad * 2);

        Image image = new Image(new TextureRegionDrawable(region));
        image.setScaling(Scaling.fillY);
        image.setName("image2");
        // The image cell takes 20% of the width, with half a pad around it and a full pad on the
        // right; width 500 gives a 100-wide cell.
        Cell<Image> imageCell = add(image).pad(pad / 2).padRight(pad).width(width * 0.2F);
        if (imageHeight > 0) imageCell.height(imageHeight);
        row();
    }

    /**
     * Each argument is skipped when null, so the text or the image can be updated alone.
     */
    public void updateContent(String labelText, TextureRegion region) {
        Label text = findActor("label1");
        if (text != null && labelText != null) text.setText(labelText);
        Image image = findActor("image2");
        if (image != null && region != null) image.setDrawable(new TextureRegionDrawable(region));
    }
}
