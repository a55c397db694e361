/*
 * Shows the help dialog: an animated picture above the help text and version line, both inside a
 * scroll pane, with a close button below. Creating the dialog records in preferences that help has
 * been seen. The picture cycles through the localized help1…help4 atlas regions on a timer, with
 * the current page kept in helpPage.
 */
package app.game;

import app.ui.widget.Dialog;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * Help dialog
 */
public class HelpDialog extends Dialog {

    GameContext game;
    String langSuffix;
    /**
     * The page counter is a field rather than a local because the anonymous Runnable in build must
     * change it, and Java lambdas and inner classes can only read captured locals.
     */
    int helpPage = 1;

    public HelpDialog(GameContext g) {
        super(g.translate("window_help_title"), g.getSkin(), "dialog");
        this.game = g;
        // The language suffix is read once here and reused for every atlas lookup while this
        // dialog lives.
        this.langSuffix = g.getSettings().getLangSuffix();

        // mostrato
        final Preferences prefs = g.getPreferences();
        // The flag is written only the first time. flush() persists it at once, so other code
        // reading shown_help sees true from then on.
        if (!prefs.getBoolean("shown_help", false)) {
            prefs.putBoolean("shown_help", true).flush();
        }
    }

    @Override
    public Bounds computeBounds(Stage stage) {
        // The dialog takes at most 99% of the stage in each direction whatever its orientation.
        float wdt = stage.getWidth() * 0.99f,
              hgt = stage.getHeight() * 0.99f;
        return new Bounds(160, 160, wdt, hgt);
    }

    @Override
    public void build(Stage stage) {
        String help  = game.loadHelpText();
        help +=  "\"" + game.translate("NAME")+ "\" v." + game.translate("VERSION") + "\nExample Studio © 2017-2021";
        help = help.replace("[TITLE]","[#00AEFF]").replace("[BOLD]","[#73D2D5]");


        final float stageWdt = stage.getWidth(),
                    stageHgt = stage.getHeight(),
                    lWdt = Math.round(stageWdt > stageHgt ? stageWdt * 0.65f : stageWdt * 0.85f);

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


        // immagine
        final TextureAtlas.AtlasRegion region = game.getAssets().helpAtlas.findRegion("help1" + langSuffix);
        final float pad = game.baseSize * 0.5f;
        final Table helptable = new Table();

        // The image is sized from the stage width and orientation. For 1280×720, imgWdt =
        // round(0.9·1280/2.5) = 461 and imgHgt = round(437.95)·0.85 = 372.3. For 720×1280 these
        // become 540 and 436.05. Scaling.fit keeps the region's aspect inside that box.
        float imgWdt    = Math.round(0.9f * stageWdt / (stageWdt > stageHgt ? 2.5f : 1.2f));
        float imgHgt    = Math.round((imgWdt * 0.95f)) * 0.85f;
        final Image img = new Image(new TextureRegionDrawable(region));
        img.setScaling(Scaling.fit);
        img.setName("image2");

        helptable.add(img).size(imgWdt, imgHgt).pad(pad/2).padBottom(pad*2);
        // cambia la pagina di img a seconda del timer
        img.addAction(Actions.repeat(9999, Actions.sequence(
            Actions.delay(0.8f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    helpPage++;
                    // The counter runs 1→5 and wraps, but 4 and 5 both map to help4. Starting from
                    // 1, the shown regions go help2, help3, help4, help4, help1, so the last
                    // picture stays up for two ticks.
                    if (helpPage > 5)
                        helpPage = 1;
                    TextureAtlas.AtlasRegion reg = game.getAssets().helpAtlas.findRegion("help" + (helpPage >= 4 ? 4 : helpPage) + langSuffix);
                    img.setDrawable(new TextureRegionDrawable(reg)); }

            })
        )));
        // scroll help page

        final Label label = new Label(help, skin);
        label.setWrap(true);
        final Table scrollTable = new Table(skin);
        scrollTable.add(helptable);
        scrollTable.row().pad(game.baseSize / 2);
        // The label is made baseSize narrower than lWdt to make up for the padding around it in
        // the scroll table.
        scrollTable.add(label).pad(game.baseSize / 2).width(lWdt - game.baseSize);
        final ScrollPane scroll = new ScrollPane(scrollTable, skin);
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
