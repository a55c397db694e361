/*
 * Reads a changelog text file bundled with the app, turns its marked lines into entries with
 * libGDX color markup, and shows them in a scrollable dialog. show() is the entry point: at the
 * intro it compares the stored "log_last_version" preference with the translated VERSION string
 * and shows only entries newer than the stored one, while outside the intro it shows every entry.
 * In the intro mode a second button reopens the full changelog through the listener. hide()
 * records the current version, but only in the intro mode, so an intro changelog appears once per
 * version change.
 */
package app.ui.dialogs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.consent.ConsentHost;
import app.date.Strings;
import app.ui.widget.Dialog;
import app.wheel.SafeLog;

import java.io.BufferedReader;
import java.util.ArrayList;

public class ChangelogDialog extends Dialog {


    /**
     * Called by the intro dialog's full-changelog button just before that dialog hides itself.
     */
    public interface ChangelogListener {
        void onContinue();
    }

    /**
     * One changelog section: its title comes from a "$" line, its header from a "%" line, and its
     * body lines from every other line that follows it.
     */
    public static class ChangelogEntry {

        public String title;
        public String header;
        public ArrayList<String> lines;

        ChangelogEntry(String title) {
            this.title = title;
            this.header = "";
            this.lines = new ArrayList<>();
        }

    }

    /**
     * The listener is only acted on when viewOnly is false, since only then is the full-changelog
     * button built.
     */
    ChangelogListener listener = null;
    final ConsentHost game;
    boolean viewOnly;
    ArrayList<ChangelogEntry> entries;

    /**
     * Changelog screen.
     * @param game Game instance
     * @param title Screen title
     * @param viewOnly If true, is in "view only" mode
     * @param entries Changelog entries (may be null, then none are shown)
     * @param listener Callback
     */
    public ChangelogDialog(final ConsentHost game, String title, boolean viewOnly, ArrayList<ChangelogEntry> entries, ChangelogListener listener) {
        super(title, game.getSkin(), "dialog");
        this.game = game;


        game.getThemeProvider().getAtlas();

        this.viewOnly = viewOnly;
        this.entries = entries;
        this.listener = listener;
    }

    /**
     * Maps the tags <b>, </b>, <i> and </i> to color markup; "[]" ends the color, so "<b>New</b>"
     * becomes "[#FFEC27]New[]". Text without '<' is returned unchanged and no replacement runs.
     */
    public static String convertMarkup(String s) {
        if (s.indexOf('<') == -1) return s;
        return s.replaceAll("<b>", "[#FFEC27]").replaceAll("</b>", "[]").replaceAll("<i>", "[#EEEEFF]").replaceAll("</i>", "[]");
    }


