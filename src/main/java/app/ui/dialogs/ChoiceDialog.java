/*
 * Builds a dialog with a title label, a smaller body label that opens the given URL when tapped,
 * and three stacked buttons. The constructor only stores its arguments; build() lays everything
 * out. Each button passes its number, 1 to 3, to the listener and then hides the dialog. The first
 * two buttons get a green custom style and the third a grey-blue one.
 */
package app.ui.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.consent.ConsentHost;
import app.ui.widget.Dialog;
import app.ui.widget.Buttons;

public class ChoiceDialog extends Dialog {



    public interface ChoiceListener {
        void onChoice(int button);
    }

    /**
     * May be null, in which case a button click only hides the dialog.
     */
    ChoiceListener callback = null;

    ConsentHost game;
    TextureAtlas atlas;

    String title;
    String body;
    String url;
    String firstButtonText;
    String secondButtonText;
    String thirdButtonText;

    public ChoiceDialog(ConsentHost game, String dialogTitle, String title, String body, String url, String firstButtonText, String secondButtonText, String thirdButtonText, ChoiceListener callback) {
        super(dialogTitle, game.getSkin(), "dialog");
        this.game = game;
        this.atlas = game.getThemeProvider().getAtlas();
        this.title = title;
        this.body = body;
        this.url = url;
        this.firstButtonText = firstButtonText;
        this.secondButtonText = secondButtonText;
        this.thirdButtonText = thirdButtonText;
        this.callback = callback;
    }

    @Override
    public void build(Stage stage) {
        float w = stage.getWidth();
        float h = stage.getHeight();

        float pad = game.getThemeProvider().getDimens().padding;

        pad(pad);
        padTop(pad * 2);


        Skin skin = getSkin();

        final Table t = new Table(skin);
        final Table bt = new Table(skin);
        add(t).expand().fill();
        row();
        add(bt);

        // Calculate label width
        float width = Math.round(w * (w > h ? 0.65f : 0.85f));


        Label label0 = new Label(title, skin, "default");
        label0.setWrap(true);
        Label label1 = new Label(body, skin, "label_small");
        label1.setWrap(true);

        Table c = new Table(skin);
        c.add(label0).pad(pad / 4).width(width);
        c.row();
        c.add(label1).pad(pad / 4).width(width);

        // Tapping the small label opens the link
        label1.setTouchable(Touchable.enabled);
        label1.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI(url);
            }

        });


        // Only vertical scrolling is allowed, so a long body scrolls instead of widening the
        // dialog.
        final ScrollPane scrollPane = new ScrollPane(c, skin, "scrollpane_transparent");
        scrollPane.setScrollbarsOnTop(true);
        t.add(scrollPane);

        scrollPane.setScrollingDisabled(true, false);

        // Buttons are 3.1 row heights tall but never under 72, so a rowHeight of 20 gives 72
        // rather than 62.
        float height = Math.max(game.getThemeProvider().getDimens().rowHeight * 3.1f, 72f);


        for (int i = 1; i <= 3; i++) {

            // Button i takes the i-th text, mapping 1, 2 and 3 to the first, second and third
            // text.
            final String btnText = i == 1 ? firstButtonText : (i == 2 ? secondButtonText : thirdButtonText);

            TextButton button = new TextButton(btnText, skin, "button_normal");
            // The loop counter is copied to a final variable so that each listener captures its
            // own button number.
            final int choice = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked (InputEvent event, float x, float y) {
                    // The listener runs before the dialog hides.
                    if (callback != null) callback.onChoice(choice);
                    hide();
                }
            });

            bt.add(button).size(width, height).padTop(pad / 4).expand().padLeft(pad / 2).padRight(pad / 2);
            bt.row();

            Buttons.setFont(button, "fontsmall");

            if (i == 1 || i == 2) {
                // libGDX reads these integers as packed RGBA8888, so the trailing DF is the alpha
                // byte shared by every button color here.
                Color btnDark = new Color(0x00BA42DF);
                Color btnNormal = new Color(0x00FF59DF);
                // The hover color is the same as the normal one, so pointing at a button does not
                // change it.
                Color btnOver = btnNormal;
                Buttons.applyStyle(button, Buttons.ButtonStyle.STYLE_CUSTOM, atlas, btnDark, btnNormal, btnOver);
            } else {
                Color btnDark = new Color(0x606080DF);
                Color btnNormal = new Color(0x8080A0DF);
                Color btnOver = btnNormal;
                Buttons.applyStyle(button, Buttons.ButtonStyle.STYLE_CUSTOM, atlas, btnDark, btnNormal, btnOver);
            }
        }


    }

}
