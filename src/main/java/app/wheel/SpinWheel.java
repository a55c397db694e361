package app.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.Random;

/**
 * Wheel actor split into equal segments; spins with a cubic ease-out after a long enough drag and
 * reports segment changes and the final segment to the listener.
 */
public class SpinWheel extends Table {

  // CALLBACK INTERFACE
  public interface WheelListener {
    void onSegmentChanged();
    void onSpinStarted();
    void onSpinEnded(int segmentIndex);
  }

  private Rectangle bounds=null;
  private boolean spinning;
  private final TextureAtlas atlas; // Injected; not owned by this object
  private final int segments;
  private WheelListener listener;
  private Random random;

  private Image wheelImage=null;
  private Image pointerImage=null;
  private Image coinImage=null;
  // DRAG TO SPIN
  private boolean dragEnabled=false; // Controlled externally by SpinWheel.setDragEnabled();
  /**
   * Nothing in this class sets this to true, so dragStop always runs phase 3.
   */
  private boolean dragMoved=false;   // Reset on dragStart; when set, dragStop skips phase 3
  private float dragStartX, dragStartY;
  private DragListener dragListener;
  private float centerX = 0, centerY = 0, startRotation = 0, startAngle = 0;
  private boolean clockwise=false;

  // SPIN ANIMATION
  float spinStartRotation = 0;
  float elapsed = 0;
  float duration = 0;
  float spinDistance = 0;
  /**
   * -1 means no segment recorded yet, so the first check only records and does not notify.
   */
  private int lastSegment = -1;


  /**
   * The atlas and listener are kept as given; the listener must be non-null before any drag or
   * spin, since it is called without a null check.
   */
  public SpinWheel(TextureAtlas atlas, int segments, WheelListener listener) {
    super();
    this.atlas=atlas;
    this.segments=segments;
    this.listener=listener;
    random = new Random();
  }

  /**
   * Needs layoutWheel to have run first, because wheelImage is null until then.
   */
  private int getSelectedSegment() {
    return getSegmentAtAngle(wheelImage.getRotation());
  }

  /**
   * Fires onSegmentChanged only when the segment under the pointer differs from the last one seen,
   * so several frames inside one segment give one callback.
   */
  private void notifySegmentChange() {
    if (lastSegment == -1) {
      lastSegment = getSelectedSegment();
    } else {
      int currentSegment = getSelectedSegment();
      if (currentSegment != lastSegment) {
        this.listener.onSegmentChanged();
        lastSegment = currentSegment;
      }
    }
  }

  /**
   * Called once per frame while spinning; uses the global frame delta and not the delta passed to
   * act.
   */
  private void spinStep() {
    elapsed += Gdx.graphics.getDeltaTime();

    // Once time runs out the wheel is left at its last eased angle and is not snapped to the final
    // value.
    if (elapsed >= duration) {
      endSpinning();
    } else {
      // Calculate rotation
      float newAngle = spinStartRotation - easeOutProgress(elapsed, 0, spinDistance, duration);
      wheelImage.setRotation(newAngle);

      notifySegmentChange();
    }
  }

  /**
   * Picks a random duration and a random distance of 789 to 2912 degrees, about 2.2 to 8.1 turns.
   */
  private void startSpinning() {
    elapsed = 0;
    duration = 4 + random.nextFloat() * 3 ; // Random duration between 4 and 7 seconds
    spinning = true;
    spinStartRotation = this.wheelImage.getRotation();
    spinDistance =  789 + random.nextFloat() * (2912 - 789);
    // Keeps the spin going the same way as the last drag movement.
    if (this.clockwise) {
      spinDistance = -spinDistance;
    }
    this.listener.onSpinStarted();
  }

  private void endSpinning() {
    spinning = false;
    this.listener.onSpinEnded(getSelectedSegment());
  }

  /**
   * Shifts by half a segment so segment 0 is centred on angle 0. With 8 segments (45 degrees
   * each), angle 10 becomes 32.5, which gives segment 0, and angle 30 becomes 52.5, which gives
   * segment 1.
   */
  private int getSegmentAtAngle(float currentAngle) {
    float oneSegment = 360f / this.segments;
    float a=currentAngle+oneSegment/2; // atan2 is zero oriented but we want first segment centered at zero
    // Rotation can build up many turns while spinning, so this folds it back into 0..360.
    while(a > 360) {a -= 360;}
    while(a < 0) {a += 360;}
    int seg=(int)(a/oneSegment);
    // Clamps the result because a == 360 would otherwise give index segments.
    if(seg<=0) {seg=0;} else if(seg>=this.segments) {seg=this.segments-1;}
    return seg;
  }

