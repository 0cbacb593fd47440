package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.Hashtable;

/**
 * Pixmap/Image loading and manipulation helper class
 */
public class PixmapHelper {
	
	/**
	 * Resize a PixmapImage to new dimensions using drawRegion
	 * @param source The source pixmap to resize; it is always disposed
	 * @param newWidth Target width
	 * @param newHeight Target height
	 * @return Resized pixmap, or null if resize fails
	 */
	public static PixmapImage resizePixmap(PixmapImage source,int newWidth,int newHeight){	
		// The source is always disposed in the finally block, on success or failure, so callers
		// must not use it after this call.
		PixmapImage resized = null;
		try{
			// Create new pixmap with desired dimensions
			resized  = PixmapImage.create(newWidth,newHeight);
			// Draw source pixmap into resized pixmap
			PixmapHelper.drawRegion(
							resized.pixmap, source.pixmap,
                            0,0,source.width,source.height,
                            0,0,newWidth,newHeight,
                            Pixmap.Blending.None); // kind of a replace
			
			// The finally block still runs after this return, so the source is disposed only once
			// the drawing has finished.
			return resized;
		}
		catch(Exception err){	
			 // Return null if resize failed
		}			
		finally{ 
			source.dispose();
		}		
		
		// Reached only when an exception was thrown. drawRegion returns silently on a null or
		// disposed pixmap, so a successful return can still be a blank image.
		return null;
	}
	
	
	/**
	 * Draw a single pixel to a pixmap
	 * @param pixmap2d The target pixmap
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param color Color in RGBA8888 format
	 */
	public static void drawPixel(PixmapImage pixmap2d,int x,int y,int color){
	    // Blending is state kept on the pixmap. Setting it and drawing under the shared lock stops
	    // another thread from changing it in between.
	    synchronized (PixmapHelper.lock) {
	    	// None makes the pixel replace the existing one instead of blending with it.
	    	pixmap2d.pixmap.setBlending(Pixmap.Blending.None);
			pixmap2d.pixmap.drawPixel(x, y, color);
	    }
	}
	



	/**
	 * Lock object for thread-safe pixmap operations
	 */
	public static Object lock = new Object();
	
	/**
	 * Display a text input dialog for Vietnamese text entry
	 * @param textField Target text field to receive input
	 * @param defaultValue Default text value
	 * @param prompt Dialog prompt message
	 * @param forceNative Whether to use the native input dialog regardless of the setting
	 */
	public static void showDialog(TextField textField,String defaultValue,String prompt,boolean forceNative){		
		// Check settings to determine input method
		if(Settings.getInstance().getByte(9)==1 || forceNative){
		// Use native text input dialog
			
			TaggedValue textFieldRef = new TaggedValue(textField);			
			// Only a setting value of 1, or forceNative, leads here. Any value other than 0 or 1,
			// without forceNative, opens nothing.
			AndroidUiUtils.showTextInputDialog(textFieldRef,prompt,defaultValue,"");
		}
		else if(Settings.getInstance().getByte(9)==0){
		// Use custom Vietnamese keyboard screen
			PixmapHelper.screen = new VietnameseKeyboard(GameDataManager.getInstance().gameContext,textField,false,true);
			// The keyboard is kept in the static screen field as well as pushed on the stack.
			GameDataManager.getInstance().gameContext.pushScreen(PixmapHelper.screen);   
		}							
	}
		
	/**
	 * Reference to the current Vietnamese keyboard instance
	 */
	public static VietnameseKeyboard screen; 
		

	
	/**
	 * Vietnamese tone marks as Unicode combining character values
	 * 0x0300: Grave accent (huyền)
	 * 0x0301: Acute accent (sắc)
	 * 0x0303: Tilde (ngã)
	 * 0x0309: Hook above (hỏi)
	 * 0x0323: Dot below (nặng)
	 */
	public static final int[] toneMarks = new int[]{'\u0300','\u0301','\u0303','\u0309','\u0323'};
	
	
	/**
	 * Base Vietnamese vowels without tone marks
	 */
	public final static char[] baseVowels = {'a','ă','â','e','ê','i','y','o','ô','ơ','u','ư'};
	
	
	/**
	 * Table of Vietnamese vowels with all tone mark combinations
	 * Each row holds the 5 toned variants of the matching base vowel,
	 * in the order of toneMarks
	 */
	public final static char[][] toneTable = {	
		{'à','á','ã','ả','ạ'},											//a 
		{'ằ','ắ','ẵ','ẳ','ặ'},											//ă
		{'ầ','ấ','ẫ','ẩ','ậ'},											//â
		{'è','é','ẽ','ẻ','ẹ'},											//e
		{'ề','ế','ễ','ể','ệ'},											//ê
		{'ì','í','ĩ','ỉ','ị'}, 											//i
		{'ỳ','ý','ỹ','ỷ','ỵ'}, 											//y
		{'ò','ó','õ','ỏ','ọ'},											//o 
		{'ồ','ố','ỗ','ổ','ộ'},											//ô
		{'ờ','ớ','ỡ','ở','ợ'},											//ơ
		{'ù','ú','ũ','ủ','ụ'},											//u 
		{'ừ','ứ','ữ','ử','ự'},											//ư
	};
	
	
	/**
	 * Draw a region of the source pixmap unscaled at (x, y)
	 */
	public static void drawPixmapRegion(Pixmap dstPixmap,Pixmap srcPixmap, int x, int y,
            int srcX, int srcY, int srcWidth, int srcHeight,
            Pixmap.Blending blending) {
	    // setBlending persists on dstPixmap, so it and the draw share the lock to keep another
	    // thread's blending out.
	    synchronized (lock) {
	        dstPixmap.setBlending(blending);
	        dstPixmap.drawPixmap(srcPixmap, x, y, srcX, srcY, srcWidth, srcHeight);
	    }		
	}
	
