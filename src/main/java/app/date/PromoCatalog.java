/*
 * Picks one promoted game from a fixed weighted table and turns it into localized link, icon,
 * title and description strings. getInfo goes through tryGetInfo, which calls pickGame to choose a
 * GameEntry and then buildInfo to fill an AppInfo, returning null if either throws. pickGame draws
 * a weighted random id at most once per 15-minute period and keeps it in the static fields idLast
 * and periodLast, so callers in the same period get the same id unless it equals their skip code.
 * That id then keys the English, Spanish or Portuguese title and description switches.
 */
package app.date;

import java.util.Random;

/**
 * All members are static, so the table and the cached choice are shared by every caller in the
 * process and no instance is needed.
 */
public class PromoCatalog {
    /**
     * Each entry's weight is its share of the random draw in pickGame. Without bSkipInstalled the
     * weights add up to 1020, so id 1 (weight 100, listed first) wins about one draw in ten. With
     * bSkipInstalled only the seven entries that have a store id take part, each weighing 80, for
     * a total of 560.
     */
    private static final GameEntry[] games;

    static {
        // Order matters: pickGame walks the array in this order to build cumulative weight ranges,
        // and games[0] is the fallback both when the total weight is zero and when no entry's id
        // matches idLast.
        games = new GameEntry[]
                {
                        new GameEntry(1,   100, "" ), //Mas apps

                        new GameEntry(7,   40, "com.jdpapps.paintmandalas"),
                        new GameEntry(13,  80, "com.jdpapps.wordsearch"),
                        new GameEntry(18,  40, "com.lorvera.anagramwords"),
                        new GameEntry(21,  80, "com.lorvera.crosswords", "APP_STORE_ID_CROSSWORDS"),
                        new GameEntry(23,  80, "com.lorvera.fourinarow", "APP_STORE_ID_FOURINAROW"),
                        new GameEntry(19,  80, "com.lorvera.hangmanwords", "APP_STORE_ID_HANGMANWORDS"),
                        new GameEntry(10,  80, "com.lorvera.solitairepack"),
                        new GameEntry(11,  80, "com.lorvera.solitarios", "APP_STORE_ID_SOLITARIOS"),
                        new GameEntry(26,  80, "com.lorvera.sudoku", "APP_STORE_ID_SUDOKU"),
                        new GameEntry(24,  80, "com.lorvera.wordscreator", "APP_STORE_ID_WORDSCREATOR"),

                        new GameEntry(16,  80, "com.lorvera.wordsfind", "APP_STORE_ID_WORDSFIND"),
                        new GameEntry(6,   40, "com.quarzoapps.matchpairs"),

                        new GameEntry(29,  80, "com.lorvera.brisca"),
                };
    }

    /**
     * Result holder filled by buildInfo and handed to callers of getInfo.
     */
    public static class AppInfo {
        /**
         * Holds the store id when bSkipInstalled was set, otherwise the package name.
         */
        public String link;
        public String icon;
        public String title;
        public String description;

        /**
         * Every field starts as the empty string, so a caller reading an AppInfo never sees a null
         * field from this constructor.
         */
        public AppInfo() {
            link = "";
            icon = "";
            title = "";
            description = "";
        }
    }

    /**
     * Maps a chosen entry to an AppInfo and returns null only for a null entry. Language codes
     * compare case-insensitively: "es" selects Spanish, "pt" Portuguese, and anything else, null
     * included, English.
     */
    private static AppInfo buildInfo(GameEntry ge, String language, boolean bSkipInstalled) {
        if (ge == null) return null;
        // Two flags encode three languages: English is (true, false), Spanish (false, true) and
        // Portuguese (false, false).
        boolean bEnglishLanguage = true;
        boolean bSpanishLanguage = false;
        if (language != null) {
            if (language.equalsIgnoreCase("es")) { bSpanishLanguage = true; bEnglishLanguage = false; }
            else if (language.equalsIgnoreCase("pt")) { bSpanishLanguage = false; bEnglishLanguage = false; }
        }

        AppInfo appInfo = new AppInfo();
        // With bSkipInstalled the link is the store id, which is the empty string for entries
        // built with the 3-argument constructor, such as id 1 when pickGame falls back to it.
        appInfo.link = bSkipInstalled ? ge.storeId : ge.packageName;
        appInfo.icon = ge.iconName;
        // An id with no case in the switch gives an empty title and description rather than null.
        appInfo.title = bEnglishLanguage ? getEnglishTitle(ge.id) : (bSpanishLanguage ? getSpanishTitle(ge.id) : getPortugueseTitle(ge.id));
        appInfo.description = bEnglishLanguage ? getEnglishDescription(ge.id) : (bSpanishLanguage ? getSpanishDescription(ge.id) : getPortugueseDescription(ge.id));

        return appInfo;
    }

