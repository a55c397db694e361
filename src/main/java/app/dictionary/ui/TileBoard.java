/*
 * Lays out the letters of a word as a row of draggable tiles in fixed slots, and lets the player
 * rearrange them and choose a run of them to submit as a word. Tile gestures arrive through
 * gestureListener: a drag reorders the tiles by sorting them on x, and a tap moves the tile into
 * the next slot to fill. Touches handled as an InputProcessor sweep a selection from the slot
 * under the first touch to the slot under the pointer, highlight it, and submit its letters on
 * release. orderedTiles maps each slot to the tile in it and is read or rewritten by all of these,
 * so initBoard must run before any of them.
 */
package app.dictionary.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

import app.game.Assets;
import app.game.DraggableTile;
import app.game.GameContext;
import app.game.LetterCodes;
import app.game.PuzzleScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Manages the draggable letter tile board.
 * Handles tile dragging, reordering, selection, and highlighting for building words.
 */
public class TileBoard implements InputProcessor
{
	GameContext game;
	Table table;
	Assets resources;
	/**
	 * Indexed by each tile's position in the original word; the current slot order lives in
	 * orderedTiles.
	 */
	DraggableTile tiles[];
	/**
	 * Fixed rectangle of each slot, taken from the tiles' starting positions; their x values are
	 * the targets that tiles animate to.
	 */
	Rectangle tileBounds[];
	Rectangle boardBounds;
	PuzzleScreen callbacks;
	float screenWidth;
	float screenHeight;
	float tileSize;  
	float tileHeight;  
	/**
	 * Entry p describes slot p, and its index names the tile in that slot; positionX is only a
	 * sort key used while reordering.
	 */
	ArrayList<TileSlot> orderedTiles;
	/**
	 * Copy of the slot-to-tile mapping taken before each drag move, so the move's effect on the
	 * order can be detected.
	 */
	ArrayList<TileSlot> previousOrder;
	/**
	 * Non-null only while the help text is on screen.
	 */
	Label helpLabel = null;
	
	/**
	 * Sorts by positionX ascending, so after a sort the list runs through the slots from left to
	 * right.
	 */
	private class TileSlot  implements Comparable<TileSlot>
	{
	   int index;
	   float positionX;

	   public TileSlot(int i, float x) 
	   {
		   this.index = i;
		   positionX = x;
	   }

	   @Override
	   public int compareTo(TileSlot te) 
	   {
		   return (int)(positionX - te.positionX);
	   }
	 };
	 
	 /**
	  * Selection markers for one slot: face sits under the slot, and overlay straddles the border
	  * with the previous slot and is null for slot 0.
	  */
	 private class TileImages
	 {
		Image face;
		Image overlay;
	 };
	 
	TileImages[] tileImages;
	 
	/**
	 * Forwards each tile's touch and drag events to onTileTouch and onTileDrag. Event types 1, 2
	 * and 3 are the start, move and end of a gesture.
	 */
	DraggableTile.DragCallback gestureListener = new DraggableTile.DragCallback() 
	{
		@Override
		public boolean onTouch(int tileIndex, float x, float y, int eventType) 
		{ 
			return onTileTouch(tileIndex, x, y, eventType); 
		}
		
		@Override
		public void onDrag(int tileIndex, float dropX, float dropY, int eventType) 
		{ 
			onTileDrag(tileIndex, dropX, dropY, eventType); 
		}
	};
	
	/**
	 * Set during a drag when a move changes which tile holds a slot. It is cleared when a drag
	 * starts and again after it is read on release.
	 */
	boolean orderChanged = false;
	
