package app.test;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import app.game.BaseScreen;
import app.wheel.AdController;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.anagramwords.AnagramScreen;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Runs the game as the program joins it (AnagramScreen, a MainGame) on libGDX's headless backend, with GL mocked
 * so that textures, fonts and batches can be made, and a screen of 480x800. Runnables that the game posts run on
 * step(). Each harness has its own preferences folder.
 */
public class GameHarness {
    public static final int W = 480, H = 800;
    public final HeadlessApplication app;
    public final AnagramScreen game;
    private final String prefsDir;
    private final AdController platform;

    public GameHarness(AdController platform) {
        // The nanoTime folder keeps harnesses in one JVM from sharing preferences; relaunch()
        // passes the same folder on.
        this(platform, ".prefs-test/" + System.nanoTime() + "/");
    }

    private GameHarness(AdController platform, String prefsDir) {
        this.platform = platform;
        this.prefsDir = prefsDir;
        HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
        // Negative: the backend's own thread renders no frames, so the game moves only in step(),
        // on the test's thread.
        cfg.updatesPerSecond = -1;
        cfg.preferencesDirectory = prefsDir;
        // The empty listener means the application only sets up Gdx.app, files and preferences,
        // and the game is driven by hand. Its constructor sets Gdx.graphics and Gdx.input, so both
        // are replaced after it.
        app = new HeadlessApplication(new ApplicationAdapter() {}, cfg);
        mockGraphics();
        // The headless input drops the processor the game sets; this one keeps it, so touches and keys can go
        // through it as a device's would.
        Gdx.input = new MockInput() {
            InputProcessor processor;
            @Override public void setInputProcessor(InputProcessor p) { processor = p; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
        // Made after the Gdx fields are replaced, so anything its constructor reads from them gets
        // these.
        game = new AnagramScreen(platform);
    }

    /** GL mocked so that textures, fonts and batches can be made, and a Graphics with a screen of W x H. */
    public static void mockGraphics() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly()); // stub-only: calls are not recorded, frames stay fast
        // Nonzero ids and a status of 1 make ShaderProgram take the shaders as compiled and
        // linked. The mock's default of 0 would count as failure, and no batch could be made.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        // With pedantic off, a uniform or attribute that the mocked GL never lists does not throw.
        ShaderProgram.pedantic = false;
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getWidth()).thenReturn(W);
        when(graphics.getHeight()).thenReturn(H);
        when(graphics.getBackBufferWidth()).thenReturn(W);
        when(graphics.getBackBufferHeight()).thenReturn(H);
        // A fixed delta makes each step() one 60 fps frame, so 60 steps advance time-based actions
        // by one second.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        when(graphics.getDensity()).thenReturn(1f);
        when(graphics.getPpcX()).thenReturn(40f);
        when(graphics.getPpcY()).thenReturn(40f);
        when(graphics.getGL20()).thenReturn(gl);
        Gdx.graphics = graphics;
        Gdx.gl = Gdx.gl20 = gl;
    }

    /** The value of a private field, for what a test reads that the program keeps to itself. */
    public static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Starts the game as the launcher does. */
    public GameHarness start() {
        game.create();
        game.resize(W, H);
        return step(1);
    }

    /** Runs posted runnables and renders the given number of frames. */
    public GameHarness step(int frames) {
        for (int i = 0; i < frames; i++) {
            // Runnables go first, so one posted before step() is seen by the same frame's
            // render().
            app.executeRunnables();
            game.render();
        }
        return this;
    }

    /** The next launch: a new game (and application) on the same preferences, started. */
    public GameHarness relaunch() {
        // The new application replaces the Gdx fields. Both harnesses name the same folder, so
        // closing either removes it.
        return new GameHarness(platform, prefsDir).start();
    }

    /** A finger pressed at stage point (x1, y1), moved to (x2, y2) and lifted, through the game's input processor. */
    public GameHarness swipe(float x1, float y1, float x2, float y2) {
        InputProcessor in = Gdx.input.getInputProcessor();
        // Stage y grows upward and screen y downward, with stage units taken as screen pixels:
        // stage y 100 becomes screen y 700. The drag jumps straight to the end point in one event.
        in.touchDown((int) x1, H - (int) y1, 0, 0);
        in.touchDragged((int) x2, H - (int) y2, 0);
        in.touchUp((int) x2, H - (int) y2, 0, 0);
        return step(1);
    }

    /** A key typed, through the game's input processor. */
    public GameHarness type(char c) {
        Gdx.input.getInputProcessor().keyTyped(c);
        return step(1);
    }

    public BaseScreen screen() {
        return (BaseScreen) game.getScreen();
    }

    public Stage stage() {
        return screen().getStage();
    }

    /** Touches the actor's centre through the stage, as a finger would, then renders a frame. */
    public GameHarness click(Actor actor) {
        // Unlike swipe(), this converts through the stage's viewport and goes to the stage
        // directly, not through Gdx.input's processor.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Stage stage = actor.getStage();
        stage.stageToScreenCoordinates(p);
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        return step(1);
    }

    /** The first visible actor whose label or button text contains the text, or null. */
    public Actor find(String text) {
        return find(hasText(text));
    }

    /** Matches a label or text button whose text contains the text. */
    public static Predicate<Actor> hasText(String text) {
        return a -> {
            // Only Labels and TextButtons are matched; any other actor gives null text and never
            // matches.
            CharSequence t = a instanceof Label ? ((Label) a).getText() : a instanceof TextButton ? ((TextButton) a).getText() : null;
            return t != null && t.toString().contains(text);
        };
    }

    /** The first visible actor of the type, or null. */
    public <T> T find(Class<T> type) {
        return type.cast(find(type::isInstance));
    }

    /** The first visible actor that matches, or null. */
    public Actor find(Predicate<Actor> test) {
        return find(stage().getRoot(), test);
    }

    /** The first visible actor inside the group that matches, or null. */
    public static Actor find(Group group, Predicate<Actor> test) {
        List<Actor> out = new ArrayList<>();
        all(group, test, out);
        return out.isEmpty() ? null : out.get(0);
    }

    /** The visible actors that match, in drawing order (a match's children after it). */
    public List<Actor> all(Predicate<Actor> test) {
        List<Actor> out = new ArrayList<>();
        all(stage().getRoot(), test, out);
        return out;
    }

    private static void all(Group group, Predicate<Actor> test, List<Actor> out) {
        for (Actor a : group.getChildren()) {
            // An invisible actor is skipped with all its children, even visible ones.
            if (!a.isVisible()) continue;
            if (test.test(a)) out.add(a);
            // Searched after the test, so a matching group's children can match too and come after
            // it.
            if (a instanceof Group) all((Group) a, test, out);
        }
    }

    /** Ends the game and removes its preferences folder. */
    public void close() {
        app.exit();
        // Headless preferences live under user.home, so the same root is used here. The shared
        // .prefs-test parent stays.
        delete(new File(System.getProperty("user.home"), prefsDir));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles() gives null for a plain file or a missing folder, which ends the recursion.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
