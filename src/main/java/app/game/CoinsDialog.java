/*
 * Builds and runs the coin shop dialog: a scrolling list of seven options (wheel, rewarded video
 * and five coin packs) under the current balance and a help text, with a close button below. The
 * constructor passes code 13 to the game's platform call, then code 6 with an '_Coins|open|'
 * message. build lays out one CoinOption row per option and names each row's status label
 * 'butN_label3' from its option number. onShow starts refresh, which finds those labels by name,
 * rewrites the wheel, video and price status, and schedules itself again every half second while
 * the dialog is on a stage. Clicking a row routes by option number to the platform or to the wheel
 * screen.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.ui.widget.Dialog;
import app.ui.widget.StringCallback;

public class CoinsDialog extends Dialog {

    final MainGame game;
    /**
     * Same object as game.gameData, kept as a shortcut to translation, wallet, wheel timer and
     * assets.
     */
    final GameContext context;
    final StringCallback listener;

    /**
     * Title and skin are read from game.gameData, so game and its gameData must be non-null here.
     */
    public CoinsDialog(MainGame game, StringCallback listener) {
        super(game.gameData.translate("window_coins_title"), game.gameData.getSkin(), "dialog");

        this.game = game;
        this.context = game.gameData;
        this.listener = listener;

        game.callPlatform(13);

        // Joins the prefs name, '_Coins|open|' and the balance; with 120 coins the message ends in
        // '_Coins|open|120'.
        String message = context.getPrefsName() + "_Coins|open|" + context.getCoinWallet().getCoins();
        game.callPlatformWithText(6, message);
    }

    /**
     * Delegates to the wallet's formatText, which builds the text for key around valueString; used
     * for titles, prices and the balance line.
     */
    private String formatWith(String key, String valueString) {
        return context.getCoinWallet().formatText(key, valueString);
    }

    /**
     * Looks up option N's status label by the name CoinOption gives it ('but' + N + '_label3') and
     * sets its text. Returns null when no such actor exists. The catch also turns any exception
     * into null, such as no stage yet or an actor that is not a Label, so callers must check the
     * result.
     */
    private Label setButtonText(int button, String text) {
        Label label;
        try {
            label = getStage().getRoot().findActor("but" + button + "_label3");
            if (label != null) label.setText(text);
            return label;
        }
        catch (Exception exc) {label = null;}

        return label;
    }

    /**
     * Updates the list's status lines in place, then queues itself again after 0.5 s. The queued
     * action is only added while getStage() is non-null, so the loop stops once the dialog leaves
     * the stage.
     */
    private void refresh() {
        boolean open = context.getWheelTimer().isWheelAvailable();

        // Operator precedence puts the wait time only in the unavailable branch: when the wheel
        // can be spun the label shows just 'wheel_available', otherwise the unavailable text, a
        // space and getWheelWaitTime().
        Actor actor = setButtonText(7, open ? context.translate("wheel_available") : context.translate("wheel_unavailable") + " " + context.getWheelTimer().getWheelWaitTime());
        // Green while the wheel can be spun and grey during the cooldown; null means the row was
        // not found.
        if (actor != null) {
            actor.setColor(open ? Color.GREEN : Color.GRAY);
        }

        // Platform code 12 returning 1 counts as a video being available; any other value shows
        // the unavailable text on option 1.
        boolean available = game.callPlatform(12) == 1;
        setButtonText(1, context.translate( (available) ? "rewarded_video_available" : "rewarded_video_unavailable"));


        // Prices are shown only once the platform reports ready. Until then each refresh asks it
        // to load the five item ids again, so loadItems can be called twice a second.
        boolean store = game.platform != null && game.platform.isReady();

        if (store) {
            // Options 2 to 6 map in order to item ids coins10 to coins50; the string read for each
            // id fills the 'buy_coins_available' text.
            setButtonText(2, formatWith("buy_coins_available", game.platform.readString("coins10")));
            setButtonText(3, formatWith("buy_coins_available", game.platform.readString("coins20")));
            setButtonText(4, formatWith("buy_coins_available", game.platform.readString("coins30")));
            setButtonText(5, formatWith("buy_coins_available", game.platform.readString("coins40")));
            setButtonText(6, formatWith("buy_coins_available", game.platform.readString("coins50")));
        } else {
            if (game.platform != null) {
                ArrayList<String> itemIds = new ArrayList<String>();
                itemIds.add("coins10");
                itemIds.add("coins20");
                itemIds.add("coins30");
                itemIds.add("coins40");
                itemIds.add("coins50");

                game.platform.loadItems(itemIds);
            }
        }

        if (getStage() != null ) {
            // Actions.delay plus run gives a half-second polling loop driven by the stage's act
            // calls rather than by a separate timer.
            addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    CoinsDialog.this.refresh();
                }
            })));
        }
    }

    /**
     * tableOuter fills the first cell with the balance box, the help text and the scrolling option
     * list; buttonsTable sits in the next row with the close button.
     */
    @Override
    public void build(Stage stage) {
        pad(context.baseSize);
        padTop(context.baseSize * 3);

        // Creates two 1x1 solid textures; only the grey one is used, as the box's background.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0x20202040));
        pixmap.fill();
        Texture textureSolid = new Texture(pixmap);
        pixmap.dispose();
        Drawable darkDrawable = new SpriteDrawable(new Sprite(textureSolid));

        pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0xaaaaaa60));
        pixmap.fill();
        textureSolid = new Texture(pixmap);
        pixmap.dispose();
        Drawable grayDrawable = new SpriteDrawable(new Sprite(textureSolid));

        // The list is 80% of the stage width, e.g. 800 for a 1000-wide stage; listHeight later
        // caps each row's icon size.
        float boxWidth = stage.getWidth() * 0.8f;
        float listHeight = Math.round(context.baseHeight * 5.0f);

        Skin skin = getSkin();

        Table tableOuter = new Table(skin);
        add(tableOuter).expand().fill();
        row();

        Table buttonsTable = new Table(skin);
        add(buttonsTable);

        Table tableInner = new Table(skin);

        Table box =  new Table();
        box.setBackground(grayDrawable);
        // The wallet's formatted balance fills 'coins_current', with a space on each side inside
        // the grey box.
        Label label = new Label(" " + formatWith("coins_current", context.getCoinWallet().formatBalance(true)) + " ", skin);
        label.setColor(Color.WHITE);
        label.setAlignment(Align.left);
        box.add(label);
        tableOuter.add(box).padBottom(context.baseSize);
        tableOuter.row();

        box =  new Table();
        label = new Label(context.translate("coins_help_label"), skin, "label_small");
        label.setColor(Color.WHITE);
        label.setName("label2");
        label.setWrap(true);
        label.setAlignment(Align.left);
        // A fixed width plus wrap makes the help text break into lines at boxWidth instead of
        // widening the dialog.
        box.add(label).align(Align.left).width(boxWidth);
        tableOuter.add(box).padBottom(context.baseSize);
        tableOuter.row();

        // This white pixel's one texture is reused for every separator line in the loop below.
        pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        final Texture separator = new Texture(pixmap);
        pixmap.dispose();

        // Seven rows, with the wheel moved to the top: i=1 gives option 7 and i=2..7 give options
        // 1..6, so the order is wheel, video, then the five packs.
        for (int i=1; i<=7; i++) {
            int option = (i==1) ? 7 : i-1;

            String region = "";
            String title;
            String message;

            // Each option picks its title, message and atlas region name. The coin amounts in the
            // titles are fixed here: 15 for the video, and 120, 280, 650, 1500 and 4000 for
            // options 2 to 6.
            switch (option) {
                case 1:
                    title = formatWith("coins_option1_tit", CoinWallet.formatCoins(15));
                    message = context.translate("coins_option1_msg");
                    region = "coinsvid";
                    break;
                case 2:
                    title = formatWith("coins_option2_tit", CoinWallet.formatCoins(120));
                    message = context.translate("coins_option2_msg");
                    region = "coins1";
                    break;
                case 3:
                    title = formatWith("coins_option3_tit", CoinWallet.formatCoins(280));
                    message = context.translate("coins_option3_msg");
                    region = "coins2";
                    break;
                case 4:
                    title = formatWith("coins_option4_tit", CoinWallet.formatCoins(650));
                    message = context.translate("coins_option4_msg");
                    region = "coins3";
                    break;
                case 5:
                    title = formatWith("coins_option5_tit", CoinWallet.formatCoins(1500));
                    message = context.translate("coins_option5_msg");
                    region = "coins4";
                    break;
                case 6:
                    title = formatWith("coins_option6_tit", CoinWallet.formatCoins(4000));
                    message = context.translate("coins_option6_msg");
                    region = "coins5";
                    break;
                case 7:
                    title = context.translate("coins_option7_tit");
                    message = context.translate("coins_option7_msg");
                    region = "coinswheel";
                    break;
                default:
                    title = "";
                    message = "";
                    break;
            }

            // findRegion returns null for an unknown name, and configure then returns early,
            // leaving that row empty.
            TextureAtlas.AtlasRegion atlasRegion = context.getAssets().controlsAtlas.findRegion(region);
            // Status text shown before the first refresh: the video row says unavailable, the pack
            // rows say buy unavailable, and the wheel row gets its live state through extra, with
            // the same precedence as in refresh.
            String msg = context.translate((option == 1) ? "rewarded_video_unavailable" : "buy_coins_unavailable");
            // Ties this row's actor names to the option number, e.g. option 3 gives 'but3_label3',
            // the name setButtonText looks up.
            String prefix = "but" + option + "_";
            String extra = (option == 7) ? (context.getWheelTimer().isWheelAvailable() ? context.translate("wheel_available") : context.translate("wheel_unavailable") + " " + context.getWheelTimer().getWheelWaitTime()) : msg;

            CoinOption coinOption;

            coinOption = new CoinOption(skin);
            coinOption.configure(boxWidth, listHeight, prefix, atlasRegion, title, message, extra, null);

            // Final copy of the option for the click listener below.
            final int id = option;

            coinOption.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Every click first sends code 6 with '_Coins|but_click|' plus 'video' for
                    // option 1 or 'butN' otherwise, e.g. 'but4' for the 650 coin pack.
                    String message = context.getPrefsName() + "_Coins|but_click|" + ((id == 1) ? "video" : ("but" + id));
                    game.callPlatformWithText(6, message);

                    // Without a platform only that message is sent. Option 1 goes through platform
                    // code 14, and options 2-6 pass their item id to showMessage.
                    if (game.platform != null) {
                        switch (id) {
                            case 1:
                                game.callPlatform(14);
                                break;
                            case 2:
                                game.platform.showMessage("coins10");
                                break;
                            case 3:
                                game.platform.showMessage("coins20");
                                break;
                            case 4:
                                game.platform.showMessage("coins30");
                                break;
                            case 5:
                                game.platform.showMessage("coins40");
                                break;
                            case 6:
                                game.platform.showMessage("coins50");
                                break;
                        }
                    }

                    // The wheel row opens the wheel screen only while the timer allows a spin;
                    // during the cooldown the click does nothing beyond the message.
                    if (id == 7 && context.getWheelTimer().isWheelAvailable()) {
                        game.switchScreen(MainGame.SCREEN_WHEEL);
                    }
                }
            });

            tableInner.row();
            // Separator above each row, 1% of listHeight tall but never under one unit, e.g.
            // listHeight 250 gives 2.5.
            tableInner.add(new Image(separator)).size(boxWidth, Math.max(1, listHeight / 100) ).pad(context.baseSize / 4);
            tableInner.row();
            tableInner.add(coinOption).width(boxWidth).padLeft(context.baseSize / 4).padRight(context.baseSize / 4).padTop(context.baseSize / 4);
        }

        ScrollPane scrollPane = new ScrollPane(tableInner, skin);
        scrollPane.setScrollbarsOnTop(true);
        tableOuter.add(scrollPane);
        // Locks the x axis and keeps vertical scrolling for the seven rows.
        scrollPane.setScrollingDisabled(true, false);

        Actor button = new TextButton(context.translate("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CoinsDialog.this.hide();
            }
        });
        buttonsTable.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(context.baseSize);
    }

    /**
     * Starts the refresh loop each time the dialog is shown, so the status lines track the
     * platform and wheel timer while it stays open.
     */
    @Override
    public void onShow(Stage stage) {
        refresh();
    }

    /**
     * One clickable row: an icon on the left and, on the right, a column of title, message and
     * optional status label, each named from the given prefix so other code can find them by name.
     */
    public class CoinOption extends Table {

        Skin skin;

        public CoinOption (Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * Any null region, title or message leaves the row empty. A null background leaves the
         * background unchanged.
         */
        public void configure(float boxWidth, float listHeight, String prefix, TextureRegion region, String title, String message, String extra, Drawable background) {

            if (region == null) return;
            if (title == null) return;
            if (message == null) return;

            if (background != null) {
                setBackground(background);
            }

            // Sizes follow boxWidth. For 800 the pad is 16 and iconSize is min(listHeight, 176),
            // so the icon takes at most about 22% of the row.
            float pad = boxWidth / 50;
            float iconSize = Math.min(listHeight, Math.round(boxWidth * 0.22f));

            // Tables default to childrenOnly touchability; enabling it lets a click anywhere in
            // the row, including gaps, reach the listener added in build.
            setTouchable(Touchable.enabled);

            Image icon;

            icon = new Image(new TextureRegionDrawable(region));
            icon.setSize(iconSize, iconSize);
            icon.setScaling(Scaling.fillX);
            icon.setName(prefix + "image2");


            Table textTable = new Table();

            Label label;

            label = new Label(title, skin);
            label.setColor(Color.WHITE);
            label.setName(prefix + "label1");
            label.setAlignment(Align.left);

            textTable.add(label).align(Align.left);
            textTable.row();

            label = new Label(message, skin, "label_small");
            label.setColor(Color.WHITE);
            label.setName(prefix + "label2");
            label.setWrap(true);
            label.setAlignment(Align.left);

            // The width boxWidth - iconSize makes wrapped text flow beside the icon instead of
            // widening the row.
            textTable.add(label).align(Align.left).width(boxWidth - iconSize);

            // 'label3' is the status line that refresh rewrites; without extra the row has no such
            // label, and setButtonText returns null for it.
            if (extra != null) {
                textTable.row();

                label = new Label(extra, skin, "label_outline");
                label.setFontScale(0.75f);
                label.pack();
                label.setColor(Color.GREEN);
                label.setName(prefix + "label3");
                label.setWrap(true);
                label.setAlignment(Align.left);

                textTable.add(label).align(Align.left).width(boxWidth - iconSize);
            }

            add(icon).width(iconSize).height(iconSize).align(Align.top);
            add(textTable).padLeft(pad/2).width(boxWidth - iconSize);
            pad(pad/4);
        }

    }
}