    /**
     * Public entry point: iSkipCode is the id the caller wants to avoid, and the result is null
     * when picking or building throws. It always passes bLookLast as true.
     */
    public static AppInfo getInfo(int iSkipCode, String language, boolean bSkipInstalled) {
        return tryGetInfo(iSkipCode, language, true, bSkipInstalled);
    }

    /**
     * Catches Throwable, so errors as well as exceptions become a null return, and every caller
     * must handle null.
     */
    private static AppInfo tryGetInfo(int iSkipCode, String language, boolean bLookLast, boolean bSkipInstalled) {
        try {
            GameEntry ge = pickGame(iSkipCode, bLookLast, bSkipInstalled);
            // pickGame returns an element of games, and every element is constructed in the static
            // block, so buildInfo receives a non-null entry here.
            return buildInfo(ge, language, bSkipInstalled);
        } catch (Throwable ignored) {
        }
        return null;
    }


    /**
     * Id chosen for the current period, shared by all callers. It starts at 0, which matches no
     * entry, but the first call always redraws because periodLast starts at 0 and the current
     * period count is far above it. The skip-code check can overwrite it with 1, and that change
     * lasts for the rest of the period.
     */
    private static int idLast = 0;
    /**
     * Count of the period for which idLast was drawn; pickGame compares it with the current period
     * to decide whether to redraw.
     */
    private static long  periodLast = 0;


    //Devuelve un juego distinto al del code
    private static GameEntry pickGame(int code, boolean bLookLast, boolean bSkipInstalled) {
        // A new Random is made on each call but is used only when a new period starts.
        final Random random = new Random();

        // The count of 15-minute periods since the epoch.
        // For example, 3,600,000 ms gives 3600 s, then 60 min, then period 4.
        long periodNow = System.currentTimeMillis() / 1000L/60/15;//Cada 15 minutos

        // Redraws only on the first call of a new 15-minute period. Within a period every call
        // reuses idLast, even a call that passes a different bSkipInstalled.
        if(periodLast != periodNow) {
            int weightTot = 0;
            // periodLast is updated before the draw, so the zero-weight early return also counts
            // as this period's draw and leaves idLast unchanged.
            periodLast = periodNow;
            // Sums the weights of the eligible entries: all of them, or with bSkipInstalled only
            // those with a store id. This filter has to match the one in the selection loop, or
            // the cumulative ranges would not reach the total.
            for (int i=0; i<games.length; i++)
                if (!bSkipInstalled || !Strings.isEmpty(games[i].storeId) )//Se quita
            weightTot += games[i].weight;

            //El de más peso es el de código 1;
            if (weightTot == 0) return games[0];

            // randIx is uniform over 0..weightTot inclusive. With the full table (total 1020),
            // 0..100 picks id 1, 101..140 id 7, 141..220 id 13 and 941..1020 id 29. With
            // bSkipInstalled (total 560), 0..80 picks id 21 and 481..560 picks id 16.
            int randIx = random.nextInt(weightTot + 1);

            // Default used if no range matches. Because randIx never exceeds the sum of the
            // eligible weights, the loop below always breaks before this default matters.
            idLast = 1; //Por defecto el que tiene code 1
            int ixWeight = 0;
            for (int i=0; i<games.length; i++)
            {
                // Same filter as the summing loop, so a skipped entry adds no range.
                if (bSkipInstalled && Strings.isEmpty(games[i].storeId)) continue;//Se quita
                ixWeight += games[i].weight;
                // The first entry whose cumulative weight reaches randIx wins, so each boundary
                // goes to the earlier entry: randIx 100 picks id 1 and 101 picks id 7.
                if (randIx <= ixWeight) {
                    idLast = games[i].id;
                    break;
                }
            }
        }

        // Runs on every call, not only after a redraw. If the caller's skip code equals the cached
        // id, the cached id becomes 1 for the rest of the period. For example, code 13 with idLast
        // 13 returns the id 1 entry.
        if (code == idLast) idLast = 1; // Si toca repetir, repite el que tiene peso más alto a ver si esta vez no toca repetir
        // Taken only when bLookLast is false and the id is 1. getInfo passes true, so calls made
        // through it never take this branch.
        if (!bLookLast && idLast == 1) return pickGame(code, false, bSkipInstalled); //Aqui se decide que no se repita el de peso más alto.

        // Finds the array index whose id equals idLast and falls back to index 0 (id 1) if no
        // entry has that id.
        int ixSel = 0;
        for (int i=0; i<games.length; i++)
        {
            if (games[i].id == idLast) {
                ixSel = i;
                break;
            }
        }

        return games[ixSel];

    }