    /**
     * Parses the changelog file into entries in file order. Body lines read before the first "$"
     * line have no entry to join and are dropped. If the file is missing or reading fails, the
     * error is logged and the entries parsed so far are returned, so the result may be empty but
     * is not null.
     */
    public static ArrayList<ChangelogEntry> loadEntries(ConsentHost game) {

        ArrayList<ChangelogEntry> entries = new ArrayList<>();

        String language = game.getBundleLanguage();
        // Uses a per-language file when the bundle has a language, for example
        // "languages/changelog_es.txt".
        String fileName = "languages/changelog" + (!Strings.isEmpty(language) ? "_" + language : "") + ".txt";

        // On iOS any line mentioning "android", in any letter case, is skipped.
        boolean ios = Gdx.app.getType() == Application.ApplicationType.iOS;

        // Read changelog
        FileHandle handle = Gdx.files.internal(fileName);
        // The reader is closed on every path, read through or failed.
        try (BufferedReader br = new BufferedReader(handle.reader("UTF-8"))) {

            ChangelogEntry entry = null;

            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // Lines of a single character are skipped, so every later line has at least two
                // characters and substring(2) cannot throw.
                if (line.length() <= 1) continue;
                // Android-only lines are hidden on iOS
                if (ios) {
                    if (line.toLowerCase().contains("android")) continue;
                }
                char c = line.charAt(0);
                // The marker and the character after it are dropped, so "$ 2.1" starts an entry
                // titled "2.1". A "$" or "%" line shorter than three characters does not match
                // here and falls through to the last branch as ordinary text.
                if ((c == '$') && (line.length() >= 3)) {
                    entry = new ChangelogEntry(line.substring(2).trim());
                    entries.add(entry);
                } else if ((c == '%') && (line.length() >= 3)) {
                    // The header always goes to the latest entry; a second "%" line in the same
                    // entry replaces the first.
                    entry = null;
                    if (entries.size() > 0) {
                        entry = entries.get(entries.size()-1);
                    }
                    if (entry != null) {
                        entry.header = "[#39AFFF]" + line.substring(2).trim().toUpperCase() + "[]";
                    }
                } else if (c == '_') {
                    entry = null;
                    if (entries.size() > 0) {
                        entry = entries.get(entries.size()-1);
                    }
                    if (entry != null) {
                        entry.lines.add("[#39AFFF]" + convertMarkup(line.substring(2).trim()) + "[]");
                    }
                } else if (c == '!') {
                    entry = null;
                    if (entries.size() > 0) {
                        entry = entries.get(entries.size()-1);
                    }
                    if (entry != null) {
                        entry.lines.add(convertMarkup(line.substring(2).trim()));
                    }
                } else if (c == '*') {
                    entry = null;
                    if (entries.size() > 0) {
                        entry = entries.get(entries.size()-1);
                    }
                    if (entry != null) {
                        // A "*" line becomes a bullet whose star is drawn in the header blue.
                        entry.lines.add("[#39AFFF]*[] " + convertMarkup(line.substring(2).trim()));
                    }
                } else {
                    entry = null;
                    if (entries.size() > 0) {
                        entry = entries.get(entries.size()-1);
                    }
                    if (entry != null) {
                        entry.lines.add(convertMarkup(line.trim()));
                    }
                }
            }

        } catch (Exception e) {
            SafeLog.log("@@@MAIN", "ERROR:"+e.getLocalizedMessage());

        }

