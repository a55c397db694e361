/*
 * Builds the in-game options menu as a column of big text buttons whose captions come from the
 * optionsmenu_butN translation keys. Each button's click is routed by its number to an action on
 * the owning BaseScreen, and the dialog hides afterwards. addIcons later finds buttons by the
 * names given in build and overlays an icon image on each one it finds.
 */
package app.game;

import app.date.Strings;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.ui.widget.Dialog;

public class OptionsDialog extends Dialog {

    final GameContext game;

    final BaseScreen screen;

    public OptionsDialog(final BaseScreen screen) {
        super(screen.getContext().translate("optionsmenu_title"), screen.getContext().getSkin(), "dialog");
        this.game = screen.getContext();
        this.screen = screen;
    }

    /**
     * This does nothing when the name is empty, the icon is null, or no actor with that name
     * exists under the stage root.
     */
    private void addButtonIcon(final String buttonName, TextureRegion icon) {
        if (Strings.isEmpty(buttonName) || icon == null)
            return;

        // getStage() must already return the stage, so this only works once the dialog has been
        // added to one.
        final TextButton butt = getStage().getRoot().findActor(buttonName);
        if (butt != null) {
            final float x = butt.getX(), y = butt.getY(),
                        iconSize = butt.getHeight() * 0.75f;
            final CharSequence text = butt.getText();
            final GlyphLayout layout = new GlyphLayout(butt.getStyle().font, text);

            // near the left edge, vertically centred
            final float tx = x + game.baseWidth * 0.25f;
            // The icon is 75% of the button height and centred just above the middle. For an
            // 80-high button, iconSize = 60 and ty = y + 41.6 − 30 = y + 11.6.
            final float ty = y + butt.getHeight() * 0.52f - iconSize / 2;

            final Image image = new Image(icon);
            image.setPosition(tx, ty);
            image.setSize(iconSize, iconSize);
            image.setTouchable(Touchable.disabled);
            // x and y are in the button parent's coordinates, so the image is added to that same
            // parent to line up with the button.
            butt.getParent().addActor(image);
        }
    }

    @Override
    public void build(final Stage s) {
        pad(game.baseSize);
        padTop(game.baseSize*2.5f);

        final Skin skin = getSkin();

        // tabella
        final Table table = new Table(skin);
        add(table).expand().fill();

        // bottoni
        for (int i = 1; i <= 7; i++) {
            // The loop creates buttons only for keys optionsmenu_but2 to optionsmenu_but7, six in
            // total.
            if (i == 1) continue;
            final String key = "optionsmenu_but"+i;
            final Actor butt = new TextButton("      " + game.translate(key) + "      ", skin, "button_big");
            // The actor name equals the translation key, which lets addButtonIcon find the button
            // through findActor.
            butt.setName(key);

            // i is copied into a final local so that each listener keeps its own button number.
            final int b = i;
            butt.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    switch (b) {
                        case 1: ((PuzzleScreen)screen).reload(); break;
                        case 2: screen.exitToMenu();   break;
                        case 3: screen.showHelp();     break;
                        case 4: screen.showSettings(); break;
                        case 5: screen.showStats();    break;
                        case 6: screen.shareApp();     break;
                    }
                    // hide() runs after every click, including a number with no case in the
                    // switch.
                    hide();
                }
            });

            table.row();
            table.add(butt).padTop(game.baseSize/2).expand().fill().width(game.baseWidth * 23);
        }
    }

    @Override
    public void addIcons(final Stage stage) {
        addButtonIcon("optionsmenu_but1", game.getAssets().controlsAtlas.findRegion("butgame"));
        addButtonIcon("optionsmenu_but2", game.getAssets().controlsAtlas.findRegion("buthome"));
        addButtonIcon("optionsmenu_but3", game.getAssets().controlsAtlas.findRegion("buthelp"));
        addButtonIcon("optionsmenu_but4", game.getAssets().controlsAtlas.findRegion("butsettings"));
        addButtonIcon("optionsmenu_but5", game.getAssets().controlsAtlas.findRegion("buttrophy2"));
        addButtonIcon("optionsmenu_but6", game.getAssets().controlsAtlas.findRegion("butshare"));
    }
}
