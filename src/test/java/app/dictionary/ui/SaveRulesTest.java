/*
 * Checks, against a started game, that a word pack written by serialize parses back to an
 * identical pack and that level progress moves across level and pack ends. The first test needs no
 * harness. The second starts a GameHarness and closes it in finally, so a failed assertion still
 * releases it.
 */
package app.dictionary.ui;

import static org.junit.Assert.*;

import app.game.GameContext;
import app.test.GameHarness;
import app.wheel.AdController;
import org.junit.Test;

/** The save formats and the level position that the game rests on. */
public class SaveRulesTest {

    @Test
    public void wordPackSerializesAndParsesBackAllFiveFields() {
        LevelFactory.Level level = new LevelFactory.Level(2, 1, 1, 3);
        // parse returns 0 on success. Below, a wrong prefix gives -3, and short or non-numeric
        // input gives some nonzero code.
        assertEquals(0, level.parse("5|1|PLATO|PALO,PLATA|ALTO,LATA,PATO,TAPO"));
        WordPack pack = new WordPack();
        PackHeader head = new PackHeader();
        head.language = 2;
        head.author = "PLATO";
        pack.setHeader(head);
        pack.build(level);
        pack.markFound(pack.indexOf("PALO"));
        pack.giveHint(new java.util.Random(1));

        WordPack back = new WordPack();
        assertEquals(0, back.parse(pack.serialize()));
        // Re-serializing the parsed copy must give the same text, so found marks and the given
        // hint survive the round trip.
        assertEquals(pack.serialize(), back.serialize());
        // Language 2 in the header reads back as the code "es".
        assertEquals("es", back.header.getLanguageCode());
        assertEquals(pack.entries.size(), back.entries.size());
        for (int i = 0; i < pack.entries.size(); i++) {
            WordPack.WordEntry a = pack.entries.get(i), b = back.entries.get(i);
            assertEquals(a.word + a.found + a.hints + a.bonus, b.word + b.found + b.hints + b.bonus);
        }
        assertEquals(-3, back.parse("XGv1#A#A#WGPv1.1.1.0.0.1..A.#A,1,0,0.#"));
        assertNotEquals(0, back.parse("WGv1#A#A"));
        assertNotEquals(0, back.parse("WGv1#A#A#WGPv1.1.1.0.0.1..A.#A,x,0,0.#"));
    }

    @Test
    public void levelProgressAdvancesAcrossBoundariesAndRestoresTheChosenStep() {
        GameHarness h = new GameHarness(new AdController()).start();
        try {
            GameContext c = h.game.gameData;
            // from pack/level/step, to pack/level/step, and whether a level or pack was finished
            int[][] moves = {{1, 1, 1, 1, 1, 2, 0}, {1, 3, 10, 1, 4, 1, 1}, {2, 10, 10, 3, 1, 1, 1}, {5, 10, 10, 1, 1, 1, 1}};
            for (int[] m : moves) {
                assertEquals(m[6] == 1, new LevelProgress(c, m[0], m[1], m[2]).advance());
                assertPosition(c, m[3], m[4], m[5]);
            }
            LevelNavigation nav = c.getNavigation();
            nav.setPack(3);
            nav.setLevel(4);
            nav.setStep(5);
            c.getStats().restore(nav);
            assertPosition(c, 3, 4, 5);
            new LevelProgress(c, 2, 6, 7).advance(); // saved apart from the position in memory
            c.getStats().registerPlay();
            // registerPlay records 2/6/8, the step after the one advanced from, not the 3/4/5
            // restored earlier.
            assertEquals("2/6/8", c.getStats().getPack() + "/" + c.getStats().getLevel() + "/" + c.getStats().getStep());
        } finally {
            h.close();
        }
    }

    /**
     * A fresh LevelProgress loads the position, so this checks what was saved rather than what the
     * context holds in memory.
     */
    private static void assertPosition(GameContext c, int pack, int level, int step) {
        LevelProgress saved = new LevelProgress(c);
        saved.load();
        assertEquals(pack + "/" + level + "/" + step, saved.getPack() + "/" + saved.getLevel() + "/" + saved.getStep());
    }
}
