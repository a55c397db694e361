package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.ui.widget.Dialog;

/**
 * About text menu dialog
 */
public class AboutDialog extends Dialog {

    GameContext game;

    public AboutDialog(GameContext g) {
        super(g.translate("window_help_title"), g.getSkin(), "dialog");
        this.game = g;
    }

    @Override
    public Bounds computeBounds(Stage stage) {
        float wdt = stage.getWidth() * 0.99f,
              hgt = stage.getHeight() * 0.99f;
        return new Bounds(160, 160, wdt, hgt);
    }

    @Override
    public void build(Stage stage) {
        String help  = game.loadHelpText();
        help +=  "\"" + game.translate("NAME")+ "\" v." + game.translate("VERSION") + "\nExample Studio © 2016-2021";
        // [TITLE] and [BOLD] are swapped for hex colour tags in the bracket form that libGDX font
        // markup reads, so headings and emphasis in the loaded text are drawn in colour.
        help = help.replace("[TITLE]","[#00AEFF]").replace("[BOLD]","[#73D2D5]");

        final float stageWdt = stage.getWidth(),
                    lWdt = Math.round(stageWdt * (stageWdt > stage.getWidth() ? 0.65f : 0.85f));

        pad(game.baseSize);
        padTop(game.baseSize * 3);
        final Skin skin = getSkin();

        // corpo
        final Table table = new Table(skin);
        add(table).expand().fill();
        // row() ends the body row, so the button table added next lands underneath the scroll pane
        // rather than beside it.
        row();

        // riga bottoni
        final Table buttonTable = new Table(skin);
        add(buttonTable);

        final Label label = new Label(help, skin);
        // A wrapped label only lays out to a useful width when its cell gives it one, which is why
        // the cell below sets width(lWdt).
        label.setWrap(true);
        final Table scrollTable = new Table(skin);
        scrollTable.add(label).pad(game.baseSize / 4).width(lWdt);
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
        // A TextButton starts at its preferred size, so the cell scales that. A 100×40 button gets
        // a 150×52 cell.
        buttonTable.add(closeButton)
                .size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f)
                .padTop(game.baseSize);
    }
}