	/**
	 * Ranks the moving tile by the pointer x and every other tile by the centre of the slot it
	 * holds, sorts, and animates each tile to its new slot. With snap false, the moving tile is
	 * left alone so it can follow the pointer; with snap true, it also goes to its slot and every
	 * tile takes its slot's y. For example, with slots at x 0, 100 and 200, tileSize 100, and
	 * tiles 0, 1, 2 in order, dragging tile 0 to x 160 gives ranks 160, 150 and 250, so tile 1
	 * slides to x 0.
	 */
	private void reorderTiles(int movingTileIndex, float mouseX, float mouseY, boolean snap)
	{
		// Set up moving tile positions
		
		float[] slotX = new float[tiles.length];
		// Records each tile's current slot x by tile index before the list entries are rewritten
		// below.
		for(int p = 0; p < tiles.length; p++) slotX[orderedTiles.get(p).index] = tileBounds[p].x;
		
		for(int p = 0; p < tiles.length; p++)
		{
			TileSlot te = orderedTiles.get(p);
			// Every entry is reassigned to tile p, so the list is in tile order until the sort.
			te.index = p;
			// The dragged tile is ranked by the pointer x, the rest by the centres of the slots
			// they hold (or are still moving to); sorting then gives each tile its new slot.
			te.positionX = (movingTileIndex == p) ? mouseX : (slotX[p] + tileSize / 2.0f);
		}

		Collections.sort(orderedTiles);
		
		for(int p = 0; p < orderedTiles.size(); p++)
		{
			TileSlot te = orderedTiles.get(p);
			DraggableTile tile = tiles[te.index];
					
			if (tile.index == movingTileIndex && snap == false) continue;
			float tx = tileBounds[p].x;
			float ty = (snap) ? tileBounds[p].y : tile.getY();;	
			// A tile already at its target gets no new action.
			if (tx != tile.getX() || ty != tile.getY())
				tile.addAction(Actions.moveTo(tx, ty, 0.2f, Interpolation.sine));
		}	
	}
	
	/**
	 * Counts a dismissal only while the help is showing, and flushes the preferences so the count
	 * showHelp checks is stored.
	 */
	private void hideHelp()
	{
		if (helpLabel != null) 
		{
			int count = game.getPreferences().getInteger("tiles_helpshown", 0);
			game.getPreferences().putInteger("tiles_helpshown", count + 1).flush();
			
			helpLabel.setVisible(false); 
			helpLabel = null;
		}
	}
	
	/**
	 * Centres the help text on the board, one and a half base heights below the tile row, and
	 * keeps it until hideHelp runs.
	 */
	private void showHelp()
	{
		if (game.getPreferences().getInteger("tiles_helpshown",  0) < 10) // stop showing after 10 dismissals
		{
			String text = game.translate("tiles_help");
			float cx = boardBounds.getX() + boardBounds.width / 2.0f;
			float y = (tiles[0].getY()  - (game.baseHeight * 1.5f));
			Label helpLabel = new Label(text, game.getSkin(), "label_outline");
			helpLabel.setFontScale(0.75f);
			helpLabel.pack();
			helpLabel.setColor(Color.SKY);
			helpLabel.setPosition(cx, y, Align.center);
			table.addActor(helpLabel);	
			this.helpLabel = helpLabel;
		}
	}
	
	/**
	 * Slot that the next tapped tile moves into. It advances after each tap, jumps past a dragged
	 * tile's new slot, and returns to 0 when the selection is reset.
	 */
	private int nextIndex = 0;
	
	/**
	 * With both ends at -1 no slot is in range, so updateSelectionVisuals hides every marker and
	 * highlight.
	 */
	private void resetSelection()
	{
		nextIndex = 0;
		selectStart = -1;
		selectEnd = -1;
		updateSelectionVisuals();
	}
	
