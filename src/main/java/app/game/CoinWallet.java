package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import java.util.Random;

import app.date.SaveCodec;
import app.date.Strings;

/**
 * @File: CoinWallet.java
 *
 * @Description:
 * Administra el saldo de monedas del jugador, su persistencia y su forma textual.
 */
public class CoinWallet {
    public static final Color coinColor=new Color(0xfed218ff);// monedas

    private Random random=new Random();
    private final GameContext game;
    private final Preferences prefs;

    private int coins=0;

    //======================================================
    // CONSTRUCTOR
    // ======================================================
    public CoinWallet(GameContext data, Preferences prefs)
    {
        game=data;
        this.prefs=prefs;
    }

    /* ======================================================
     *  FORMATO TEXTUAL
     * ====================================================== */

    /** Forma textual de un saldo, con el número coloreado y el símbolo de moneda. */
    public static String formatCoins(int value)
    {
        // The [#FED218]...[] markup colours only the number and needs a font with markup turned
        // on.
        return "[#FED218]"+value+"[] \u00ae";
    }

    public static String formatCoinsWithSymbol(int value, boolean ok)
    {
        if (ok) return CoinWallet.formatCoins(value);
        return "[#FED218]"+value+"[]";
    }

    public static int getCoinsForProduct(String productId)
    {
        if (Strings.isEmpty(productId)) return 0;

        // The checks run in order on substrings, so an id that contains several of these keys gets
        // the first match.
        if (productId.contains("coins10")) {
            return 120;
        } else if (productId.contains("coins20")) {
            return 280;
        } else if (productId.contains("coins30")) {
            return 650;
        } else if (productId.contains("coins40")) {
            return 1500;
        } else if (productId.contains("coins50")) {
            return 4000;
        }
        return 0;
    }


    /* ======================================================
     *  PERSISTENCIA
     * ====================================================== */

    /** Codifica el saldo y lo guarda en las preferencias. */
    private void saveCoins()
    {
        // The count is stored after the seven-letter prefix "LORVERA". loadCoins strips only six
        // characters, so the leftover 'A' decodes to '+', which parseInt accepts.
        String msg=SaveCodec.encode("LORVERA"+encodeCount(this.coins),random);
        prefs.putString("configc", Strings.encode(msg));
        // The balance is flushed on every change, so a crash loses at most the change in progress.
        prefs.flush();
    }


    /**
     * Codifica un entero con letras entre ‘F’ y ‘O’, una por dígito.
     *
     * @param n número a codificar; si es menor que 1 se devuelve {@code "F"}
     * @return el número expresado con letras
     * @see #decodeCount(String)
     */
    private String encodeCount(int n)
    {
        // Zero and negative balances both come out as "F", which reads back as 0.
        if (n<=0) return "F";
        com.badlogic.gdx.utils.StringBuilder sdc=new com.badlogic.gdx.utils.StringBuilder();
        String r=""+n;
        for (int f=0;f<r.length();f++)
            sdc.append((char)(r.charAt(f)-'0'+('F')));
        return sdc.toString();
    }

    /**
     * Decodifica un texto formado por letras ‘F’–‘O’ en el entero que
     * representan: cada carácter vuelve a ser un dígito. Devuelve {@code 0} ante
     * un mensaje vacío y también si el texto tras la conversión no es numérico;
     * así no se lanza ninguna excepción.
     *
     * @param message texto con letras que representan el número
     * @return el entero leído, o {@code 0} si el formato no es válido
     * @see #encodeCount(int)
     */
    private int decodeCount(String message)
    {
        if(Strings.isEmpty(message)) return 0;
        com.badlogic.gdx.utils.StringBuilder sdc=new com.badlogic.gdx.utils.StringBuilder();
        for(int f=0;f<message.length();f++)
            sdc.append((char)(message.charAt(f)-('F')+'0'));
        try {
            // Text that does not form a valid int, including one too large for int, reads back as
            // 0.
            return Integer.parseInt(sdc.toString());
        } catch (Exception e) {return 0;}
    }


    //======================================================
    // GETTERS/SETTERS
    // ======================================================

    public synchronized int addCoins(int value)
    {
        // Synchronized with spendCoins so the check and the update are not split between threads;
        // each change is saved at once.
        coins+=value;
        saveCoins();
        return value;
    }


    /**
     * Localiza una cadena y sustituye la marca {@code $$$} por el valor indicado.
     *
     * @param tag claves de textos
     * @param value el texto que sustituye la marca
     * @return el texto traducido con la marca ya cambiada, o el texto traducido
     * tal cual si él o {@code value} están vacíos
     */
    public String formatText(String tag, String value)
    {
        String text = game.translate(tag);
        if (!Strings.isEmpty(text) && !Strings.isEmpty(value))
            return text.replace("$$$", value);
        return text;
    }

    public int getCoins() {return coins;}

    //======================================================
    // INIT
    // ======================================================

    /**
     * @return el saldo coloreado, seguido del símbolo de moneda si {@code decorate}
     */
    public String formatBalance(boolean decorate)
    {
        return "[#FED218]"+coins+"[]"+(decorate?" \u00ae":"");
    }

    public void loadCoins()
    {
        String encrypted;
        coins=0;

        encrypted=prefs.getString("configc");

        // Only a missing entry gives the starting 100 coins; data that is present but cannot be
        // read gives 0.
        if (Strings.isEmpty(encrypted)) { // Sin saldo guardado: 100 monedas iniciales
            coins=100;
        } else {
            encrypted= Strings.decode(encrypted);
            if (!Strings.isEmpty(encrypted)) {
                encrypted=SaveCodec.decode(encrypted);
                // Strings shorter than six characters leave the balance at 0.
                if (!Strings.isEmpty(encrypted) && encrypted.length() >= 6)
                    coins = decodeCount(encrypted.substring(6));
            }
        }
    }

    public synchronized int spendCoins(int value)
    {
        // A spend larger than the balance does nothing and returns 0; a successful spend returns
        // the negative amount.
        if (coins<value) return 0;

        addCoins((-value));

        return -value;
    }






}
