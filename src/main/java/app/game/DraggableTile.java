package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

/**
 * Ficha con una letra que el usuario puede arrastrar o tocar.
 *
 * <p>Cada ficha lleva enlazados dos actores que la siguen: su <em>reflejo</em>
 * (que aparece al resaltarla) y su <em>resplandor</em> (un destello de color).</p>
 *
 * <p>Los gestos se notifican a la pantalla por {@link DragCallback}, con el
 * tipo 1 (inicio), 2 (movimiento) o 3 (final).</p>
 */
public class DraggableTile extends Image {

    // ======================================================
    //  CONTRATO HACIA LA PANTALLA
    // ======================================================

    public interface DragCallback {
        /** Devuelve {@code true} si la pantalla acepta el toque. */
        boolean onTouch(int index, float x, float y, int type);

        /**
         * The type is 1 at the start of a drag, 2 on each move and 3 at the end.
         */
        void onDrag(int index, float x, float y, int type);
    }

    // ======================================================
    //  ESTADO
    // ======================================================

    // Letra e índice de la ficha
    public final char symbol;
    public int index;

    // Estado del arrastre
    float   dragOffsetX;
    float   dragOffsetY;
    /**
     * The listeners are not attached at construction; setDragEnabled and setTouchEnabled attach
     * them.
     */
    boolean dragEnabled  = false;
    float   dragDistance = 0;
    boolean tapConsumed  = false;

    public int dragMode    = 0;

    // Estado del toque corto
    public int  touchMode    = 0;
    boolean touchEnabled = false;
    boolean touchActive  = false;

    // Reflejo y resplandor: actores hermanos que siguen a la pieza
    Image shadow = null;
    boolean highlighted = false;
    Image   glow         = null;

    // Los gestos en sí
    DragListener dragListener;
    InputListener touchListener;

    // ======================================================
    //  CONSTRUCTOR
    // ======================================================
    public DraggableTile(
            final DragCallback callback,
            final char symbol,
            TextureRegion tile,
            int index)