	/**
	 * Sizes each marker to the tile width, takes its height from the region's aspect ratio, and
	 * places it 45% of a tile height below the row. It reads the tiles' x, so it must run while
	 * each tile still sits in its starting slot.
	 */
	private void addSelectionImages(Table table)
	{
		TextureRegion selectBox1 = game.getAssets().tilesAtlas.findRegion("sel1");
		TextureRegion selectBox2 = game.getAssets().tilesAtlas.findRegion("sel2");

		float ratio = (float)selectBox1.getRegionWidth() / (float)selectBox1.getRegionHeight();
		float width = tileSize;
		float height = width / ratio;
		
		float yoffset = tileHeight * 0.45f;
		float y = (tiles.length > 0) ? tiles[0].getY() : boardBounds.getY();
		
		tileImages = new TileImages[tiles.length];
		
		for(int i = 0; i < tileImages.length; i++)
		{
			Image image1 = new Image(selectBox1);
			image1.setSize(width, height);		
			image1.setPosition(tiles[i].getX(), y - yoffset);
			image1.setVisible(false);

			table.addActor(image1);
			
			Image image2 = null;
			// Offset half a tile to the left so it covers the join with the previous slot.
			if (i > 0) 
			{
				image2 = new Image(selectBox2);
				image2.setSize(width, height);		
				image2.setPosition(tiles[i].getX() - width * 0.5f, y - yoffset);
				image2.setVisible(false);
				table.addActor(image2);
			}
			
			
			TileImages tileImage = new TileImages();
			tileImage.face = image1;
			tileImage.overlay = image2;
			
			tileImages[i] = tileImage;
		}
	}
	
	/**
	 * Slot indices, not tile indices, with -1 meaning no selection. End lies left of start when
	 * the drag goes leftward.
	 */
	private int selectStart = -1;
	private int selectEnd = -1;
	
	private boolean hasSelection() { return selectStart != -1 && selectEnd != -1; }
	
	/**
	 * Maps the pointer x to a slot. Left of the first slot gives slot 0, right of the last slot's
	 * left edge gives the last slot, and otherwise it is the first slot whose right edge is beyond
	 * x. Event 1 anchors the selection there, 2 moves its end, and 3 submits and clears it; the
	 * event is always reported as handled.
	 */
	private boolean handleTouch(float mouseTouchX, float mouseTouchY, int eventType)
	{
        int oldStart = selectStart;
        int oldEnd = selectEnd;

		if (eventType == 3)
		{
			submitSelection();
			resetSelection();
		}
		else
		{
			int zone = -1;
			
			if (tileBounds.length > 0)
			{
				if (mouseTouchX < tileBounds[0].x)
				{
					zone = 0;
				}
				else
				if (mouseTouchX > tileBounds[tileBounds.length - 1].x)
				{
					zone = tileBounds.length-1;
				}
				else
				{
					for(int i = 0; i < tileBounds.length; i++)
					{
						if (mouseTouchX < tileBounds[i].x + tileBounds[i].width)
						{
							zone = i;
							break;
						}
					}					
				}
				
				if (eventType == 1)
				{
					selectEnd = zone;
					selectStart = zone;
				}
				else selectEnd = zone;			
			}				

			// Markers are redrawn only when the selected range changed.
			if (oldStart != selectStart || oldEnd != selectEnd) 
				updateSelectionVisuals();	
		}
		
		return true;
	}
	
	/**
	 * Orders the two ends so a leftward drag works like a rightward one; for example, start 3 and
	 * end 1 highlight slots 1 to 3. The overlay shows from the second selected slot onward, so a
	 * run of marked slots looks joined.
	 */
	private void updateSelectionVisuals()
	{
		int start = selectStart;
		if (start > selectEnd) start = selectEnd;
		int end = selectEnd;
		if (end < selectStart) end = selectStart;	
		
		boolean second = false;
		
		for(int i = 0; i < tileImages.length; i++)
		{
			TileImages imageSet = tileImages[i];
			TileSlot te = orderedTiles.get(i);
			DraggableTile tile = tiles[te.index];

			if (i >= start && i <= end)
			{	
				if (imageSet.face != null)
					imageSet.face.setVisible(true);
				if (imageSet.overlay != null)
				imageSet.overlay.setVisible(second);
				
				tile.setHighlighted(true);
				
				second = true;
			}
			else
			{
				if (imageSet.face != null)
					imageSet.face.setVisible(false);
				if (imageSet.overlay != null)
					imageSet.overlay.setVisible(false);
				
				tile.setHighlighted(false);
			}
		}
	}
	
