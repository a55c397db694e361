/*
 * Lays out a puzzle's word list as scrollable columns of letter tiles and keeps them in step with
 * a WordSession. init must run first. It copies the pack's entries into WordTile records and sorts
 * them by length, then alphabetically. It places them top to bottom in columns and wraps the table
 * in a ScrollPane. Later calls such as refreshWord, revealWord, animateReveal and shakeWord find a
 * word's record and rebuild or animate its images from the session's current entry. Tapping a
 * solved word pops up a dictionary image that opens an online page, while pinch gestures and the
 * '+'/'-' keys change the stored zoom and make the screen rebuild its whole UI.
 */
package app.dictionary.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.date.Strings;
import app.dictionary.ui.WordPack.WordEntry;
import app.game.Assets;
import app.game.GameContext;
import app.game.LetterCodes;
import app.game.ParticleEffects;
import app.game.PuzzleScreen;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class WordBoard implements InputProcessor {
    /**
     * Tint per word length: the array index is the word length, so lengths 0 to 10 have an entry,
     * and lengths 0–2 and 8–10 stay white.
     */
    final static private Color[] normalColors = {
        Color.WHITE, Color.WHITE, Color.WHITE,
        new Color(-117448449), new Color(-386465793), new Color(-101842945),
        new Color(-2235649), new Color(-654321409), Color.WHITE, Color.WHITE, Color.WHITE
    };

    /**
     * Same layout as normalColors, used for solved words and also as the particle color when a
     * word pops in with mode 1.
     */
    final static private Color[] solvedColors = {
        Color.WHITE, Color.WHITE, Color.WHITE,
        new Color(-302012161), new Color(-1461649409), new Color(-238157825),
        new Color(-5786881), new Color(2097118463), Color.WHITE, Color.WHITE, Color.WHITE
    };

    /**
     * Tint for hint-revealed letters of unsolved words; also the particle color for mode 2
     * reveals.
     */
    private final static Color highlightColor = new Color(0.65f, 0.45f, 0.9f, 0.85f);

    PuzzleScreen screen;
    GameContext context;
    Table wordTable;
    Assets assets;
    Rectangle bounds;
    /**
     * Session whose WordPack supplies the entries, the language code and the goal label.
     */
    WordSession state;
    /**
     * Word whose definition popup is open, or null when none is open.
     */
    String lastWord;
    Image definitionImage;
    ScrollPane scrollPane;
    /**
     * Change in pinch distance, in pixels, needed before one zoom step; init replaces the default
     * with a tenth of the mean screen side.
     */
    float tileWidth, tileHeight, zoomThreshold;
    /**
     * Kept in sorted order after init, so the indices passed to refreshWord refer to this order
     * and not to the pack's entry order.
     */
    ArrayList<WordTile> items;
    /**
     * Length of the session's label; unsolved words of this length are drawn with the hidden goal
     * texture and no tint.
     */
    int wordLength;
    TextureRegion emptyTile;
    TextureRegion hiddenTile;
    TextureRegion coinRegion;
    Label helpLabel;
    /**
     * One listener shared by every tile; the tile's user object tells which word was hit.
     */
    ClickListener tileClickListener;

    public WordBoard() {
        super();

        this.zoomThreshold = 100f;
        this.helpLabel = null;

        this.tileClickListener = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                // Ignores events that carry no target actor.
                if ((event == null) || (event.getListenerActor() == null)) return;
                onTileClicked(event.getListenerActor(), x, y);
            }
        };
    }

    /**
     * Only solved words open a definition. Tiles that refreshWord has detached have a null user
     * object, so taps during their removal delay are ignored.
     */
    private void onTileClicked(Actor actor, float x, float y) {
        if (actor == null) return;
        WordTile wt = (WordTile) actor.getUserObject();
        if (wt == null) return;
        if (!wt.solved) return;
        showDefinition(wt);
    }

    /**
     * The URL's subdomain is the pack's language code, so the page opened is in that language's
     * edition.
     */
    private void openWiktionary(String word) {
        word = word.toLowerCase();
        String code = state.getProgress().header.getLanguageCode();
        Gdx.net.openURI("http://" + code + ".m.wiktionary.org/wiki/"+ word);
    }

    private void showDefinition(WordTile wt) {
        // lw is read before hideDefinition clears lastWord, so tapping the open word a second time
        // only closes the popup instead of reopening it.
        String lw = lastWord;
        hideDefinition();
        if (wt == null) return;
        Image[] tt = wt.tiles;
        if ((tt == null) || (tt.length <= 0) || (tt[0] == null)) return;

        final String word = wt.word;
        if (!Strings.isEmpty(lw) && lw.equals(word)) return;

        Actor firstTile = wt.tiles[0];

        // Background art is chosen by language code. It is 15 base units wide, with its height
        // keeping the image's aspect ratio, and it starts at zero width so it can grow.
        Image bgImage = new Image(assets.getMenuRegion("dictionary_" + state.getProgress().header.getLanguageCode()));
        float targetWidth = context.baseWidth * 15;
        float targetHeight = bgImage.getHeight() / bgImage.getWidth() * targetWidth;
        bgImage.setSize(0, targetHeight);

        // Placed under the word's first tile and shifted left when it would pass the table's right
        // edge. For example, px 900, width 300 and table width 1000 give px 800. It moves above
        // the tile when it would fall below zero.
        float px = firstTile.getX();
        float py = firstTile.getY() - targetHeight;
        if (px + targetWidth > wordTable.getWidth()) {
            px -= (px + targetWidth) - wordTable.getWidth();
        }
        if (py < 0) py = firstTile.getY() + firstTile.getWidth();
        bgImage.setPosition(px, py);

        bgImage.addAction(Actions.sequence(
            Actions.sizeTo(targetWidth, targetHeight, 0.2f, Interpolation.sine)
        ));
        // Clicking the open popup opens the online page for the captured word.
        bgImage.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openWiktionary(word);
            }
        });

        wordTable.addActor(bgImage);
        definitionImage = bgImage;
        lastWord = word;
    }

    /**
     * Each dismissal counts toward showHelp's limit of five; the counter is written to preferences
     * and flushed at once.
     */
    private void hideHelp() {
        if (helpLabel == null) return;
        int counter = context.getPreferences().getInteger("words_helpshown", 0);
        context.getPreferences().putInteger("words_helpshown", counter + 1).flush();
        helpLabel.setVisible(false);
        helpLabel = null;
    }

    private void showHelp(float tx, float ty) {
        int counter = context.getPreferences().getInteger("words_helpshown", 0);
        // The zoom hint appears only while fewer than five dismissals are stored.
        if (counter < 5) {
            Label label = new Label("Recuerda que puedes\naumentaro disminuir\nel tama\u00f1o del tipo de\nletra de las palabras\nutilizando el gesto\nde zoom.", context.getSkin(), "label_tiny");
            label.setColor(Color.GRAY);
            label.setPosition(tx, ty);
            wordTable.addActor(label);
            helpLabel = label;
        }
    }

    /**
     * Creates one Image per letter, left to right from wt.tileX/tileY one tile width apart, and
     * stores them in wt.tiles. Mode 0 draws statically. Mode 1 pops every letter in with
     * particles, as used for a newly solved word. Mode 2 pops in only the revealed letters.
     */
    private void buildWordTiles(Table table, WordTile wt, int mode) {
        Color[] colorSet = (wt.solved ? solvedColors : normalColors);
        String str = wt.word;
        // Unsolved words of goal length use the hidden goal texture and keep their default color.
        boolean isGoalLength = (!wt.solved && (str.length() == wordLength));
        wt.tiles = new Image[str.length()];

        float xpos = wt.tileX;
        float ypos = wt.tileY;
        for (int j = 0; j < str.length(); j++) {
            boolean revealed = (wt.revealedCount > j);
            // A letter texture is shown for solved words or revealed letters; otherwise the tile
            // is empty or hidden.
            TextureRegion tileRegion = (!wt.solved && !revealed ? (isGoalLength ? hiddenTile : emptyTile) : assets.getSizedRegion(LetterCodes.codeFor(str.charAt(j)), true));

            Image tile = new Image(tileRegion);
            tile.setSize(tileWidth, tileHeight);
            tile.setPosition(xpos, ypos);
            // The length tint is set first, so the hint highlight below overrides it for revealed
            // letters.
            if (!isGoalLength) tile.setColor(colorSet[str.length()]);
            xpos += tileWidth;

            table.addActor(tile);
            tile.setUserObject(wt);
            tile.addListener(tileClickListener);

            if (revealed && !wt.solved) {
                tile.setColor(highlightColor);
            }

            wt.tiles[j] = tile;

            if (mode == 1) {
                // Each letter starts 0.1 s after the previous one, so the third letter begins at
                // 0.3 s. It grows by a tenth of its width and shrinks back.
                float extraSize = tile.getWidth() / 10;
                float startDelay = (j + 1) * 0.1f;
                tile.setVisible(false);
                tile.addAction(Actions.sequence(
                    Actions.delay(startDelay),
                    Actions.visible(true),
                    Actions.sizeBy(extraSize, extraSize, 0.1f, Interpolation.bounce),
                    Actions.sizeBy(-extraSize, -extraSize, 0.1f, Interpolation.bounce)
                ));

                // Converts the tile's table coordinates to screen coordinates by adding the bounds
                // origin and subtracting the scroll offset.
                ParticleEffects.spawnDelayed(
                    context, screen.getTopTable(),
                    new Rectangle(
                        tile.getX() + bounds.x - scrollPane.getScrollX(),
                        tile.getY() + bounds.y - scrollPane.getScrollY(),
                        tile.getWidth(), tile.getHeight()
                    ), 0.25f, solvedColors[str.length()], 1, startDelay
                );
            }

            if ((mode == 2) && revealed) {
                // Mode 2 bounces harder than mode 1, growing by a fifth of the tile width.
                float extraSize = tile.getWidth() / 5;
                float startDelay = (j + 1) * 0.1f;
                tile.setVisible(false);
                tile.addAction(Actions.sequence(
                    Actions.delay(startDelay),
                    Actions.visible(true),
                    Actions.sizeBy(extraSize, extraSize, 0.1f, Interpolation.bounce),
                    Actions.sizeBy(-extraSize, -extraSize, 0.1f, Interpolation.bounce)
                ));

                ParticleEffects.spawnDelayed(
                    context, screen.getTopTable(),
                    new Rectangle(
                        tile.getX() + bounds.x - scrollPane.getScrollX(),
                        tile.getY() + bounds.y - scrollPane.getScrollY(),
                        tile.getWidth(), tile.getHeight()
                    ), 0.25f, highlightColor, 1, startDelay
                );
            }
        }

        // After the loop, xpos is one tile past the last letter, so subtracting tileWidth places
        // the coin over the last letter. With square tiles both centering offsets are zero.
        if (wt.bonus && !wt.solved) {
            float coinSize = tileWidth;
            float yOffset = (tileHeight - coinSize) / 2f;
            Image coinImage = new Image(coinRegion);
            coinImage.setSize(coinSize, coinSize);
            coinImage.setPosition(xpos - tileWidth + ((tileWidth - coinSize) / 2f), ypos + yOffset);
            table.addActor(coinImage);
            wt.coinImage = coinImage;
        }
    }

    private void changeZoom(boolean forward) {
        // Dismisses the help hint, steps the stored zoom and asks the screen to rebuild its UI.
        this.hideHelp();
        context.getSettings().adjustWordsZoom(forward);
        screen.buildUi();
    }

    private int indexOfWord(String word) {
        // Linear search that returns the first match, or -1 for an empty or unknown word.
        if (Strings.isEmpty(word)) return -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).word.equals(word)) return i;
        }
        return -1;
    }

    public void shakeWord(String word) {
        int pos = indexOfWord(word);
        if ((pos < 0) || (pos >= items.size())) return;
        Image[] tt = items.get(pos).tiles;
        if ((tt == null) || (tt.length <= 0)) return;

        // Each letter jumps up a sixth of its image height, drops twice that and returns, so the
        // net move is zero. The letters are staggered by 0.06 s.
        for (int i = 0; i < tt.length; i++) {
            Image dta = tt[i];
            if (dta == null) continue;
            float hoff = (dta.getImageHeight() / 6);
            dta.addAction(Actions.sequence(
                Actions.delay((i + 1) * 0.06f),
                Actions.moveBy(0, hoff, 0.08f, Interpolation.bounce),
                Actions.moveBy(0, -hoff * 2, 0.08f, Interpolation.bounce),
                Actions.moveBy(0, hoff, 0.08f, Interpolation.bounce)
            ));
        }
    }

    /**
     * bounds is the area inside the parent table. When first is true, the words appear one after
     * another and the zoom hint may show.
     */
    public void init(PuzzleScreen screen, GameContext context, Table table, Rectangle bounds, WordSession current, boolean first) {
        this.screen = screen;
        this.context = context;
        this.assets = context.getAssets();
        this.bounds = bounds;

        this.state = current;

        this.emptyTile = assets.getSizedRegion("000", true);
        this.hiddenTile = assets.getSizedRegion("_goal", true);
        this.coinRegion = assets.getControlsRegion("coin2");

        items = new ArrayList<WordTile>();
        for (int i = 0; i < current.getProgress().entries.size(); i++) {
            WordTile wt = new WordTile(current.getProgress().entries.get(i));
            items.add(wt);
        }

        Collator collator = null;
        // Language 2 uses a Spanish collator so that accented letters sort by Spanish rules; other
        // languages use plain String ordering.
        if (current.getProgress().header.language == 2) {
            collator = Collator.getInstance(new Locale("es", "ES"));
        }
        final Collator ucollator = collator;

        Collections.sort(items, new Comparator<WordTile>() {
            @Override
            public int compare(WordTile a, WordTile b) {
                // Shorter words come first, which also keeps every column's longest word at the
                // bottom.
                if (a.word.length() != b.word.length()) {
                    return a.word.length() - b.word.length();
                }
                String v1 = a.word;
                String v2 = b.word;
                return ((ucollator != null) ? ucollator.compare(v1, v2) : v1.compareTo(v2));
            }
        });

        // Left margin is 1% of the bounds width.
        float spacingX = bounds.width * 0.01f;

        float scrX = Gdx.graphics.getWidth();
        float scrY = Gdx.graphics.getHeight();
        // For example, on a 1920×1080 screen the threshold is (1920+1080)/2/10 = 150 px.
        this.zoomThreshold = ((scrX + scrY) / 2f) / 10f;
        float ratio = (context.largeScreen ? 0.05f : 0.06666667f);
        // A tile is 1/15 of the shorter screen side, or 1/20 on a large screen, times the user text
        // scale. On a 1080 px side with scale 1, that gives 72 px.
        float base = Math.min(scrX, scrY) * ratio;
        float appscale = context.getSettings().wordsZoom;
        this.tileWidth = base * appscale;
        this.tileHeight = this.tileWidth;

        // Each row takes 1.1 tile heights. For example, a height of 800 and 72 px tiles give
        // 800/79.2, truncated to 10 rows.
        int wordsPerColumn = (int) (bounds.height / (tileHeight * 1.10f));
        this.wordTable = new Table();

        float curX = spacingX;
        float curY = bounds.height - tileHeight;
        float sizeX = 0;
        int maxWidth = 0;
        int rowedWords = 0;
        wordLength = current.getProgress().label.length();

        for (int i = 0; i < items.size(); i++) {
            WordTile wt = items.get(i);

            wt.tileX = curX;
            wt.tileY = curY;

            buildWordTiles(wordTable, wt, 0);

            curY -= tileHeight * 1.10f;
            // Because items are sorted by length, maxWidth equals the current word's length.
            maxWidth = Math.max(maxWidth, wt.word.length());

            // column full: continue in a new column to the right
            if (++rowedWords >= wordsPerColumn && i < items.size() - 1) {
                // Column width in tiles is the longest word plus one gap tile. The check on i
                // skips opening an empty column after the last word.
                sizeX += maxWidth + 1;
                curX += tileWidth * (maxWidth + 1);
                curY = bounds.height - tileHeight;
                rowedWords = 0;
            }

            if (first) {
                // Words appear 0.01 s apart, in sorted order.
                float delay = (i + 1) * 0.01f;
                for (int j = 0; j < wt.tiles.length; j++) {
                    wt.tiles[j].setVisible(false);
                    wt.tiles[j].addAction(Actions.sequence(
                        Actions.delay(delay), Actions.visible(true)
                    ));
                }

                if (wt.coinImage != null) {
                    wt.coinImage.setVisible(false);
                    wt.coinImage.addAction(Actions.sequence(
                        Actions.delay(delay), Actions.visible(true)
                    ));
                }
            }
        }

        // Adds the width of the final column, which the loop never closed.
        sizeX += maxWidth + 1;

        // Table width is the total tile columns times the tile width.
        wordTable.setSize((sizeX * tileWidth) + 0.01f + 0.01f, bounds.height);

        // The hint appears only on the first build with at least 30 words and when the last column
        // has fewer than 8 words; it is placed below that column.
        if (first && (items.size() >= 30) && (rowedWords < 8)) {
            showHelp(curX, curY - tileHeight - context.baseHeight * 4.5f);
        }

        // The tiles are free-positioned children, not cells. This full-size cell gives the table a
        // preferred size covering every column so the ScrollPane can scroll, and disabling touch
        // lets taps reach the tiles.
        Actor spacer = new Label("", context.getSkin(), "label_small");
        spacer.setTouchable(Touchable.disabled);
        wordTable.add(spacer).width(wordTable.getWidth()).height(wordTable.getHeight());
        wordTable.row();

        ScrollPane scroll = new ScrollPane(wordTable, context.getSkin(), "scrollpane_transparent");
        this.scrollPane = scroll;
        scroll.setPosition(bounds.x, bounds.y);
        scroll.setSize(bounds.width, bounds.height);
        scroll.layout();

        table.addActor(scroll);

        scroll.addListener(new WordGestureListener());
    }

    /**
     * The popup shrinks to zero width over 0.2 s and is then removed. The fields clear at once so
     * a new popup can open while the old one is still closing.
     */
    public void hideDefinition() {
        if (definitionImage != null) {
            definitionImage.addAction(Actions.sequence(
                Actions.sizeTo(0, definitionImage.getHeight(), 0.2f, Interpolation.sine),
                Actions.removeActor()
            ));
            definitionImage = null;
            lastWord = null;
        }
    }

    /**
     * Rebuilds the word in mode 2 so that newly hinted letters pop in.
     */
    public void revealWord(String word) {
        int pos = indexOfWord(word);
        if ((pos < 0) || (pos >= items.size())) return;
        refreshWord(pos, 2);
    }

    /**
     * Reloads the solved flag and hint count from the pack. Old tiles are detached and removed
     * after 1 s while new ones are built over them. The coin is removed at once and rebuilt only
     * while the word is unsolved.
     */
    public void refreshWord(final int wordIndex, int mode) {
        if ((wordIndex < 0) || (wordIndex >= items.size())) return;

        WordTile wt = items.get(wordIndex);
        WordEntry wd = state.getProgress().getEntry(wt.word);
        if (wd == null) return;

        wt.solved = wd.found;
        wt.revealedCount = wd.hints;

        for (int i = 0; i < wt.tiles.length; i++) {
            wt.tiles[i].setUserObject(null);
            wt.tiles[i].addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.removeActor()
            ));
        }

        if (wt.coinImage != null) {
            wordTable.removeActor(wt.coinImage);
        }

        buildWordTiles(wordTable, wt, mode);
    }

    /**
     * fling is overridden with an empty body. zoom takes one step per event that crosses the
     * threshold. tap closes the popup only after its opening animation has finished.
     */
    class WordGestureListener extends ActorGestureListener {
        @Override
        public void fling(InputEvent event, float velX, float velY, int button) {
        }

        @Override
        public void zoom(InputEvent event, float initialDistance, float distance) {
            if (Math.abs(initialDistance - distance) > zoomThreshold) {
                changeZoom(initialDistance < distance);
            }
        }

        @Override
        public void tap(InputEvent event, float x, float y, int count, int button) {
            Actor image = definitionImage;
            if (image != null && !image.hasActions()) {
                hideDefinition();
            }
        }
    }

    /**
     * Per-word view state copied from a WordEntry and updated by refreshWord; tiles and coinImage
     * are filled by buildWordTiles.
     */
    public class WordTile {
        String word = "";
        int revealedCount = 0;
        boolean solved = false;
        boolean bonus = false;
        Image[] tiles = null;
        Image coinImage = null;
        float tileX = 0, tileY = 0;

        public WordTile(WordEntry entry) {
            this.word = entry.word;
            this.solved = entry.found;
            this.revealedCount = entry.hints;
            this.bonus = entry.bonus;
        }
    }

    /**
     * '+' zooms in and '-' zooms out; returning true consumes the key.
     */
    @Override
    public boolean keyTyped(char character) {
        if (character == '-') {
            this.changeZoom(false);
            return true;
        } else if (character == '+') {
            this.changeZoom(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * For a bonus word, the coin flies from its screen position to the score bar before the word
     * is rebuilt in mode 1, where the coin is dropped once the word is solved.
     */
    public void animateReveal(String word) {
        int pos = indexOfWord(word);
        if ((pos < 0) || (pos >= items.size())) return;

        WordTile wt = items.get(pos);
        if (wt.bonus && (wt.coinImage != null)) {
            Actor coinTile = wt.coinImage;
            screen.scoreBar.flyCoin(
                coinTile.getX() + bounds.x - scrollPane.getScrollX(),
                coinTile.getY() + bounds.y - scrollPane.getScrollY(),
                coinTile.getWidth(), coinTile.getHeight()
            );
        }

        refreshWord(pos, 1);
    }

    /**
     * The remaining InputProcessor callbacks return false so that events pass on to other
     * processors.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