	public static void drawPixmap(Pixmap dstPixmap,Pixmap srcPixmap,int x,int y, Pixmap.Blending blending)		
	{
	    synchronized (lock) {
	        dstPixmap.setBlending(blending);
	        dstPixmap.drawPixmap(srcPixmap, x, y, 0, 0, srcPixmap.getWidth(), srcPixmap.getHeight());
	    }		
	}	

	
	/**
	 * A null or disposed pixmap on either side makes this a silent no-op.
	 */
	public static void drawRegion(Pixmap dstPixmap,Pixmap srcPixmap,int srcX,int srcY,
			         int srcWidth,int srcHeight,int dstX,int dstY,int dstWidth,int dstHeight,        
			         Pixmap.Blending blending){		
		
		if (dstPixmap == null || dstPixmap.isDisposed())
			return;
		
		if (srcPixmap == null || srcPixmap.isDisposed()) {
			return;
		}
				  
		
		// Only the far edges are clamped. For example, srcX 10 and srcWidth 50 on a 40-wide source
		// give srcWidth 30, while the destination size stays the same, so the stretch changes.
		if (srcX + srcWidth > srcPixmap.getWidth()) {
			srcWidth = srcPixmap.getWidth() - srcX;
		}
		if (srcY + srcHeight > srcPixmap.getHeight()) {
			srcHeight = srcPixmap.getHeight() - srcY;
		}
			
	    synchronized (lock) {
	        dstPixmap.setBlending(blending);
	        dstPixmap.drawPixmap(srcPixmap, srcX, srcY,
	        		srcWidth, srcHeight, dstX, dstY,dstWidth, dstHeight);
	    }		
		
	}
	
	/**
	 * srcPixmap must be non-null, since its size is read before drawRegion checks it. Percent uses
	 * integer maths: 64 px at 150 gives 96, and 10 px at 33 gives 3.
	 */
	public static void drawScaled(
			         Pixmap dstPixmap,Pixmap srcPixmap,
			         int dstX,int dstY,int percent,
			         Pixmap.Blending blending)
	{
		drawRegion(dstPixmap, srcPixmap, 0, 0, srcPixmap.getWidth(), srcPixmap.getHeight(),
				dstX, dstY, srcPixmap.getWidth() * percent / 100, srcPixmap.getHeight() * percent / 100,
				blending);
	}

	
	/**
	 * A dstWidth of 0 tiles down a column at dstX. Otherwise it tiles along a row at dstY and
	 * dstHeight is ignored. The last tile is pulled back so it ends exactly at the far edge. For a
	 * span of 100 with 30-px tiles, tiles go at 0, 30, 60 and then 70. A tile larger than the span
	 * is drawn once at a negative offset.
	 */
	public static void drawPixmapTile(Pixmap dstPixmap,Pixmap srcPixmap,int dstX,int dstY,int dstWidth,int dstHeight,        
            Pixmap.Blending blending){
	    
	    synchronized (lock) {
	        dstPixmap.setBlending(blending);	    	
	        
	    	if (dstWidth==0){
	    		for (int y = dstY; y < dstY+dstHeight; y += srcPixmap.getHeight()) {		    		    		
		    		if (y + srcPixmap.getHeight() >= dstY+dstHeight) {
		    	        dstPixmap.drawPixmap(srcPixmap, dstX,(dstY+dstHeight-srcPixmap.getHeight()));
		    	        break;
		    		}	    	        
	    	        dstPixmap.drawPixmap(srcPixmap,dstX,y);	    	        
	    		}	    		
	    	}
	    	else {
	    		
		    	for (int x = dstX; x < dstX+dstWidth; x += srcPixmap.getWidth()) {		    		
		    		
		    		if (x + srcPixmap.getWidth() >= dstX+dstWidth) {
		    	        dstPixmap.drawPixmap(srcPixmap, (dstX+dstWidth-srcPixmap.getWidth()),dstY);
		    	        break;
		    		}
		    		
		    	        dstPixmap.drawPixmap(srcPixmap,x,dstY);
		    		
		    		
		    	}
	    		
	    	}
	    	
	    }						
		
	}

