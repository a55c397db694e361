/*
 * Runs the arcade mode around a PlayTimer whose state is kept as a string in host preferences
 * under "gs_arcade". The constructor restores a saved run or starts a new one. buildUi stacks the
 * word, score, keyboard and backdrop panels on the stage. Leaving the screen saves the run. pause
 * also records the key it saved under as "lastcode", which resume reads back before rebuilding the
 * UI.
 */
package app.game;

import app.date.Strings;
import d.d.b.a.timing.PlayTimer;
import app.wheel.SafeLog;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ArcadeScreen extends BaseScreen {

    PlayTimer arcade = null;

    public ScoreBar scoreBar = null;
    Color background = Color.LIGHT_GRAY;

    public ArcadeScreen(MainGame game) {
        super(game, MainGame.SCREEN_ARCADE, MainGame.SCREEN_MENU);
        // The stage receives input from the moment the screen is constructed; buildUi later
        // replaces this with a multiplexer wrapping the same stage.
        Gdx.input.setInputProcessor(stage); //important for new screen

        arcade = new PlayTimer(getContext());
        // Passing false lets a stored run be resumed; only when none is stored, or it loads empty,
        // does a new run start.
        restoreArcade(false);
    }
    
    private Table buildScoreBar() {
        Table scorePanel = new Table();
        {
            scoreBar = new ScoreBar(this);
            // The fractions 0.93 to 1 give a full-width strip along the top 7% of the stage; on an
            // 800x480 stage that is x 0, y 446.4, width 800, height 33.6.
            scoreBar.setup(getContext(), scorePanel, computeRect(0, 1, 0.93f, 1f), getTitle());
        }
        return scorePanel;
    }

    private Table buildWordPanel() {
        float viewWidth = stage.getWidth();
        float viewHeight = stage.getHeight();
        Table wordTable = new Table();
        {
            // Only a strictly taller-than-wide stage counts as narrow, so a square stage uses the
            // landscape bounds, as buildKeyboard's >= test does.
            boolean narrow = viewWidth < viewHeight; //portrait layout
            Rectangle r = computeRect(0, 1, narrow ? 0.355f : 0.405f, 0.925f);
        }
        return wordTable;
    }

    private String getTitle() {
        return arcade.getMode();
    }

    /**
     * Key names a preference entry; an empty or absent entry leaves the timer untouched. A nonzero
     * getCount result is only logged, and resume is still called.
     */
    private void loadFromKey(String key) {
        String code = App.host.getPreferences().getString(key);
        if (!Strings.isEmpty(code)) {
            int result = arcade.getCount(code);
            if (result != 0) {
                SafeLog.log("@@@MAIN", "(error in loadgame " + result + ")");
            }
            arcade.resume();
        }
    }

    private void restoreLast() {
        // "lastcode" holds the name of a preference key, not a saved state, so its value is passed
        // on to loadFromKey as a key.
        String code = App.host.getPreferences().getString("lastcode");
        if (!Strings.isEmpty(code)) loadFromKey(code);
        if (arcade.isEmpty()) restoreArcade(true);
    }

    /**
     * A stored run that loads empty triggers a second call with forceReset true, which always
     * takes the new-run branch, so recursion is one level deep.
     */
    private void restoreArcade(boolean forceReset) {
        String key = "gs_arcade";
        String code = App.host.getPreferences().getString(key);
        if (!forceReset && !Strings.isEmpty(code)) {
            loadFromKey(key);
            if (arcade.isEmpty()) restoreArcade(true);
        } else {
            //new run!
            int langIndex = getContext().getSettings().getLangIndex();
            arcade.start(langIndex);
        }
    }

    private void saveArcade() {
        saveTo("gs_arcade");
    }

    /**
     * An empty timer is never written, so an earlier save under the key survives. The timer is
     * paused before its label is read, and flush writes the preferences right away.
     */
    private void saveTo(String key) {
        if (!arcade.isEmpty()) {
            arcade.pause();
            String code = arcade.getLabel();
            App.host.getPreferences().putString(key, code);
            App.host.getPreferences().flush();
        }
    }

    //-------------------------------------------------------------------------------------------------
    //ui
    //-------------------------------------------------------------------------------------------------

    private Table buildKeyboard() {
        float viewWidth = stage.getWidth();
        float viewHeight = stage.getHeight();
        Table keyboardTable = new Table();
        {
            boolean landscape = viewWidth >= viewHeight;
            Rectangle r = computeRect(0, 1, 0.1f, landscape ? 0.40f : 0.35f);
        }
        return keyboardTable;
    }

    private Table buildBackdrop() {
        Table backdrop = new Table();
        backdrop.setTouchable(Touchable.disabled);
        return backdrop;
    }

    /**
     * Arguments are fractions of the stage size. For a 480x800 stage, (0, 1, 0.1, 0.35) gives x 0,
     * y 80, width 480, height 200.
     */
    private Rectangle computeRect(float minX, float maxX, float minY, float maxY) {
        float viewWidth = stage.getWidth();
        float viewHeight = stage.getHeight();

        float left = minX * viewWidth;
        float bottom = minY * viewHeight;
        float contentWidth = viewWidth * maxX - left;
        float contentHeight = viewHeight * maxY - bottom;

        return new Rectangle(left, bottom, contentWidth, contentHeight);
    }

    @Override
    public void buildUi() {
        //preset some settings visually
        background = getContext().getSettings().getThemeColor();

        // The stage is rebuilt before the new panels are added, because buildUi runs again on
        // every resize and resume.
        rebuildStage();

        //panel:
        Stack panel = new Stack();

        panel.add(buildWordPanel());
        panel.add(buildScoreBar());
        panel.add(buildKeyboard());
        // Added last, the backdrop sits on top of the stack, but disabling touch keeps it from
        // catching input meant for the panels below.
        panel.add(buildBackdrop());

        stage.addActor(panel);

        // This replaces the input processor set in the constructor; the multiplexer currently
        // holds only the stage.
        InputMultiplexer multiplexer = new InputMultiplexer(stage);
        Gdx.input.setInputProcessor(multiplexer);
        addBackListener(stage);

        //help / first visit
        if (!getContext().getPreferences().getBoolean("shown_help", false)
        )
            showHelp();
    }

    @Override
    public void exitToMenu() {
        // The run is saved before the base class switches screens.
        saveArcade();
        super.exitToMenu();
    }

    @Override
    public void navigateToTarget() {
        saveArcade();

        super.navigateToTarget();
    }

    @Override
    public void pause() {
        super.pause();

        //save big data into prefs!
        String key = "gs_arcade";
        // The key name is recorded and flushed before the state itself is saved, so resume's
        // restoreLast knows where to look.
        App.host.getPreferences().putString("lastcode", key);
        App.host.getPreferences().flush();
        saveTo(key);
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
        // The whole UI is rebuilt so that every rectangle is recomputed from the new stage size.
        buildUi();
    }

    @Override
    public void resume() {
        super.resume();
        // State is restored before buildUi, since the panels read the timer while they are built.
        restoreLast();
        buildUi();
    }
}
