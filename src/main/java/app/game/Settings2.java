/*
 * Holds the user settings as public fields mirrored in a Preferences store under "config_" keys.
 * load copies every stored value into the fields, falling back to the field defaults. Each setter
 * and toggle updates its field, writes it back and flushes at once. The language helpers derive
 * their results from the bundle language the GameContext reports, not from the langCode field.
 */
package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class Settings2 {
    /**
     * getThemeColor picks one of these two fixed colours from themeLight; both are fully opaque.
     */
    private final static Color lightTheme = new Color(0xF2F2F2FF);
    private final static Color darkTheme = new Color(0x606060FF);
    private final Preferences prefs;
    private final GameContext game;

    public String langCode = "";
    public boolean soundsOn = true; //global settings for sounds to play
    public float soundsVolume = 1;
    public int orientation = 0;
    public float wordsZoom = 1; //zoom factor for words
    public boolean themeLight = true;
    public boolean notifications = true;
    public int fullscreen = 1;
    public int fontSize = 3;

    public Settings2(GameContext context, Preferences pref) {
        this.game = context;
        this.prefs = pref;
    }

    public Color getThemeColor() {
        return themeLight ? lightTheme : darkTheme;
    }

    /**
     * Any bundle language other than "es" maps to English, index 1.
     */
    public int getLangIndex() {
        String name = game.getBundleLanguage();
        int langIndex = 1;
        if (name.equals("en")) {
            langIndex = 1;
        } else if (name.equals("es")) {
            langIndex = 2;
        }
        return langIndex;
    }

    public String getLangCode() {
        // Any bundle language other than "es" yields "en", even though langCode may hold something
        // else.
        String code = "en";
        String name = game.getBundleLanguage();
        if (name.equals("en")) {
            code = "en";
        } else if (name.equals("es")) {
            code = "es";
        }
        return code;
    }

    public String getLangSuffix() {
        // Builds the same mapping as getLangCode with a leading underscore, so any other language
        // gives "_en".
        String suffix = "_en";
        String name = game.getBundleLanguage();
        if (name.equals("en")) {
            suffix = "_en";
        } else if (name.equals("es")) {
            suffix = "_es";
        }
        return suffix;
    }

    /**
     * Values are read only here; the fields keep their defaults until load is called.
     */
    public void load() {
        Preferences set = prefs;
        langCode = set.getString("config_langDefault", "");
        soundsOn = set.getBoolean("config_sounds", true);
        soundsVolume = set.getFloat("config_sounds_volume", 1f);
        orientation = set.getInteger("config_orientation", 0);
        String name = set.getString("config_name", "Player");
        String avatar = set.getString("config_avatar", "0");

        wordsZoom = set.getFloat("config_wordszoom", 1);
        themeLight = set.getBoolean("config_themelight", true);
        notifications = set.getBoolean("config_notifications", true);
        fullscreen = set.getInteger("config_fullscreen", 1);
        fontSize = set.getInteger("config_fontSize", 3);
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
        prefs.putString("config_langDefault", this.langCode);
        prefs.flush();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        prefs.putInteger("config_orientation", this.orientation);
        prefs.flush();
    }

    public void setSoundsVolume(float v) {
        this.soundsVolume = v;
        prefs.putFloat("config_sounds_volume", soundsVolume);
        prefs.flush();
    }

    public void adjustWordsZoom(boolean plus) {
        float delta = 0.025f;
        if (!plus) delta *= -1;
        // Each call moves the zoom by 0.025, and the result is clamped to the range 0.15 to 2.5;
        // 2.49 plus a step gives 2.515, which becomes 2.5.
        wordsZoom += delta;
        //snap
        if (wordsZoom >= 2.5f) wordsZoom = 2.5f;
        else if (wordsZoom <= 0.15f) wordsZoom = 0.15f;

        //preserve value
        this.prefs.putFloat("config_wordszoom", wordsZoom);
        prefs.flush();
    }

    public void toggleFullscreen() {
        // Only a stored 1 becomes 0; any other value, 0 or not, becomes 1.
        this.fullscreen = this.fullscreen == 1 ? 0 : 1;
        // putInteger returns the Preferences object, so flush can be chained onto it.
        prefs.putInteger("config_fullscreen", fullscreen).flush();
    }

    public void toggleNotifications() {
        this.notifications = !this.notifications;
        prefs.putBoolean("config_notifications", notifications);
        prefs.flush();
    }

    public void toggleSounds() {
        this.soundsOn = !this.soundsOn;
        prefs.putBoolean("config_sounds", this.soundsOn);
        prefs.flush();
    }

    public void toggleThemeLight() {
        this.themeLight = !this.themeLight;
        prefs.putBoolean("config_themelight", this.themeLight);
        prefs.flush();
    }

}
