/*
 * Offers a choice of three orientations, with one image button each from the
 * orientation0…orientation2 regions in a scroll pane, plus a close button row. Clicking a choice
 * passes its index 0–2 to setOrientation, notifies the optional callback with "orientation", and
 * hides the dialog.
 */
package app.game;

import app.ui.widget.StringCallback;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.ui.widget.Dialog;

public class OrientationDialog extends Dialog {

    GameContext game;
    StringCallback listener;

    public OrientationDialog(GameContext g, StringCallback l) {
        super(g.translate("window_orientation_title"), g.getSkin(), "dialog");
        this.game = g;
        this.listener = l;
    }

    @Override
    public void build(Stage stage) {
        pad(game.baseSize);
        padTop(game.baseSize * 3);
        final Skin skin = getSkin();

        // corpo
        final Table table = new Table(skin);
        add(table).expand().fill();
        row();

        // riga bottoni
        final Table buttonTable = new Table(skin);
        add(buttonTable);

        // orientation choices
        final Table cTable = new Table(skin);
        // Each choice is a square of six base sizes, so a baseSize of 10 gives 60×60.
        float wdt = Math.round(game.baseSize * 6);

        // one button per orientation
        for (int i = 0; i < 3; i++) {
            // A new row is started before every button, so the three choices stack vertically, one
            // per row.
            cTable.row().colspan(3);

            String key = "orientation" + i;
            TextureAtlas.AtlasRegion region = game.getAssets().controlsAtlas.findRegion(key);
            final ImageButton butt = new ImageButton(new TextureRegionDrawable(region));
            butt.pad(game.baseSize);

            // c freezes the loop index for the listener. The same value picks the atlas region and
            // is passed to setOrientation, so the picture for orientationN always maps to index N.
            final int c = i;
            butt.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The orientation is applied before the callback runs and the dialog closes. A
                    // null listener is skipped.
                    game.setOrientation(c);
                    if (listener != null)
                        listener.accept("orientation");
                    hide();
                }
            });

            cTable.add(butt).size(wdt, wdt);
        }
        final ScrollPane scroll = new ScrollPane(cTable, skin);
        scroll.setScrollbarsOnTop(true);
        table.add(scroll);

        // bottoni
        final Actor closeButton = new TextButton(game.translate("but_label_close"), skin, "button_big");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        buttonTable.add(closeButton)
                .size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f)
                .padTop(game.baseSize);
    }
}
