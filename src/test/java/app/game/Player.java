package app.game;

import app.test.GameHarness;
import app.wheel.AdController;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.ArrayList;
import java.util.List;

/** What a player does in the game tests: touches by picture or text, swipes, closing dialogs. */
final class Player {

    /** The platform side as the game sees it: records each query and purchase request, answers as set. */
    static class Platform extends AdController {
        final List<String> calls = new ArrayList<>();
        int backHandled, video;
        boolean store, offerConsent;

        @Override public int query(int id, String data) {
            calls.add(data == null ? "" + id : id + ":" + data);
            return id == 9 ? backHandled : id == 12 ? video : 0;
        }
        @Override public void showMessage(String sku) { calls.add("buy:" + sku); }
        @Override public boolean isReady() { return store; }
        @Override public String readString(String sku) { return "$" + sku; }
        @Override public boolean isAvailable() { return offerConsent; }
    }

    /** The first visible actor drawn with the atlas region: an image, or a button's background. */
    static Actor picture(Group group, String region) {
        return GameHarness.find(group, a -> {
            Drawable d = a instanceof Image ? ((Image) a).getDrawable() : a instanceof Button ? ((Button) a).getStyle().up : null;
            return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() instanceof TextureAtlas.AtlasRegion
                    && ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name.equals(region);
        });
    }

    /** The first visible label or text button inside the group whose text contains the text. */
    static Actor text(Group group, String text) {
        return GameHarness.find(group, GameHarness.hasText(text));
    }

    /** The dialog on top of the current screen, or null. */
    static Dialog top(GameHarness h) {
        Actor a = h.stage().getRoot().getChildren().peek();
        return a instanceof Dialog ? (Dialog) a : null;
    }

    /** Scrolls the actor into view when it lies in a scroll pane, then touches it. */
    static void tap(GameHarness h, Actor a) {
        for (Group p = a.getParent(); p != null; p = p.getParent()) {
            if (!(p instanceof ScrollPane)) continue;
            ScrollPane pane = (ScrollPane) p;
            Vector2 v = a.localToActorCoordinates(pane.getActor(), new Vector2());
            pane.scrollTo(v.x, v.y, a.getWidth(), a.getHeight());
            pane.updateVisualScroll();
            h.step(1);
        }
        h.click(a);
    }

    /** Touches the text inside the top dialog (a button or a row's label). */
    static void tapInTop(GameHarness h, String text) {
        tap(h, text(top(h), text));
    }

    /** Closes the top dialog with its button and lets it fade out. */
    static void closeTop(GameHarness h, String button) {
        Dialog d = top(h);
        tap(h, text(d, button));
        h.step(30);
        if (d.getStage() != null) throw new AssertionError("dialog still shown: " + d);
    }

    /** A finger swipe over the actor between two of its local points, in ten moves. */
    static void swipe(GameHarness h, Actor a, float x1, float y1, float x2, float y2) {
        Stage s = a.getStage();
        Vector2 p = s.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(x1, y1)));
        s.touchDown((int) p.x, (int) p.y, 0, 0);
        for (int i = 1; i <= 10; i++) {
            p = s.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10)));
            s.touchDragged((int) p.x, (int) p.y, 0);
        }
        s.touchUp((int) p.x, (int) p.y, 0, 0);
        h.step(1);
    }
}
