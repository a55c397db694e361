/*
 * Holds the player's progress on one word pack together with the level it came from, and converts
 * both to and from a single save string. start builds a fresh pack from a Level, and loadCode
 * restores one from a string produced by encode. The string is "AWv1", the serialized pack and the
 * level code joined by '|', then passed through Strings.encode. The counting methods read the
 * pack's entries and return 0 when there are none.
 */
package app.dictionary.ui;

import com.badlogic.gdx.utils.StringBuilder;

import app.date.Strings;
import app.dictionary.ui.LevelFactory.Level;

public class WordSession {
    private WordPack progress = null;
    private Level currentLevel = null;

    public WordSession() {
        super();
        this.reset();
    }

    private void reset() {
        this.progress = new WordPack();
        this.currentLevel = null;
    }

    /**
     * The level code needs exactly four dot-separated integers. Anything else leaves currentLevel
     * null without raising an error.
     */
    private void parseCode(String str) {
        this.currentLevel = null;

        String[] parts = Strings.split(str, '.', 4);
        if ((parts == null) || (parts.length != 4)) return;
        try {
            this.currentLevel = LevelFactory.buildLevel(
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3])
            );
        } catch (Exception e) {}
    }

    private String encodeCode() {
        // Returns an empty string when there is no usable level, so parseCode finds no level on
        // reload.
        if ((this.currentLevel == null) || (this.currentLevel.isInvalid())) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(this.currentLevel.type).append('.');
        sb.append(this.currentLevel.pack).append('.');
        sb.append(this.currentLevel.stage).append('.');
        sb.append(this.currentLevel.number).append('.');
        return sb.toString();
    }

    /**
     * Returns 0 on success or empty input, -1 if the string cannot be decoded, -2 if it cannot be
     * split, -3 for a wrong version tag and -99 if parsing throws. Every path starts with reset,
     * so failures leave an empty session.
     */
    public int loadCode(String code) {
        this.reset();
        if (Strings.isEmpty(code)) return 0;

        String payload = Strings.decode(code);
        if (payload == null) return -1;

        String[] blocks = Strings.split(payload, '|', 3);
        if (blocks == null) return -2;

        try {
            if (!blocks[0].equals("AWv1")) return -3;
            this.progress.parse(blocks[1]);
            this.parseCode(blocks[2]);
        } catch (Exception e) {
            // Discards any partly parsed pack.
            this.reset();
            return -99;
        }

        return 0;
    }

    public int countSolved() {
        if ((this.progress == null) || (this.progress.entries == null)) return 0;

        int solved = 0;
        for (int i = 0; i < this.progress.entries.size(); i++) {
            if (this.progress.entries.get(i).found) solved += 1;
        }

        return solved;
    }

    public int countWords() {
        return (((this.progress != null) && (this.progress.entries != null)) ? this.progress.entries.size() : 0);
    }

    public String getPrefsName() {
        // Preference key per language and pack name, or "gd" when there is no pack.
        return ((this.progress == null) ? "gd" : "gd_" + this.progress.header.getLanguageCode() + "_" + this.progress.name);
    }

    public int countLetters() {
        if ((this.progress == null) || (this.progress.entries == null)) return 0;

        int letters = 0;
        for (int i = 0; i < this.progress.entries.size(); i++) {
            // Total letters revealed by hints across all entries.
            letters += this.progress.entries.get(i).hints;
        }
        return letters;
    }

    public WordPack getProgress() {
        return this.progress;
    }

    public boolean isEmpty() {
        return ((this.progress == null) || (this.progress.isEmpty()));
    }

    public void start(Level level) {
        this.reset();

        this.currentLevel = level;
        // A null level leaves the empty pack from reset. Otherwise the header takes the language
        // from level.type, the difficulty from the word count and the author from the level name.
        if (level != null) {
            PackHeader head = new PackHeader();
            head.id = 1;
            head.language = level.type;
            head.difficulty = level.wordCount;
            head.author = level.name;

            this.progress = new WordPack();
            this.progress.setHeader(head);
            this.progress.build(this.currentLevel);
        }
    }

    public void setTargetWord(String text) {
        if ((this.progress == null) || (Strings.isEmpty(text))) return;
        // Only a label of the same length is accepted, so the board's goal-length check stays
        // consistent.
        if (text.length() != this.progress.label.length()) return;
        this.progress.label = text;
    }

    public String encode() {
        if (this.progress == null) return null;

        StringBuilder sb = new StringBuilder();
        sb.append("AWv1").append('|');
        sb.append(this.progress.serialize()).append('|');
        sb.append(this.encodeCode()).append('|');

        return Strings.encode(sb.toString());
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
