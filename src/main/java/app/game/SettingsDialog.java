/*
 * Builds a scrolling settings dialog with two groups of rows: setting rows for sounds, language,
 * orientation, fullscreen and notifications, then info rows for help, share, rate, privacy and
 * about. Each setting row is named "WINDOW_SETTING" plus its id, so refreshRows can find it by
 * name and redraw its text and icon from the current settings. A toggle click changes the settings
 * and then refreshes the rows. The orientation and language rows open child dialogs that report
 * back through a callback, which refreshes the rows and then forwards the text to the caller. Info
 * rows either send a command string to the caller's listener or go to the game's platform call.
 * The sound row also gets a volume slider that stores the volume as a fraction from 0 to 1.
 */
package app.game;

import app.ui.widget.Dialog;
import app.ui.widget.ImageTextRow;
import app.ui.widget.LabelImageRow;
import app.ui.widget.SliderRow;
import app.ui.widget.StringCallback;
import app.ui.widget.WrappedLabelRow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class SettingsDialog extends Dialog {
    final MainGame game;
    final GameContext context;
    /**
     * Caller's callback for command strings such as "sounds", "notifications" and "SHOW_HELP"; the
     * click handlers here check it for null before calling it.
     */
    final StringCallback listener;
    /**
     * Assigned only while the sound row is built, and read by that slider's change listener.
     */
    SliderRow soundSlider = null;
    public SettingsDialog(MainGame game, StringCallback listener) {
        super(game.gameData.translate("window_settings_title"), game.gameData.getSkin(), "dialog");
        this.game = game;
        this.context = game.gameData;
        this.listener = listener;
    }
    @Override
    public void build(final Stage stage) {
        pad(context.baseSize);
        padTop(context.baseSize * 3);
        final Skin skin = getSkin();
        // stable takes up the spare space and holds the scroll pane; btable sits on the next row,
        // so the close button stays below the scrolling area.
        Table stable = new Table(skin);
        add(stable).expand().fill();
        row();
        Table btable = new Table(skin);
        add(btable);
        final Table table1 = new Table(skin);
        // Each 1x1 pixmap is filled with a single colour so that, once it is a texture, it can be
        // stretched into lines and row backgrounds of any size.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        Pixmap transparent = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        transparent.setColor(Color.CLEAR);
        transparent.fill();
        Pixmap bg = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bg.setColor(new Color(0x20202040));
        bg.fill();
        Pixmap fg = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        fg.setColor(new Color(0xAAAAAA40));
        fg.fill();
        new SpriteDrawable(new Sprite(new Texture(bg)));
        // This one drawable is passed to every row builder below, so all rows share it.
        SpriteDrawable foreground = new SpriteDrawable(new Sprite(new Texture(fg)));
        // One texture each for every spacer and divider row below; the pixmaps are then released.
        final Texture spacer = new Texture(transparent), divider = new Texture(pixmap);
        // The pixmaps can be disposed here because a libGDX Texture takes its own copy of the
        // pixel data; the textures stay in use by the Images.
        pixmap.dispose();
        transparent.dispose();
        bg.dispose();
        fg.dispose();
        // Eighty percent of the stage width, capped at 30 base widths and rounded: a stage 1000
        // wide with baseWidth 20 gives min(800, 600) = 600.
        final float cellWidth = Math.round(Math.min(stage.getWidth() * 0.80f, 30 * context.baseWidth));
        // Spacer and divider lines use cellHeight / 100 with a floor of 1, so a cellHeight of 40
        // gives 0.4, which is raised to 1.
        final float cellHeight = Math.round(context.baseHeight * 4);
        // Passed to the orientation and language dialogs, so whatever they report first redraws
        // these rows with the new values, then reaches the caller unchanged.
        final StringCallback settingsCallback = new StringCallback() {
            @Override
            public void accept(String text) {
                refreshRows();
                listener.accept(text);
            }
        };
        final ScrollPane mainPane = new ScrollPane(table1, skin);
        mainPane.setScrollbarsOnTop(true);
        // Ids run from 1 to 6 with 2 skipped, so five setting rows are built; the cases here must
        // match the ones in refreshRows, or refreshed rows would show different content.
        for(int i = 0; i< 6; i++) {
            int rowId = i + 1;
            if (rowId == 2) continue;
            TextureRegion icon = null;
            String rowText = "";
            switch (rowId) {
                case 1:
                    rowText = context.translate("window_settings_sounds");
                    // A checked box when sounds are on and a grey box otherwise; fullscreen (when
                    // it equals 1) and notifications use the same pair of icons.
                    icon = context.getSettings().soundsOn? context.getAssets().controlsAtlas.findRegion("blue_boxCheckmark"): context.getAssets().controlsAtlas.findRegion("grey_box");
                    break;
                case 3:
                    rowText = context.translate("window_settings_language");
                    icon = context.getAssets().getLocalizedRegion(context.getBundleLanguage());
                    break;
                case 4:
                    rowText = context.translate("window_settings_orientation");
                    // The orientation value is appended to the region name, so each orientation
                    // value needs a matching region in the controls atlas.
                    icon = context.getAssets().controlsAtlas.findRegion("orientation"+context.getSettings().orientation);
                    break;
                case 5:
                    rowText = context.translate("window_settings_fullscreen");
                    icon = context.getSettings().fullscreen==1? context.getAssets().controlsAtlas.findRegion("blue_boxCheckmark"): context.getAssets().controlsAtlas.findRegion("grey_box");
                    break;
                case 6:
                    rowText = context.translate("window_settings_notifications");
                    icon = context.getSettings().notifications? context.getAssets().controlsAtlas.findRegion("blue_boxCheckmark"): context.getAssets().controlsAtlas.findRegion("grey_box");
                    break;
            }
            // Only ids 1, 5 and 6 among those built here get a non-zero image height of two base
            // heights.
            float imageHeight = rowId == 1? context.baseHeight * 2 : rowId == 2? context.baseHeight * 2 : rowId == 5? context.baseHeight * 2 : rowId == 6? context.baseHeight * 2 :  rowId == 8? context.baseHeight * 2 : 0;
            final LabelImageRow settingRow = new LabelImageRow(skin);
            settingRow.pad(context.baseSize);
            settingRow.addLabelImage(cellWidth,cellHeight, rowText, icon, foreground, imageHeight);
            final int rowIndex = rowId;
            // refreshRows looks the row up by this exact name; changing the prefix in only one
            // place stops the rows from refreshing.
            settingRow.setName("WINDOW_SETTING"+rowId);

            // Toggles update the settings and then refresh in place; orientation and language open
            // a child dialog on the same stage and refresh only once it calls settingsCallback.
            settingRow.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    switch (rowIndex) {
                        case 6:
                            context.getSettings().toggleNotifications();
                            if(listener!=null) listener.accept("notifications");
                            refreshRows();
                            break;
                        case 5:
                            context.getSettings().toggleFullscreen();
                            // The fullscreen toggle does not call the listener; it sends event 16
                            // to the context instead.
                            context.notifyEvent(16);
                            refreshRows();
                            break;
                        case 4:
                            new OrientationDialog(context, settingsCallback).show(stage);
                            break;
                        case 3:
                            new LanguageDialog(context, settingsCallback).show(stage);
                            break;
                        case 1:
                            context.getSettings().toggleSounds();
                            if(listener!=null) listener.accept("sounds");
                            refreshRows();
                            break;
                    }
                }
            });
            table1.row();
            // Each setting row is preceded by a transparent spacer line.
            table1.add(new Image(spacer)).size(cellWidth,Math.max(1, cellHeight/100)).pad(context.baseSize/4);
            table1.row();
            table1.add(settingRow).size(cellWidth, cellHeight).padLeft(context.baseSize / 4).padRight(context.baseSize / 4);
            // Only the sound row gets an extra slider row, placed directly below it.
            if(rowId == 1){
                soundSlider = new SliderRow(skin);
                soundSlider.pad(context.baseSize);
                final Slider slider = soundSlider.addSlider(cellWidth, cellHeight/2, foreground, cellHeight/2);
                table1.row();
                table1.add(soundSlider).size(cellWidth, cellHeight/2).padLeft(context.baseSize / 4).padRight(context.baseSize / 4);
                // The setting is a fraction and the slider shows percent: a volume of 0.75 puts
                // the slider at 75.
                soundSlider.setSliderValue(context.getSettings().soundsVolume * 100);
                slider.addListener(new ChangeListener(){
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // The reverse conversion: a slider value of 75 is stored as 0.75, and the
                        // percent label shows the same value.
                        float value = slider.getValue();
                        soundSlider.setPercentLabel(value);
                        context.getSettings().setSoundsVolume(value / 100);
                    }
                });

                // While a touch is held, setCancelTouchFocus(false) stops the pane from taking
                // touch focus away from its children when it starts to scroll, so a drag on the
                // slider stays with the slider; the setting is restored on release. touchDown
                // returns true so that the pane receives the matching touchUp.
                mainPane.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        mainPane.setCancelTouchFocus(false);
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        mainPane.setCancelTouchFocus(true);
                    }
                });
            }
            // The notifications row is followed by wrapped explanatory text. It is given a width
            // only, so its height follows the wrapped lines.
            if(rowId == 6){
                String descr = context.translate("window_settings_notifications_text");
                WrappedLabelRow notsRow = new WrappedLabelRow(context.getSkin());
                notsRow.addWrappedText(cellWidth, cellHeight, descr, foreground);
                table1.row();
                table1.add(notsRow).width(cellWidth).padLeft(context.baseSize / 4).padRight(context.baseSize / 4).align(Align.top);
            }
        }
        // Ids 10 to 14 are info rows. They get no name, so refreshRows leaves them alone, and they
        // are separated by a visible divider instead of a transparent spacer.
        for(int i = 0; i< 5; i++) {
            int rowId = i + 10;
            String rowText = "";
            TextureAtlas.AtlasRegion icon = null;
            String rowDescr = "";
            switch (rowId) {
                case 14:
                    rowText = context.translate("set_about");
                    rowDescr = "\"" + context.translate("NAME") + "\" v." + context.translate("VERSION") + "\n" + "Example Studio © 2017-2021";
                    // The extra line is added only when the platform reports that it is ready.
                    if (context.isPlatformReady()) {
                        rowDescr += "\n" + context.translate("NOADS_VERSION");
                    }
                    icon = context.getAssets().controlsAtlas.findRegion("ic_launcher");
                    break;
                case 13:
                    rowText = context.translate("set_privacy");
                    rowDescr = context.translate("set_privacy_desc");
                    icon = context.getAssets().controlsAtlas.findRegion("butprivacy");
                    break;
                case 12:
                    rowText = context.translate("set_rate");
                    rowDescr = context.translate("set_rate_desc");
                    icon = context.getAssets().controlsAtlas.findRegion("butrate");
                    break;
                case 11:
                    rowText = context.translate("set_share");
                    rowDescr = context.translate("set_share_desc");
                    icon = context.getAssets().controlsAtlas.findRegion("butshare");
                    break;
                case 10:
                    rowText = context.translate("set_help");
                    rowDescr = context.translate("set_help_desc");
                    icon = context.getAssets().controlsAtlas.findRegion("buthelp");
                    break;
            }
            final ImageTextRow settingRow = new ImageTextRow(skin);
            settingRow.addImageText(cellWidth, cellHeight, icon, rowText, rowDescr, null);
            final int rowIndex = rowId;
            settingRow.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    switch (rowIndex) {
                        case 14:
                            // The about row sends "SHOW_LOG" rather than an about command.
                            if(listener!=null) listener.accept("SHOW_LOG");
                            break;
                        case 13:
                            if(listener!=null) listener.accept("SHOW_PRIVACY");
                            break;
                        case 12:
                            // Rate and share go straight to the game's platform call rather than
                            // to the listener.
                            game.callPlatform(2);
                            break;
                        case 11:
                            game.callPlatform(3);
                            break;
                        case 10:
                            if(listener!=null) listener.accept("SHOW_HELP");
                            break;
                    }
                }
            });
            table1.row();
            table1.add(new Image(divider)).size(cellWidth, Math.max(1, cellHeight / 100)).pad(context.baseSize / 4);
            table1.row();
            table1.add(settingRow).width(cellWidth).padLeft(context.baseSize / 4).padRight(context.baseSize / 4).padTop(context.baseSize / 4);
        }
        // The pane is added only after both loops have filled table1.
        stable.add(mainPane);
        final TextButton button = new TextButton(context.translate("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The close button is enlarged to 1.5 times its preferred width and 1.3 times its
        // preferred height.
        btable.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(context.baseSize);
    }
    /**
     * Repeats the text and icon lookups from build for ids 1 to 6 and updates each row found by
     * name. Id 2 finds no actor, and neither does any id before build has run, so the null check
     * skips them.
     */
    public void refreshRows(){
        for(int i = 0; i< 6; i++) {
            int rowId = i + 1;
            TextureRegion icon = null;
            String rowText = "";
            switch (rowId) {
                case 1:
                    rowText = context.translate("window_settings_sounds");
                    icon = context.getSettings().soundsOn? context.getAssets().controlsAtlas.findRegion("blue_boxCheckmark"): context.getAssets().controlsAtlas.findRegion("grey_box");
                    break;
                case 3:
                    rowText = context.translate("window_settings_language");
                    icon = context.getAssets().getLocalizedRegion(context.getBundleLanguage());
                    break;
                case 4:
                    rowText = context.translate("window_settings_orientation");
                    icon = context.getAssets().controlsAtlas.findRegion("orientation"+context.getSettings().orientation);
                    break;
                case 5:
                    rowText = context.translate("window_settings_fullscreen");
                    icon = context.getSettings().fullscreen==1? context.getAssets().controlsAtlas.findRegion("blue_boxCheckmark"): context.getAssets().controlsAtlas.findRegion("grey_box");
                    break;
                case 6:
                    rowText = context.translate("window_settings_notifications");
                    icon = context.getSettings().notifications? context.getAssets().controlsAtlas.findRegion("blue_boxCheckmark"): context.getAssets().controlsAtlas.findRegion("grey_box");
                    break;
            }
            final LabelImageRow settingActor = findActor("WINDOW_SETTING"+rowId);
            if(settingActor !=null)
                settingActor.updateContent(rowText, icon);
        }
    }
}
