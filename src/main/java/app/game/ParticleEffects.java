/*
 * Spawns a burst of particle images around a rectangle; they fly outward, pulse and fade. Each
 * particle starts on a random edge and moves along the line from the rectangle's centre through
 * its start point. It squashes and restores along one axis, spins if kind is 1, fades to
 * transparent over its flight and removes itself when the flight ends. spawn is spawnDelayed with
 * no delay; with a delay, the particles stay hidden until it passes.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Random;

public class ParticleEffects
{
	public static void spawn(GameContext context, Table theTable, Rectangle theRect, float areaFactor, Color theColor, int kind)
	{
		spawnDelayed(context, theTable, theRect, areaFactor, theColor, kind, 0.0f);
	}
	
	public static void spawnDelayed(GameContext context, Table theTable, Rectangle theRect, float areaFactor, Color theColor, int kind, float startDelay)
	{
		if (theTable == null)
			return;

		Random random = context.getRandom();
		Vector2 temp = new Vector2();
		// 100 particles per unit of areaFactor, truncated: 0.5 gives 50, and anything below 0.01
		// gives none.
		int particles = (int)(100.0f * areaFactor);
		
		for (int i = 0; i < particles; i++)
		{
			// Size ranges from 0.6 to just under 0.9 base heights.
			float size = context.baseHeight * (0.6f + 0.29999995f * random.nextFloat());
			float rotTime = random.nextFloat() * 1.0f + 1.5f;		// time to rotate a full circle
			float flipTime = random.nextFloat() * 1.0f + 1.5f;		// time to flip sign
			float flyTime = random.nextFloat() * 2.6f + 1.9f;		// time to fly out
			// The flight ends 5 to 10 particle sizes away from the rectangle's centre.
			float distance = size * (5.0f + random.nextFloat() * 5.0f);
			int side = random.nextInt(4);
			int partType = random.nextInt(2);
			
			float x = 0, y = 0;
	
			// Sides 0 and 1 start just left of the rectangle or at its right edge, at a random
			// height. Sides 2 and 3 start just below it or at its top edge, at a random x. Width
			// and height must be at least 1 once cast to int, because nextInt rejects a bound of
			// zero.
			if (side == 0)
			{
				x = theRect.x - size;
				y = theRect.y + random.nextInt((int)theRect.height);
			}
			else if (side == 1)
			{
				x = theRect.x + theRect.width;
				y = theRect.y + random.nextInt((int)theRect.height);
			}
	
			if (side == 2)
			{
				x = theRect.x + random.nextInt((int)theRect.width);
				y = theRect.y - size;
			}
			else if (side == 3)
			{
				x = theRect.x + random.nextInt((int)theRect.width);
				y = theRect.y + theRect.height;
			}
	
			IconImage image = new IconImage(context, kind, theColor, size, x, y);
	
			image.setOrigin(size/2.0f, size/2.0f);
			
			float tcx = theRect.x + theRect.width / 2.0f;
			float tcy = theRect.y + theRect.height / 2.0f;
	
			temp.set(x - tcx, y - tcy);
			
			// Keeps the direction from the centre to the start point and sets its length to
			// distance, so each particle flies outward from the centre.
			temp.setLength(distance);		// just a place to start zooming over-the-edge
	
			if (startDelay > 0)
				image.addAction(sequence(delay(startDelay), moveTo(tcx + temp.x, tcy + temp.y, flyTime)));
			else
				image.addAction(moveTo(tcx + temp.x, tcy + temp.y, flyTime));
	
			if (kind == 1)
			{
				image.setRotation(random.nextInt(360));
				image.addAction(repeat(99, rotateBy(360.0f, rotTime)));
			}
				
			if (partType == 0)
				image.addAction(repeat(99, sequence(scaleTo(0.0f, 1, flipTime/2.0f), scaleTo(1.0f, 1, flipTime/2.0f))));
			else
				image.addAction(repeat(99, sequence(scaleTo(1.0f, 0.0f, flipTime/2.0f), scaleTo(1.0f, 1, flipTime/2.0f))));
	
			if (startDelay > 0)
			{
				image.setVisible(false);
				image.addAction(sequence(delay(startDelay), visible(true), alpha(0.0f, flyTime)));
				// Removal is timed for the end of the fade, counting the start delay, so each
				// particle is gone once it is fully transparent.
				image.addAction(sequence(delay(flyTime + startDelay), Actions.removeActor()));
			}
			else
			{
				image.addAction(alpha(0.0f, flyTime));
				image.addAction(sequence(delay(flyTime), Actions.removeActor()));
			}
			
			theTable.addActor(image);
		}
	}

}
