/*
 * Loads and holds the game's texture atlases, sounds and UI styles, and hands them to screens as
 * named regions. loadAll must run before any getter or public field is used, because every atlas,
 * sound and the style setup stay null until then. It calls game.showLoading between steps so the
 * loading display can move on while files are read. The ThemeProvider methods return the controls
 * atlas, the loaded styles and spacing taken from the game context's base sizes.
 */
package app.game;

import app.consent.ThemeProvider;
import app.date.Strings;
import app.ui.widget.UiSkinSetup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets implements ThemeProvider
{
	private final GameContext		game;

	// One huge atlas with all the controls
	public TextureAtlas controlsAtlas;
	public TextureAtlas menuAtlas;
	public TextureAtlas langAtlas;
	public TextureAtlas particlesAtlas;
	public TextureAtlas brandAtlas;
	public TextureAtlas tilesAtlas;
	public TextureAtlas iconsAtlas;
	public TextureAtlas helpAtlas;
	public TextureAtlas wheelAtlas;
	
	public Sound applauseSound;
	public Sound badSound1;
	public Sound badSound2;
	public Sound bellSound;
	public Sound buttonSound;
	public Sound changeSound;
	public Sound chatSound;
	public Sound coinAddSound;
	public Sound hintSound;
	public Sound noSound;
	public Sound okSound0;
	public Sound okSound1;
	public Sound tickSound;
	public Sound wheelSound;
	
	public Sound wheelOkSound;
	
	/**
	 * Read from the tiles atlas as "big_sel" during loadAll, so it is the same region
	 * getSizedRegion returns for "_sel" with small set to false.
	 */
	public com.badlogic.gdx.graphics.g2d.TextureRegion	selectedTileRegion;

	public UiSkinSetup fonts;

	public Assets(GameContext theGame)
	{
		this.game = theGame;
	}

	private Sound loadSound(String name)
	{
		return Gdx.audio.newSound(Gdx.files.internal(name));
	}
	
	@Override
	public TextureAtlas getAtlas()
	{
		return controlsAtlas;
	}

	@Override
	public UiSkinSetup	getStyles()
	{
		return fonts;
	}

	@Override
	public Dimens getDimens()
	{
		// Builds a new Dimens on each call, so a caller can change it without affecting others.
		// Padding follows baseSize and row height follows baseHeight.
		Dimens dimens = new Dimens();
		dimens.padding = game.baseSize;
		dimens.rowHeight = game.baseHeight;
		return dimens;
	}

	public TextureRegion getLocalizedRegion(String lang)
	{
		// An empty language code falls back to "en". A code with no matching region in the
		// language atlas also falls back to "en", so the result is null only when "en" itself is
		// missing.
		String lang2 = Strings.isEmpty(lang) ? "en" : lang;
		TextureAtlas.AtlasRegion region = langAtlas.findRegion(lang2);

		if (region == null)
			region = langAtlas.findRegion("en");
		
		return region;
	}
	
	
	
	public TextureRegion getParticleRegion(int kind)
	{
		// Kind 0 picks the circle region and every other kind value picks the star.
		String name = kind == 0 ? "particlecircle" : "particlestar";
		
		return particlesAtlas.findRegion(name);
	}
	
	

	public TextureRegion getSizedRegion(String name, boolean small)
	{
		// Puts the size in front of the name: for example, name "_sel" with small false looks up
		// "big_sel".
		return tilesAtlas.findRegion((small ? "small" : "big") + name);
	}

	public TextureRegion getControlsRegion(String name)
	{
		return controlsAtlas.findRegion(name);
	}

	public TextureRegion getMenuRegion(String name)
	{
		return menuAtlas.findRegion(name);
	}
	

	public void loadAll()
	{
		game.showLoading();
		
		// Each atlas is read synchronously from internal storage. A missing file throws here and
		// stops the rest of the loading.
		controlsAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
		game.showLoading();
		menuAtlas = new TextureAtlas(Gdx.files.internal("images/uimenu.atlas"));
		game.showLoading();
		langAtlas = new TextureAtlas(Gdx.files.internal("images/langs.atlas"));
		game.showLoading();
		particlesAtlas = new TextureAtlas(Gdx.files.internal("images/particles.atlas"));
		game.showLoading();
		brandAtlas = new TextureAtlas(Gdx.files.internal("images/quarzoapps.atlas"));
		game.showLoading();
		tilesAtlas = new TextureAtlas(Gdx.files.internal("images/tiles.atlas"));
		game.showLoading();
		iconsAtlas = new TextureAtlas(Gdx.files.internal("images/imaico.atlas"));
		game.showLoading();
		helpAtlas = new TextureAtlas(Gdx.files.internal("images/help.atlas"));
		game.showLoading();
		wheelAtlas = new TextureAtlas(Gdx.files.internal("images/wheel.atlas"));
		
		// Must come after tilesAtlas has been loaded above.
		selectedTileRegion = tilesAtlas.findRegion("big_sel");
		game.showLoading();
		
		(fonts = new UiSkinSetup()).load(game);
		game.showLoading();
		
		// Sounds load after all the visuals, with no loading-progress calls between them.
		applauseSound = loadSound("sounds/applause.wav");
		badSound1  = loadSound("sounds/bad1.wav");
		badSound2  = loadSound("sounds/bad2.wav");
		bellSound  = loadSound("sounds/bell.wav");
		buttonSound  = loadSound("sounds/button.wav");
		changeSound  = loadSound("sounds/change01.wav");
		chatSound  = loadSound("sounds/chat.wav");
		coinAddSound  = loadSound("sounds/coinadd.wav");
		hintSound  = loadSound("sounds/hint.wav");
		noSound  = loadSound("sounds/no.wav");
		okSound0  = loadSound("sounds/ok0.wav");
		okSound1  = loadSound("sounds/ok1.wav");
		tickSound  = loadSound("sounds/tick.wav");
		wheelSound = loadSound("sounds/wheel.wav");
		wheelOkSound = loadSound("sounds/wheelok.wav");
	}
}
