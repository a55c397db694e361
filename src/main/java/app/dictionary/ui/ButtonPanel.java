/*
 * Builds a row of three buttons inside the given bounds and sends their clicks to the puzzle
 * screen: shuffle, a hint button whose label shows its coin cost, and a next button. layout must
 * run first, because it stores the game context and assets that styleNextButton and
 * pulseNextButton read. The next button starts disabled with the normal style. styleNextButton
 * swaps in green backgrounds and enables it, either during layout when the session already has
 * matching words or later through pulseNextButton, which also plays a short grow-and-shrink pulse
 * and a particle burst.
 */
package app.dictionary.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.game.Assets;
import app.game.CoinWallet;
import app.game.GameContext;
import app.game.ParticleEffects;
import app.game.PuzzleScreen;
import app.ui.widget.ButtonStyles;

/**
 * Manages the button panel including shuffle, hint, and next buttons.
 * Handles button layout, event listeners, the pulse animation, and particle effects for level progression.
 */
public class ButtonPanel 
{
	/**
	 * Receives every button action: shuffling, hint requests and finishing the level. It also
	 * supplies the top table that the particles are spawned into.
	 */
	final PuzzleScreen callbacks;
	/**
	 * Set by layout rather than the constructor, so styleNextButton and pulseNextButton need
	 * layout to have run first.
	 */
	GameContext game;
	Assets resources;
	
	/**
	 * Tint given to the particle burst when the next button pulses.
	 */
	public static final Color highlightColor = new Color(1456151551);
	
	TextButton shuffleButton;
	TextButton hintButton;
	/**
	 * Its disabled flag also controls the pulse. Only a disabled button is restyled, enabled and
	 * pulsed, so a second call to pulseNextButton does nothing unless the button has been disabled
	 * again.
	 */
	TextButton nextButton;
	
	public ButtonPanel(PuzzleScreen callbacksRef)
	{
		this.callbacks = callbacksRef;
	}
	
	private void styleNextButton()
	{
		Assets assets = game.getAssets();		
        // Copies the next button's own style so its font and text settings carry over and only the
        // backgrounds change.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(nextButton.getStyle());
        // Pixel inset of each edge of the nine-patch regions, so the corners keep their size while
        // the middle stretches to fit the button.
        int np = 10;

        NinePatchDrawable up = new NinePatchDrawable(new NinePatch(assets.controlsAtlas.findRegion("green_button00"), np, np, np, np));
        NinePatchDrawable down = new NinePatchDrawable(new NinePatch(assets.controlsAtlas.findRegion("green_button01"), np, np, np, np ));
        NinePatchDrawable disabled = new NinePatchDrawable(new NinePatch(assets.controlsAtlas.findRegion("black_button00"), np, np, np, np ));

        style.up = up;
        style.down = down;
        // Hover reuses the up patch, so only pressing changes the look.
        style.over = up;
        style.disabled = disabled;

        nextButton.setStyle(style);
        // Enabling here lets the click listener reach finishLevel, and it makes pulseNextButton
        // skip later calls.
        nextButton.setDisabled(false);
	}	

	private void addIconOverlay(TextButton tb, TextureRegion icon)
	{
		// A null button or icon just leaves the button without an icon.
		if (tb == null || icon == null) return;
		
		float fraction = 0.7f;
        float h = tb.getHeight() * fraction;
        CharSequence text = tb.getText();
        new GlyphLayout(tb.getStyle().font, text);
        // The icon is a square 70% of the button height, centred horizontally and set slightly
        // above centre at 52% of the height. For example, a 120 by 120 button at (16, 40) gets an
        // 84 pixel icon at (34, 60.4).
        float cx = tb.getX() + tb.getWidth() * 0.5f;
        float cy = tb.getY() + tb.getHeight() * 0.52f;
        float x = cx - h/2f;
        float y = cy - h/2f;
        Actor iconActor = new Image(icon);
        iconActor.setPosition(x,  y );
        iconActor.setSize(h, h);
        // Ignoring touches lets a click on the icon reach the button under it.
        iconActor.setTouchable(Touchable.disabled);
        // The icon is added to the button's parent, not to the button. The button must therefore
        // already be positioned and in a parent, and the icon keeps the coordinates read here
        // rather than following later moves.
        tb.getParent().addActor(iconActor);	
	}