    /**
     * One row of the promotion table. In the code shown, only the constructors assign its fields.
     */
    private static class GameEntry {
        int id;
        int weight;
        String packageName;
        String iconName;
        /**
         * The empty string marks an entry without a store id. Under bSkipInstalled, pickGame
         * leaves such entries out of the draw and buildInfo uses this field as the link.
         */
        String storeId;

        /**
         * 3-argument form for entries that have no store id. It sets storeId to the empty string,
         * so the empty check in pickGame excludes these entries when bSkipInstalled is set.
         */
        GameEntry(int id, int weight, String packageName) {
            this.id = id;
            this.weight = weight;
            this.packageName = packageName;
            // An empty package name, as for id 1, gives the shared icon name quarzoicon. Otherwise
            // the icon name is the package name itself.
            this.iconName = Strings.isEmpty(packageName)
                    ? "quarzoicon"
                    : this.packageName;

            this.storeId = "";
        }
        /**
         * Same as the 3-argument form, except that the store id is stored as given.
         */
        GameEntry(int id, int weight, String packageName, String storeId) {
            this.id = id;
            this.weight = weight;
            this.packageName = packageName;
            this.iconName = Strings.isEmpty(packageName)
                    ? "quarzoicon"
                    : this.packageName;

            this.storeId = storeId;
        }

    }


