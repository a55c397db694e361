/*
 * Runs the prize wheel screen: a ten-segment SpinWheel over an animated gradient, with a score
 * bar, a prompt and a close button. Spin events arrive through wheelListener. Starting a spin
 * hides the prompt, speeds up the colour cycle and restarts the wheel timer. Stopping on segment 0
 * allows another spin; any other segment pays out its entry in amounts, shows a win label, flies
 * coins into the score bar and reveals the close button. buildUi builds everything from the
 * current stage size and runs again on each resize and resume. If the timer forbids a spin at
 * build time, the wheel starts locked and the close button is shown.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.ui.widget.Buttons;
import app.ui.widget.ColorCycler;
import app.wheel.SpinWheel;

import java.util.Arrays;
import java.util.Random;

public class WheelScreen extends BaseScreen {

    ScoreBar scoreBar = null;

    SpinWheel wheel = null;

    /**
     * One entry per wheel segment, read by index. 'R' at index 0 is the respin segment, handled
     * before any parsing; the rest are coin amounts, and the last one (100) also plays an extra
     * sound.
     */
    private final String[] amounts = {"R", "10", "30", "10", "35", "25", "10", "20", "15", "100"};

    /**
     * Set by buildUi and cleared by the next render, which then calls refreshContext once.
     */
    boolean pendingStart = false;

    ShapeRenderer shapes = new ShapeRenderer();
    Color backgroundColor = new Color(0xe180c3ff);

    Table controls;

    Label messageLabel;
    Vector2 center;
    TextButton closeButton;

    ColorCycler cycler;

    Rectangle wheelBounds;

    /**
     * Each segment passing plays sound 30; spin start and end go to handleSpinStart and
     * onWheelStopped.
     */
    SpinWheel.WheelListener wheelListener = new SpinWheel.WheelListener() {
        @Override
        public void onSegmentChanged() {
            getContext().playSound(30);
        }

        @Override
        public void onSpinStarted() {
            handleSpinStart();
        }

        @Override
        public void onSpinEnded(int segment) {
            onWheelStopped(segment);
        }
    };

    public WheelScreen(MainGame game, int backTarget) {
        super(game, MainGame.SCREEN_WHEEL, backTarget);
        // Input goes to the stage here, and again in buildUi after the stage is rebuilt.
        Gdx.input.setInputProcessor(stage);

        Color[] colors = new Color[3];
        colors[0] = new Color(0xdd74ddff);
        colors[1] = new Color(0xeb92a6ff);
        colors[2] = new Color(0xfce065ff);
        cycler = new ColorCycler(colors);
        // Starts with a six-second life range; a spin switches it to 0.5, and onWheelStopped
        // restores 6.
        cycler.setLifeRange(6.0f);
    }

    /**
     * Takes left, right, bottom and top edges as fractions of the stage. For example, (0, 1, 0.3,
     * 0.8) on a 1080x1920 stage gives x 0, y 576, width 1080, height 960. Stage y grows upward, so
     * 0.93-1.0 is the top strip.
     */
    private Rectangle getBoundsFromPercentage(float x, float x2, float y, float y2) {
        float w = stage.getWidth();
        float h = stage.getHeight();

        float px = w * x;
        float py = h * y;
        float pw = (w * x2) - px;
        float ph = (h * y2) - py;

        return new Rectangle(px, py, pw, ph);
    }

    private void refreshContext() {
       getContext();
    }

    /**
     * Index 0 re-enables dragging so the player can spin again; any other index pays out
     * amounts[segment] coins and shows the close button after a one-second delay.
     */
    private void onWheelStopped(int segment) {
        GameContext context = getContext();

        cycler.setLifeRange(6.0f);

        if (segment == 0) {
            context.playSound(4);
            wheel.setDragEnabled(true);
            messageLabel.setText(context.translate("wheel_msg2"));
            messageLabel.setVisible(true);
        } else {
            context.playSound(31);

            // The last segment holds the largest amount, 100, and adds sound 1 on top of sound 31.
            if (segment == amounts.length-1) {
                context.playSound(1);
            }

            closeButton.addAction(Actions.sequence(Actions.delay(1.0f), Actions.visible(true)));

            // 10 is the fallback if the entry does not parse as an integer.
            int amount = 10;
            try {
                amount = Integer.parseInt(amounts[segment]);
            } catch(Exception exc) {}

            long time = System.currentTimeMillis();
            // Sends the win message with code 6 only when the millisecond clock is a multiple of
            // ten, so only some wins are reported.
            if ((time % 10) == 0) {
                game.callPlatformWithText(6, context.getPrefsName() + "_Wheel|" + amount);
            }

            // background shadow
            Label labelShadow = new Label(formatMessage("wheel_win", CoinWallet.formatCoins(amount)), context.getSkin());
            labelShadow.setOrigin(labelShadow.getWidth()/2, labelShadow.getHeight()/2);
            // The win text sits baseHeight*4 above the message centre. The second copy is offset
            // up and right by border, so this dark grey one shows below-left of it as a shadow.
            labelShadow.setPosition(center.x - (labelShadow.getWidth()/2), center.y + (context.baseHeight * 4.0f));
            labelShadow.setColor(Color.DARK_GRAY);

            controls.addActor(labelShadow);

            // foreground label
            float border = Math.max(1.0f, context.baseWidth / 6.0f);

            Label label = new Label(formatMessage("wheel_win", CoinWallet.formatCoins(amount)), context.getSkin());
            label.setOrigin(label.getWidth()/2, label.getHeight()/2);
            label.setPosition(labelShadow.getX() + border, labelShadow.getY() + border);

            controls.addActor(label);

            // Coins
            int start = context.getCoinWallet().getCoins();
            context.getCoinWallet().addCoins(amount);

            float size = context.baseWidth * 3.0f;

            Vector2 centerWheel = new Vector2();
            wheelBounds.getCenter(centerWheel);
            // Coins start within a square a quarter of the wheel's shorter side, centred on the
            // wheel.
            float spread = 0.25f * Math.min(wheelBounds.getWidth(), wheelBounds.getHeight());

            Random random = new Random();

            // One delay per coin, between 0.5 and 3 seconds. Sorting them gives the coin with the
            // lower total the shorter delay, so the shown balance climbs in order.
            float[] delays = new float[amount];
            for (int i=0; i<amount; i++) {
                delays[i] = random.nextFloat() * 2.5f + 0.5f;
            }
            Arrays.sort(delays);

            for (int i=0; i<amount; i++) {
                // Each coin starts at a random point in the spread square; a 1080x960 wheel area
                // gives spread 240, so x lies within 120 of the wheel's centre.
                float x = random.nextFloat() * spread + (centerWheel.x - (spread/2));
                float y = random.nextFloat() * spread + (centerWheel.y - (spread/2));
                scoreBar.flyCoinDelayed(x, y, size, size, delays[i], start+i+1);
            }
        }
    }

    /**
     * Called when a spin starts: hides the prompt, speeds up the background colour cycle and
     * restarts the wheel's cooldown.
     */
    private void handleSpinStart() {
        messageLabel.setVisible(false);
        cycler.setLifeRange(0.5f);
        // The cooldown restarts when the spin starts, not when it ends.
        getContext().getWheelTimer().reset();
    }

    private Table buildBackground() {
        Table table = new Table();

        Image image = new Image(getContext().getAssets().wheelAtlas.findRegion("rays"));
        image.setName("IMA_background");
        // The rays image covers the whole stage as a free actor of the table, outside its cell
        // layout.
        image.setSize(stage.getWidth(), stage.getHeight());
        image.setPosition(0, 0);

        table.addActor(image);

        return table;
    }

    private Table buildControls() {
        GameContext context = getContext();

        Rectangle barRect;
        Rectangle wheelRect;
        Rectangle messageRect;

        // In portrait the score bar takes the top 7%, the wheel 30-80% of the height and the
        // message area the bottom 30%. In landscape the bar takes the top 10%, with the wheel on
        // the left 60% and the message on the right 40% below it.
        if (stage.getWidth() < stage.getHeight()) {
            barRect = getBoundsFromPercentage(0.0f, 1.0f, 0.93f, 1.0f);
            wheelRect = getBoundsFromPercentage(0.0f, 1.0f, 0.3f, 0.8f);
            messageRect = getBoundsFromPercentage(0.0f, 1.0f, 0.0f, 0.3f);
        } else {
            barRect = getBoundsFromPercentage(0.0f, 1.0f, 0.9f, 1.0f);
            wheelRect = getBoundsFromPercentage(0.0f, 0.6f, 0.0f, 0.9f);
            messageRect = getBoundsFromPercentage(0.6f, 1.0f, 0.0f, 0.9f);
        }

        Table table = new Table();

        // ScoreBar
        scoreBar = new ScoreBar(this);
        scoreBar.setup(context, table, barRect, context.translate("wheel_title"));
        scoreBar.hidePlus();

        // Wheel
        wheelBounds = wheelRect;
        wheel = new SpinWheel(context.getAssets().wheelAtlas, amounts.length, wheelListener);
        wheel.layoutWheel(wheelRect);
        wheel.setDragEnabled(true);

        table.addActor(wheel);

        // Message Label
        messageRect.getCenter(center = new Vector2());

        messageLabel = new Label(context.translate("wheel_msg1"), context.getSkin(), "label_outline");
        messageLabel.setOrigin(messageLabel.getWidth()/2, messageLabel.getHeight()/2);
        messageLabel.setPosition(center.x, center.y,Align.center);

        table.addActor(messageLabel);

        // Close button
        float w = Math.round(context.baseWidth * 13.0f);
        float h = Math.round(context.baseHeight * 4.0f);

        closeButton = new TextButton(context.translate("but_label_close"), context.getSkin(), "button_big");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                navigateToTarget();
            }
        });

        Buttons.applyStyle(closeButton, Buttons.ButtonStyle.STYLE_TRANSPARENT, context.getAssets().controlsAtlas);
        closeButton.setSize(w, h);
        closeButton.setPosition(center.x, center.y, Align.center);
        closeButton.setVisible(false);
        table.addActor(closeButton);

        boolean available =  context.getWheelTimer().isWheelAvailable();
        // If the cooldown is still running when the screen is built, the wheel is locked and the
        // close button replaces the prompt.
        if (!available) {
            wheel.setDragEnabled(false);

            messageLabel.setVisible(false);
            closeButton.setVisible(true);
        }

        return table;
    }

    private String formatMessage(String key, String valueString) {
        return getContext().getCoinWallet().formatText(key, valueString);
    }

    @Override
    public void buildUi() {
        rebuildStage();

        Stack stack = new Stack();
        stack.add(buildBackground());

        controls = buildControls();
        stack.add(controls);

        stage.addActor(stack);
        Gdx.input.setInputProcessor(stage);

        addBackListener(stage);

        pendingStart = true;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void render(float delta) {
        // Clears to backgroundColor, then draws a full-stage gradient whose corner colours come
        // from the cycler, advanced by this frame's delta time first.
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        float time = Gdx.graphics.getDeltaTime();

        cycler.update(time);
        float w = stage.getWidth();
        float h = stage.getHeight();

        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.rect(0, 0, w, h, cycler.getColor(0), cycler.getColor(0), cycler.getColor(2), cycler.getColor(3));
        shapes.end();

        stage.act(time);
        stage.draw();

        if (toastLabel != null) {
            toastLabel.tick(Gdx.graphics.getDeltaTime());
        }

        if (pendingStart) {
            pendingStart = false;
            refreshContext();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Each resize or resume rebuilds the whole UI, so the layout fractions and the timer check
        // are applied again.
        super.resize(width, height);
        buildUi();
    }

    @Override
    public void resume() {
        super.resume();
        buildUi();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The ShapeRenderer belongs to this screen and is released after the base class's own
        // cleanup.
        shapes.dispose();
    }
}
