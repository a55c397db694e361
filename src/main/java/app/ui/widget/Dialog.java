package app.ui.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Base of the game's dialogs. Subclasses fill the window in build(Stage) and open it with
 * show(Stage).
 */
public class Dialog extends com.badlogic.gdx.scenes.scene2d.ui.Dialog {

    /** Size limits of the dialog. */
    public static class Bounds {
        public final float minWidth, minHeight, maxWidth, maxHeight;

        public Bounds(float minWidth, float minHeight, float maxWidth, float maxHeight) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    private boolean built = false;

    public Dialog(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
        // Subclasses add their own rows, so the content and button rows of the libGDX dialog are
        // dropped; the title table is kept.
        clearChildren();
        // clearChildren removed the title table as well, so it is added back as a plain child.
        addActor(getTitleTable());
    }

    /** Adds the content; runs once, before the first show. */
    public void build(Stage stage) {
    }

    /** The dialog takes its preferred size, kept within these limits. Default: the stage. */
    public Bounds computeBounds(Stage stage) {
        return new Bounds(0, 0, stage.getWidth(), stage.getHeight());
    }

    /** Runs once the dialog is laid out on the stage, so actor positions are final. */
    public void addIcons(Stage stage) {
    }

    /** Runs when the dialog is on the stage. */
    public void onShow(Stage stage) {
    }

    @Override
    public Dialog show(Stage stage) {
        if (!built) {
            build(stage);
            // The flag is set only after build returns, so a build that throws runs again on the
            // next show.
            built = true;
        }
        // The window is added to the stage and starts fading in from alpha 0 before its size is
        // set below.
        show(stage, Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.4f, Interpolation.fade)));
        final Bounds b = computeBounds(stage);
        // Math.max lets the minimum win when a maximum is below it. A preferred width of 900 with
        // bounds 200..600 gives 600.
        setSize(MathUtils.clamp(getPrefWidth(), b.minWidth, Math.max(b.minWidth, b.maxWidth)),
                MathUtils.clamp(getPrefHeight(), b.minHeight, Math.max(b.minHeight, b.maxHeight)));
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
        // validate lays out the children at the new size before addIcons reads their positions.
        validate();
        addIcons(stage);
        onShow(stage);
        return this;
    }
}