    /**
     * English blurb for an id. An id with no case returns the empty string.
     */
    static private String getEnglishDescription(int id) {
        switch (id) {
            case 1:
                return "If you like this game you can find other games and apps that for sure you will love. Click here to view the Lumen Games catalog.";
            case 3:
                return "Play La Escoba or Scopa (broom game) card game, from 2 up to 4 players. Play against the AI or against a friend via Bluetooth. With many possibilities and guaranteed fun. What are you waiting to play ?. Powered by Lumen Games.";
            case 4:
                return "Do you like puzzles and exercise your brain? Play our version of the numerical puzzle 2048. Of course the game is free and with very few ads.";
            case 5:
                return "Do you like puzzles and exercise your brain? Play our original game 55555. Of course the game is free and with very few ads.";
            case 6:
                return "Do you like puzzles and exercise your memory? Play the match pairs (memory) game. Suitable for all ages. Of course the game is free and with very few ads.";
            // Fall-through: 29 has no statement of its own, so ids 29 and 2 return the same text.
            case 29:
            case 2:
                return "Play La Brisca (Briscola) cards game. You still don't know? Download La Brisca of Lumen Games and play offline or against others in the online mode.";
            case 30: //"Chinchon";
                return "Play Chinchon cards game. You still don't know? Download now and play offline or against others in the online mode.";
            case 7:
                return "Relax coloring the most beautiful Mandalas designs. Includes a zen music and 200 templates for coloring. Completely free and with very few ads.";
            case 8:
                return "Do you like puzzles and exercise your brain? We have a game that sure you'll like: Beautiful Puzzles. With many different images and suitable for all audiences.";
            case 9:
                return "The Snake game is a great classic that for sure you will love. Click to download. With very few ads.";
            case 10:
                return "Download the most successful game of solitaire. With very few ads and many possibilities and a large collection of different games. It includes more than 30 different solitaires. Of course free.";
            case 11:
                return "Download the Spanish Solitaire suite game. The only that contains many of the traditional spanish-deck solitaire. With very few ads and many different possibilities and games. It includes more than 30 different solitaires. Of course free.";
            case 12:
                return "This is the cards game Speed or Spit!. You will love it. It has a fast pace and helps exercise your reflexes, concentration and visual acuity. Download it for free and start playing now.";
            case 13:
                return "Do you like word puzzles? With our Word Search game you'll never get bored. With plenty of game modes and options. You can even create your own word search puzzle. Download it for free and start playing now.";
            case 16:
                return "Will you find all the 1000 hidden words? New game to relax and exercise your memory with the hundreds of levels included. If you like Word Search games download it for free and start playing now.";
            case 18:
                return "Do you like word games? And word anagrams?. New game to relax and exercise your memory and learn new vocabulary. Download it for free and start playing now.";
            case 19:
                return "Now you can play the classic Hangman game on your device. With thousands of words and dozens of categories. Also available for two players. Download it for free.";
            case 21:
                return "Do you like CrossWords puzzles? Learning spanish? This is your game! Train your brain now. With thousands of words definitions. Download it for free now.";
            case 22:
                return "More than a game! A Fidget Spinner simulator! Move! Spin! Play! and collect all the Fidget Spinners. With a very complete workshop. Download it for free";
            case 23:
                return "Who has not played the 4-in-a-row game in his childhood? The traditional strategy game for one or two players. With many game modes and challenges. Exercise your brain now!. Download it for free";
            case 24:
                return "Will you find all the hidden words? Did you know that WON and NOW use the same letters?. If you like Word Search games download it for free and start playing now.";
            case 26:
                return "Do you like Sudoku? This is your game! With an infinite puzzle generator and 7 difficulty levels. Many options and settings. Train your brain now solving Sudokus.";
        }
        return "";
    }