    {
        super(tile);
        this.symbol= symbol;
        this.index  = index;

        // === ARRASTRE ===
         dragListener = new DragListener() {

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {

                // Compensamos el desplazamiento del origen del gesto (x,y son locales)
                moveBy(x - dragOffsetX, y - dragOffsetY);
                // The shadow and glow move by the same delta as the tile, so they stay aligned
                // while it is dragged.
                if (shadow!=null) shadow.moveBy(x - dragOffsetX, y - dragOffsetY);
                if (glow !=null) glow.moveBy(x - dragOffsetX, y - dragOffsetY);

                // The Manhattan distance is added up over the whole gesture;
                // exceedsDragThreshold() compares it with the tile width.
                dragDistance += Math.abs(x-dragOffsetX)+Math.abs(y-dragOffsetY);
                    callback.onDrag(index, getX() + dragOffsetX, getY() + dragOffsetY,2);
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {

                // Guardamos el punto exacto donde el usuario cogió la ficha.
                dragOffsetX = x;
                dragOffsetY = y;
                dragDistance = 0;
                tapConsumed  = false;

                // La subimos por encima del resto, con el reflejo y el
                // resplandor encima de ella
                if (dragMode==0) {
                    // The tile, shadow and glow get rising z-indexes so the overlays draw above
                    // the tile and the tile draws above its siblings; with dragMode other than 0
                    // the order is left as it is.
                    setZIndex(9999);
                    if (shadow !=null) shadow.setZIndex(10000);
                    if (glow !=null) glow.setZIndex(10001);
                }

                // The overlays snap to the tile before the first move, in case they drifted since
                // the last draw.
                if (shadow !=null) shadow.setPosition(getX(), getY());
                if (glow !=null) glow.setPosition(getX(), getY());

                callback.onDrag(index, getX() + dragOffsetX, getY() + dragOffsetY,1);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Si un toque ya consumió el gesto, no se notifica el final del arrastre
                    if (!tapConsumed) callback.onDrag(index, getX() + dragOffsetX, getY() + dragOffsetY, 3);
            }
        };
        // With such a small tap square almost any motion counts as a drag, so short taps are left
        // to the touch listener.
        dragListener.setTapSquareSize(0.5f);

        // === TOQUE CORTO ===
        touchListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Both the distance and the active flag are reset on every press, so nothing from
                // an earlier gesture carries over.
                dragDistance = 0;
                touchActive  = false;

                boolean result=callback.onTouch(index,x,y,1);

                if (result) {
                    if (touchMode==0) {
                        setZIndex(9999);
                        if (shadow !=null) shadow.setZIndex(10000);
                        if (glow !=null) glow.setZIndex(10001);
                    }
                    touchActive  = true; // aseguramos el seguimiento de touchDragged/Up
                }

                // Returning false when the screen rejects the press means this listener gets no
                // drag or up events for that pointer.
                return result;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                // The check uses local coordinates, so it is true only while the finger is over
                // the tile's own bounds.
                if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
                    touchActive = true; // Volvió a estar sobre la ficha
                    callback.onTouch(index,x,y,2);
                } else {
                    touchActive = false;
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (touchActive) {
                    if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
                        // A release counts as a tap only if the drag threshold was not passed; an
                        // accepted tap sets tapConsumed so the drag listener skips its end event.
                        if (!exceedsDragThreshold()) {
                            if (callback.onTouch(index, x, y, 3)) {
                                tapConsumed = true;
                            }
                        }
                    }

                }
                touchActive = false;

            }
        };
    }

    // ======================================================
    //  UMBRAL DE ARRASTRE
    // ======================================================

    /**
     * Con el arrastre activo, el gesto cuenta como arrastre si recorrió más del
     * 15% del ancho de la pieza.
     */
    private boolean exceedsDragThreshold() {
        // With drag turned off this is always false, so every release over the tile counts as a
        // tap; with a width of 100 the threshold is 15.
        return (dragEnabled && (dragDistance > getWidth() * 0.15f));
    }

    // ======================================================
    //  GESTOS
    // ======================================================

    /** Conecta o quita el listener de arrastre. */
    public void setDragEnabled(boolean enabled) {
        // Nothing happens if the state is unchanged, so the listener is never added twice.
        if (dragEnabled!=enabled) {
            dragEnabled = enabled;
            if (dragEnabled) addListener(dragListener);
            else removeListener(dragListener);
        }
    }

    /** Conecta o quita el listener de toque corto. */
    public void setTouchEnabled(boolean enabled) {
        if (touchEnabled!=enabled) {
            // Any half-finished touch is dropped when the mode changes.
            touchActive=false;
            touchEnabled = enabled;
            if (touchEnabled) addListener(touchListener);
            else removeListener(touchListener);
        }
    }

    // ======================================================
    //  RESPLANDOR
    // ======================================================

    /**
     * Tras {@code delay} segundos muestra el resplandor con el color dado
     * durante {@code duration} segundos, con fundidos breves de entrada y salida.
     */
    public void playGlow(Color col,float duration,float delay) {
        // glow must already be set through setLinkedImages; it starts transparent in the given
        // colour and becomes visible only through the action below.
        glow.setColor(col.r,col.g,col.b,0);
        glow.setPosition(this.getX(),this.getY());
        glow.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.fadeIn(0.033333335f),
                Actions.delay(duration),
                Actions.fadeOut(0.033333335f)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Mueve la sombra/glow a la misma posición que este actor antes de dibujarlo
        if (shadow !=null) shadow.setPosition(getX(), getY());
        if (glow !=null)   glow.setPosition(getX(), getY());

        super.draw(batch, parentAlpha);
    }

    public void setHighlighted(boolean state) {

        if (state == highlighted) return;
        // Without a shadow, highlighting is ignored and the flag keeps its old value.
        if (shadow ==null) return;

        highlighted = state;

        // Sincroniza posición
        shadow.setPosition(getX(), getY());

        if (highlighted) {
            // Activar
            addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));

            shadow.addAction(Actions.parallel(
                    Actions.fadeIn(0.1f),
                    Actions.scaleTo(1.1f, 1.1f, 0.1f)
            ));

        } else {
            // Desactivar
            addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));

            shadow.addAction(Actions.parallel(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(1.0f, 1.0f, 0.1f)
            ));
        }
    }

    /**
     * The overlays are actors in the same parent as the tile, not children of it, so the z-index
     * calls above order all three together.
     */
    public void setLinkedImages(Image shadow,Image glow) {
        this.shadow = shadow;
        this.glow = glow;
    }
}