        return entries;

    }

    /**
     * Stores the current translated version and flushes at once, so the value persists even if the
     * app is closed right after.
     */
    public static void saveLastVersion(ConsentHost game) {
        String version = game.translate("VERSION");
        game.getPreferences().putString("log_last_version", version).flush();
    }


    /**
     * Displays the changelog at the end of the introduction
     * @param isIntro If is intro, otherwise the changelog menu option shows the changelog regardless of the stored version
     * @param game Game
     * @param stage Stage
     */
    public static void show(final boolean isIntro, final ConsentHost game, final Stage stage) {

        String version = game.translate("VERSION");

        boolean viewOnly = true;
        String lastVersion = null;
        // On a first run there is no stored version: the current one is saved and nothing is
        // shown, so a fresh install never sees a changelog.
        if (isIntro) {
            viewOnly = false;
            lastVersion = game.getPreferences().getString("log_last_version", "");
            if (Strings.isEmpty(lastVersion)) {
                saveLastVersion(game);
                return;
            }
            if (lastVersion.equals(version)) return;
        }

        String title = game.translate("NAME") + "    v." + version;

        ArrayList<ChangelogEntry> entries = ChangelogDialog.loadEntries(game);
        if (entries == null) return;

        // When not in the intro, viewOnly is true and lastVersion is null, so every entry is kept.
        // In the intro, entries whose title Strings.compareVersions ranks at or below the stored
        // version are removed; the loop runs backwards so that removals do not shift indices it
        // has yet to visit.
        if (!isIntro && (lastVersion == null || viewOnly)) {
            // Show the entire changelog
        } else {
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (Strings.compareVersions(entries.get(i).title, lastVersion) <= 0) entries.remove(i);
            }
        }

        // The listener opens a second, view-only dialog with the full changelog; that dialog's
        // hide() does not touch the preference.
        new ChangelogDialog(game, title, viewOnly, entries, new ChangelogListener() {
            @Override
            public void onContinue() {
                ChangelogDialog.show(false, game, stage);
            }
        }).show(stage);

    }

    @Override
    public void build(Stage stage) {
        float w = stage.getWidth();
        float h = stage.getHeight();

        float pad = game.getThemeProvider().getDimens().padding;
        float paddiv2 = pad / 2;
        float paddiv4 = pad / 4;
        float paddiv8 = pad / 8;

        pad(pad);
        // Top padding is three times the side padding.
        padTop(pad * 3);


        Skin skin = getSkin();

        final Table t = new Table(skin);
        final Table bt = new Table(skin);
        add(t).expand().fill();
        row();
        add(bt);

        // Calculate label width
        float width = Math.round(w * (w > h ? 0.65f : 0.85f));


        String strMessage = app.consent.Strings.localize(game, app.consent.Strings.UPDATE_MESSAGE);
        String strChangelog = app.consent.Strings.localize(game, app.consent.Strings.CHANGELOG_BUTTON);
        String strClose = app.consent.Strings.localize(game, app.consent.Strings.CLOSE);

        Table c = new Table(skin);

        // Add label
        if (!viewOnly) {
            Label label0 = new Label(strMessage, skin, "default");
            label0.setWrap(true);
            label0.setColor(Color.GREEN);
            c.add(label0).pad(paddiv4).width(width);
            c.row();
        }

        if (entries != null) {
            for (ChangelogEntry entry : entries) {
                label(skin, c, entry.header, paddiv4, width);
                for (int i = 0; i < entry.lines.size(); i++) {
                    final String line = entry.lines.get(i);
                    // Body lines are narrowed by pad plus a quarter pad and padded at the sides;
                    // the last line of an entry gets half a pad below it and the others an eighth,
                    // which separates entries.
                    label(skin, c, line, paddiv4, width-pad-paddiv4, paddiv4, paddiv4, (i == entry.lines.size()-1 ? paddiv2 : paddiv8));
                }

                // A centered row of dots follows each entry as a divider.
                Label label = new Label("\u00b7   \u00b7   \u00b7    ", skin, "label_small");
                label.setAlignment(Align.center);
                label.setColor(Color.LIGHT_GRAY);
                c.add(label).center().width(width);
                c.row();

            }
        }


        final ScrollPane scrollPane = new ScrollPane(c, skin);
        scrollPane.setScrollbarsOnTop(true);
        t.add(scrollPane);

        // Only vertical scrolling is allowed; the wrapped labels already fit the width.
        scrollPane.setScrollingDisabled(true, false);

        Actor button;

        // Buttons


        if (!viewOnly) {        // Full changelog button
            // The full-changelog button needs both the intro mode and a listener.
            if (listener != null) {

                button = new TextButton(strChangelog, skin, "button_normal");
                button.addListener(new ClickListener(){
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        if (listener != null) {
                            listener.onContinue();
                        }
                        ChangelogDialog.this.hide();
                    }
                });
                // Button height is its preferred height plus 10%.
                bt.add(button).size(width, button.getHeight() * 1.10f).padTop(paddiv4).expand().padLeft(paddiv2).padRight(paddiv2);
                bt.row();

            }
        }

        // The close button is always present and sits below the full-changelog button when that
        // one is shown.
        button = new TextButton(strClose, skin, "button_big");
        button.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
                ChangelogDialog.this.hide();
            }
        });
        bt.add(button).size(width, button.getHeight() * 1.10f).padTop(paddiv4).expand().padLeft(paddiv2).padRight(paddiv2);
        bt.row();




    }


    static void label(Skin skin, Table c, String text, float pad, float width) {
        Label label = new Label(text, skin, "default");
        label.setWrap(true);
        c.add(label).pad(pad).width(width);
        c.row();
    }

    static void label(Skin skin, Table c, String text, float padT, float width, float padL, float padR, float padB) {
        Label label = new Label(text, skin, "default");
        label.setWrap(true);
        c.add(label).padLeft(padL).padRight(padR).padBottom(padB).width(width);
        c.row();
    }

    /**
     * Closing by either button runs this, so in the intro mode the version is recorded whichever
     * way the user leaves.
     */
    @Override
    public void hide() {
        super.hide();
        if (!viewOnly) saveLastVersion(game);
    }
}