    /**
     * Spanish counterpart keyed by the same ids. buildInfo picks it when the language is "es" in
     * any letter case, and an unmatched id gives the empty string.
     */
    static private String getSpanishDescription(int id) {
        switch (id) {
            case 1:
                return "Si te gusta este juego puedes encontrar otros juegos y aplicaciones que seguro que te encantarán. Pulsa aquí para ver el catálogo de Lumen Games.";
            case 3: //"La Escoba"
                return "Juego de cartas de 2 a 4 jugadores. Puedes jugar 1 vs IA o por Bluetooth contra un amigo. Con muchas posibilidades y diversión asegurada. ¿A que esperas para jugar?. Desarrollado por Lumen Games.";
            case 4:
                return "¿Te gustan los puzles y ejercitar tu cerebro? Juega a nuestra versión del puzle numérico 2048. Por supuesto el juego es gratuito y con muy pocos anuncios.";
            case 5:
                return "¿Te gustan los puzles y ejercitar tu cerebro? Juega a nuestro juego 55555. Por supuesto el juego es gratuito y con muy pocos anuncios.";
            case 6:
                return "¿Te gustan los puzles y ejercitar tu memoria? Juega al inolvidable juego de buscar las parejas. Apto para todas las edades. Por supuesto el juego es gratuito y con muy pocos anuncios.";
            case 7:
                return "Relájate coloreando los diseños de Mandalas más bonitos. Incluye una música zen y 200 plantillas para colorear. Totalmente gratuito y con muy pocos anuncios.";
            case 8:
                return "¿Te gustan los puzles y ejercitar tu cerebro? Tenemos un juego que seguro que te gustará: Puzles Preciosos. Con muchas imágenes diferentes y apto para todos los públicos.";
            case 9:
                return "El Snake o juego de la serpiente es un gran clásico que seguro que te encantará. Pulsa para descargar gratis. Con muy pocos anuncios.";
            case 10:
                return "Descarga el juego de solitarios más exitoso. Con muy poca publicidad y muchas posibilidades y una gran colección de juegos diferentes. Incluye más de 30 solitarios diferentes. Por supuesto gratis.";
            case 11:
                return "Descarga el juego de solitarios españoles. El único que contiene solitarios de la baraja española. Con muy poca publicidad y muchas posibilidades y juegos diferentes. Incluye más de 30 solitarios diferentes. Por supuesto gratis.";
            case 12:
                return "El juego de cartas de El rápido te encantará. Tiene un ritmo trepidante y ayuda a ejercitar los reflejos, concentración y agudeza visual. Descárgalo gratis y empieza a jugar ya.";
            case 13:
                return "¿Te gustan las sopas de letras? Con nuestro juego de sopas de letras nunca te aburrirás. Con infinidad de modos de juego y opciones. Puedes incluso crear tu propia sopa de letras. Descárgalo gratis y empieza a jugar ya.";
            case 16:
                return "¿Serás capaz de encontrar las 1000 palabras escondidas?. Nuevo juego para relajarse y ejercitar tu memoria y agudeza visual con los cientos de niveles. Si te gustan los juegos de palabras descárgalo gratis y empieza a jugar ya.";
            case 18:
                return "¿Te gustan los juegos de palabras? ¿Y los anagramas?. Nuevo juego para relajarse y ejercitar tu memoria y conocer nuevo vocabulario. Descárgalo gratis y empieza a jugar ya.";
            case 19:
                return "Ya puedes jugar al clásico juego del Ahorcado el tu móvil. Con miles de palabras y decenas de categorías. También disponible para dos jugadores. Descárgalo gratis.";
            case 21:
                return "¿Te gustan los crucigramas? Si es así éste es tu juego. Con infinitas posibilidades de juego y decenas de miles de palabras y definiciones. ¡Ejercita tu cerebro!. Descárgalo gratis.";
            case 22:
                return "Simulador de Spinners. ¡Gira! ¡Mueve! ¡Juega! y colecciona todos los spinners disponibles. Contiene también un taller de construcción de spinners. Descárgalo gratis.";
            case 23:
                return "¿Quien no ha jugado alguna vez al juego de las cuatro en raya? El tradicional juego de estrategia para uno o dos jugadores. Con muchos modos de juego y retos. ¡Ejercita tu cerebro!. Descárgalo gratis.";
            case 24:
                return "¿Serás capaz de encontrar todas las palabras de cada puzle utilizando solo unas pocas letras?. ¿Sabías que AMOR y ROMA usan las mismas letras? Si te gustan los juegos de palabras descárgalo gratis y empieza a jugar ya.";
            case 26:
                return "¿Te gustan los sudokus? Si es así éste es tu juego. Con generador infinito de puzzles repartidos en 7 niveles de dificultad. Muchas posibles configuraciones y ayudas. ¡Ejercita tu cerebro resolviendo Sudokus!.";
            // Fall-through, so ids 29 and 2 share the same Spanish text.
            case 29: //"La Brisca"
            case 2:
                return "El juego de cartas mas internacional del mundo. ¿Todavía no lo conoces? Descárgate La Brisca de Lumen Games y juega offline o contra otras personas en el modo Online.";
            case 30: //"Chinchon"
                return "Forma tríos o escalera combinando tus cartas. ¿Todavía no lo conoces? Descárgate El Chinchón de Lumen Games y juega offline o contra otras personas en el modo Online.";
        }
        return "";
    }