  /**
   * Makes a square of 98% of the smaller side, centred in r; every call adds new images again and
   * replaces the drag listener.
   */
  public void layoutWheel(Rectangle r) {
    float maxDiameter = Math.min(r.width*0.98f, r.height*0.98f); // 2% margin
    final Vector2 center = r.getCenter(new Vector2());
    final float x = center.x - maxDiameter / 2;
    final float y = center.y - maxDiameter / 2;
    // save the bounds and layout the UI components
    this.bounds = new Rectangle(x, y, maxDiameter, maxDiameter);
    this.setPosition(bounds.x, bounds.y);
    this.setSize(bounds.width, bounds.height);

    {
      final float width = this.bounds.getWidth();
      final float height = this.bounds.getHeight();

      this.wheelImage = new Image(this.atlas.findRegion("wheel"));
      this.wheelImage.setSize(width, height);
      this.wheelImage.setOrigin(width/2, height/2);
      this.wheelImage.setPosition(0,0);
      this.addActor(this.wheelImage);

      // randomly rotate the wheel
      this.wheelImage.setRotation(this.random.nextInt(360));

      this.pointerImage = new Image(this.atlas.findRegion("triangle"));
      this.pointerImage.setSize(width * 0.1F, 0.1F * height);
      this.pointerImage.setPosition(
              (width/2) - this.pointerImage.getWidth()/2,
              height - this.pointerImage.getHeight() * 0.85F);
      this.addActor(this.pointerImage);

      this.coinImage = new Image(this.atlas.findRegion("coin"));
      this.coinImage.setSize(width * 0.25F, height * 0.25F);
      // Uses width/2 for both axes, which is correct only because the bounds are square.
      this.coinImage.setPosition(
              (width/2) - this.coinImage.getWidth()/2,
              (width/2) - this.coinImage.getHeight()/2);
      this.addActor(this.coinImage);

      // Drag listener
      this.dragListener = new DragListener() {
        @Override
        public void dragStart (InputEvent event, float x, float y, int pointer) {
          SpinWheel.this.dragStartX = x;
          SpinWheel.this.dragStartY = y;
          SpinWheel.this.dragMoved = false;
          SpinWheel.this.handleDrag(x, y, 1); // Phase 1 on dragStart
        }
        @Override
        public void drag (InputEvent event, float x, float y, int pointer) {
          SpinWheel.this.handleDrag(x, y, 2); // Phase 2 on drag
        }
        @Override
        public void dragStop (InputEvent event, float x, float y, int pointer) {
          if(!SpinWheel.this.dragMoved) {
            SpinWheel.this.handleDrag(x, y, 3); // Phase 3 on dragStop
          }
        }
      };
    }
  }

  /**
   * Advances the spin animation of the wheel.
   * @param delta time since last frame
   */
  @Override
  public void act(final float delta) {
    super.act(delta);
    if (this.spinning) {
      spinStep();
    }
  }

  // DRAG EVENTS to fire SPIN or move wheel

  /**
   * Rotates the wheel following the pointer; a long enough drag starts a spin when it ends.
   * @param x The x-coordinate of the pointer.
   * @param y The y-coordinate of the pointer.
   * @param phase 1 on drag start, 2 while dragging, 3 on drag stop.
   */
  void handleDrag (float x, float y, int phase) {
    // Phase 1 stores the centre and the pointer angle; later phases turn the wheel by how far the
    // pointer angle has moved since then.
    if(phase==1) {
      this.centerX=this.wheelImage.getWidth()/2;
      this.centerY=this.wheelImage.getHeight()/2;
      this.startRotation = this.wheelImage.getRotation();
      this.startAngle = angleTo(x, y);
    } else {
      float endAngle = angleTo(x, y);
      final float oldRotation = this.wheelImage.getRotation();
      this.wheelImage.setRotation(this.startRotation + endAngle - this.startAngle);
      final float newRotation = this.wheelImage.getRotation();
      // Only a real change updates the direction, so a still pointer keeps the last direction.
      // The change is taken the short way round, so a pointer crossing 0/360 keeps its direction.
      if (oldRotation != newRotation) {
        this.clockwise = ((newRotation - oldRotation + 540) % 360) > 180;
      }
      notifySegmentChange();
    }

    // A spin starts only when the Manhattan distance of the drag is more than a quarter of the
    // wheel width; for a 400 px wheel that is over 100 px.
    if(
      (phase == 3) // dragStop (end drag)
      &&
      ((Math.abs(x - dragStartX) + Math.abs(y - dragStartY)) > (this.wheelImage.getWidth() / 4 ))
    ) {
      // Dragging is turned off during the spin and must be turned on again from outside.
      this.setDragEnabled(false);
      startSpinning();
    }
  }

  // DRAG ENABLED
  public void setDragEnabled(boolean enable) {
    // Skips repeated calls so the listener is never added twice.
    if(this.dragEnabled != enable) {
      this.dragEnabled = enable; // Store the control flag
      if(enable) {
        this.addListener(this.dragListener);
      } else {
        this.removeListener(this.dragListener);
      }
    }
  }

  // Utility: Angle from center (in degrees)
  public float angleTo(float x, float y) {
    // Result is in degrees in 0..360, measured counterclockwise from +x around the stored centre.
    float a = (float) Math.toDegrees(Math.atan2(y - this.centerY, x - this.centerX));
    return (a >= 0) ? a : a + 360;
  }

  // Easing function (cubic ease-out from begin to begin+change)
  private float easeOutProgress(float progress, float begin, float change, float duration) {
    float x = progress/duration;
    // 1-(1-x)^3 written out; it gives begin at x=0 and begin+change at x=1, with zero slope at the
    // end.
    return begin + change * ((x) * (x) * (x) + (x) * (x) * (-3) + (x) * 3);
  }

}
