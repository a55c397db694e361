/*
 * Builds the level selection screen for three nested tiers, chosen by screenId: packs, then the
 * levels in the chosen pack, then the steps in the chosen level. For each entry, buildLevelTable
 * reads progress through LevelProgress and sorts the entry into one of three states: locked, in
 * progress or done. It then makes a LevelButton for the entry and places it in rows inside a
 * scroll pane under a score bar. Clicking a playable button stores the choice in the shared
 * navigation object and asks MainGame to open the next tier or the puzzle. buildUi rebuilds the
 * whole stage, and resize and resume call it again, so the list always reflects current progress.
 */
package app.game;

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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.dictionary.ui.LevelFactory;
import app.dictionary.ui.LevelNavigation;
import app.dictionary.ui.LevelProgress;
import app.date.Strings;

import java.util.ArrayList;

public class LevelSelectScreen extends BaseScreen {

	/**
	 * Created fresh on every buildLevelTable call, and stays null until the first build.
	 */
	ScoreBar scoreBar = null;
	/**
	 * buildUi replaces this with the theme colour, and render clears the screen to it each frame.
	 */
	Color backColor = Color.LIGHT_GRAY;

	public LevelSelectScreen(MainGame game, int chapter) {
		// For chapter 1 the two ids work out to 2 and 1, which are SCREEN_CHAPTER_ONE and
		// SCREEN_MENU; for chapter 3 they are 4 and 3.
		super(game, MainGame.SCREEN_CHAPTER_ONE + chapter - 1,
				MainGame.SCREEN_CHAPTER_ONE + chapter - 2);
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Any screenId other than the three chapter ids gives an empty title.
	 */
	private String getLevelTitle() {
		GameContext d = getContext();
		if (screenId == MainGame.SCREEN_CHAPTER_ONE) {
			return d.translate("levels_title");
		} else if (screenId == MainGame.SCREEN_CHAPTER_TWO) {
			return LevelFactory.getPackTitle(d);
		} else if (screenId == MainGame.SCREEN_CHAPTER_THREE) {
			return LevelFactory.getLevelTitle(d);
		} else {
			return "";
		}
	}

	public static TextureRegion findRegionByKey(Assets res, String icon) {
		if (Strings.isEmpty(icon) || icon.length() < 1) {
			return res.iconsAtlas.findRegion("imaico__empty");
		} else {
			TextureAtlas.AtlasRegion img = null;
			if (icon.charAt(0) == '@') {
				img = res.iconsAtlas.findRegion("imaico_"
						+ icon.substring(1));
			} else if (icon.charAt(0) == '#') {
				img = res.iconsAtlas.findRegion("level"
						+ icon.substring(1));
			} else if (icon.charAt(0) == '*') {
				img = res.iconsAtlas.findRegion("sublevel"
						+ icon.substring(1));
			} else if (icon.charAt(0) == '$') {
				img = res.iconsAtlas.findRegion("chapter"
						+ icon.substring(1));
			}
			return img == null ? res.iconsAtlas
					.findRegion("imaico__empty") : img;
		}
	}

	private void playButtonSound() {
		getContext().playSound(5);
	}

	/**
	 * Returns a table holding the score bar and the scroller, and sets the scoreBar field as a
	 * side effect.
	 */
	private Table buildLevelTable() {

		final GameContext d = getContext();

		float w = stage.getWidth(), h = stage.getHeight();

		Table top = new Table();
		scoreBar = new ScoreBar(this);
		// The score bar takes the top strip from 0.93 to 1 of the height; on an 800-pixel-high
		// stage that is y 744 with height 56.
		scoreBar.setup(
				d,
				top,
				computeBounds(0, 1, 0.93f, 1),
				getLevelTitle());

		// The list area runs from 0.005 to 0.925 of the height; at 800 pixels that is y 4 with
		// height 736, leaving a small gap below the score bar.
		Rectangle pos = computeBounds(0, 1, 0.005f, 0.925f);

		Skin skin = getSkin();
		final Table levels = new Table(skin);

		// These are 1x1 solid-colour textures stretched as button backgrounds. Colours are
		// RGBA8888, so the low byte is the alpha. Each Pixmap is disposed once its texture is made.
		Pixmap pmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pmap.setColor(new Color(0x20202040));
		pmap.fill();
		final SpriteDrawable imgLock = new SpriteDrawable(new Sprite(
				new Texture(pmap)));
		pmap.dispose();
		pmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pmap.setColor(new Color(0x40AF40C0));
		pmap.fill();
		final SpriteDrawable imgOkDone = new SpriteDrawable(new Sprite(
				new Texture(pmap)));
		pmap.dispose();
		pmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pmap.setColor(new Color(0x207040B0));
		pmap.fill();
		final SpriteDrawable imgOkPlay = new SpriteDrawable(new Sprite(
				new Texture(pmap)));
		pmap.dispose();
		pmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pmap.setColor(new Color(0xD800FFB0));
		pmap.fill();
		final SpriteDrawable imgOkDone2 = new SpriteDrawable(new Sprite(
				new Texture(pmap)));
		pmap.dispose();

		// Two columns in landscape, one in portrait. For example, w = 1280 in landscape gives
		// width round(1152 / 2) = 576.
		int cols = w > h ? 2 : 1;
		float width = Math.round(w * 0.9f / cols);
		// Chapter one buttons are 1.5 times this height; the other tiers use it as is.
		final float height = Math.round(d.baseHeight * 5f);

		// Only the step list in chapter three uses this.
		final int language = d.getSettings().getLangIndex();

		// Holds the group for the current row; it is replaced whenever a new row starts, so each
		// button is added to the newest row.
		Group container = null;
		// Becomes true once an unlocked pack numbered 3 or above is reached, and decides whether
		// later packs are masked.
		boolean hiddenUnlocked = false;
		if (screenId == MainGame.SCREEN_CHAPTER_ONE) {
			// an entry is playable once the one before it is completed
			boolean unlocked = true;
			for (int index = 0; index < 5; index++) {
				final int pack = index + 1;
				LevelProgress prog = new LevelProgress(d, pack);
				LevelProgress.Coords coords = prog.getPackCoords();
				// The completion threshold is 100 for packs, 10 for levels and 1 for steps.
				boolean isCompleted = coords.isAtLeast(100);
				String subt = "";
				String info = "";
				Drawable image = null;
				if (unlocked) {
					// This is set in the same pass, before the masking check below, so an unlocked
					// pack 4 shows its real icon and title.
					if (pack >= 3)
						hiddenUnlocked = true;
					if (isCompleted) {
						subt = "("
								+ d.translate("level_label_lev1_completed")
								+ ")";
						info = d.translate("level_label_completed");
						image = imgOkDone;
					} else {
						subt = d.translate("level_label_notcompleted")
								+ " "
								+ coords.formatValue(100);
						// "[#40FF40]" starts colour markup and "[]" returns to the previous
						// colour.
						info = "[#40FF40]"
								+ d.translate("level_label_continue")
								+ "[]";
						image = imgOkPlay;
					}
				} else {
					subt = "[#808080]"
							+ d.translate("level_label_mustcomplete")
							+ "[]";
					info = "[#808080]"
							+ d.translate("level_label_unavailable")
							+ "[]";
					image = imgLock;
				}
				String title = LevelFactory.getPackTitleFor(d,
						pack);
				TextureRegion icon = findRegionByKey(
						d.getAssets(), "#" + pack);
				// later packs stay masked until the third one is reachable
				if (pack >= 4 && !hiddenUnlocked) {
					icon = findRegionByKey(d.getAssets(), "#0");
					title = "[#808080]???[]";
				}
				// index % 1 is always 0, so every pack starts its own row: one button per row,
				// even in landscape.
				if (index % 1 == 0) {
					levels.row();
					final HorizontalGroup hg = new HorizontalGroup();
					hg.space(d.baseSize / 2f);
					container = hg;
					levels.add(hg).padBottom(d.baseSize / 2f);
				}

				LevelButton btn = new LevelButton(skin);
				btn.populate(width, height * 1.5f, "", icon, title, subt, info,
						image);
				// The listener needs a fixed copy, because unlocked is reassigned on every pass.
				final boolean playable = unlocked;
				btn.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (!playable) {
							// On a locked entry only a sound plays and the screen stays as it is.
							d.playSound(10);
						} else {
							// The chosen pack must be stored before switching screens, because the
							// next screen reads it from getNavigation().getPack().
							d.getNavigation().setPack(pack);
							// The second argument records this screen as the previous one.
							game.setScreenTo(
									MainGame.SCREEN_CHAPTER_TWO,
									MainGame.SCREEN_CHAPTER_ONE);
							playButtonSound();
						}
					}

				});

				// The button is hidden, pushed one stage width to the right, held for a stagger
				// delay, shown, then slid back. The two moves cancel out, so its laid-out position
				// is kept. Here the delay is 2 × index × 0.25 / 20; for example, index 4 waits 0.1
				// s.
				btn.addAction(Actions.sequence(Actions.fadeOut(0f),
						Actions.moveBy(w, 0, 0.05f), Actions.delay((1 * index + index) * 0.25f / 20f),
						Actions.fadeIn(0f),
						Actions.moveBy(-w, 0, 0.125f, Interpolation.sine)));
				container.addActor(btn);
				// The next entry's lock depends only on this entry's completion, even when this
				// entry was itself locked.
				unlocked = isCompleted;
			}
		} else if (screenId == MainGame.SCREEN_CHAPTER_TWO) {
			final LevelNavigation navigation = d
					.getNavigation();
			boolean unlocked = true;
			// Each pack always lists exactly ten levels.
			for (int index = 0; index < 10; index++) {
				final int level = index + 1;
				// The pack comes from navigation, which the chapter one click set before
				// switching.
				LevelProgress prog = new LevelProgress(d,
						navigation.getPack(), level);
				LevelProgress.Coords coords = prog.getLevelCoords();
				boolean isCompleted = coords.isAtLeast(10);
				String subt = "";
				String info = "";
				Drawable image = null;
				if (unlocked) {
					if (isCompleted) {
						subt = "("
								+ d.translate("level_label_lev2_completed")
								+ ")";
						info = d.translate("level_label_completed");
						image = imgOkDone;
					} else {
						subt = d.translate("level_label_notcompleted")
								+ " "
								+ coords.formatValue(10);
						info = "[#40FF40]"
								+ d.translate("level_label_continue")
								+ "[]";
						image = imgOkPlay;
					}
				} else {
					subt = "[#808080]"
							+ d.translate("level_label_mustcomplete")
							+ "[]";
					info = "[#808080]"
							+ d.translate("level_label_unavailable")
							+ "[]";
					image = imgLock;
				}
				String title = LevelFactory.formatLevelTitle(d, level);
				TextureRegion icon = findRegionByKey(
						d.getAssets(), "$" + level);

				// A new row starts every cols buttons.
				if (index % cols == 0) {
					levels.row();
					final HorizontalGroup hg = new HorizontalGroup();
					hg.space(d.baseSize / 2f);
					container = hg;
					levels.add(hg).padBottom(d.baseSize / 2f);
				}
				LevelButton btn = new LevelButton(skin);
				btn.populate(width, height, "", icon, title, subt, info,
						image);
				final boolean playable = unlocked;

				btn.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (!playable) {
							d.playSound(10);
						} else {
							d.getNavigation().setLevel(level);
							game.setScreenTo(MainGame.SCREEN_CHAPTER_THREE,
									MainGame.SCREEN_CHAPTER_TWO);
							playButtonSound();
						}
					}

				});

				// The delay is (cols + 1) × index / 80 seconds; with cols 2 and index 3 it is
				// 0.1125 s.
				btn.addAction(Actions.sequence(Actions.fadeOut(0f),
						Actions.moveBy(w, 0, 0.05f), Actions.delay((cols * index + index) * 0.25f / 20f),
						Actions.fadeIn(0f),
						Actions.moveBy(-w, 0, 0.125f, Interpolation.sine)));
				container.addActor(btn);
				unlocked = isCompleted;
			}
		} else if (screenId == MainGame.SCREEN_CHAPTER_THREE) {
			final LevelNavigation navigation = d
					.getNavigation();
			// The list depends on language, pack and level; a null list leaves the table empty.
			ArrayList<LevelFactory.LevelEntry> items = LevelFactory
					.buildLevelList(language, navigation.getPack(),
							navigation.getLevel());
			if (items != null) {
				boolean unlocked = true;
				for (int index = 0; index < items.size(); index++) {
					final LevelFactory.LevelEntry ref = items
							.get(index);

					// Progress is keyed by ref.number, not by the loop position, which also picks
					// the icon and the step to open.
					LevelProgress prog = new LevelProgress(d,
							navigation.getPack(),
							navigation.getLevel(), ref.number);
					LevelProgress.Coords coords = prog.getStepCoords();

					boolean isCompleted = coords.isAtLeast(1);
					String subt = "";
					String info = "";
					Drawable image = null;
					if (unlocked) {
						if (isCompleted) {
							subt = d.translate("level_label_hiddens") + " "
									+ coords.found + " / " + coords.total;
							info = d.translate("level_label_completed") + "";
							image = imgOkDone;
							// A second completed colour is shown when found reaches total and found
							// is greater than 0. The check on found keeps 0 / 0 from counting.
							if (coords.found > 0 && coords.found >= coords.total) {
								subt = "[#40FF40]" + subt + "[]";
								image = imgOkDone2;
							}
						} else {
							subt = d.translate("level_label_hiddens") + " "
									+ coords.found + " / " + coords.total;
							info = "[#40FF40]"
									+ d.translate("level_label_playnow")
									+ "[]";
							image = imgOkPlay;
						}
					} else {
						subt = "[#808080]"
								+ d.translate("level_label_mustcomplete")
								+ "[]";
						info = "[#808080]"
								+ d.translate("level_label_unavailable2")
								+ "[]";
						image = imgLock;
					}
					// Entries use the list's own text, with no markup added.
					String title = ref.text;
					TextureRegion icon = findRegionByKey(
							d.getAssets(), "*" + ref.number);

					if (index % cols == 0) {
						levels.row();
						final HorizontalGroup hg = new HorizontalGroup();
						hg.space(d.baseSize / 2f);
						container = hg;
						levels.add(hg).padBottom(d.baseSize / 2f);
					}
					LevelButton btn = new LevelButton(skin);
					btn.populate(width, height, "", icon, title, subt, info,
							image);
					final boolean playable = unlocked;
					btn.addListener(new ClickListener() {

						@Override
						public void clicked(InputEvent event, float x, float y) {
							if (!playable) {
								d.playSound(10);
							} else {
								// The step must be set before restore, which reads the navigation
								// object.
								d.getNavigation().setStep(
										ref.number);
								d.getStats().restore(
										d.getNavigation());
								// Coming from chapter three makes MainGame build the PuzzleScreen
								// with a true flag.
								game.setScreenTo(MainGame.SCREEN_PUZZLE,
										MainGame.SCREEN_CHAPTER_THREE);
								playButtonSound();
							}
						}

					});

					btn.addAction(Actions.sequence(Actions.fadeOut(0f),
							Actions.moveBy(w, 0, 0.05f), Actions.delay((cols * index + index) * 0.25f / 20f),
							Actions.fadeIn(0f),
							Actions.moveBy(-w, 0, 0.125f, Interpolation.sine)));
					container.addActor(btn);
					unlocked = isCompleted;
				}
			}
		}

		// The scroller is placed by absolute size and position as a child of top, not as a table
		// cell.
		ScrollPane scroller = new ScrollPane(levels, skin,
				"scrollpane_transparent");
		scroller.setSize(pos.width, pos.height);
		scroller.setPosition(pos.x, pos.y);

		top.addActor(scroller);

		return top;
	}

	/**
	 * An inner, non-static class, so populate can reach the screen's getContext.
	 */
	public class LevelButton extends Table {

		Skin skin;

		public LevelButton(Skin skin) {
			super(skin);
			this.skin = skin;
		}

		public void populate(float totalWidth, float totalHeight,
				String id, TextureRegion icon, String title,
				String subtitle, String moreInfo, Drawable background) {
			// If any of these is null, the button stays empty with no children.
			if (icon == null || title == null || subtitle == null)
				return;
			if (background != null)
				setBackground(background);

			// For a width of 576, pad is 11.52.
			float pad = totalWidth / 50f;

			// For example, a height of 60 gives a 54-pixel square icon.
			float imageSize = Math.round(totalHeight * 0.9f);
			// The later pad(pad / 4f) call replaces this, so the final padding is pad / 4.
			pad(getContext().baseSize);
			setTouchable(Touchable.enabled);
			Image imgIcon = new Image(new TextureRegionDrawable(icon));
			imgIcon.setSize(imageSize, imageSize);
			imgIcon.setScaling(Scaling.fillX);
			imgIcon.setName(id + "image2");

			Table texts = new Table();

			Label lbl = new Label(title, skin);
			lbl.setName(id + "label1");
			lbl.setAlignment(Align.left);
			texts.add(lbl).align(Align.left);

			texts.row();

			lbl = new Label(subtitle, skin, "label_small");
			lbl.setName(id + "label2");
			lbl.setWrap(true);
			lbl.setAlignment(Align.left);
			// Wrapping needs a fixed width; the text column gets whatever the icon leaves of
			// totalWidth.
			texts.add(lbl).align(Align.left)
					.width(totalWidth - imageSize);

			if (moreInfo != null) {

				texts.row();

				lbl = new Label(moreInfo, skin, "label_outline");
				// The font is scaled before pack so the label's preferred size uses the smaller
				// text.
				lbl.setFontScale(0.75f);
				lbl.pack();
				lbl.setName(id + "label3");
				lbl.setWrap(true);
				lbl.setAlignment(Align.left);
				texts.add(lbl).align(Align.left)
						.width(totalWidth - imageSize);
			}

			// The icon is aligned to the top so it stays put when the texts wrap onto several
			// lines.
			add(imgIcon).width(imageSize).height(imageSize).align(Align.top);
			add(texts).padLeft(pad / 2f).width(totalWidth - imageSize);

			pad(pad / 4f);
		}
	}

	/**
	 * Turns fractions of the stage size into a pixel rectangle. For example, (0, 1, 0.93, 1) on
	 * 1280×800 gives x 0, y 744, width 1280, height 56.
	 */
	private Rectangle computeBounds(float x1, float x2, float y1, float y2) {
		float width = stage.getWidth();
		float height = stage.getHeight();

		return new Rectangle(width * x1, height * y1, width * x2 - width * x1,
				height * y2 - height * y1);
	}

	@Override
	public void buildUi() {
		this.backColor = getContext().getSettings()
				.getThemeColor();
		// The new table is added after rebuildStage, so each call starts from the fresh stage.
		rebuildStage();
		Stack mg = new Stack();
		mg.add(buildLevelTable());
		stage.addActor(mg);
		// Set again because the stage may have been replaced by rebuildStage.
		Gdx.input.setInputProcessor(stage);
		addBackListener(stage);
	}

	@Override
	public void pause() {
		super.pause();

	}

	@Override
	public void render(float delta) {
		// The alpha is forced to 1, whatever the theme colour's alpha.
		Gdx.gl.glClearColor(backColor.r, backColor.g, backColor.b, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Uses the frame time from Gdx.graphics rather than the delta argument.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

		if (toastLabel != null)
			toastLabel.tick(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// A full rebuild makes new textures and a new score bar, and replays the slide-in
		// animation.
		buildUi();

	}

	@Override
	public void resume() {
		super.resume();

		buildUi();

	}

	public Skin getSkin() {
		return game.gameData.getSkin();
	}

}