    /**
     * Portuguese counterpart, chosen by buildInfo only when the language is "pt" in any letter
     * case. An unmatched id returns the empty string.
     */
    static private String getPortugueseDescription(int id) {
        switch (id) {
            case 1:
                return "Se você gosta deste jogo você pode encontrar outros jogos e aplicativos que com certeza você vai adorar, Clique aqui para ver o catálogo Lumen Games.";
            case 3: //"La Escoba"
                return "Jogar vassoura ou Scopa (jogo de vassoura) jogo de cartas, de 2 até 4 jogadores. Jogar contra o AI ou contra um amigo via Bluetooth. Com muitas possibilidades e diversão garantida. O que você está esperando para jogar? Powered by Lumen Games.";
            case 4:
                return "Você gosta de quebra-cabeças e exercitar o cérebro Jogar a nossa versão do quebra-cabeça numérico 2048. Claro que o jogo é gratuito e com muito poucos anúncios.";
            case 5:
                return "Você gosta de quebra-cabeças e exercitar o cérebro Jogar o nosso 55555. É claro que o jogo original do jogo é gratuito e com muito poucos anúncios.";
            case 6:
                return "Você gosta de quebra-cabeças e exercer a sua memória Jogo da Memória jogo satisfatório para todas as idades Claro que o jogo é gratuito e com muito poucos anúncios.";
            case 7:
                return "Relaxe as mais belas Mandalas colorir desenhos. Inclui uma música zen e 200 modelos para colorir. Completamente livre e com muito poucos anúncios.";
            case 8:
                return "Você gosta de quebra-cabeças e exercitar o cérebro. Nós temos um jogo que certeza que você vai gostar: Puzzles bonita com muitas imagens diferentes e adequado para todas as audiências.";
            case 9:
                return "O jogo Snake (Cobra) é um grande clássico que com certeza você vai adorar. Clique para baixar. Com muito poucos anúncios.";
            case 10:
                return "Baixar o jogo mais bem sucedido de paciência. Com muito poucos anúncios e muitas possibilidades e uma grande coleção de jogos diferentes. Ele inclui mais de 30 diferentes solitários, naturalmente, livre.";
            case 11:
                return "Baixe o Solitaire Espanhol. A suíte jogo contém somente então muitos dos tradicionais paciência spanish-deck com muito poucos anúncios e muitas possibilidades diferentes e jogos mais de 30 Inclui diferentes solitários, naturalmente, livre.";
            case 12:
                return "Este é os cartões de velocidade do jogo ou Spit Você vai adorar Ele tem um ritmo rápido e os seus reflexos. Ajuda exercício, concentração e acuidade visual. Download gratuito e começar a jogar agora!";
            case 13:
                return "Caça Palavras definitivo. Treine seu cérebro agora! Completo em Portugues (BR). Resolva os todos os desafios disponíveis ou jogue partidas customizáveis com infinitas combinações.";
            case 16:
                return "Você vai encontrar todas as palavras escondidas <1000 Palavras>. Novo jogo para relaxar e exercitar sua memória com as centenas de níveis incluídos Se você gosta de jogos de palavras da pesquisa baixá-lo gratuitamente e começar a jogar agora.";
            case 18:
                return "Você gosta de jogos de palavras e anagramas palavras. Novo jogo para relaxar e exercitar sua memória e aprender vocabulário novo. Download gratuito e começar a jogar agora.";
            case 19:
                return "Agora você pode jogar o jogo <Jogo do faca> clássico no seu dispositivo com milhares de palavras e dezenas de categorias. Também disponível para dois jogadores. Download gratuito.";
            case 21:
                return "¿Te gustan los crucigramas? Si es así éste es tu juego. Con infinitas posibilidades de juego y decenas de miles de palabras y definiciones. ¡Ejercita tu cerebro!. Descárgalo gratis.";
            case 22:
                return "Simulador Fidget Spinner + Oficina. Mover! Girar! Toque! E colete todos os Spinners! Agora Oficina de spinners! Download gratuitamente.";
            case 23:
                return "Quem não jogou o jogo de 4 em linha? O jogo de estratégia tradicional para um ou dois jogadores. Com muitos modos de jogo e desafios. Exercise seu cérebro! Download gratuitamente.";
            case 24:
                return "Will you find all the hidden words? Did you know that WON and NOW use the same letters?. If you like Word Search games download it for free and start playing now.";
            case 26:
                return "Você gosta de Sudoku? Este é o seu jogo! Com um gerador de sudoku infinito e 7 níveis de dificuldade. Muitas opções e configurações. Treine seu cérebro agora resolvendo Sudokus.";
            // Fall-through, so ids 29 and 2 share the same Portuguese text.
            case 29: //"La Brisca"
            case 2:
                return "Jogar o Jogo de Brisca (Briscola) cartões Você ainda não sabe Download O Brisca de Lumen Games e jogar offline ou contra os outros no modo online.";
            case 30: //"Chinchon"
                return "Jogar o Jogo de Chinchon cartões Você ainda não sabe Download e jogar offline ou contra os outros no modo online.";
        }
        return "";
    }

