/*
 * Runs one word puzzle level around a WordSession board, built from the player's current pack,
 * level and step and stored as an encoded string in host preferences. buildUi stacks a word board,
 * a HUD with score bar and hint buttons, and a letter tile board, sharing the board among them.
 * submitWord checks a guessed word, updates progress and stats, and pays coins for bonus words and
 * finished levels. The board is saved after each new word, each hint, on exit and on pause.
 * finishLevel advances the stats and loads the next level.
 */
package app.game;

import app.date.Strings;
import app.dictionary.ui.ButtonPanel;
import app.dictionary.ui.LevelFactory;
import app.dictionary.ui.LevelProgress;
import app.dictionary.ui.TileBoard;
import app.dictionary.ui.WordBoard;
import app.dictionary.ui.WordPack;
import app.dictionary.ui.WordSession;
import app.wheel.SafeLog;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PuzzleScreen extends BaseScreen {
    public ScoreBar scoreBar = null;
    public TileBoard letterPad = null;
    public WordBoard wordList = null;
    public ButtonPanel hintPanel = null;
    WordSession board = null;
    Color background = Color.LIGHT_GRAY;
    boolean rebuildPending = true;
    Table topTable = null;

    public PuzzleScreen(MainGame game, boolean fromLevelList) {
        // The back target is the chapter list when the screen was opened from it, otherwise the
        // main menu.
        super(game, MainGame.SCREEN_PUZZLE, fromLevelList ? MainGame.SCREEN_CHAPTER_THREE : MainGame.SCREEN_MENU);
        Gdx.input.setInputProcessor(stage); //important for new screen

        board = new WordSession(); //our puzzle!
        // Restoring happens before any widget exists; the widgets are created later by buildUi.
        restoreLevel(false);
    }

    /**
     * A saved level that loads empty is replaced by a new run through the forceReset branch, so
     * the recursion is at most one level deep.
     */
    private void restoreLevel(boolean forceReset) {
        LevelFactory.Level level;

        LevelProgress stats = getContext().getStats();
        int langIndex = getContext().getSettings().getLangIndex();
        // The level comes from the current language index plus the pack, level and step stored in
        // the player's stats.
        level = LevelFactory.buildLevel(langIndex, stats.getPack(), stats.getLevel(), stats.getStep());
        // The save key joins profile id and level name, so profile 2 on a level named lvl reads
        // "gd2_lvl".
        String key = "gd" + stats.getProfileId()+"_"+level.name;
        String code = App.host.getPreferences().getString(key);
        if (!forceReset && !Strings.isEmpty(code)) {
            loadFromKey(key);
            if (board.isEmpty()) restoreLevel(true);
        } else {
            //new run!
            board.start(level);
        }
    }

    private void saveGame() {
        // Saves go under the name the board reports, which is also what pause records as
        // "lastcode".
        persistState(board.getPrefsName());
    }

    /**
     * Empty boards are never saved, so an earlier save under the key remains. The letter pad word
     * is saved too, so the same tile set comes back on load.
     */
    private void persistState(String key) {
        if (!board.isEmpty()) {
            board.onPause();
            board.setTargetWord(letterPad.getWord()); //save letter panel for replay!
            // Encoding happens after setTargetWord so that the letter pad word is part of the
            // stored string.
            String code = board.encode();
            App.host.getPreferences().putString(key, code);
            App.host.getPreferences().flush();
        }
    }

    private Table buildKeyboard() {
        float viewWidth = stage.getWidth();
        float viewHeight = stage.getHeight();
        Table table = new Table();
        {
            boolean narrow = viewWidth < viewHeight; //portrait layout
            // The tile board takes the band from 10% up to 35% of the height in portrait or 40% in
            // landscape; on 480x800 that is y 80, height 200.
            Rectangle r = computeRect(0, 1, 0.1f, narrow ? 0.35f : 0.4f);
            letterPad = new TileBoard();
            // rebuildPending is passed in here and cleared only after all panels are built, so
            // every widget made in one buildUi call sees the same flag.
            letterPad.initBoard(this, getContext(), table, r, board, rebuildPending);
        }
        return table;
    }

    private Table buildTopTable() {
        Table header = new Table();
        header.setTouchable(Touchable.disabled);
        // The reference is kept so other code can reach this top layer through getTopTable; touch
        // is disabled so it never blocks the panels below.
        topTable = header;
        return header;
    }

    private Table buildHud() {
        Table scorePanel = new Table();
        {
            scoreBar = new ScoreBar(this);
            scoreBar.setup(getContext(), scorePanel, computeRect(0, 1, 0.93f, 1f), getLevelName());
        }
        {
            hintPanel = new ButtonPanel(this);
            // The hint buttons share the HUD table with the score bar but sit in the bottom strip
            // from 0.5% to 10% of the height.
            hintPanel.layout(getContext(), scorePanel, computeRect(0, 1, 0.005f , 0.10f), board);
        }
        return scorePanel;
    }

    private Table buildWordPanel() {
        float viewWidth = stage.getWidth();
        float viewHeight = stage.getHeight();
        Table wordTable = new Table();
        {
            boolean narrow = viewWidth < viewHeight; //portrait layout
            // The word area starts 0.005 above the keyboard's top edge (0.35 or 0.40) and ends
            // just below the score bar at 0.93.
            Rectangle r = computeRect(0, 1, narrow ? 0.355f : 0.405f, 0.925f);
            wordList = new WordBoard();
            wordList.init(this, getContext(), wordTable, r, board, rebuildPending);
        }
        return wordTable;
    }

    private Rectangle computeRect(float minX, float maxX, float minY, float maxY) {
        float viewWidth = stage.getWidth();
        float viewHeight = stage.getHeight();

        float left = minX * viewWidth;
        float bottom = minY * viewHeight;
        float contentWidth = viewWidth * maxX - left;
        float contentHeight = viewHeight * maxY - bottom;

        return new Rectangle(left, bottom, contentWidth, contentHeight);
    }

    private String getLevelName() {
        // The score bar caption comes from the progress header's author field.
        return board.getProgress().header.author;
    }

    //loading game and also current level stats!
    private void loadFromKey(String key) {
        String code = App.host.getPreferences().getString(key);
        if (!Strings.isEmpty(code)) {
            // A nonzero loadCode result is only logged, and onResume still runs on the board.
            int result = board.loadCode(code);
            if (result != 0) {
                SafeLog.log("@@@MAIN", "(error in loadgame " + result + ")");
            }
            board.onResume();
        }
    }

    private void restoreLastGame() {
        // "lastcode" stores the key that pause saved under; that key is then read, and an empty
        // board falls back to a new run.
        String code = App.host.getPreferences().getString("lastcode");
        if (!Strings.isEmpty(code)) loadFromKey(code);
        if (board.isEmpty()) restoreLevel(true);
    }

    public void animateScore(int value) {
        scoreBar.updateScore(value);
    }

    /**
     * Returns true for a new word and for a repeat of a found one, false for a word not in the
     * level. A repeat only plays a sound, shakes the word and tints the tiles orange; nothing is
     * saved or paid.
     */
    public boolean submitWord(String word) {
        //we need to find word in our master list!
        int id = board.getProgress().indexOf(word);

        if (id >= 0) {
            if (board.getProgress().isFound(id)) {
                //markDuplicaate
                getContext().playSound(2);
                wordList.shakeWord(word);
                letterPad.tintSelected(Color.ORANGE);
                return true;
            }
            //equals green for right
            letterPad.tintSelected(Color.GREEN);

            /////found
            board.getProgress().markFound(id);

            //is the step solved (two full-length words found)?
            boolean stepSolved = board.getProgress().hasMatchingWords();
            // stepSolved is read right after markFound, so it already counts this word.
            wordList.animateReveal(word);

            // Saving before the stats and coin updates stores the new word even if a later step
            // fails.
            saveGame();

            //this is a new word solved
            LevelProgress stats = getContext().getStats();
            int solved = board.countSolved(), total = board.countWords();
            // Stats get the solved and total counts after this word, plus whether the step is now
            // solved.
            stats.recordMove(solved, total, stepSolved);

            //bonus mode with new WORD SOLVED? (available hints)
            boolean notFullyRevealed;
            {
                WordPack.WordEntry entry = board.getProgress().entries.get(id);
                // A bonus word pays one coin only while its hints are fewer than its letters; a
                // five-letter word with five hints shown pays nothing.
                notFullyRevealed = entry != null && entry.hints < entry.word.length(); //not words already revealed!
                if (notFullyRevealed && entry.bonus) {
                    getContext().getCoinWallet().addCoins(1);
                    animateScore(1);
                    getContext().playSound(8);
                }
            }

            //a solved step highlights the next button
            if (stepSolved) {
                hintPanel.pulseNextButton();
            }

            //if no more words then this level finishes
            if (board.getProgress().isComplete()) {
                // Every switch branch overwrites this starting value. Level names of length 4, 5,
                // 6 and 7 pay 5, 10, 15 and 25 coins; any other length pays 0.
                int coins = 5;
                switch (board.getProgress().name.length()) {
                    case 4:
                        coins = 5;
                        break;
                    case 5:
                        coins = 10;
                        break;
                    case 6:
                        coins = 15;
                        break;
                    case 7:
                        coins = 25;
                        break;
                    default:
                        coins = 0;
                        break;
                }
                getContext().getCoinWallet().addCoins(coins);
                // The dialog is shown even when the length rule gives 0 coins.
                new CoinsInfoDialog(getContext(), coins, 4).show(getStage());

                animateScore(coins);
                getContext().playSound(1);
            }

            //play sound complete word!
            boolean finish = word.length() == board.getProgress().name.length();
            // A word as long as the level name plays sound 12, any shorter word sound 11.
            getContext().playSound(finish ? 12 : 11);
            return true;
        } else {
            // Unknown words shorter than three letters are rejected with no sound or tint.
            if (word.length()>=3) {
                getContext().playSound(3);
                letterPad.tintSelected(Color.RED);
            }
            return false;
        }
    }

    @Override
    public void buildUi() {
        //preset some settings visually
        background = getContext().getSettings().getThemeColor();

        rebuildStage();

        //panel:
        Stack panel = new Stack();

        //words
        panel.add(buildWordPanel());

        panel.add(buildHud());

        panel.add(buildKeyboard());

        //top
        panel.add(buildTopTable());

        // Cleared only after all panels were built with the old value; finishLevel sets it again
        // before its own rebuild.
        rebuildPending = false;

        stage.addActor(panel);

        // The stage is asked first, then the letter pad, then the word list.
        InputMultiplexer input = new InputMultiplexer(stage, letterPad, wordList);

        Gdx.input.setInputProcessor(input);
        addBackListener(stage);

        //help / first visit
        if (!getContext().getPreferences().getBoolean("shown_help", false)
        )
            showHelp();

        //bonus when visit different levels
        LevelProgress stats = getContext().getStats();
        // This runs on each buildUi call, including those from resize, resume and finishLevel, so
        // isFirstLevelVisit alone decides whether the 20 coins are paid.
        if (stats.isFirstLevelVisit()) {
            getContext().getCoinWallet().addCoins(20);
            new CoinsInfoDialog(getContext(), 20, 3).show(getStage());
            animateScore(20);
        }
    }

    @Override
    public void exitToMenu() {
        //we save dictionary and level stats!
        saveGame();

        LevelProgress stats = getContext().getStats();
        // Stats move to the next level only when the progress reports a solved step.
        if (board.getProgress().hasMatchingWords()) {
            stats.advance(); //position to the next unsolved level!
        }
        super.exitToMenu();
    }

    @Override
    public void navigateToTarget() {
        //we save dictionary and level stats!
        saveGame();

        LevelProgress stats = getContext().getStats();
        // Same rule as exitToMenu: save first, then advance only if the step is solved.
        if (board.getProgress().hasMatchingWords()) {
            stats.advance(); //position to the next unsolved level!
        }
        super.navigateToTarget();
    }

    @Override
    public void pause() {
        super.pause();

        //save big data into prefs!
        String key = board.getPrefsName();
        // The key is recorded and flushed before the state is saved, so resume finds the right
        // entry.
        App.host.getPreferences().putString("lastcode", key);
        App.host.getPreferences().flush();
        persistState(key);
    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(background.r, background.g, background.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The dt argument is overwritten with the frame delta read from Gdx.graphics.
        dt = Gdx.graphics.getDeltaTime();

        stage.act(dt);

        stage.draw();

        if (toastLabel != null) toastLabel.tick(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height); //widgets!
        buildUi();
    }

    @Override
    public void resume() {
        super.resume();
        restoreLastGame();
        buildUi();
    }

    //when we finish level!
    public void finishLevel() {
        // Event 1 is sent on every finished level; the event 6 report below is sent only
        // sometimes.
        getContext().notifyEvent(1);

        GameContext context = getContext();
        LevelProgress stats = context.getStats();
        // True only when the current millisecond count is divisible by 10, so about one call in
        // ten sends the report.
        boolean lucky = System.currentTimeMillis()%10==0;
        // The report reads prefs name, "_LevelFinished_10", profile id, then "|pack.level.step|",
        // then letters, solved and total words, as in "..._LevelFinished_102|1.3.0|7.4/9".
        if (lucky) context.notifyEventWithData(6, context.getPrefsName() + "_LevelFinished_10" + stats.getProfileId() + "|" + stats.getPack() + "." + stats.getLevel() + "." + stats.getStep() + "|" + board.countLetters() + "." + board.countSolved() + "/" + board.countWords());

        //next: [level up]
        context.getStats().advance(); //position to the next unsolved level!
        // Stats have already advanced, so this loads the saved state or a fresh board for the next
        // position.
        restoreLevel(false); //load previous state or create a new one
        // Set before buildUi so the word board and tile board are told to rebuild for the new
        // level.
        rebuildPending = true; //all widgets re-constructed!
        buildUi();

        //available long chapter?
        if (context.getStats().getPack() > 1 || context.getStats().getLevel() > 5) {
            //not first chapter!
            context.notifyEvent(7);
        }
    }

    public void onHintRequested() {
        int balance = getContext().getCoinWallet().getCoins();
        // At least one coin is needed before a hint is even looked for; otherwise the coins dialog
        // opens.
        if (balance >= 1) {
            // giveHint returns the index of the entry to reveal, or a negative value when none is
            // left.
            int next = board.getProgress().giveHint(getContext().getRandom()); //next
            if (next >= 0) {
                int cost = getContext().getCoinWallet().spendCoins(1);
                // A zero result from spendCoins skips the reveal, the save and the sound.
                if (cost != 0) {
                    wordList.revealWord(board.getProgress().entries.get(next).word);
                    saveGame();

                    animateScore(cost);
                    getContext().playSound(9);
                }
            } else { //nothing left to reveal
                getContext().playSound(10);
            }
        } else {
            //maybe too poor user!
            showCoinsDialog(getStage());
        }
    }

    public void shuffleLetters() {
        getContext().playSound(6);
        letterPad.shuffle();
    }

    public void reload() {
        // forceReset always starts the level afresh; the stored string stays in preferences until
        // the next save overwrites it.
        restoreLevel(true);
        buildUi();
    }

    public Table getTopTable() {
        // Returns null until buildUi has run once.
        return topTable;
    }
}