	/**
	 * Reads letters in slot order across the range. For example, slots holding T, O and P with a
	 * drag from slot 2 back to 0 submit "TOP". The help is hidden only when the screen accepts the
	 * word.
	 */
	private void submitSelection()
	{
		StringBuilder submitWord = new StringBuilder();

		int start = selectStart;
		if (start > selectEnd) start = selectEnd;
		int end = selectEnd;
		if (end < selectStart) end = selectStart;	

		for(int i = 0; i < tileImages.length; i++)
		{
			TileSlot te = orderedTiles.get(i);
			DraggableTile tile = tiles[te.index];
			if (i >= start && i <= end) 
				submitWord.append(tile.symbol);
		}
		
		if (callbacks.submitWord(submitWord.toString())) hideHelp();
	}
	
	/**
	 * Starts a glow on each selected tile, staggered 0.03 s apart from left to right, so three
	 * tiles start at 0, 0.03 and 0.06 s.
	 */
	public void tintSelected(Color color)
	{
		int start = selectStart;
		if (start > selectEnd) start = selectEnd;
		int end = selectEnd;
		if (end < selectStart) end = selectStart;
		
		// highlight selected

		float offset = 0.0f;

		for(int i = 0; i < tileImages.length; i++)
		{
			TileSlot te = orderedTiles.get(i);
			DraggableTile tile = tiles[te.index];

			if (i >= start && i <= end)
			{
				tile.playGlow(color, 0.11f, offset);
				offset += 0.03f;
			}
		}		
	}
	
	/**
	 * Event 1 starts a drag, 2 updates the order while moving, and 3 snaps every tile into place.
	 * On a release after the order changed, the next tap target becomes the slot after the one the
	 * dragged tile landed in.
	 */
	public void onTileDrag(int tileIndex, float dropX, float dropY, int eventType)
	{
		if (eventType == 1)
		{
			orderChanged = false;
		}
		
		if (eventType == 2)
		{
			 // Copies the order before this move, so the comparison below sees only what this move
			 // changed.
			 for(int i = 0; i < previousOrder.size(); i++)
				 previousOrder.get(i).index = orderedTiles.get(i).index;
		}

		reorderTiles(tileIndex, dropX, dropY, eventType == 3);
		
		if (eventType == 2) 
		{
			for(int i = 0; i < previousOrder.size(); i++)
				if (previousOrder.get(i).index != orderedTiles.get(i).index) orderChanged = true;
		}		

		if (eventType == 3) 
		{
			if (orderChanged)
			{
				orderChanged = false;
	
				for(int i = 0; i < orderedTiles.size(); i++) 
				{
					TileSlot te = orderedTiles.get(i);
					if (te.index == tileIndex)
					{
						// Later taps fill in after the dropped tile; the loop returns once it is
						// found.
						nextIndex = i + 1;
						return;
					}
				}
			}			
		}
	}
	
	public boolean onTileTouch(int tileIndex, float screenX, float screenY, int eventType)
	{
		// With no slots there is nowhere to move a tile, so the event is left unhandled.
		if (tileBounds == null || tileBounds.length == 0) return false;
		
		if (eventType == 1)
		{
			callbacks.wordList.hideDefinition();  
			return true;
		}
		else
		if (eventType == 2)
		{
			return true;
		}
		else
		if (eventType == 3)
		{
			// A tap moves the tile to slot nextIndex. Aiming 1 pixel left of that slot sorts it
			// just before the tile there, and aiming past the last slot's right edge sorts it
			// last. For example, with nextIndex 0 the tile goes to slot 0 and nextIndex becomes 1.
			float x;
			
			if (nextIndex < tileBounds.length - 1) x = tileBounds[nextIndex].x - 1.0f;
			else x = tileBounds[tileBounds.length-1].x + tileSize;
			
			reorderTiles(tileIndex, x, tileBounds[0].y, true);
			
			// nextIndex stops at the slot count, so further taps keep placing tiles last.
			if (nextIndex <= tileBounds.length - 1) 
				nextIndex++;
			
			return true;
		}
		else return false;
	}
	
