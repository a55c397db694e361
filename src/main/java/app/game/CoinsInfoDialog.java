/*
 * Shows a small dialog reporting a coin amount, a second line chosen by kind, and a close button.
 * The constructor only stores its values. build turns amount into text through
 * CoinWallet.formatCoins and the '$$$' placeholder, and maps kind to a suffix of the second
 * translation key.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.date.Strings;
import app.ui.widget.ButtonStyles;
import app.ui.widget.Dialog;

public class CoinsInfoDialog extends Dialog {

    GameContext context;
    int amount;
    int kind;

    public CoinsInfoDialog(GameContext context, int amount, int kind) {
        super(context.translate("coins_info_label1"), context.getSkin(), "dialog");

        this.context = context;
        this.amount = amount;
        this.kind = kind;
    }

    /**
     * Replaces every '$$$' in the translated text with amount; if either string is empty, the
     * translation is returned unchanged.
     */
    private String translateWithAmount(String key, String amount) {
        String text = context.translate(key);
        if (!Strings.isEmpty(text) && !Strings.isEmpty(amount)) {
            return text.replace("$$$", amount);
        }
        return text;
    }

    @Override
    public void build(Stage stage) {
        pad(context.baseSize);
        padTop(context.baseSize * 3);

        Skin skin = getSkin();

        Table tableOuter = new Table(skin);
        add(tableOuter).expand().fill();
        row();

        Table buttonsTable = new Table(skin);
        add(buttonsTable);

        Label label;

        label = new Label(translateWithAmount("coins_info_label2", CoinWallet.formatCoins(amount)), skin);
        ButtonStyles.styleLabel(label, tableOuter.add(label).padTop(context.baseSize));
        tableOuter.row();

        String postFix = "v";

        // kind 2, 3 and 4 give 'p', 'l' and 'a'; every other value falls back to 'v'. For example,
        // kind 3 reads key 'coins_info_label3l' and kind 7 reads 'coins_info_label3v'.
        switch (this.kind) {
            case 2:
                postFix = "p";
                break;
            case 3:
                postFix = "l";
                break;
            case 4:
                postFix = "a";
                break;
            default:
                postFix = "v";
                break;
        }

        label = new Label(context.translate("coins_info_label3" + postFix), skin);
        ButtonStyles.styleLabel(label, tableOuter.add(label).padTop(context.baseSize));
        tableOuter.row();

        Actor button = new TextButton(context.translate("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CoinsInfoDialog.this.hide();
            }
        });
        buttonsTable.add(button).size(button.getWidth()* 1.5f, button.getHeight() * 1.3f).padTop(context.baseSize);
    }
}
