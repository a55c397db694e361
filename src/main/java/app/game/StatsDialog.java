/*
 * Builds a trophy image and two label pairs inside a scroll pane, with a close button on the row
 * below that hides the dialog. The numbers are gathered once, while the dialog is built, from a
 * LevelProgress created for each pack, so they do not change while the dialog stays open.
 */
package app.game;

import app.date.Strings;
import app.dictionary.ui.LevelProgress;
import app.ui.widget.Dialog;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

/**
 * Shows totals over packs 1 to 5: score against a fixed maximum, and the words found against the
 * total words.
 */
public class StatsDialog extends Dialog {
    GameContext context;
    public StatsDialog(GameContext context){
        super(context.translate("window_stats_title"), context.getSkin(), "dialog");
        this.context = context;
    }
    @Override
    public Dialog.Bounds computeBounds(Stage stage){
        // The last two arguments are 99% of the stage's width and height.
        return new Bounds(160f, 160f, stage.getWidth() * 0.99f, stage.getHeight() * 0.99f);
    }
    @Override
    public void build(Stage stage){
        pad(context.baseSize);
        padTop(context.baseSize * 3);
        final Skin skin = getSkin();
        Table stable = new Table(skin);
        add(stable).expand().fill();
        row();
        Table btable = new Table(skin);
        add(btable);
        float cellpad = context.baseSize;
        Table center = new Table();
        // The trophy fills a square six base widths wide; Scaling.fit keeps its aspect ratio
        // inside that square.
        float width = context.baseWidth * 6;
        Image image = new Image(context.getAssets().getControlsRegion("trophy3"));
        image.setScaling(Scaling.fit);
        center.add(image).size(width, width).pad(cellpad/2).padBottom(cellpad);
        // Index 0 is summed score and 1 the maximum at 100 per pack, so 500 for five packs.
        // Index 2 sums the found words and 3 the total words.
        int[] total = new int[4];
        // The loop bound fixes the pack count at five; changing it changes the maximum in
        // total[1].
        for(int i = 0; i< 5; i++) {
            int pack = i + 1;
            // A new LevelProgress is created for each pack on every build, so the totals reflect
            // progress at the moment the dialog opens.
            LevelProgress p = new LevelProgress(context, pack);
            LevelProgress.Coords coords = p.getPackCoords();
            total[0] += coords.score;
            total[1] += 100;
            total[2] += coords.found;
            total[3] += coords.total;
        }
        final Table table = new Table(skin);
        table.add(center);
        table.row().pad(cellpad/2);
        table.add(new Label(context.translate("window_stats_label1"), skin, "label_outline")).pad(cellpad/4).row();
        table.add(new Label(formatStat(total[0], total[1]), skin, "label_big")).pad(cellpad/4).padBottom(cellpad).row();
        table.add(new Label(context.translate("window_stats_label2"), skin, "label_outline")).pad(cellpad/4).row();
        table.add(new Label(formatStat(total[2], total[3]), skin, "label_big")).pad(cellpad/4).padBottom(cellpad).row();
        final ScrollPane mainPane = new ScrollPane(table, skin, "scrollpane_transparent");
        stable.add(mainPane);
        final TextButton button = new TextButton(context.translate("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                StatsDialog.this.hide();
            }
        });
        btable.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(cellpad);
    }
    /**
     * For example, a value of 250 and a max of 500 give "250 / 500  ( … )", with the percent part
     * produced by Strings.percent, which takes max before value.
     */
    String formatStat(int value, int max){
        return "" + Strings.formatNumber(value) + " / " + Strings.formatNumber(max) + "  ( " + Strings.percent(max, value, 0, true) + " )";
    }
}
