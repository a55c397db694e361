package app.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import app.consent.ConsentDialog;
import app.ui.dialogs.ChangelogDialog;
import app.ui.widget.EventLogger;
import app.ui.widget.StringCallback;
import app.ui.widget.Ticker;

/**
 * Superclase de las pantallas. Proporciona el {@link Stage} con su batch,
 * las acciones de navegación estándar y la apertura de los diálogos comunes.
 */
public abstract class BaseScreen implements Screen {

    protected Stage stage;
    private SpriteBatch batch;

    protected Ticker.ToastFactory toastFactory = null;
    protected Ticker toastLabel = null;

    public final MainGame game;
    public final int screenId;
    public final int targetId;

    public BaseScreen(MainGame game, int screenId, int targetId) {
        this.game = game;
        this.screenId = screenId;
        this.targetId = targetId;

        // The batch is created before rebuildStage() because each stage is built on top of it.
        batch = new SpriteBatch();
        rebuildStage();
    }

    /* ======================================================
     *  NAVEGACIÓN
     * ====================================================== */

    public void shareApp()
    {
        game.callPlatform(3);
    }

    /** Vuelve a la pantalla configurada; ver {@link #navigateToTarget()}. */
    public void navigateBack() {
        navigateToTarget();
    }

    public void showCoinsDialog(Stage stage) {
        new CoinsDialog(game,null).show(stage);
    }

    public void showOptionsMenu(Stage stage) {
        new OptionsDialog(this).show(stage);
    }

    public GameContext getContext() {
        return game.gameData;
    }

    /* ======================================================
     *  CICLO DE VIDA
     * ====================================================== */

    @Override public void show() {}

    @Override public void resize(int width, int height) {}

    @Override public void pause()
    {
    }

    @Override public void resume()
    {
    }

    @Override public void hide() {}

    @Override
    public void dispose() {
        if (stage != null) stage.dispose();
        if (batch != null) batch.dispose();
    }

    /* ======================================================
     *  UI
     * ====================================================== */

    public Stage getStage()
    {
        return stage;
    }

    /** Limpia el stage anterior y crea uno nuevo con el batch de la pantalla. */
    public void rebuildStage()
    {
        // Only the old stage's actors are cleared here; the old stage itself is not disposed.
        if (stage != null) {
            stage.clear();
        }
        // Every stage built here reuses the same batch, which is disposed once in dispose().
        stage = new Stage(new ScreenViewport(), batch);
    }

    /** Cada pantalla construye aquí su UI. */
    public abstract void buildUi();

    /**
     * Listener mínimo para volver a la pantalla previa con Esc/Back. Las demás
     * teclas se pasan a {@link EventLogger}.
     */
    public void addBackListener(Stage stage) {
        stage.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Both Back and Escape leave the screen, so hardware and desktop keys behave the
                // same; the event is consumed so no other listener acts on it.
                if (event.getKeyCode() == com.badlogic.gdx.Input.Keys.BACK
                        || event.getKeyCode() == com.badlogic.gdx.Input.Keys.ESCAPE) {
                    BaseScreen.this.navigateToTarget();
                    return true;
                }
                // Other keys are only logged and returned as unhandled, so they still reach the
                // other listeners.
                EventLogger.log(event);
                return false;
            }
        });
    }

    /**
     * La navegación hacia atrás. Con objetivo 0 se sale de la app; en caso
     * contrario se vuelve a la pantalla configurada.
     */
    public void navigateToTarget()
    {
        // pause() is called before leaving, so a subclass can save or stop its work before the
        // screen changes.
        pause();

        // A target of 0 means this screen has nowhere to go back to, so leaving asks the game to
        // exit.
        if (targetId == 0) {
            game.exitIfNotHandled();
        } else {
            // Event 1 is sent to the platform only when the target is the menu, the same as in
            // exitToMenu().
            if (targetId == MainGame.SCREEN_MENU) {
                getContext().notifyEvent(1);
            }
            game.setScreenTo(targetId,MainGame.SCREEN_MENU);
        }
    }

    public void exitToMenu()
    {
        pause();
        getContext().notifyEvent(1);
        game.setScreenTo(MainGame.SCREEN_MENU,0);
    }

    public void showHelp()
    {
        new HelpDialog(getContext()).show(getStage());
    }

    public void showLog(boolean isIntro)
    {
        ChangelogDialog.show(isIntro, getContext(), getStage());
    }

    public void showPrivacy()
    {
        ConsentDialog.show(getContext(), getStage());
    }

    /**
     * Muestra el diálogo de ajustes. El callback atiende las claves que importan
     * a la pantalla: el cambio de idioma, que recarga los textos dependientes y
     * reconstruye la UI (o vuelve al menú), y los accesos a ayuda, privacidad y
     * registro.
     */
    public void showSettings()
    {
        final GameContext context=getContext();

        new SettingsDialog(game, new StringCallback()
        {
            @Override
            public void accept(String val)
            {
                // A language change reloads the level navigation and stats, so their texts use the new
                // bundle. Only the menu rebuilds itself in place; any other screen first returns
                // to the menu, saving and moving on the progress of the language it was playing.
                if (val.equals("language")) {
                    if (screenId != MainGame.SCREEN_MENU) exitToMenu();
                    context.getNavigation().load();
                    context.getStats().load();
                    if (screenId == MainGame.SCREEN_MENU) buildUi();
                } else if (val.equals("SHOW_HELP")) {
                    showHelp();
                } else if (val.equals("SHOW_PRIVACY")) {
                    showPrivacy();
                } else if (val.equals("SHOW_LOG")) {
                    showLog(false);
                }
            }
        }).show(getStage());
    }

    /** Muestra el diálogo de estadísticas. */
    public void showStats()
    {
        new StatsDialog(getContext()).show(getStage());
    }

    /**
     * Muestra un mensaje breve sobre el stage. La fábrica de toasts se crea la
     * primera vez y se reutiliza después.
     */
    public void showToast(String msg)
    {
        GameContext context=getContext();
        // The factory is built once, with the font and baseHeight as they are at that moment;
        // later changes to either do not affect it.
        if (toastFactory==null) {
            // The toast sits at 85% of the text row height; with baseHeight 20 that is y = 17.
            float height=context.baseHeight * 0.85f;

            Ticker.ToastFactory.ToastFactoryBuilder builder = new Ticker.ToastFactory.ToastFactoryBuilder();
            builder.font(context.getAssets().fonts.smallFont);
            builder.backgroundColor(new Color(0.1f, 0.1f, 0.1f, 1));
            builder.fadeDuration(1.2f);
            builder.fontColor(new Color(0xffdb3bff)); // amarillo
            builder.positionY((int)height);
            builder.maxWidthRatio(0.95f);
            builder.margin(80f);
            toastFactory = builder.build();
        }
        // Only the latest toast is kept in toastLabel; an earlier one is simply replaced.
        toastLabel = toastFactory.show(msg,Ticker.ToastDuration.LONG);
    }

    /**
     * Reproduce el sonido de botón, alterna el tema claro de los ajustes y
     * reconstruye la UI.
     */
    public void switchTheme()
    {
        GameContext context=getContext();
        context.playSound(5);

        // The theme is toggled before buildUi() so the rebuilt UI uses the new colours.
        context.getSettings().toggleThemeLight();

        buildUi();
    }
}