    /**
     * Title lookup used for English and for any unrecognised or null language. Ids 2 and 29 have
     * separate cases here but return the same title.
     */
    static private String getEnglishTitle(int id) {
        switch (id) {
            case 1: return "Lumen Games";
            case 2: return "Briscola - La Brisca";
            case 3: return "La Escoba - Broom game";
            case 4: return "Fortune 2048";
            case 5: return "55555 - Puzzle game";
            case 6: return "Match pairs";
            case 7: return "Mandalas coloring pages";
            case 8: return "Puzzles game";
            case 9: return "Snake Game";
            case 10: return "Solitaire suit";
            case 11: return "Solitaire spanish pack";
            case 12: return "Speed card - Spit!";
            case 13: return "Word search game";
            case 16: return "1000 Words";
            case 18: return "AnagramApp";
            case 19: return "Hangman classic";
            case 21: return "Crosswords (Spanish)";
            case 22: return "Fidget Spinner";
            case 23: return "4 in a row";
            case 24: return "Word Architect";
            case 26: return "Sudoku";
            case 29: return "Briscola - La Brisca";
            case 30: return "Chinchon";
        }
        return "";
    }

    /**
     * Spanish title lookup keyed by the same ids as the description switches. An unmatched id
     * gives the empty string.
     */
    static private String getSpanishTitle(int id) {
        switch (id) {
            case 1: return "Lumen Games";
            case 2: return "La Brisca";
            case 3: return "La Escoba";
            case 4: return "Fortune 2048";
            case 5: return "55555 - puzle";
            case 6: return "Empareja (Juego de memoria)";
            case 7: return "Mandalas para colorear";
            case 8: return "Puzzles bonitos";
            case 9: return "Juego de la serpiente";
            case 10: return "Solitarios";
            case 11: return "Solitarios españoles";
            case 12: return "El rápido";
            case 13: return "Sopa de letras - en español";
            case 16: return "1000 Palabras";
            case 18: return "AnagramApp";
            case 19: return "El ahorcado - en español";
            case 21: return "Crucigramas - en español";
            case 22: return "Fidget Spinner";
            case 23: return "4 en raya";
            case 24: return "Arquitecto de palabras";
            case 26: return "Sudoku";
            case 29: return "La Brisca";
            case 30: return "Chinchón";
        }
        return "";
    }

    /**
     * Portuguese title lookup. As in the other switches, an id with no case returns the empty
     * string rather than null.
     */
    static private String getPortugueseTitle(int id) {
        switch (id) {
            case 1: return "Lumen Games";
            case 2: return "Briscola - La Brisca";
            case 3: return "Vassoura - Broom game"; //La Escoba
            case 4: return "Fortune 2048";
            case 5: return "55555 - Puzzle";
            case 6: return "Jogo de memória";
            case 7: return "Mandalas Colorir";
            case 8: return "Puzzles preciosos";
            case 9: return "Snake - jogo de Cobra";
            case 10: return "Solitaire";
            case 11: return "Solitaire español";
            case 12: return "Cartões rápidos - Spit!";
            case 13: return "Caça palavras";
            case 16: return "1000 Palavras";
            case 18: return "AnagramApp";
            case 19: return "Jogo da forca";
            case 21: return "Crucigramas - en español";
            case 22: return "Fidget Spinner";
            case 23: return "4 em linha";
            case 24: return "Word Architect";
            case 26: return "Sudoku";
            case 29: return "Briscola - La Brisca";
            case 30: return "Chinchon";
        }
        return "";
    }
}
