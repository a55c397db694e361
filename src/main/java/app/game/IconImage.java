package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Imagen cuadrada con una región de partícula del atlas, coloreada y colocada
 * en la posición indicada.
 */
public class IconImage extends Image {

    // ======================================================
    //  CONSTRUCTOR
    // ======================================================
    IconImage(GameContext gameData, int part, Color color, float size, float posX, float posY) {

        // The texture region is chosen by the part index alone; size, position and colour are
        // applied afterwards.
        super(gameData.getAssets().getParticleRegion(part));

        setPosition(posX, posY);
        // Width and height are both set to size, so the icon is always square whatever the shape
        // of the region.
        setSize(size,size);
        setColor(color);
    }
}
