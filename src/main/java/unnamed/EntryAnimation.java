/*
 * Slides a set of UiRenderer items, one at a time, from start points set distance away from an
 * anchor at (x, y) toward their landing spots. The constructor places every item at its start, and
 * update, called once per frame, moves only the item at currentIndex, speeding it up until it
 * reaches its target, then moves on to the next. After 100 frames any items still moving are
 * snapped into place and the run ends.
 */
package unnamed;

import java.util.Vector;

public class EntryAnimation extends Point3 {
	public int direction;
	public int distance;
	
	public Vector items = new Vector();
	
	/**
	 * Pixels the current item moves on this frame; it grows by speed on each update and resets to
	 * 0 when an item lands, so every item starts slow and speeds up.
	 */
	public int stepOffset;
	public int speed;
	
	public boolean running;
	/**
	 * Index of the only item that moves; items before it are already in place, and reaching
	 * items.size() ends the run.
	 */
	public int currentIndex;
	
	public int frameCount;
	
	/**
	 * Directions 0 and 1 start a column left or right of the anchor, 2 to 5 start every item at
	 * one point left or right of it, and 7 and 8 start items above or below it; any other
	 * direction leaves the items where UiRenderer put them.
	 */
	public EntryAnimation (int pX, int pY, int pDistance, int pSpeed, byte pDirection, int pCount) {
		for (int _idx = 0; _idx < pCount; ++_idx) {
			this.items.addElement(new UiRenderer());
		}
		
		this.x = (short)pX;
		this.y = (short)pY;
		this.distance = pDistance;
		this.direction = pDirection;
		this.speed = pSpeed;
		this.stepOffset = 0;
		this.currentIndex = 0;
		this.running = true;
		this.frameCount = 0;
		
		for (int _idx = 0; _idx < this.items.size(); ++_idx) {
			UiRenderer _r = (UiRenderer)this.items.elementAt(_idx);
			
			switch (pDirection) {
			case 0:
				// Column items are spaced by their height plus a 5 pixel gap, going down from the
				// anchor y.
				_r.setPosition(this.x - this.distance, (_r.height + 5) * _idx + this.y);
				break;
			case 1:
				_r.setPosition(this.x + this.distance, (_r.height + 5) * _idx + this.y);
				break;
			case 2:
			case 5:
				_r.setPosition(this.x - this.distance, this.y);
				break;
			case 3:
			case 4:
				_r.setPosition(this.x + this.distance, this.y);
				break;
			case 7:
				// Only y is offset by distance here, since these items later move vertically only.
				_r.setPosition(Interpolator.step(_r.width, 5, _idx, this.x), this.y - this.distance);
				break;
			case 8:
				_r.setPosition(Interpolator.step(_r.width, 5, _idx, this.x), this.y + this.distance);
				break;
			}
		}
	}

	public void update() {
		if (!this.running) return;
		
		// With speed 2 the item moves 2, 4, 6, 8 and 10 pixels on successive frames, so a distance
		// of 30 is covered on the fifth update.
		this.stepOffset = this.stepOffset + this.speed;
		++this.frameCount;
		
		// Timeout: snap every item into its final place and stop
		if (this.frameCount > 100) {
			// A column keeps its items' y and a row their x; every other item lands on the anchor.
			for (int _idx = 0; _idx < this.items.size(); ++_idx) {
				Point3 _pt = (Point3)this.items.elementAt(_idx);
				if (this.direction != 7 && this.direction != 8) _pt.x = this.x;
				if (this.direction != 0 && this.direction != 1) _pt.y = this.y;
			}
			
			this.stepOffset = 0;
			this.currentIndex = this.items.size();
			this.running = false;
			return;
		}
		
		switch (this.direction) {
		case 0:
			{
				Point3 _pt = (Point3)this.items.elementAt(this.currentIndex);
				_pt.x = (short)(_pt.x + this.stepOffset);
				
				// Overshoot is clipped by snapping to the anchor x before the next item starts.
				if (_pt.x >= this.x) {
					_pt.x = this.x;
					this.stepOffset = 0;
					this.currentIndex++;
					
					if (this.currentIndex >= this.items.size()) this.running = false;
				}
			}
			break;
		case 1:
			{
				Point3 _pt = (Point3)this.items.elementAt(this.currentIndex);
				_pt.x = (short)(_pt.x - this.stepOffset);
				
				if (_pt.x <= this.x) {
					_pt.x = this.x;
					this.stepOffset = 0;
					this.currentIndex++;
					
					if (this.currentIndex >= this.items.size()) this.running = false;
				}
			}
			break;
		case 2:
		case 5:
			{
				int _targetX = this.x;
				Point3 _pt = (Point3)this.items.elementAt(this.currentIndex);
				
				// The first item lands on the anchor and each later one stops the previous item's
				// width plus 5 to its left; with anchor 100 and width 40, items land at 100, 55
				// and 10.
				if (this.currentIndex > 0) {
					UiRenderer _r = (UiRenderer)this.items.elementAt(this.currentIndex - 1);
					_targetX = _r.x - _r.width - 5;
				}
				
				_pt.x = (short)(_pt.x + this.stepOffset);
				
				if (_pt.x >= _targetX) {
					_pt.x = (short)_targetX;
					this.stepOffset = 0;
					this.currentIndex++;
					
					if (this.currentIndex >= this.items.size()) this.running = false;
				}
			}
			break;
		case 3:
		case 4:
			{
				int _targetX = this.x;
				Point3 _pt = (Point3)this.items.elementAt(this.currentIndex);
				
				// Mirror of the leftward case: each later item stops at the previous x plus its
				// width plus 5, building the row rightward from the anchor.
				if (this.currentIndex > 0) {
					UiRenderer _r = (UiRenderer)this.items.elementAt(this.currentIndex - 1);
					_targetX = _r.x + _r.width + 5;
				}
				
				_pt.x = (short)(_pt.x - this.stepOffset);
				
				if (_pt.x <= _targetX) {
					_pt.x = (short)_targetX;
					this.stepOffset = 0;
					this.currentIndex++;
					
					if (this.currentIndex >= this.items.size()) this.running = false;
				}
			}
			break;
		case 7:
			{
				Point3 _pt = (Point3)this.items.elementAt(this.currentIndex);
				// These items only move vertically; their x was fixed by the constructor.
				_pt.y = (short)(_pt.y + this.stepOffset);
				
				if (_pt.y >= this.y) {
					_pt.y = this.y;
					this.stepOffset = 0;
					this.currentIndex++;
					
					if (this.currentIndex >= this.items.size()) this.running = false;
				}
			}
			break;
		case 8:
			{
				Point3 _pt = (Point3)this.items.elementAt(this.currentIndex);
				_pt.y = (short)(_pt.y - this.stepOffset);
				
				if (_pt.y <= this.y) {
					_pt.y = this.y;
					this.stepOffset = 0;
					this.currentIndex++;
					
					if (this.currentIndex >= this.items.size()) this.running = false;
				}
			}
			break;
		}
	}
}
