/*
 * Offers a language chooser. There is one flag button for each region in the language atlas, laid
 * out two per row in a scroll pane, plus a close button. Clicking a flag sets the game language
 * using that region's name, tells the optional callback with the string "language", and hides the
 * dialog. The close button only hides it.
 */
package app.game;

import app.ui.widget.StringCallback;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.utils.Array;
import app.ui.widget.Dialog;

/**
 * Language menu dialog
 */
public class LanguageDialog extends Dialog {

    GameContext game;
    StringCallback listener;

    public LanguageDialog(GameContext g, StringCallback l) {
        super(g.translate("window_language_title"), g.getSkin(), "dialog");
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

        // tipo lingua bandiere
        final Table flagTable = new Table(skin);
        // Each flag button is a square of six base sizes, so a baseSize of 10 gives 60×60.
        float wdt = Math.round(game.baseSize * 6);

        // bandiere
        Array<TextureAtlas.AtlasRegion> regions = game.getAssets().langAtlas.getRegions();
        for (int i = 0; i < regions.size; i++) {
            // A new row starts at every even index, and its cells span two columns. Five regions
            // give rows of 2, 2 and 1 flags.
            if (i % 2 == 0) {
                flagTable.row().colspan(2);
            }

            // The atlas region name is the language identifier. It is both handed to
            // getLocalizedRegion for the picture and captured by the click listener for
            // setLanguage.
            String language = regions.get(i).name;
            TextureRegion region = game.getAssets().getLocalizedRegion(language);
            ImageButton butt = new ImageButton(new TextureRegionDrawable(region));
            butt.pad(game.baseSize);

            butt.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The language is set before the callback runs, so the listener sees the new
                    // language. The listener may be null, in which case it is skipped.
                    game.setLanguage(language);
                    if (listener != null)
                        listener.accept("language");
                    hide();
                }
            });

            flagTable.add(butt).size(wdt, wdt);
        }
        final ScrollPane scroll = new ScrollPane(flagTable, skin);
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
