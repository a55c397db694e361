package app.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;
import java.util.Random;

import app.consent.ConsentHost;
import app.consent.ThemeProvider;
import app.cooldown.CooldownTimer;
import app.date.Strings;
import app.dictionary.ui.LevelNavigation;
import app.dictionary.ui.LevelProgress;
import app.wheel.AdController;

/**
 * Es el contexto global del juego. Inicializa el juego
 * Instancia y proporciona acceso a todos los subsistemas: interfaz, sonidos,
 * monedas, navegación, estadísticas y plataforma.
 * <p>
 * Las referencias son {@code null} hasta que {@link #start(AdController)} las crea.
 */
public class GameContext implements ConsentHost {
    private final String prefsPrefix;
    private Preferences prefs=null;
    private Assets assets=null;
    private Skin skin=null;

    // --- Internacionalización y textos ---

    /** Contiene los strings del juego. */
    private FileHandle stringsFile = null;

    /** Bundle con los textos traducidos según el idioma actual. */
    private I18NBundle bundle = null;

    // --- Preferencias y ajustes del usuario ---

    /** Gestor de configuración persistente del usuario. */
    private Settings2 settings=null;

    private CoinWallet coins=null;

    private LevelNavigation navigation=null;
    private LevelProgress stats=null;

    private CooldownTimer wheelTimer=null;

    /** Proveedor de funcionalidades dependientes del sistema host; puede ser {@code null}. */
    private AdController platform=null;

    // --- Medidas y utilidades ---

    private Random random=null;

    /** Ancho estándar aproximado del texto en la fuente actual. */
    public float baseWidth=20;
    /** Alto estándar de las filas de texto en la fuente actual. */
    public float baseHeight=20;
    public float baseSize=20;

    public boolean largeScreen=false;
    public boolean iosDevice=false;

    /* ======================================================
    *  CONSTRUCTOR Y SETUP
    * ====================================================== */

    public GameContext(String tag)
    {
        prefsPrefix=tag;
        App.host=this;
    }

    /**
     * Inicializa el sistema gráfico base: skin, fuentes y medidas globales.
     */
    private void initDisplay() {
        // The skin needs assets.controlsAtlas, so initDisplay runs only after assets.loadAll().
        skin = new Skin(Gdx.files.internal("images/uiskin.json"));
        skin.addRegions(assets.controlsAtlas);
        assets.fonts.setupSkin(this);
        // These measures replace the default of 20 and are used across screens for layout.
        baseWidth = assets.fonts.charWidth;
        baseHeight = assets.fonts.lineHeight;
        baseSize = assets.fonts.roundedLineHeight;
    }


    /**
     * Reproduce el sonido del tipo indicado, si los sonidos están activados,
     * con el volumen de los ajustes. Un tipo desconocido no suena.
     */
    public void playSound(int type) {

        // settings must exist, so this can be called only after start(); any type not listed plays
        // nothing.
        if(!settings.soundsOn) return;
        Sound sound=null;

        if (type==1)
            sound=assets.applauseSound;
        else if (type==2)
            sound=assets.badSound1;
        else if (type==3)
            sound=assets.badSound2;
        else if (type==4)
            sound=assets.bellSound;
        else if (type==5)
            sound=assets.buttonSound;
        else if (type==6)
            sound=assets.changeSound;
        else if (type==7)
            sound=assets.chatSound;
        else if (type==8)
            sound=assets.coinAddSound;
        else if (type==9)
            sound=assets.hintSound;
        else if (type==10)
            sound=assets.noSound;
        else if (type==11)
            sound=assets.okSound0;
        else if (type==12)
            sound=assets.okSound1;
        else if (type==13)
            sound=assets.tickSound;
        else if (type==30)
            sound=assets.wheelSound;
        else if (type==31)
            sound=assets.wheelOkSound;

        if (sound!=null) sound.play(settings.soundsVolume);
    }

