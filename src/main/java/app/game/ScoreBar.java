package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Top bar of a game screen: a translucent strip with back, menu and theme buttons, a coin balance
 * label with coin and plus icons, and a level caption. setup must run before any other method
 * but hidePlus, since they all read game, table, bounds or coinImage.
 */
public class ScoreBar {
    float labelX;
    Label scoreLabel;
    Rectangle bounds;
    boolean locked = false;
    GameContext game;
    final BaseScreen screen;
    Image coinImage, plusImage;
    Table table;

    public ScoreBar(BaseScreen screen) {
        this.screen = screen;
    }

    /**
     * Spawns a coin image at (x1, y1) that glides and grows onto the bar's coin icon in 0.5 s,
     * then fades for another 0.5 s and removes itself, so it lives about 1 s in total.
     */
    public void flyCoin(final float x1, final float y1, float size1, float size2) {
        Actor coin2 = new Image(game.getAssets().getControlsRegion("coin2"));
        coin2.setSize(size1, size2);
        coin2.setPosition(x1, y1);
        table.addActor(coin2);
        // Move and resize run in parallel and target the coin icon's position and size as they are
        // when this is called; moving the icon later does not redirect the coin.
        coin2.addAction(Actions.parallel(
                Actions.moveTo(coinImage.getX(), coinImage.getY(), 0.5f, Interpolation.sine),
                Actions.sizeTo(coinImage.getWidth(), coinImage.getHeight(), 0.5f, Interpolation.sine))
        );
        coin2.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.fadeOut(0.5f, Interpolation.sine),
                Actions.removeActor()
        ));
    }

    /**
     * Same flight as flyCoin, but every phase lasts duration seconds; when the coin arrives, the
     * label switches to the given balance.
     */
    public void flyCoinDelayed(final float x1, final float y1, float size1, float size2, float duration, final int balance) {
        Actor coin2 = new Image(game.getAssets().getControlsRegion("coin2"));
        coin2.setSize(size1, size2);
        coin2.setPosition(x1, y1);
        table.addActor(coin2);
        coin2.addAction(Actions.parallel(
                Actions.moveTo(coinImage.getX(), coinImage.getY(), duration, Interpolation.sine),
                Actions.sizeTo(coinImage.getWidth(), coinImage.getHeight(), duration, Interpolation.sine))
        );
        coin2.addAction(Actions.sequence(
                Actions.delay(duration),
                Actions.fadeOut(duration, Interpolation.sine),
                Actions.removeActor()
        ));
        // A third action on the same actor fires showBalance exactly when the flight ends, in
        // parallel with the fade. It does not wait for the fade to finish.
        coin2.addAction(Actions.sequence(
                Actions.delay(duration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showBalance(balance);
                    }
                })
        ));
    }

    /**
     * Sets locked before the null check, so calling this before setup still hides the plus icon
     * once setup builds it, and it also stops the coin, label and plus taps from opening the
     * overlay.
     */
    public void hidePlus() {
        locked = true;
        if (plusImage != null) plusImage.setVisible(false);
    }

    public void setup(final GameContext game, final Table table, Rectangle innerBounds, String title) {
        this.game = game;
        Assets assets = game.getAssets();
        this.bounds = innerBounds;
        this.table = table;

        // A 1x1 pixmap stretched over bounds gives a flat translucent backdrop. The pixmap is
        // disposed once the texture is made; the texture is not disposed here.
        Pixmap pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pix.setColor(new Color(0x40404080)); //semi-transparent
        pix.fill();
        final Image image = new Image(new Texture(pix));
        pix.dispose();
        image.setPosition(bounds.x, bounds.y);
        image.setSize(bounds.width, bounds.height);
        table.addActor(image);

        //back button
        float h = bounds.height;
        Actor back = new ImageButton(new TextureRegionDrawable(assets.getControlsRegion("butback")));
        back.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                screen.navigateBack();
            }
        });
        back.setSize(h, h);
        // Buttons are square with side equal to the bar height and are vertically centred in the
        // bar; back sits at x 0.
        back.setPosition(0, bounds.y + bounds.height / 2 - back.getHeight() / 2);
        table.addActor(back);

        //menu button
        Actor actor = new ImageButton(new TextureRegionDrawable(assets.getControlsRegion("butmenu")));
        actor.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                screen.showOptionsMenu(table.getStage());
            }
        });
        actor.setSize(h, h);
        actor.setPosition(bounds.getWidth() - h, bounds.y + bounds.height / 2 - actor.getHeight() / 2);
        table.addActor(actor);

        //change theme if we need
        actor = new ImageButton(new TextureRegionDrawable(assets.getControlsRegion("buttheme")));
        actor.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                screen.switchTheme();
            }
        });
        actor.setSize(h, h);
        // The theme button sits one button width left of the menu button, so both occupy the right
        // end of the bar.
        actor.setPosition(bounds.getWidth() - h - h, bounds.y + bounds.height / 2 - actor.getHeight() / 2);
        table.addActor(actor);

        //label with number of coins and icon
        float gap = bounds.width * 0.01f;
        String str = game.getCoinWallet().formatBalance(false);
        scoreLabel = new Label(str, game.getSkin());
        GlyphLayout ll = new GlyphLayout(scoreLabel.getStyle().font, str);
        float iconSize = scoreLabel.getHeight();
        // labelX is the right edge of the score text and the left edge of the coin icon. The text
        // is right-aligned to it by subtracting the measured glyph width.
        labelX = bounds.width - h - h - iconSize * 2 - gap;
        scoreLabel.setPosition(labelX - ll.width, bounds.y + bounds.height / 2 - iconSize / 2);
        scoreLabel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!locked) screen.showCoinsDialog(table.getStage());
            }
        });
        table.addActor(scoreLabel);
        coinImage = new Image(game.getAssets().getControlsRegion("coin2"));
        coinImage.setSize(iconSize, iconSize);
        coinImage.setPosition(labelX, bounds.y + bounds.height / 2 - iconSize / 2);
        coinImage.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!locked) screen.showCoinsDialog(table.getStage());
            }
        });
        table.addActor(coinImage);
        plusImage = new Image(game.getAssets().getControlsRegion("butplus"));
        plusImage.setSize(iconSize, iconSize);
        plusImage.setColor(CoinWallet.coinColor);
        plusImage.setPosition(labelX + iconSize, bounds.y + bounds.height / 2 - iconSize / 2);
        plusImage.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!locked) screen.showCoinsDialog(table.getStage());
            }
        });
        table.addActor(plusImage);
        // Respects hidePlus having been called before setup.
        if (locked) plusImage.setVisible(false);

        final Actor levelName = new Label(title, game.getSkin(), "label_big");
        levelName.setColor(Color.SKY);
        levelName.setPosition(back.getWidth() - gap, bounds.y + bounds.height / 2 - levelName.getHeight() / 2);
        levelName.setTouchable(Touchable.disabled);
        table.addActor(levelName);
    }

    /**
     * Redraws the balance and keeps it right-aligned at labelX, since the text width changes with
     * the number of digits.
     */
    public void updateScore(int incrementalChange) {
        //just display new amount of coins
        String str = game.getCoinWallet().formatBalance(false);
        scoreLabel.setText(str);
        GlyphLayout ll = new GlyphLayout(scoreLabel.getStyle().font, str);
        scoreLabel.setPosition(labelX - ll.width, bounds.y + bounds.height / 2 - scoreLabel.getHeight() / 2);
        // Only positive changes bounce the icon: up by a third of its image height, then back
        // down, in 0.2 s. Overlapping calls can stack the moveBy steps.
        if (incrementalChange > 0) { //bounce the coin icon on a gain
            float dy = coinImage.getImageHeight() / 3;
            coinImage.addAction(Actions.sequence(
                    Actions.moveBy(0, dy, 0.1f, Interpolation.bounce),
                    Actions.moveBy(0, -dy, 0.1f, Interpolation.bounce)
            ));
        }
    }

    /**
     * Temporarily shows the given balance instead of the wallet's; the wallet's returns only on the
     * next updateScore.
     */
    public void showBalance(int balance) {
        String str = CoinWallet.formatCoinsWithSymbol(balance, false);
        scoreLabel.setText(str);
        GlyphLayout ll = new GlyphLayout(scoreLabel.getStyle().font, str);
        scoreLabel.setPosition(labelX - ll.width, bounds.y + bounds.height / 2 - scoreLabel.getHeight() / 2);
        game.playSound(8);
    }

}