	public void pulseNextButton()
	{
		if (nextButton.isDisabled())
		{
	        styleNextButton();
	        
	        Rectangle buttonBounds = new Rectangle(nextButton.getX(), nextButton.getY(), nextButton.getWidth(), nextButton.getHeight());
	        float w = buttonBounds.width;
	        float h = buttonBounds.height;
	        // The button grows by 5% and shrinks back, each step taking 0.1 s after a 0.25 s
	        // delay, while moving by half the growth so it stays centred. For example, 200 by 100
	        // becomes 210 by 105 and first shifts by (-5, -2.5).
	        float s = 1.05f;
	        float wn = w * s;
	        float hn = h * s;
	        float pushx = (wn - w) / 2.0f;
	        float pushy = (hn - h) / 2.0f;
	     
	        // The size and move sequences have the same timing, so the shift and the growth stay
	        // in step.
	        nextButton.addAction(Actions.sequence(Actions.delay(0.25f), Actions.sizeTo(wn, hn, 0.1f, Interpolation.sine), Actions.sizeTo(w, h, 0.1f, Interpolation.sine)));
	        nextButton.addAction(Actions.sequence(Actions.delay(0.25f), Actions.moveBy(-pushx, -pushy, 0.1f, Interpolation.sine), Actions.moveBy(pushx, pushy, 0.1f, Interpolation.sine))); 
	        
	        // The button bounds are captured before the actions run, so particles use the resting
	        // bounds.
	        ParticleEffects.spawn(game, callbacks.getTopTable(), buttonBounds, 1.0f,  highlightColor, 1);
		}
	}
	
	public void layout(GameContext g,  Table table, Rectangle bounds, WordSession s)
	{
		this.game = g;
		this.resources = game.getAssets();

		float padding = Gdx.graphics.getWidth() * 0.05f;		
		float bw = 3.0f * game.baseHeight;
		float bh = 3.0f * game.baseHeight;
		float gap = padding/3.0f;

		// Shuffle has an empty label; its look comes from the icon overlay added once it is in the
		// table.
		shuffleButton = new TextButton("", game.getSkin(), "button_normal");
		shuffleButton.addListener(new ClickListener() 
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{ 
				callbacks.shuffleLetters(); 
			}
		});

		// The shuffle button sits one gap (a third of 5% of screen width) in from the left
		// and is vertically centred on the bounds.
		shuffleButton.setSize(bw, bh);
		shuffleButton.setPosition(gap, (bounds.y + bounds.height/2.0f - shuffleButton.getHeight()/2.0f));
		shuffleButton.setVisible(true);
		table.addActor(shuffleButton);
		
		// Called after the button is in the table, because the overlay is placed in the button's
		// parent at the button's current position.
		addIconOverlay(shuffleButton, resources.getControlsRegion("butshuffle"));
		
		// Hint button label shows its cost
		hintButton = new TextButton(g.translate("but_label_hint") + " ( " + CoinWallet.formatCoins(1) + " )", g.getSkin(), "button_normal");
		// Replaces the skin style given to the constructor with one built from the default font.
		hintButton.setStyle(ButtonStyles.createStyle(hintButton, game.getAssets().fonts.defaultFont));
		hintButton.addListener(new ClickListener() 
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{ 
				// Clicks on a disabled button are ignored, so the callbacks only see enabled
				// presses.
				if(hintButton.isDisabled() == false) callbacks.onHintRequested(); 
			}
		});
		
		
		// Hint takes 39% of the bounds width and sits one gap to the right of shuffle.
		float hw = bounds.width * 0.39f;
		hintButton.setSize(hw, bh);
		hintButton.setPosition(gap + bw + gap, bounds.y + bounds.height/2.0f - hintButton.getHeight()/2.0f);
		hintButton.setVisible(true);
		table.addActor(hintButton);	
		
		// Next takes whatever width is left after shuffle, hint and four gaps; e.g. bounds 1000
		// wide, bw 120, hint 390, gap 16 gives 1000-120-390-64 = 426.
		float nw = bounds.width - shuffleButton.getWidth() - hintButton.getWidth() - 4.0f*gap;
		nextButton = new TextButton(g.translate("but_label_next"), g.getSkin(), "button_normal");
		nextButton.setStyle(ButtonStyles.createStyle(nextButton, game.getAssets().fonts.defaultFont));
		nextButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{ 
				if (nextButton.isDisabled() == false) callbacks.finishLevel(); 
			}
	    });
		
		nextButton.setSize(nw, bh);
		// Next starts after three gaps and the two other buttons. Together with its width, that
		// leaves one gap at the right edge.
		nextButton.setPosition(gap + bw + gap +   hintButton.getWidth() + gap, bounds.y + bounds.height/2.0f - nextButton.getHeight()/2.0f);
		nextButton.setVisible(true);
		// Starts disabled, so finishLevel can't be reached until styleNextButton enables it.
		nextButton.setDisabled(true);
		table.addActor(nextButton);
		
		// A session that already has matching words gets the enabled green style straight away, so
		// pulseNextButton later skips it.
		if (s.getProgress().hasMatchingWords()) styleNextButton();

	}
}