	public static void drawSprite(Graphics g, int id, int frame, int x, int y, int anchor) {
		SpriteRenderer.drawAnimated(g, id, frame, x, y, anchor);
	}

	/** A bar of the HUD (RadialMenu): sprite id over width x height at x, y, as drawTileScaled draws it. */
	public static void drawBar(Graphics g, int id, int frame, int x, int y, int width, int height) {
		drawTileScaled(g, id, frame, x, y, width, height);
	}

	/**
	 * Vertical centre takes precedence over bottom, and right takes precedence over horizontal
	 * centre. For example, a 40x20 image at (100,50) with mask 1|0x20 is drawn at (80,30).
	 */
	public static void drawPixmapAlign(Pixmap dstPixmap,Pixmap srcPixmap,int dstX,int dstY,int mask,
	        Pixmap.Blending blending) {

			int W = srcPixmap.getWidth();
			int H = srcPixmap.getHeight();
	    
		int outX = dstX;
		int outY = dstY;
		// anchor flags: 1 = horizontal centre, 2 = vertical centre, 8 = right, 0x20 = bottom
		if ((mask & 2) != 0) {
			outY = dstY - H / 2;
		} else if ((mask & 0x20) != 0) {
			outY = dstY - H;
		}

		if ((mask & 8) != 0) {
			outX = dstX - W;
		} else if ((mask & 1) != 0) {
				outX = dstX - W / 2;
		} 

		drawRegion(dstPixmap,srcPixmap, 0, 0, W, H, outX, outY, W, H, blending);		
		
	    }

	/**
	 * A null name throws here. Names starting with sound_temp or music_temp are used as given,
	 * without the .bin extension.
	 */
	public static String soundPath(String name){	
		StringBuilder sb;
		if(name.startsWith("sound_temp") || name.startsWith("music_temp")){
			// Temporary sounds keep their own file name
			sb = StringBuilderFactory.newBuilder("mocdiep/");
			sb.append(name);
		}
		else{
			// Packed sounds use the .bin extension
			sb = StringBuilderFactory.newBuilder("mocdiep/").append(name).append(".bin");
		}	
		
		return sb.toString();		
	}		
	
	public static PixmapImage loadImage(String name) {		
		PixmapImage pixmap2D = null;
		TaggedValue inch = null;
		try {
			// This yields the name itself. A null name becomes the string "null".
			String path = ("/" + name).substring(1);
			inch = new TaggedValue(MiscUtils.getInternalFile(path).read());
			// Read raw bytes from image file
			byte[] data = inch.readAvailable();
			// data goes to fromBytes after this call, so any change made to the array here is what
			// gets decoded.
			MiscUtils.reverseHeader(data);
			// Decode to pixmap2d
			pixmap2D = PixmapImage.fromBytes(data);
			// Apply resolution scaling if needed
			if (GameDataManager.getInstance().scaleFactor != 4) {
				// images are stored for scale 4 and resized to the current scale
				pixmap2D = resizePixmap(pixmap2D,(pixmap2D.width*GameDataManager.getInstance().scaleFactor)/4,
						(pixmap2D.height*GameDataManager.getInstance().scaleFactor)/4);	
			}
									
			// If resizePixmap failed, pixmap2D is null at this point. The method then returns null
			// rather than emptySprite, and may add null to images.
			if (name.equals("d") || name.equals("e")) {
				// Keep these images for later usage
				GameContext.images.add(pixmap2D);
			}
			return pixmap2D;
		} catch (Exception ex) {
			
		}
		finally{
			// Close file stream and release resources
			try{
				// The stream is closed on both success and failure. Errors while closing are
				// ignored.
				if(inch!=null)
					inch.closeStream();
			}
			catch(Exception err){
				
			}
		}
		// Reached only when loading threw.
		return SpriteRenderer.emptySprite;
	}		
	