	/**
	 * Creates one tile per letter of the session's label in a centred row near the top of the
	 * bounds, each with two linked images. It then adds the selection markers, clears the
	 * selection and may show help. That order matters, because the markers read the tiles'
	 * positions and the reset reads the markers.
	 */
	public void initBoard(PuzzleScreen callbacksRef, GameContext gameRef, Table table, Rectangle bounds, WordSession s, boolean animate)
	{	
		this.callbacks = callbacksRef;
		this.game = gameRef;
		this.table = table;
		this.resources = game.getAssets();
		
		this.boardBounds = bounds;
		float areaWidth = bounds.width;

		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		
		boolean portrait = screenWidth < screenHeight;
				
		String word = s.getProgress().label;
		
		int len = word.length();
		
		// Tile width is the smaller screen side divided by a count that grows with word length in
		// portrait and is 7 in landscape; large screens divide by 20% more. For example, a 1080 by
		// 1920 portrait screen with a 5-letter word gives tiles 1080 / 6 = 180 wide and 225 high.
		float numTiles = 7.0f;
		if (len == 4) numTiles = 5.5f;
		if (len == 5) numTiles = 6.0f;
		if (len == 6) numTiles = 6.5f;
		if (len == 7) numTiles = 7.05f;
		if (!portrait) numTiles = 7.0f;

		if (game.largeScreen) numTiles *= 1.2f;
		
		tileSize = Math.min(screenWidth, screenHeight) / numTiles;
		tileHeight = tileSize / 0.8f;
		
		float startX = ( areaWidth - (tileSize * len) ) / 2.0f;
		float startY = 0.0f;
		
		// In portrait, longer words sit lower: for 5 letters the row's bottom is 1.1 tile heights
		// below the top of the bounds.
		float pad = (portrait) ? 1.0f + (len - 3) * 0.05f : 1.0f; 
			
		startY = bounds.height - tileHeight * pad;
		
		
		// put tiles in order at startup
		tiles = new DraggableTile[len];
		tileBounds = new Rectangle[len];

		orderedTiles = new ArrayList<TileSlot>();
		previousOrder = new ArrayList<TileSlot>();
		
		for(int index = 0 ; index < tiles.length; index++)
		{
			float x = bounds.x + startX + tileSize * index;
			float y = bounds.y + startY;
			
			orderedTiles.add(new TileSlot(index, x)); // initial slot index and position matches sequence
			previousOrder.add(new TileSlot(index, x));
			
			char letter = word.charAt(index);
			DraggableTile tile = new DraggableTile(gestureListener, letter, resources.getSizedRegion(LetterCodes.codeFor(letter), false), index);
			tile.setSize(tileSize, tileHeight);
			tile.setOrigin(tile.getWidth()/ 2.0f, tile.getHeight() /2.0f);
			// Positioned by its centre, so its lower-left corner, and the slot rectangle taken
			// from it, is at x, y.
			tile.setPosition(x + tileSize/2.0f, y + tileHeight/2.0f, Align.center);
			
			tile.setDragEnabled(true);
			tile.setTouchEnabled(true);

			tileBounds[index] = new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getWidth());
			tiles[index] = tile;	
			
			Image selectedFront = new Image(resources.selectedTileRegion );
			selectedFront.setSize(tileSize, tileHeight);
			selectedFront.setOrigin(selectedFront.getWidth()/ 2.0f, selectedFront.getHeight() /2.0f);
			selectedFront.setPosition(x + tileSize/2.0f, y + tileHeight/2.0f, Align.center);
			Color frontColor = selectedFront.getColor();
			// Both linked images start fully transparent and ignore touches.
			selectedFront.setColor(frontColor.r, frontColor.g, frontColor.b, 0.0f);
			
			selectedFront.setTouchable(Touchable.disabled);
			
			Image selectedBack = new Image(resources.selectedTileRegion );
			selectedBack.setSize(tileSize, tileHeight);
			selectedBack.setOrigin(selectedBack.getWidth()/ 2.0f, selectedBack.getHeight() /2.0f);
			selectedBack.setPosition(x + tileSize/2.0f, y + tileHeight/ 2.0f, Align.center);
			Color backColor = selectedBack.getColor();
			selectedBack.setColor(backColor.r, backColor.g, backColor.b, 0.0f);
			selectedBack.setTouchable(Touchable.disabled);
			
			tile.setLinkedImages(selectedFront, selectedBack);
					
			table.addActor(tile);	
			table.addActor(selectedFront);	
			table.addActor(selectedBack);	

			if (animate)
			{
				// Tiles appear one after another, 0.075 s apart, each with its sound timed to its
				// appearance.
				float delay = (index + 1) * 0.075f;
				tile.setVisible(false);
				tile.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true)));
				game.playSoundDelayed(tile, 13, delay);
			}
		}
		
		addSelectionImages(table);
		
		resetSelection();
		showHelp();
	}
	
	/**
	 * Returns every tile's letter in current slot order.
	 */
	public String getWord()
	{
		StringBuilder builder = new StringBuilder();
		
		for(int index = 0; index < tileImages.length; index++)
		{
			TileSlot te = orderedTiles.get(index);
			DraggableTile tile = tiles[te.index];
			builder.append(tile.symbol);
		}
		
		return builder.toString();
	}
	
	/**
	 * Clears the selection, which also returns nextIndex to 0, and builds a permutation from 17
	 * random swaps. It then animates tile i to slot indices[i] and keys each entry by that target
	 * x, so the sort restores slot order.
	 */
	public void shuffle()
	{
		Random random = game.getRandom();
		resetSelection();
		int total = tileBounds.length;
		int[] indices = new int[total];
		for(int i = 0; i < indices.length; i++) indices[i] = i;
		int numShuffles = 17; 
		for(int i = 0; i < numShuffles; i++)
		{
			int a = random.nextInt(total);
			int b = random.nextInt(total);
			if (a != b)
			{
				int temp = indices[a];
				indices[a] = indices[b];
				indices[b] = temp;
			}
		}
		
		for(int i = 0; i < total; i++)
		{
			DraggableTile tile = tiles[i];
			tile.addAction(Actions.moveTo(tileBounds[indices[i]].x, tileBounds[indices[i]].y, 0.2f, Interpolation.sine));
			
			TileSlot te = orderedTiles.get(i);
			// Relies on tile i carrying index i, as set in initBoard.
			te.index = tile.index;
			te.positionX = tileBounds[indices[i]].x; 
		}
		
		Collections.sort(orderedTiles);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		// Any touch hides the word definition, even one outside the board.
		callbacks.wordList.hideDefinition();  

		float mouseTouchX = screenX;
		// Screen y grows downward; flipping it gives the y-up coordinates that the board bounds
		// use.
		float mouseTouchY = screenHeight - screenY;
			
		if (boardBounds.contains(mouseTouchX, mouseTouchY))
		{
			return handleTouch(mouseTouchX, mouseTouchY, 1);
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
        float mouseTouchX = screenX;
        float mouseTouchY = screenHeight - screenY;
        
        // Drags and releases are handled only after a touch inside the board has started a
        // selection.
        if (hasSelection())
		{
        	return handleTouch(mouseTouchX, mouseTouchY, 2);
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
        float mouseTouchX = screenX;
        float mouseTouchY = screenHeight - screenY;

        if (hasSelection())
		{
        	return handleTouch(mouseTouchX, mouseTouchY, 3);
		}
		
		return false;
	}

	@Override
	public boolean keyDown(int keycode) 
	{
		// Keys, mouse moves and scrolls aren't handled, so other input processors can take them.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) 
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character) 
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) 
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) 
	{
		return false;
	}

}
