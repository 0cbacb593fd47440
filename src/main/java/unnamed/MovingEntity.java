/*
 * A selectable entity that glides from a start point toward a target in fixed steps, optionally
 * raising its alpha as it goes, and takes itself out of the session's effects list when it arrives
 * while fading or when its countdown expires. setTargetAndSpeed places it and sizes the steps;
 * each update call then advances position, alpha and the frame cycle once, and drawBody and
 * drawShadow render the sprite and, while it is the session target, its name.
 */
package unnamed;

public class MovingEntity extends SelectableEntity{
	public short targetX,targetY;
	public short stepX,stepY;
	public byte alpha = 70;
	public boolean fading;
	public int flags;
	public int[] frames = { 41,42,43 };
	public int frameIndex = 0;
	public int refCount = 0;
	public Item animation;
    /**
     * Example: tx=100 and sx=40 give a distance of 60 and a step of 10; a distance under 6 gives
     * 0, which is raised to 1 so movement never stalls.
     */
    public void setTargetAndSpeed(int tx,int ty, int sx, int sy){
    	targetX = (short) tx;
    	targetY = (short)ty;
    	x=(short)sx;
    	y=(short)sy;
    	// step size is a sixth of the distance, at least 1
    	int dstX = MiscUtils.abs(tx-sx);
    	int dstY = MiscUtils.abs(ty-sy);
    	stepX =(short)(dstX / 6);
    	stepY =(short)(dstY / 6);
    	if (stepX<1) {
    		stepX = 1;
		}
    	if (stepY <1) {
    		stepY = 1;
		}
    }
    public MovingEntity(){
    	super();
    	setSize(25, 25);
    	height = 17;
    	
    }
    @Override
    public int getSize() {
    	return 3;
    }
    @Override
    public int getWidth() {
     	return x + width/2;
    }
    @Override
	public void drawBody(Graphics g) {
    	int[] toneMarks = PixmapHelper.toneMarks;
    	SpriteRenderer.drawScaled(g,animation.getType().code,0,x, y, alpha, 33);
    	if (animation.getType().kind == 224)
			SpriteRenderer.drawAnimated(g, frames[frameIndex], 0,x, y, 33);
    }
    public void update() {
    	// Starting from n of 2 or more, removal happens on the call that lowers the count to 1; a
    	// count of 0 leaves the countdown off.
    	if (refCount >0) {
			refCount--;
			if (refCount == 1) {
				GameSession.getInstance().effects.remove(this);
			}
		}
    	if (x != targetX) {
    		int dst = MiscUtils.abs(x - targetX);
			// When the remaining gap is smaller than a step, the position snaps to the target
			// instead of overshooting it.
			if (dst	 < stepX) {
				x = targetX;
			}else {
				x = (short)(x > targetX ? x - stepX : x + stepX);
			}
		}
    	if (y != targetY) {
    		int dst = MiscUtils.abs(y - targetY);
    		if (dst < stepY) {
				y = targetY;
			}else {
				y = (short)(y > targetY ? y - stepY : y + stepY);
			}
		}
    	if (fading) {
    		if (x == targetX && y == targetY ) {
    			GameSession.getInstance().effects.remove(this);
			}else {
				alpha+=5;
				if (alpha >100) {
					alpha = 100;
				}
			}
		}
    	if (animation != null && animation.getType().kind  == 224){
    		
			// Frames advance only on calls where the mode value is a multiple of 3.
			if (GameDataManager.getInstance().screenWidthMode%3==0) {
				frameIndex++;
				if (frameIndex >=frames.length) {
					frameIndex = 0;
				}
			}
		}
    }
    @Override
	public void drawShadow(Graphics g) {
    	if (GameSession.getInstance().target != null && GameSession.getInstance().target.equals(this)) {
    		TextDrawer.drawAt(TextDrawer.instance0,g,animation.getType().name,x,y-height - 8
                    , 2, -16646423,0xFF000000);
    		GameSession.getInstance().itemStore.set(x,y-height - 20);
            GameSession.getInstance().itemStore.drawBody(g);
		}
	}

	@Override
	public String getDisplayName() {
		return animation.getType().name;
	}

	@Override
	public int getX() {
	return	x-+width/2;
	
	}

	@Override
	public String getTooltip() {
		return null;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public int getY() {
		return y - height;
		
	}
	@Override
	public int getHeight() {
		return y;
	}
}
