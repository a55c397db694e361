package app.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Table row that displays an image on the left and a two-line title/subtitle on the right.
 */
public class ImageTextRow extends Table {

    Skin skin;

    public ImageTextRow(Skin s) {
        super(s);
        this.skin = s;
    }

    /**
     * Adds an image + two-line text row. Delegates to {@link #layoutImageText} with newImageHeight=0.
     */
    public void addImageText(float width, float height, TextureRegion region, String titleText, String subtitleText, Drawable background) {
        layoutImageText(width, height, region, titleText, subtitleText, background, 0F);
    }

    /**
     * Full layout for an image + title/subtitle row. Unless newImageHeight is positive, the image
     * occupies 13% of width; if region is null, a transparent placeholder is used.
     */
    public void layoutImageText(float width, float height, TextureRegion region, String titleText, String subtitleText, Drawable background, float newImageHeight) {
        // Both strings are required; with either null nothing is added and no background or
        // touchability is set.
        if (titleText == null || subtitleText == null) return;
        if (background != null) setBackground(background);
        // Pads are whole pixels: width 400 gives pad 8, miniPad 4, microPad 2.
        float pad = Math.round(width / 50);
        float miniPad = Math.round(pad / 2);
        float microPad = Math.round(pad / 4);
        // With the default 0 the image is 13% of width, so width 400 gives a 52-pixel square.
        float imageSize = newImageHeight > 0 ? newImageHeight : 0.13F * width;
        imageSize = Math.round(imageSize);
        setTouchable(Touchable.enabled);
        // Use placeholder if no texture provided
        Image image;
        if (region == null) {
            // Each call makes a new 1x1 texture for the transparent placeholder, and this method
            // keeps no reference to dispose of it; its pixmap is released once the texture is made.
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.CLEAR);
            pixmap.fill();
            image = new Image(new SpriteDrawable(new Sprite(new Texture(pixmap))));
            pixmap.dispose();
        } else {
            image = new Image(new TextureRegionDrawable(region));
        }
        image.setSize(imageSize, imageSize);
        image.setScaling(Scaling.fillX);
        // Actor names let callers look up parts with findActor.
        image.setName("image2");

        // Title / subtitle inner table
        Table textTable = new Table();
        Label subhead = new Label(titleText, skin);
        subhead.setColor(Color.WHITE);
        subhead.setName("label1");
        subhead.setAlignment(Align.left);
        textTable.add(subhead).align(Align.left);
        textTable.row();
        Label subtext1 = new Label(subtitleText, skin, "label_small");
        subtext1.setColor(Color.WHITE);
        subtext1.setName("label2");
        subtext1.setWrap(true);
        subtext1.setAlignment(Align.left);
        Cell<Label> textCell1 = textTable.add(subtext1).align(Align.left);
        // Width 400 with a 52 image and pad 8 gives 332 for the text column and for the subtitle
        // wrap width.
        float textWidth = width - imageSize - pad - pad;
        textCell1.width(textWidth).padTop(miniPad);

        // The image cell pads by pad + miniPad on every side, which textWidth does not subtract.
        add(image).width(imageSize).height(imageSize).align(Align.center).pad(pad + miniPad);
        add(textTable).width(textWidth).padTop(microPad).padBottom(miniPad);
        pad(microPad);
    }
}