    public void playSoundDelayed(Actor actor, int type, float delay)
    {
        // The sound is tied to the actor's actions, so it plays only while that actor is on a
        // stage being acted on.
        actor.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new java.lang.Runnable() {
                    @Override
                    public void run()
                    {
                        playSound(type);
                    }
                })
        ));

    }

    /* ======================================================
     *  GETTERS
     * ====================================================== */

    /** Devuelve el proveedor de la plataforma, o {@code null} si no hay. */
    @Override
    public AdController getAdController()
    {
        return platform;
    }

    /** Código del idioma del bundle de textos cargado. */
    @Override
    public String getBundleLanguage()
    {
        // bundle is null until start() has run reloadBundle().
        return bundle.getLocale().toString();
    }

    /** Resuelve la traducción de una clave de recurso, con fallback a {@code @clave}. */
    @Override
    public String translate(String key)
    {
        // A missing key gives "@key" instead of an exception, so an untranslated text stays
        // visible on screen.
        try {
            return bundle.get(key);
        } catch (Exception e) {
            return "@"+key;
        }
    }

    /** Devuelve el código del idioma de la configuración del usuario. */
    @Override
    public String getLanguage()
    {
        return settings.getLangCode();
    }

    @Override
    public int getFontSize() { return settings.fontSize; }

    @Override
    public ThemeProvider getThemeProvider() { return assets; }

    @Override
    public Preferences getPreferences() { return prefs; }

    @Override
    public final Skin getSkin() { return skin; }

    /** Notifica un evento a la plataforma, sin datos. */
    public int notifyEvent(int type) {
        return notifyEventWithData(type,null);
    }

    public int notifyEventWithData(int type,String data) {
        // Without a platform every event returns 0.
        if (platform==null) return 0;
        return platform.query(type,data);
    }

    public final String getPrefsName()
    {
        return prefsPrefix;
    }

    public final Assets getAssets()
    {
        return assets;
    }

    public CoinWallet getCoinWallet()
    {
        return coins;
    }

    public Settings2 getSettings()
    {
        return settings;
    }

    /** Carga el texto de ayuda del idioma del bundle: {@code help_xx.txt}, o {@code help.txt} si no hay idioma. */
    public String loadHelpText() {
        String appLanguage=getBundleLanguage();
        // For the language "es" this reads languages/help_es.txt; with an empty locale it reads
        // languages/help.txt.
        String path="languages/help"+(Strings.isEmpty(appLanguage)?"":"_"+appLanguage)+".txt";
        FileHandle handle=Gdx.files.internal(path);
        return handle!=null?handle.readString("UTF-8"):"";
    }

    public boolean isPlatformReady() {
        if (platform==null) return false;
        return platform.isCancelled();
    }

    public LevelProgress getStats()
    {
        return stats;
    }
    public LevelNavigation getNavigation() { return navigation; }

    public final Random getRandom()
    {
        return random;
    }

    public CooldownTimer getWheelTimer() {
        return wheelTimer;
    }

    public void setLanguage(String langCode) {
        settings.setLangCode(langCode);
        reloadBundle();
    }

    public void reloadBundle() {
        // An empty code uses the system locale; "en" maps to the root locale, so the base strings
        // file is used for English.
        if (Strings.isEmpty(settings.langCode)) {
            // Usa el idioma del sistema
            bundle = I18NBundle.createBundle(stringsFile);
        } else if (settings.langCode.equals("en")) {
            bundle = I18NBundle.createBundle(stringsFile, new Locale(""));
        } else {
            bundle = I18NBundle.createBundle(stringsFile, new Locale(settings.langCode));
        }
    }

    /* ======================================================
     *  CICLO DE VIDA
     * ====================================================== */

    /** Construye y conecta en orden los subsistemas. */
    public void start(AdController p) {
        // Each showLoading() advances the platform's progress counter, and hideLoading() restarts
        // it at the end.
        platform = p;
        showLoading();
        largeScreen = (platform != null) && platform.largeScreen;
        iosDevice= Gdx.app.getType()== Application.ApplicationType.iOS;

        showLoading();
        prefs = Gdx.app.getPreferences(prefsPrefix + "_prefs");

        showLoading();
        // Settings and coins are read from prefs, so prefs must be obtained first.
        settings = new Settings2(this,prefs);
        settings.load();

        showLoading();
        coins = new CoinWallet(this,prefs);
        coins.loadCoins();

        showLoading();
        assets = new Assets(this);
        assets.loadAll();

        showLoading();
        initDisplay();

        // The bundle needs settings for the language code and is loaded before navigation and
        // stats, which may read texts from it.
        stringsFile = Gdx.files.internal("languages/strings");
        reloadBundle();

        showLoading();
        navigation = new LevelNavigation(this);
        navigation.load();

        showLoading();
        wheelTimer = new CooldownTimer(prefs);
        wheelTimer.load();

        showLoading();
        stats = new LevelProgress(this);
        stats.load();

        random = new Random();

        hideLoading();
    }

    public void hideLoading()
    {
        if (platform!=null)
            platform.restartCounter();
    }

    public void showLoading()
    {
        if (platform!=null)
            platform.tickCounter();
    }

    public void setOrientation(int orientation)
    {
        // The orientation is stored in the settings and then reported to the platform as event 11
        // with the value as text.
        settings.setOrientation(orientation);

        notifyEventWithData(11, orientation+"");
    }

}
