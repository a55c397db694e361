/*
 * Holds the consent texts with their translations and picks the one matching the host's language.
 * Each public constant is a LocalizedText built from English, Spanish and optionally Portuguese.
 * localize reads the host's getLanguage code and falls back to English when the chosen translation
 * is missing.
 */
package app.consent;

public class Strings {

  // --- Nested types ---

  public static class LocalizedText {
    /**
     * English is the fallback for every language; localize returns an empty string when it is
     * null.
     */
    private String english;
    private String spanish; // may be null
    private String portuguese; // may be null
    /**
     * Both constructors set this to null, so a host language of fr yields the English text.
     */
    private String french; // may be null

    /**
     * Two-language form: Portuguese and French stay null.
     */
    private LocalizedText(String EN, String ES) {
      this.english = EN;
      this.spanish = ES; // may be null
      this.portuguese = null; // may be null
      this.french = null; // may be null
    }

    private LocalizedText(String EN, String ES, String PT) { // Version with portuguese translation
      this.english = EN;
      this.spanish = ES; // may be null
      this.portuguese = PT; // may be null
      this.french = null; // may be null
    }
  }

  // --- Class static methods ---
  public static String localize(ConsentHost game, LocalizedText localizedText) {
    // A null entry or a missing English text gives an empty string rather than null.
    if (localizedText == null || localizedText.english == null) {
      return "";
    }
    // getLanguage must not return null, since equals is called on its result below.
    String language = game.getLanguage();
    String text;
    // equals is case-sensitive, so "ES" falls through to English.
    if (language.equals("es")) {
      text = localizedText.spanish;
    } else if(language.equals("pt")) {
      text = localizedText.portuguese;
    } else if(language.equals("fr")) {
      text = localizedText.french;
    } else {
      text = localizedText.english;
    }
    // When app.date.Strings.isNullOrEmpty rejects the chosen text, English is used: with language
    // pt, EXIT_APP has no Portuguese and gives Exit App, while UPDATE_MESSAGE gives its Portuguese
    // text.
    return app.date.Strings.isNullOrEmpty(text) ? localizedText.english : text;
  }

  // ===========================  PUBLIC STRINGS LIST ===========================

  public static final LocalizedText EXIT_APP
          = new LocalizedText("Exit App", "Cerrar App");

  public static final LocalizedText BACK
          = new LocalizedText("<- Back", "<- Volver");

  public static final LocalizedText ADS_YES
          = new LocalizedText(
            "Yes, continue to see relevant ads",
            "Si, mostrar anuncios relevantes"
  );
  public static final LocalizedText ADS_NO
          = new LocalizedText(
            "No, see ads that are less relevant",
            "No, mostrar anuncios menos relevantes"
  );
  public static final LocalizedText ADS_AND_COOKIES
          = new LocalizedText("Ads and cookies", "Anuncios y cookies");

  /**
   * Wrapped in libGDX colour markup, a bracketed colour tag to set the colour and [] to restore
   * it; the same pattern highlights the question in CONSENT_MESSAGE.
   */
  public static final LocalizedText PRIVACY_LINK_TEXT
          = new LocalizedText(
          "[#03A9F4]Tap here to learn how Example Studio and our partners collect and use data[]",
          "[#03A9F4]Pulse aquí para obtener más información de como Example Studio y nuestros proveedores de publicidad recogen y usan los datos[]"
  );

  public static final LocalizedText CONSENT_MESSAGE
          = new LocalizedText(
          "We take care about your privacy and data security. We keep this app FREE by showing ads.\n"
                  + "[#FFDB3B]Can we continue to use your data to tailor ads for you?[]\n"
                  + "You can change your choice anytime from the Settings option. By continuing, you consent the terms of service and the privacy policy.",
          "Nos tomamos en serio su privacidad y seguridad de datos. Mantenemos esta app GRATIS mostrando anuncios.\n"
                  + "[#FFDB3B]¿Podemos continuar usando sus datos para adaptar anuncios para usted?[]\n"
                  + "Puede cambiar esta opción en cualquier momento desde las opciones de configuración. Continuando se aceptan los términos de uso de la aplicación así como la política de privacidad."
  );

  /**
   * Localized like any other text, so a Spanish host gets the Spanish page and every other
   * language gets the English one.
   */
  public static final LocalizedText PRIVACY_URL
          = new LocalizedText("http://www.samplestudio.example/privacy_en.html",
          "http://www.samplestudio.example/privacy_es.html");

  /**
   * Entries from here on use the three-language constructor, so Portuguese hosts see them
   * translated.
   */
  public static final LocalizedText UPDATE_MESSAGE
          = new LocalizedText(
          "Thank you for updating!\nHighlights of this release:",
          "¡Gracias por actualizar!\nEstas son las novedades más destacables:",
          "Obrigado por atualizar!\nDestaques desta versão:"
  );

  public static final LocalizedText CHANGELOG_BUTTON
          = new LocalizedText(
          "Show all change log",
          "Ver todas las versiones",
          "Alterações de versão"
  );

  public static final LocalizedText CLOSE
          = new LocalizedText(
          "Close",
          "Cerrar",
          "Fechar"
  );
}