	/**
	 * Each entry is disposed in its own try, so a bad entry (null, or a value that is not a
	 * PixmapImage) does not stop the others. The table is emptied afterwards so no disposed image
	 * stays reachable through it.
	 */
	public static void disposeAll(Hashtable table){
		try{
			PixmapImage wrapper = null;
			// Iterate over all table keys
			for(Object key : table.keySet()){	
				try{
					// Attempt to dispose pixmap2D
					wrapper = (PixmapImage)table.get(key);  
					if(wrapper!=null)
						wrapper.dispose();
					wrapper = null;
				}
				catch(Exception err){
					
				}										
			}
			// Clear table after all disposals
			table.clear();
		}
		catch(Exception err){
			
		}
	}
	
	public static String makeResourcePath(String fileName, String type) {
		// For example, ("bg", "png") gives "mocdiep/bg.png".
		return "mocdiep/" + fileName + "." + type;
	}
	
	
	/**
	 * Copy an existing PixmapImage and tint it with a new color while preserving alpha
	 * @param pixmap Source pixmap to tint
	 * @param newTint Tint color in ARGB8888 format; -459530 returns an untinted copy
	 */
	public static PixmapImage tintPixmap(PixmapImage pixmap,int newTint){		
		PixmapImage newPixmap = null;
		
		int newWidth = pixmap.width;
		int newHeight = pixmap.height;		
		try{
			// Create new pixmap with same dimensions
			newPixmap = new PixmapImage();
			// RGBA8888 makes getPixel return values in the layout that rgba8888ToColor expects.
			newPixmap.pixmap = new Pixmap(newWidth,newHeight,Pixmap.Format.RGBA8888);
			newPixmap.updateDimensions();
			// Copy original pixmap data
			drawPixmapRegion(newPixmap.pixmap,pixmap.pixmap,0,0,0,0,newWidth,newHeight,Pixmap.Blending.None);	
			
		}		
		catch(Exception err){
			
			newPixmap = null;
		}

		// This value skips recolouring and returns the plain copy.
		if(newTint==-459530 || newPixmap==null)
			return newPixmap;		
		
		Color color = new Color();
		Color pixel = new Color();
		Color.argb8888ToColor(color, newTint);
		
		for (int y = 0; y < newPixmap.height; y++) {
			for (int x = 0; x < newPixmap.width; x++) {
				Color.rgba8888ToColor(pixel, newPixmap.pixmap.getPixel(x, y));
				
				// recolor every visible pixel, keeping its alpha
				if(pixel.a>0){					
					// The tint's own alpha is discarded. Each pixel keeps its alpha, and pixels
					// with zero alpha are left untouched.
					color.a = pixel.a;
					// drawPixel sets blending None, so the new colour replaces the copied pixel
					// instead of mixing with it.
					drawPixel(newPixmap, x, y, Color.rgba8888(color));
				}
			}
		}

		return newPixmap;
	}	

	public static void drawImageScaled(Graphics g, PixmapImage image, int x, int y, int width, int height,
			int overrideWidth, int overrideHeight, int srcX, int srcY, int srcWidth, int srcHeight,
			int transform, int anchor) {
		// a non-zero override replaces the given size
		int drawHeight = overrideHeight == 0 ? height : overrideHeight;
		// Only the drawn size is multiplied by the game scale; position and source rectangle are
		// not. For example, width 10 with override 0 at scale 2 gives 20.
		g.drawPixmap(image, x, y, (overrideWidth == 0 ? width : overrideWidth) * GameDataManager.getInstance().scaleFactor,
				drawHeight * GameDataManager.getInstance().scaleFactor, srcX, srcY, srcWidth, srcHeight, transform, anchor);
	}

	public static void drawSpriteTopLeft(Graphics g, int id, int frame, int x, int y, int mode) {
		SpriteRenderer.drawAnimated(g, id, frame, x, y, 20);
	}
	
	public static void drawScaledTile(Graphics g, 			
		    int id,int frame,int x,int y, int width, int height) 
		    {
				// Width and height are multiplied by the game scale; x and y are not.
				SpriteRenderer.drawIconScaled(g, id, frame, x, y, width * GameDataManager.getInstance().scaleFactor, height * GameDataManager.getInstance().scaleFactor, 0, 0, 0, 0, 20);
	    }

		
		 public static void drawTileScaled(Graphics g, 			
				    int id,int frame,int x,int y, int width, int height) 
				    {
			 		// Same call as drawScaledTile.
			 		SpriteRenderer.drawIconScaled(g, id, frame, x, y, width * GameDataManager.getInstance().scaleFactor, height * GameDataManager.getInstance().scaleFactor, 0, 0, 0, 0, 20);
		}		
	
}
