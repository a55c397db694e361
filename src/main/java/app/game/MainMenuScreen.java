/*
 * Builds and runs the main menu: a theme-coloured background, a title, play and chapter-select
 * buttons, settings, help and stats icons, a coin-wheel button and an optional promo banner.
 * buildUi, which resize also calls, rebuilds the stage from fractions of the current stage size,
 * so the layout switches between portrait and landscape. buildUi then sets needsRefresh, and the
 * next render calls startWheel. startWheel decorates the button named "but4" and starts a
 * half-second loop that keeps its label and icon in step with the wheel timer. wheelImage,
 * wheelLabel and wheelUnlocked are shared between buildWheel and refreshWheelLabel across that
 * loop.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.consent.ConsentDialog;
import app.date.PromoCatalog;
import app.ui.widget.ButtonOverlays;
import app.ui.widget.ButtonStyles;
import app.ui.widget.Buttons;
import app.ui.widget.HsvColorUtil;

public class MainMenuScreen extends BaseScreen
{
	/**
	 * Set by buildUi and cleared by render, so the wheel overlays are built once per UI build, on
	 * the frame after it.
	 */
	boolean		needsRefresh = false;
	/**
	 * Wheel button colour while the wheel is unavailable; brightColor is used while it is
	 * available.
	 */
	Color		dimColor = new Color(0xa0a0a0df);
	Color		brightColor = new Color(0x00ba42df);
	
	public MainMenuScreen(MainGame theGame)
	{
		super(theGame, MainGame.SCREEN_MENU, 0);

		// Only allow events from the stage
		Gdx.input.setInputProcessor(stage);
		
		// Only once in a while, report the sound, language and orientation settings
		if ((System.currentTimeMillis() % 20) == 0)
		{
			final Settings2 settings = getContext().getSettings();
			
			theGame.callPlatformWithText(6, getContext().getPrefsName() + "_sound|"  +   (settings.soundsOn ? "1" : "0"));
			theGame.callPlatformWithText(6, getContext().getPrefsName() + "_lang|"  +   settings.getLangIndex());
			theGame.callPlatformWithText(6, getContext().getPrefsName() + "_orientation|" + settings.orientation);
		}
		
	}


	///////////////////////////////////////////////////////////////////////////
	
	private Table buildMenuTable ()
	{
		final Skin skin = getSkin();
		
		final GameContext context = getContext();
		final Assets assets = context.getAssets();
		
		final float mainWidth = stage.getWidth(), mainHeight = stage.getHeight();
		
		// Width of the promo banner: 92% of the stage width, centred by the banner's x position
		// further down.
		final float unit = 0.92f * mainWidth;
		final float margin = context.baseSize;
		final Table root = new Table();

		final String langSuffix = context.getSettings().getLangSuffix();
		final boolean portrait = (mainWidth < mainHeight);

		final Rectangle titleRect, butPlayRect, butSelectRect, butFromIcons, butSettingsRect;
		
		// Rectangles are given as fractions of the stage (left, right, bottom, top) with y
		// measured from the bottom, so larger fractions sit higher on screen.
		if (portrait)
		{
			// Portrait
			titleRect = percentRect(0, 1f, 0.64f, 1f);
			butPlayRect = percentRect(0.05f, 0.95f, 0.49f, 0.63f);
			butSelectRect = percentRect(0.05f, 0.95f, 0.38f, 0.48f);
			butFromIcons = percentRect(0.05f, 0.95f, 0.27f, 0.37f);
			butSettingsRect = percentRect(0.05f, 0.95f, 0.15f, 0.25f);
		}
		else
		{
			// Landscape
			titleRect = percentRect(0, 0.45f, 0.22f, 1f);
			butPlayRect = percentRect(0.46f, 0.99f, 0.73f, 0.94f);
			butSelectRect = percentRect(0.46f, 0.99f, 0.55f, 0.7f);
			butFromIcons = percentRect(0.46f, 0.99f, 0.39f, 0.52f);
			butSettingsRect = percentRect(0.46f, 0.99f, 0.20f, 0.35f);
		}

		final float fracMargin = 0.01f;

		// With the light theme the "title" image and the 0xcc3363ff text colour are used.
		final boolean themeLight = context.getSettings().themeLight;
		
		// For "game title"
		{
			Image img = new Image(assets.getMenuRegion(themeLight ? "title" : "title2"));

			ButtonStyles.placeInWithMargin(img, titleRect, fracMargin);
			root.addActor(img);
		}

		// For "play game"
		{
			// Up and down images come from the menu atlas under names built from the language
			// suffix plus 1 or 2, so every language needs both regions.
			Button but = new Button( new TextureRegionDrawable(assets.getMenuRegion("butplay" + langSuffix + "1")), new TextureRegionDrawable(assets.getMenuRegion("butplay" + langSuffix + "2")));
			
			ButtonStyles.placeIn(but, butPlayRect);
			
			but.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y)
				{
					// The play is recorded before the screen switches.
					context.getStats().registerPlay();
					game.setScreenTo(MainGame.SCREEN_PUZZLE, MainGame.SCREEN_MENU);
					playButtonSound();
				}
			});
			root.addActor(but);
		}

		// For "select"
		final Button selectButton = new Button( new TextureRegionDrawable(assets.getMenuRegion("butselect" + langSuffix + "1")), new TextureRegionDrawable(assets.getMenuRegion("butselect" + langSuffix + "2")));
		{
			ButtonStyles.placeIn(selectButton, butSelectRect);
			
			selectButton.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y)
				{
					game.setScreenTo(MainGame.SCREEN_CHAPTER_ONE, MainGame.SCREEN_MENU);
					playButtonSound();
				}
			});
			root.addActor(selectButton);
		}
		
		final Color textColor = new Color(themeLight ? 0xcc3363ff : 0xfff6ffff);

		// Copyright line
		{
			Label label = new Label("[#" + textColor.toString() + "]Example Studio  © 2021[]", skin, "label_tiny");

			label.setAlignment(Align.left);
			// Left edge lines up with the select button, and the bottom edge sits at the vertical
			// middle of the settings row.
			label.setPosition(selectButton.getX(), butSettingsRect.y + butSettingsRect.height/2);
			root.addActor(label);
		}


		// config & others
		{
			// Icons are square and four base widths on a side. They are placed half a base height
			// below the middle of the settings row.
			float butSize = 4.0f * context.baseWidth;
			float y = butSettingsRect.y + butSettingsRect.height/2 - context.baseHeight/2;
			// The row is laid out from right to left, starting flush with the select button's
			// right edge. Each following item steps left by one icon size plus a sixth of
			// baseSize.
			float x = selectButton.getX() + selectButton.getWidth() - butSize;

			// settings - to the extreme right
			{
				Image image = new Image(assets.controlsAtlas.findRegion("butsettings2"));
				image.setSize(butSize, butSize);
				image.setPosition(x, y);
				image.setColor(textColor);
				
				image.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						showSettings();
					}
				});
					
				root.addActor(image);
			}

			// help - next to settings on the left
			{
				x -= (context.baseSize/6.0f + butSize);

				Image image = new Image(assets.controlsAtlas.findRegion("buthelp2"));

				image.setSize(butSize, butSize);
				image.setPosition(x, y);
				image.setColor(textColor);

				image.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						showHelp();
					}
				});

				root.addActor(image);
			}

			// trophy - next to help on the left
			{
				x -= (context.baseSize/6.0f + butSize);

				Image image = new Image(assets.controlsAtlas.findRegion("buttrophy"));
				
				image.setSize(butSize, butSize);
				image.setPosition(x, y);
				image.setColor(textColor);

				image.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						showStats();
					}
				});

				root.addActor(image);
			}
			
			// "coins" - to the left taking the remaining space
			{
				// Example: with baseWidth 10 and baseSize 12, butSize is 40 and each step is 42. x
				// ends at the right edge minus 166, so the wheel button is 166 wide (four icon
				// sizes plus three gaps) and right-aligned with the select button on the row above
				// the icons.
				x -= (context.baseSize/6.0f + butSize);

				float butWidth = (selectButton.getX() + selectButton.getWidth()) - x;
				
				// Availability is read once here to choose the colours and the disabled state.
				// buildWheel applies both again when it adds the overlays.
				final boolean unlocked = context.getWheelTimer().isWheelAvailable();
				
				final Color brightColor2 = unlocked ? brightColor : dimColor;
				final Color brightColor3 = unlocked ? HsvColorUtil.scaleBrightness(brightColor, 0.8f) : dimColor;


				final TextButton wheelButton = new TextButton("   " + context.translate("menu_but4"), skin, "button_normal");
				
				// The name lets buildWheel find this button through the stage root.
				wheelButton.setName("but4");
				
				wheelButton.setPosition(x, butFromIcons.y);
				wheelButton.setSize(butWidth, selectButton.getHeight() * 0.85f);

				Buttons.applyStyle(wheelButton, Buttons.ButtonStyle.STYLE_CUSTOM, assets.controlsAtlas, brightColor2, brightColor3, brightColor3);
								
				wheelButton.setDisabled(!unlocked);
	
				wheelButton.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						final GameContext context = getContext();

						// A ClickListener still fires on a disabled button, so availability is
						// checked again before the wheel screen opens.
						if (context.getWheelTimer().isWheelAvailable())
							game.setScreenTo(MainGame.SCREEN_WHEEL, MainGame.SCREEN_MENU);
					}
				});

				root.addActor(wheelButton);
				
				// In-house ad banner
				{
					// No banner is added when the catalogue returns no entry.
					final PromoCatalog.AppInfo info = PromoCatalog.getInfo(18, context.getBundleLanguage(), context.iosDevice);
					
					if (info != null)
					{
						Pixmap pixmap;
						
						pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
						pixmap.setColor(Color.WHITE);
						pixmap.fill();
						pixmap.dispose();
						
						// A single-colour 1x1 texture, stretched by the SpriteDrawable, serves as
						// the banner background. The pixmap is disposed once the texture has been
						// made from it.
						final Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
						pixmap2.setColor(new Color(0x20202090));
						pixmap2.fill();
						
						final SpriteDrawable backpix = new SpriteDrawable(new Sprite(new Texture(pixmap2)));
						pixmap2.dispose();
						TextureAtlas.AtlasRegion imgReg = assets.brandAtlas.findRegion(info.icon);
						
						// Falls back to the "ic_launcher" region of the controls atlas when the
						// brand atlas has no region for the entry's icon.
						if (imgReg == null)
							imgReg = assets.controlsAtlas.findRegion("ic_launcher");
						
						final String name = info.title, desc = info.description;
						
						final float imageSize = 5.0f * context.baseWidth;
						
						AdBanner banner = new AdBanner(skin);

						final float imgHeight = banner.layoutBanner(unit, 0.0f, imgReg, name, desc, backpix, imageSize);
						
						banner.addListener(new ClickListener()
						{
							public void clicked(InputEvent event, float x, float y)
							{
								final GameContext context = getContext();
								
								// A tap sends two events to the context: the first is tagged with
								// the entry's icon name and the second carries its link.
								context.notifyEventWithData(6, getContext().getPrefsName() + "_InHouseAd|" + info.icon);
								context.notifyEventWithData(10, info.link);
							}
						});
						
						// Banner height is the content height plus one margin above and one below.
						float height = imgHeight + margin * 2.0f;

						// The banner normally sits one margin above the bottom. If its top plus a
						// margin would reach the settings row, it is pushed down by the overlap.
						// For example, margin 10, height 200 and a settings row at 150 give 210 >
						// 150, so y = 10 − 60 = −50.
						banner.setPosition((mainWidth - unit) / 2.0f, ((height + margin) > butSettingsRect.y) ? margin - ((height + margin) - butSettingsRect.y) : margin);
						banner.setSize(unit, height);

						root.addActor(banner);
					}
				}
			}
		}
		
		return root;
	}
	

	
	
	private Rectangle percentRect(float l, float r, float bt, float t)
	{
		// Converts fractions into stage units. For example, on a 1000 by 2000 stage the portrait
		// play rectangle (0.05, 0.95, 0.49, 0.63) becomes x 50, y 980, width 900, height 280.
		final float mainWidth = stage.getWidth(), mainHeight = stage.getHeight();
		
		final float lft = l * mainWidth, bot = bt * mainHeight, tp = t * mainHeight, rt = r * mainWidth;
		
		return new Rectangle(lft, bot, rt - lft, tp - bot);
	}
	

	private void tickWheel()
	{
		// Refreshes first, then schedules the next tick as a stage action, so the loop advances
		// only while render calls stage.act.
		refreshWheelLabel();
		
		// Refresh the wheel label every half second
		if (stage != null)
			stage.addAction(sequence(delay(0.5f), run(new Runnable(){public void run() { tickWheel(); }})));
	}
	

	private void startWheel()
	{
		// buildWheel must run first so that refreshWheelLabel has a label and an image to update.
		buildWheel();

		tickWheel();
	}
	
	private void playButtonSound()
	{
		getContext().playSound(5);
	}

	private void buildWheel()
	{
		final GameContext gc = getContext();
		final Assets assets = gc.getAssets();

		// Stored so refreshWheelLabel can detect a change in availability and rebuild.
		wheelUnlocked = gc.getWheelTimer().isWheelAvailable();

		final TextureRegion wheelReg = gc.getAssets().getControlsRegion(wheelUnlocked ? "coinswheel" : "coinswheelbw");

		// When the stage has no "but4" actor this is null, nothing is added, and the overlay
		// fields keep their previous values.
		final TextButton wheelButton = stage.getRoot().findActor("but4");

		if (wheelButton != null)
		{
			// When unlocked, the "coinswheel" region is drawn at a larger scale; when locked, the
			// "coinswheelbw" region is drawn smaller.
			float imgScale = wheelUnlocked ? 1.5f : 0.84f;
			
			wheelImage = ButtonOverlays.addImage(wheelButton, wheelReg, 0.55f * imgScale, wheelUnlocked ? 0.16f : 0.14f, 0.5f);

			wheelLabel = ButtonOverlays.addLabel(wheelButton, "", gc.getSkin(), "label_tiny", 0.55f, 0.2f, Align.center);

			final Color brightColor2 = wheelUnlocked ? brightColor : dimColor;
			final Color brightColor3 = wheelUnlocked ? HsvColorUtil.scaleBrightness(brightColor, 0.8f) : dimColor;

			Buttons.applyStyle(wheelButton, Buttons.ButtonStyle.STYLE_CUSTOM, assets.controlsAtlas, brightColor2, brightColor3, brightColor3);
								
			wheelButton.setDisabled(!wheelUnlocked);

			if (wheelUnlocked)
			{
				// Rotation is centred on the image.
				wheelImage.setOrigin(wheelImage.getWidth() / 2.0f, wheelImage.getHeight() / 2.0f);

				// Each cycle makes three turns of 2.5 revolutions over 10, 9 and then 8 seconds
				// with sine easing, so 7.5 revolutions every 27 seconds, repeated 9999 times.
				wheelImage.addAction(repeat(9999, sequence(rotateBy(-900, 10, Interpolation.sine),
						rotateBy(-900, 9.0f, Interpolation.sine),
						rotateBy(-900, 8.0f, Interpolation.sine))));
			}
		}
	}
	
	
	private void refreshWheelLabel()
	{
		final GameContext context = getContext();
		final boolean nowUnlocked = context.getWheelTimer().isWheelAvailable();

		// Dynamic change of icon
		if (wheelUnlocked != nowUnlocked)
		{
			wheelImage.remove();
			wheelLabel.remove();
			
			buildWheel();
		}
		else if (wheelLabel != null)
		{
			if (nowUnlocked)
			{
				// Switches the label colour every whole second, which makes it blink slowly while
				// the wheel is available.
				String brightness = (((System.currentTimeMillis() / 1000L) % 2L == 0L) ? "66FF66" : "CCFFCC");
				wheelLabel.setText("[#" + brightness + "]" + getContext().translate("wheel_play") + "[]");
			}
			else
				wheelLabel.setText("[#EEEEEE]" + getContext().translate("wheel_unavailable") + " " + context.getWheelTimer().getWheelWaitTime() + "[]");
		}
	}

	private Table buildBackground()
	{
		Table back = new Table();
		back.setFillParent(true);
		
		// Fills the whole stage with the theme colour by stretching one 1x1 texture. The pixmap is
		// disposed once the texture has been created from it.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(getContext().getSettings().getThemeColor());
		pixmap.fill();

		SpriteDrawable spritedraw = new SpriteDrawable(new Sprite(new Texture(pixmap)));
		pixmap.dispose();

		final Image image = new Image(spritedraw);
	
		image.setSize(stage.getWidth(), stage.getHeight());
		image.setPosition(0, 0);
		back.addActor(image);
		return back;
	}
	
	@Override
	public void buildUi()
	{
		rebuildStage();

		Stack mainStack = new Stack();
		mainStack.setFillParent(true);
		
		// A Stack draws its children in order, so the background goes in first and the menu is
		// drawn over it.
		mainStack.add(buildBackground());
		mainStack.add(buildMenuTable());
		
		stage.addActor(mainStack);

		Gdx.input.setInputProcessor(stage);
		addBackListener(stage);

		needsRefresh = true;
		
		showLog(true);
		
		// The privacy dialog opens only when the platform layer reports it is loaded and consent
		// is still needed.
		if (game.platform.loaded && ConsentDialog.isConsentNeeded(game.gameData))
			showPrivacy();
	}
	

	///////////////////////////////////////////////////////////////////////////

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0.7f, 0.7f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Actions such as the wheel tick loop and the wheel spin advance here, before drawing.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		
		if (toastLabel != null)
			toastLabel.tick(Gdx.graphics.getDeltaTime());

		// Start the wheel and fix the label...
		if (needsRefresh)
		{
			// Cleared before startWheel runs, so each UI build starts the wheel once.
			needsRefresh = false;
			startWheel();
		}
	}

	
	///////////////////////////////////////////////////////////////////////////

	private Label	wheelLabel;
	private Image	wheelImage;
	private boolean wheelUnlocked = false;

	
	
	
	
	@Override
	public void resize(int width, int height)
	{
		// The layout depends on stage width, height and orientation, so every resize rebuilds all
		// of it.
		buildUi();
	}
	
	///////////////////////////////////////////////////////////////////////////

	
	public Skin getSkin()
	{
		// Uses the skin held by the game data, which is shared with the rest of the game.
		return this.game.gameData.getSkin();
	}

	
	///////////////////////////////////////////////////////////////////////////
	
	private class AdBanner extends Table
	{
		Skin	skin;
		
		public AdBanner(Skin skin)
		{
			super(skin);
			
			this.skin = skin;
		}

		// Returns the height of the content
		public float layoutBanner(float unit, float butWidth, TextureRegion imgReg, final String name, String desc, Drawable backgroundImage, float imageSize)
		{
			// Returns 0 and adds nothing when the image, title or description is missing.
			if ((imgReg == null) || (name == null) || (desc == null))
				return 0;

			if (backgroundImage != null)
				this.setBackground(backgroundImage);

			final GameContext context = getContext();
			
			final float margin = context.baseSize;
			
			setTouchable(Touchable.enabled);

			final Image image = new Image(new TextureRegionDrawable(imgReg));

			image.setSize(imageSize, imageSize);
			image.setScaling(Scaling.fillX);
			image.setName("image2");

			Table alignLabels = new Table();

			Label title = new Label(name, skin, "label_small");
			title.setColor(Color.WHITE);
			title.setName("label1");
			title.setAlignment(Align.left);
			
			alignLabels.add(title).align(Align.left);
			
			float heightTitle = ButtonStyles.measureHeight(title, 0);

			alignLabels.row();
		
			Label smallText = new Label(desc, skin, "label_tiny");
			smallText.setColor(Color.WHITE);
			smallText.setName("label2");
			smallText.setWrap(true);
			smallText.setAlignment(Align.left);
			
			float heightSmall = 0;

			// The description wraps at the banner width minus the image and two base sizes. Its
			// height, measured at that width, feeds the returned height.
			alignLabels.add(smallText).align(Align.left).width(unit - imageSize - context.baseSize * 2.0f);
			heightSmall = ButtonStyles.measureHeight(smallText, unit - imageSize - context.baseSize * 2.0f);

			add(image).width(imageSize).height(imageSize).align(Align.top).padLeft(margin*2);
			add(alignLabels).width(unit - imageSize);
			this.pad(margin / 2);

			// Content height is the larger of the two stacked text lines and the square image.
			return Math.max(heightTitle + heightSmall, imageSize);
		}
	}
	
}
