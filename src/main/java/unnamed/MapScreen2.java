/*
 * Shows a four-tab map window. Tab 0 is the local map, with the player, units, buddies and party
 * markers, plus a grid of numbered level cells. Tab 1 is the world map, with points that can be
 * picked. Tab 2 lists twelve ids with their owners and the pending actions, and tab 3 is a help
 * list with a detail view. selectTab sets pendingMode, and the next draw loads the matching image
 * into the shared static textures. getChildren builds the hit regions whose ids onChildEvent
 * dispatches. update counts down transitionTimer, which finally closes the screen, and readState
 * replaces the level cells from a packet.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.io.DataOutputStream;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class MapScreen2 extends BaseScreen
{
	/**
	 * Image drawn in the map view of tabs 0 and 1. It is static, so it is shared by every
	 * instance; draw releases and replaces it on each load, and onDetached disposes it.
	 */
	public static PixmapImage mapTexture;
	/**
	 * Marker image stamped at each world-map point by drawPlayerLabels. Only the mode-1 load in
	 * draw fills it.
	 */
	public static PixmapImage miniMapTexture;
	public static MapScreen2 instance;
	
	/**
	 * One array of text lines per sectionIds entry, at the same index. Event 9980 wraps the chosen
	 * array into optionLines.
	 */
	public String[][] helpTexts;
	/**
	 * One MenuEntry per sectionIds entry, in the same order, so a row index in panels[0] is also
	 * an index into sectionIds and helpTexts.
	 */
	public Vector menuItems;
	/**
	 * Its value is cast to Animation2[] when the detail view draws the preview; event 9980 sets it
	 * before inSecondaryPanel turns true.
	 */
	public TaggedValue selectedEntry;
	
	/**
	 * Ticks left before the screen closes; 0 means idle. Clicks set it to 12 and update counts it
	 * down.
	 */
	public int transitionTimer;
	/**
	 * Index of the cell drawn as current in the card grid and shown as "n/max". readState sets it,
	 * and event 5001 ignores a click on it.
	 */
	public int currentPage;
	/**
	 * Index into GameDataManager animations of the picked world-map point, or -1 for none.
	 */
	public int selectedMapPoint = -1;
	/**
	 * Marker drawn on the local map until isFinished2 reports true. A click on the map replaces it
	 * with the pooled PathStep.
	 */
	public AnimatedSprite cursor = new AnimatedSprite(0, 0, 0, -1);
	/**
	 * 0 or 1 asks the next draw to load the local or world map image; -1 means nothing is pending.
	 */
	public int pendingMode = -1;
	public Vector optionLines = new Vector();
	public int selectedOption;
	/**
	 * Ids looked up in glyphTables for the menu labels and passed to selectObject. Their positions
	 * must stay aligned with helpTexts, whose twelve slots are filled by hand below.
	 */
	public int[] sectionIds = { 99, 100, 45, 21, 47, 97, 102, 32, 59, 98, 28, 93 };
	
	/**
	 * Scrollable map view per tab. draw creates index 0 for the local map and index 1 for the
	 * world map the first time each tab loads.
	 */
	public ScrollableGrid[] mapSprites;
	/**
	 * Level entries drawn as card-grid cells, one per cell in row-major order. The constructor
	 * makes 9 at level 0, and readState replaces the whole array.
	 */
	public LevelValue[] teams;
	/**
	 * After the constructor this holds the second button (event 1011), which update disables while
	 * the detail view is open. The info button stays reachable only through layers[2].
	 */
	public Button3 actionButton;
	public boolean inSecondaryPanel;
	public Panel cardGrid;
	public ListBox backButton;
	/**
	 * Index 0 is the section list, index 1 the single header row of the detail view, and index 2
	 * the wrapped help text. Index 2 is null when the chosen section has no lines.
	 */
	public ScrollBar[] panels;
	/**
	 * Index 0 lists the twelve ids drawn by drawPartyPanel, and index 1 lists the pending actions.
	 */
	public ScrollBar[] sidePanels;
	public int gold;
	
	public MapScreen2(GameContext context)
	{
		super(context);
		setSize(320, 235);
		instance = this;
		String str = GameDataManager.getInstance().nameEntries[GameSession.getInstance().classId].name;
		
		// Names of up to 13 characters are kept whole. Longer ones keep only the first of two
		// columns from splitColumns.
		if (str.length() <= 13)
		{
			str = GameDataManager.getInstance().nameEntries[GameSession.getInstance().classId].name;
		}
		else
		{
			str = TextDrawer.splitColumns(GameDataManager.getInstance().nameEntries[GameSession.getInstance().classId].name, 2)[0];
		}
		
		// All slots start empty; draw fills them lazily when a map image is first requested.
		mapSprites = new ScrollableGrid[3];
		Message msg0 = new Message(-1000);
		msg0.labels = GameTextStrings.mapTabLabels;
		buildButtons(msg0, 72, 4);
		// Placeholder entries, so the grid can be drawn before readState delivers the real ones.
		teams = new LevelValue[9];
		
		for (int x17 = 0; x17 < teams.length; x17++)
		{
			teams[x17] = new LevelValue(0);
		}
		
		initCardGrid();
		Vector vec = new Vector();
		
		// Builds the target list from every animator that has a non-empty display name. A unit
		// with a style name shows as "Name (Style)".
		for (int x18 = 0; x18 < GameSession.getInstance().animators.size(); x18++)
		{
			BattleUnit s = (BattleUnit) GameSession.getInstance().animators.get(x18);
			String mode2B;
			
			if (s.getData().styleName.length() > 0)
			{
				mode2B = s.getDisplayName() + " (" + s.getData().styleName + ")";
			}
			else
			{
				mode2B = s.getDisplayName();
			}
			
			if (!mode2B.isEmpty())
			{
				vec.add(new MenuEntry(s.typeId, mode2B));
			}
		}
		
		// The prompt is inserted after sorting, so it always stays at index 0 with id -1.
		// send(-2000) ignores a selection of 0 or below for this reason.
		Collections.sort(vec, new ModeComparator(-1));
		vec.insertElementAt(new MenuEntry(-1, GameTextStrings.targetPrompt), 0);
		// Parallel arrays for the list model; each entry id is cast to short.
		short[] codes = new short[vec.size()];
		String[] labels = new String[vec.size()];
		
		for (int x20 = 0; x20 < vec.size(); x20++)
		{
			codes[x20] = (short) ((MenuEntry) vec.get(x20)).id;
			labels[x20] = ((MenuEntry) vec.get(x20)).label;
		}
		
		Message listModel = new Message(-2000, codes, labels);
		backButton = createVoice(6, height - 47, 84, 7, listModel, this, 1);
		listModel.selectedIndex = 0;
		layers[0].addElement(backButton);
		msg0.selectedIndex = -1;
		selectTab(0);
		// The window opens on tab 0, which selectTab leaves as it is: its map loads on the first render.
		pendingMode = 0;
		// Plays sound 6 unless muted. Any exception from playback is swallowed, so a sound failure
		// cannot abort construction.
		AudioHub player11 = AudioHub.getInstance();
		
		if (!player11.muted)
		{
			try
			{
				if (player11.sounds[6] != null)
				{
					player11.sounds[6].play();
				}
			}
			catch (Exception e)
			{
			}
		}
		
		menuItems = new Vector();
		
		// Each label is the glyph table's font name followed by its style name in parentheses.
		for (int k = 0; k < sectionIds.length; k++)
		{
			menuItems.addElement(new MenuEntry(sectionIds[k], String.format("%s (%s)", GameDataManager.getInstance().glyphTables[sectionIds[k]].fontName, GameDataManager.getInstance().glyphTables[sectionIds[k]].styleName)));
		}
		
		helpTexts = new String[sectionIds.length][];
		helpTexts[0] = GameTextStrings.helpText0;
		helpTexts[1] = GameTextStrings.helpText1;
		helpTexts[2] = GameTextStrings.helpText2;
		helpTexts[3] = GameTextStrings.helpText3;
		helpTexts[4] = GameTextStrings.helpText4;
		helpTexts[5] = GameTextStrings.helpText5;
		helpTexts[6] = GameTextStrings.helpText6;
		helpTexts[7] = GameTextStrings.helpText7;
		helpTexts[8] = GameTextStrings.helpText8;
		helpTexts[9] = GameTextStrings.helpText9;
		helpTexts[10] = GameTextStrings.helpText10;
		helpTexts[11] = GameTextStrings.helpText11;
		panels = new ScrollBar[3];
		// The list rows are 27 px high, and the row count follows menuItems. panels[1] has one row
		// of the same height for the detail header.
		panels[0] = new ScrollBar((byte) 1, 13, 38, width - 8 - 18, 189, 27, menuItems.size());
		panels[1] = new ScrollBar((byte) 1, 13, 38, width - 8 - 18, 27, 27, 1);
		actionButton = new Button3(IntMath.sum(width, -8, 4, -40), IntMath.sum(height, -33, 29, -12), GameTextStrings.infoButtonText, this, -2001, -30);
		layers[2].addElement(actionButton);
		// Reassigns actionButton, so the field keeps only this button.
		actionButton = createEvent(width - 75, height - 37, GameTextStrings.actionButtonText, this, 1011, -8);
		layers[3].addElement(actionButton);
		// The pending-action panel is sized from the pendingActions count at this moment.
		initSidePanels();
		// Sends packet type -6 without any payload written here, only when connected.
		NetPacket x22 = new NetPacket((byte) -6);
		x22.sendIfConnected();
	}
	
	/**
	 * Stamps miniMapTexture at every valid world-map point and labels those within 50 px
	 * horizontally and 14 px vertically of the visible rectangle. left, top, right and bottom are
	 * map coordinates from draw. The picked point, other maps and the current map each get a
	 * different label style.
	 */
	public void drawPlayerLabels(Graphics g, int left, int top, int right, int bottom)
	{
		for (int g3 = 0; g3 < GameDataManager.getInstance().animations.length; g3++)
		{
			// A point counts only if its id indexes nameEntries; other ids draw nothing.
			if (GameDataManager.getInstance().animations[g3].id >= 0 && GameDataManager.getInstance().animations[g3].id < GameDataManager.getInstance().nameEntries.length)
			{
				// Drawn 2 px up and to the left of the point.
				g.drawImage(miniMapTexture, GameDataManager.getInstance().animations[g3].value - 2, GameDataManager.getInstance().animations[g3].extra - 2);
			}
			
			if (GameDataManager.getInstance().animations[g3].id >= 0 && GameDataManager.getInstance().animations[g3].id < GameDataManager.getInstance().nameEntries.length && left - 50 <= GameDataManager.getInstance().animations[g3].value && GameDataManager.getInstance().animations[g3].value <= right + 50 && top - 14 <= GameDataManager.getInstance().animations[g3].extra && GameDataManager.getInstance().animations[g3].extra <= bottom + 14)
			{
				int x9 = GameDataManager.getInstance().animations[g3].value;
				String y6 = GameDataManager.getInstance().nameEntries[GameDataManager.getInstance().animations[g3].id].name;
				// getIconIndex gives 0 for unlisted ids, and 0 means no count suffix. For example,
				// id 71 gives 32, so the label becomes name + " (" + countPrefix + "32)".
				int bCnt = getIconIndex(GameDataManager.getInstance().animations[g3].id);
				
				if (bCnt > 0)
				{
					y6 = new StringBuilder().append(y6).append(" (").append(GameTextStrings.countPrefix).append(bCnt).append(")").toString();
				}
				
				// keep the label inside the map view
				if (x9 < TextDrawer.countLines(TextDrawer.instance0, y6) / 2 + 2)
				{
					x9 = TextDrawer.countLines(TextDrawer.instance0, y6) / 2 + 2;
				}
				
				if (x9 > mapSprites[tabIndex].width - TextDrawer.countLines(TextDrawer.instance0, y6) / 2 - 2)
				{
					x9 = mapSprites[tabIndex].width - TextDrawer.countLines(TextDrawer.instance0, y6) / 2 - 2;
				}
				
				TextDrawer drawer;
				int color;
				
				if (g3 == selectedMapPoint)
				{
					drawer = TextDrawer.instance0;
					color = -2560;
					TextDrawer.drawAt(drawer, g, y6, x9, GameDataManager.getInstance().animations[g3].extra - 1, 2, color, 0);
				}
				else if (GameDataManager.getInstance().animations[g3].id != GameSession.getInstance().classId)
				{
					BitmapFont font;
					short x;
					int nl;
					int col1;
					
					// With code 1 and a non-zero count, the name is replaced by the count alone in
					// the smaller font.
					if (GameDataManager.getInstance().animations[g3].code == 1 && bCnt > 0)
					{
						font = Graphics.getFont(80);
						y6 = GameTextStrings.countPrefix + bCnt;
						x = GameDataManager.getInstance().animations[g3].value;
						nl = GameDataManager.getInstance().animations[g3].extra + 5;
						col1 = -459530;
					}
					else
					{
						font = Graphics.getFont(77);
						x = GameDataManager.getInstance().animations[g3].value;
						nl = GameDataManager.getInstance().animations[g3].extra + 5;
						col1 = -16711681;
					}
					
					TextDrawer.drawWithFont(font, g, y6, x, nl, 2, col1, 0);
				}
				else
				{
					// the current map's label blinks
					if (GameDataManager.getInstance().screenWidthMode % 20 <= 6)
					{
						continue;
					}
					
					drawer = TextDrawer.instance0;
					color = -16711681;
					TextDrawer.drawAt(drawer, g, y6, x9, GameDataManager.getInstance().animations[g3].extra - 1, 2, color, 0);
				}
			}
		}
	}
	
	@Override
	public void draw(Graphics g)
	{
		super.draw(g);
		// The request is consumed once, so a load happens on one frame only.
		int mode = pendingMode;
		
		if (mode == 0)
		{
			pendingMode = -1;
			// The old image is released before the new one is read, whichever way the load goes.
			Prefs.release(mapTexture);
			mapTexture = null;
			int tW;
			int tH;
			
			// With flag 18 set, no map image is loaded and mapTexture stays null, so the map
			// drawing below is skipped.
			if (!Settings.getInstance().getFlag(18))
			{
				// The key is "mapsmall_" plus the class id, so class 5 reads "mapsmall_5".
				String mapFile = StringBuilderFactory.newBuilder("mapsmall_").append(GameSession.getInstance().classId).toString();
				PixmapImage image = Prefs.readImage(mapFile);
				mapTexture = image;
				
				if (image != null)
				{
					image.toTexture();
					tW = SpriteRenderer.getScaledWidth(mapTexture);
					tH = SpriteRenderer.getScaledHeight(mapTexture);
				}
				else
				{
					// not available yet: queue the map image for loading
					FileEntry mapEntry = new FileEntry();
					mapEntry.properties = new Hashtable();
					mapEntry.index = GameSession.getInstance().classId;
					mapEntry.path = Formatter.formatValue(StringBuilderFactory.newBuilder("map/"), GameSession.getInstance().classId, ".png");
					mapEntry.label = mapFile;
					UiRenderer.loadQueue.add(mapEntry);
					UiRenderer.processLoads();
					tW = 1;
					tH = 1;
				}
			}
			else
			{
				tW = 1;
				tH = 1;
			}
			
			// The view is built only once. A later reload keeps its size even if the new image
			// differs.
			if (mapSprites[0] == null)
			{
				int tW0 = width - 8 - 97;
				int tH0 = getContentHeight() - 36;
				int scrollW0;
				int scrollH0;
				
				// center a map smaller than the view
				if (tW0 > tW)
				{
					// The view shrinks to the map size, and its offset comes from scaleValue
					// instead of the default 95 or 48.
					scrollW0 = RangeMath.scaleValue(tW0, tW, 2, 95);
					tW0 = tW;
				}
				else
				{
					scrollW0 = 95;
				}
				
				if (tH0 > tH)
				{
					scrollH0 = RangeMath.scaleValue(tH0, tH, 2, 48);
					tH0 = tH;
				}
				else
				{
					scrollH0 = 48;
				}
				
				mapSprites[0] = new ScrollableGrid((byte) 2, scrollW0, scrollH0, tW0, tH0, tW, tH);
				// Centres the view on the local player. World coordinates are divided by
				// pendingPath to get map pixels.
				mapSprites[0].scrollIndex = Player.getLocalPlayer().x / GameSession.getInstance().pendingPath - mapSprites[0].width / 2;
				mapSprites[0].cellPosition = Player.getLocalPlayer().y / GameSession.getInstance().pendingPath - mapSprites[0].height / 2;
			}
		}
		else if (mode == 1)
		{
			// Loads the world map and its marker image. If either step throws, tW and tH keep the
			// window-based defaults, and the view is still created.
			pendingMode = -1;
			Prefs.release(mapTexture);
			Prefs.release(miniMapTexture);
			int tW = width;
			int tH = height - getContentHeight();
			
			try
			{
				mapTexture = Prefs.readImage("mapmini_0");
				miniMapTexture = Prefs.readImage("mapmini_1");
				
				if (mapTexture != null)
				{
					mapTexture.toTexture();
				}
				
				tW = SpriteRenderer.getScaledWidth(mapTexture);
				tH = SpriteRenderer.getScaledHeight(mapTexture);
			}
			catch (Exception e3)
			{
			}
			
			if (mapSprites[1] == null)
			{
				mapSprites[1] = new ScrollableGrid((byte) 2, 10, 33, width - 8 - 12, getContentHeight() - 22, tW, tH);
				// The view starts at the map centre, then recentres on the first point whose id
				// equals the current class id.
				mapSprites[1].scrollIndex = tW / 2;
				mapSprites[1].cellPosition = tH / 2;
				
				for (int cnt1 = 0; cnt1 < GameDataManager.getInstance().animations.length; cnt1++)
				{
					if (GameDataManager.getInstance().animations[cnt1].id == GameSession.getInstance().classId)
					{
						mapSprites[1].scrollIndex = GameDataManager.getInstance().animations[cnt1].value - mapSprites[1].width / 2;
						mapSprites[1].cellPosition = GameDataManager.getInstance().animations[cnt1].extra - mapSprites[1].height / 2;
						
						break;
					}
				}
			}
		}
		
		// g13 and g10 are the left and top edges, and g11 and g12 the right and bottom edges, of
		// the visible map region in scaled coordinates. They stay 0 when no image is drawn, and
		// tab 1 passes them on to drawPlayerLabels.
		int current = tabIndex;
		int g11;
		int g12;
		int g13;
		int g10;
		
		if (current < 2 && mapTexture != null)
		{
			resetAndMove(g, x + mapSprites[current].x, y + mapSprites[currentTab()].y);
			g13 = mapSprites[currentTab()].scrollIndex;
			g10 = mapSprites[currentTab()].cellPosition;
			
			// Negative scroll is clamped to 0, and the far edge to the image size, which shifts
			// the start back. With a 200 px view, a 300 px image and scroll 150, the right edge
			// 350 becomes 300 and the left edge becomes 100.
			if (g13 < 0)
			{
				g13 = 0;
			}
			
			if (g10 < 0)
			{
				g10 = 0;
			}
			
			g11 = mapSprites[currentTab()].width + g13;
			g12 = mapSprites[currentTab()].height + g10;
			
			if (g11 > SpriteRenderer.getScaledWidth(mapTexture))
			{
				g11 = SpriteRenderer.getScaledWidth(mapTexture);
				g13 = g11 - mapSprites[currentTab()].width;
			}
			
			if (g12 > SpriteRenderer.getScaledHeight(mapTexture))
			{
				g12 = SpriteRenderer.getScaledHeight(mapTexture);
				g10 = g12 - mapSprites[currentTab()].height;
			}
			
			// Source extents are in texture pixels, so the map extents are multiplied by
			// scaleFactor.
			int tW1 = (g11 - g13) * GameDataManager.getInstance().scaleFactor;
			int tH2 = (g12 - g10) * GameDataManager.getInstance().scaleFactor;
			int sW0 = mapSprites[currentTab()].width * GameDataManager.getInstance().scaleFactor;
			
			// When the view is larger than the texture, the whole texture is drawn from its
			// origin.
			if (sW0 > mapTexture.width)
			{
				tW1 = mapTexture.getWidth();
				g13 = 0;
			}
			
			if (mapSprites[currentTab()].height * GameDataManager.getInstance().scaleFactor > mapTexture.getHeight())
			{
				tH2 = mapTexture.getHeight();
				g10 = 0;
			}
			
			g.drawPixmap(mapTexture, g13, g10, tW1, tH2, 0, 0, 0, 0);
			resetAndMove(g, x, y);
			// Border drawn 3 px outside the view on each side.
			drawSpriteFixed(g, mapSprites[currentTab()].x - 3, mapSprites[currentTab()].y - 3, mapSprites[currentTab()].width + 6, mapSprites[currentTab()].height + 6, 0, 55, 56);
		}
		else
		{
			g11 = 0;
			g12 = 0;
			g13 = 0;
			g10 = 0;
		}
		
		int page = tabIndex;
		int labelOffset = -5;
		
		if (page == 0)
		{
			TextDrawer.drawAt(TextDrawer.instance2, g, GameDataManager.getInstance().nameEntries[GameSession.getInstance().classId].name, mapSprites[tabIndex].x + mapSprites[tabIndex].width / 2, mapSprites[tabIndex].y - 12, 2, -1118703, -10275328);
			// The info lines and the card grid are drawn relative to (3, 59).
			g.translate(3, 59);
			
			// Position, level and gold lines and the grid appear only on non-capturable maps or on
			// the listed class ids. getChildren adds the grid's hit region only for non-capturable
			// maps or ids 49 and 101.
			if (!GameSession.getInstance().isCapturableType() || GameSession.getInstance().classId == 42 || GameSession.getInstance().classId == 43 || GameSession.getInstance().classId == 41 || GameSession.getInstance().classId == 49 || GameSession.getInstance().classId == 101)
			{
				TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("XY: ").append(Player.getLocalPlayer().x).append(", ").append(Player.getLocalPlayer().y).toString(), 8, -3, 0, -6488, -10275328);
				// Shows the current cell over the last index. With 9 entries and currentPage 3
				// this reads "3/8".
				TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.levelPrefix + currentPage + "/" + (teams.length - 1), 8, 8, 0, -6488, -10275328);
				TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.goldPrefix + MiscUtils.formatNumber(Player.getLocalPlayer().intelligence), 8, 19, 0, -6488, -10275328);
				beginClip(g, cardGrid);
				g.setColor(15190937);
				g.fillRect(0, 0, cardGrid.width - 1, cardGrid.rows * cardGrid.itemSize + 1);
				int cnt0 = 0;
				
				// Cells are numbered row-major: with 3 columns, row 1 column 2 is cell 5. cnt0
				// counts hidden rows too, so numbers stay tied to teams indices.
				for (int row = 0; row < cardGrid.rows; row++)
				{
					for (int col = 0; col < cardGrid.columns; col++)
					{
						if (cardGrid.isIndexVisible(row))
						{
							int cellSize = cardGrid.itemSize;
							int ix0 = col * cellSize + 1;
							int iy0 = row * cellSize + 1;
							boolean active = cnt0 == cardGrid.selectedIndex;
							
							if (cnt0 == currentPage)
							{
								PixmapHelper.drawTileScaled(g, -7, 0, ix0, iy0, cellSize - 2, cellSize - 2);
							}
							
							g.setColor(8798745);
							g.drawRect(ix0, iy0, cardGrid.itemSize - 2, cardGrid.itemSize - 2);
							
							if (active)
							{
								g.setColor(-459530);
								g.drawRect(ix0, iy0, cardGrid.itemSize - 2, cardGrid.itemSize - 2);
							}
							
							LevelValue team = teams[cnt0];
							TextDrawer.drawAt(TextDrawer.instance2, g, "" + cnt0, cardGrid.itemSize / 2 + ix0, cardGrid.itemSize / 2 + iy0, 2, -7812062, -16777216);
							
							// Buckets 0 and 1 print the level in the corner in two colours. Bucket
							// 2 redraws the cell number in red instead.
							if (team.levelBucket() == 0)
							{
								TextDrawer.drawAt(TextDrawer.instance1, g, Formatter.formatValue(new StringBuilder(), team.level, ""), ix0 + cardGrid.itemSize - 3, cardGrid.itemSize + iy0 - 5, 1, -459530, -16777216);
							}
							else if (team.levelBucket() == 1)
							{
								TextDrawer.drawAt(TextDrawer.instance1, g, Formatter.formatValue(new StringBuilder(), team.level, ""), ix0 + cardGrid.itemSize - 3, cardGrid.itemSize + iy0 - 5, 1, -2560, -16777216);
							}
							else if (team.levelBucket() == 2)
							{
								TextDrawer.drawAt(TextDrawer.instance2, g, "" + cnt0, cardGrid.itemSize / 2 + ix0, cardGrid.itemSize / 2 + iy0, 2, -65536, -16777216);
							}
						}
						
						cnt0++;
					}
				}
				
				endClip(g);
			}
			
			// Everything below is drawn in map pixels inside the map view's clip.
			resetAndMove(g, x, y);
			beginClip(g, mapSprites[tabIndex]);
			
			for (int n1 = 0; n1 < GameSession.getInstance().animators.size(); n1++)
			{
				BattleUnit s1 = (BattleUnit) GameSession.getInstance().animators.elementAt(n1);
				// Unit squares of 4×4 px are centred on the unit. For example, world x 640 with
				// pendingPath 16 maps to pixel 40.
				int sx = s1.x / GameSession.getInstance().pendingPath;
				int sy = s1.y / GameSession.getInstance().pendingPath;
				g.setColor(-2560);
				g.fillRect(sx - 2, sy - 2, 4, 4);
			}
			
			Vector entries = new Vector();
			
			for (int n2 = 0; n2 < GameSession.getInstance().animators.size(); n2++)
			{
				BattleUnit s2 = (BattleUnit) GameSession.getInstance().animators.elementAt(n2);
				
				// Only units in state 0, or of type 95, get a text label.
				if (s2.state == 0 || s2.typeId == 95)
				{
					SortableEntry le0 = new SortableEntry();
					le0.offset = s2.x / GameSession.getInstance().pendingPath;
					le0.priority = s2.y / GameSession.getInstance().pendingPath;
					le0.title = s2.getData().fontName;
					le0.label = s2.getData().styleName;
					// index holds the title width and count the label height (line capacity minus
					// 1). The overlap test below uses them as a box centred on offset.
					le0.index = TextDrawer.countLines(TextDrawer.instance1, le0.title);
					le0.count = TextDrawer.getLineCapacity(TextDrawer.instance1) - 1;
					entries.add(le0);
				}
			}
			
			Collections.sort(entries, SortableEntry.COMPARATOR);
			
			// move overlapping labels up
			for (int i0 = 0; i0 < entries.size(); i0++)
			{
				SortableEntry le0 = (SortableEntry) entries.elementAt(i0);
				
				for (int i1 = i0 + 1; i1 < entries.size(); i1++)
				{
					SortableEntry le1 = (SortableEntry) entries.elementAt(i1);
					
					// When a later label's box overlaps an earlier one, it moves 6 px above the
					// earlier label. Boxes are tested pairwise in the sorted order.
					if (le0.offset - le0.index / 2 < le1.offset + le1.index / 2 && le0.offset + le0.index / 2 > le1.offset - le1.index / 2 && le0.priority < le1.priority + le1.count && le0.priority + le0.count > le1.priority)
					{
						le1.priority = le0.priority - 6;
					}
				}
			}
			
			for (int w = 0; w < entries.size(); w++)
			{
				SortableEntry le0 = (SortableEntry) entries.elementAt(w);
				int lineLen1 = TextDrawer.countLines(TextDrawer.instance1, le0.title);
				
				// Keeps the title 3 px from both edges of the map, which is bonus / pendingPath
				// pixels wide.
				if (le0.offset - lineLen1 / 2 < 3)
				{
					le0.offset = lineLen1 / 2 + 3;
				}
				
				if (le0.offset + lineLen1 / 2 + 3 > GameSession.getInstance().bonus / GameSession.getInstance().pendingPath)
				{
					le0.offset = GameSession.getInstance().bonus / GameSession.getInstance().pendingPath - 3 - lineLen1 / 2;
				}
				
				// && binds before ||, so text is skipped on non-desktop test builds or on world
				// type 9. The positions are still clamped first.
				if (Gdx.app.getType() != ApplicationType.Desktop && GameDataManager.isTest || GameSession.getInstance().getWorld().type == 9)
				{
					continue;
				}
				
				// A style name, when present, is drawn above the title, 8 px higher.
				if (!le0.label.isEmpty())
				{
					TextDrawer.drawWithFont(Graphics.getFont(60), g, le0.label, le0.offset, le0.priority + 7, 2, -2560, -16777216);
					TextDrawer.drawWithOffset(TextDrawer.instance1, g, le0.title, le0.offset, le0.priority + 15, 2, -459530, -16777216);
				}
				else
				{
					TextDrawer.drawWithOffset(TextDrawer.instance1, g, le0.title, le0.offset, le0.priority + 7, 2, -459530, -16777216);
				}
			}
			
			int ex;
			int ey;
			g.setColor(-16647317);
			
			for (int n4 = 0; n4 < GameSession.getInstance().drawQueue.size(); n4++)
			{
				MapCharacter s3 = (MapCharacter) GameSession.getInstance().drawQueue.elementAt(n4);
				
				if (s3.visible)
				{
					ex = s3.x / GameSession.getInstance().pendingPath;
					ey = s3.y / GameSession.getInstance().pendingPath;
					g.fillRect(ex - 2, ey - 2, 4, 4);
					TextDrawer.drawWithOffset(TextDrawer.instance1, g, s3.getData().secondaryName, ex, ey - 7, 2, -16647317, -13553359);
				}
			}
			
			g.setTint(-65536);
			
			// Every buddy arrow is tinted red. Arrow placement depends on ypos, which is (y − 24)
			// / pendingPath.
			for (int n6 = 0; n6 < GameSession.getInstance().buddies.size(); n6++)
			{
				BuddyPosition buddyData = (BuddyPosition) GameSession.getInstance().buddies.elementAt(n6);
				short bx = buddyData.x;
				
				// a position of (-1, -1) or below means unknown
				if (!(bx < 0 && buddyData.y < 0))
				{
					int ydraw = buddyData.y;
					int ypos = (ydraw - 24) / GameSession.getInstance().pendingPath;
					
					if (ypos < 10)
					{
						// Near the top edge, the arrow is pinned to row 10 and turned by -270.
						SpriteRenderer.drawAnimated(g, 95, -270, (bx - 20) / GameSession.getInstance().pendingPath, 10, 40);
					}
					else if (ypos > (GameSession.getInstance().autoAttack - 20) / GameSession.getInstance().pendingPath)
					{
						// too close to the bottom edge: no arrow
					}
					else if (bx > GameSession.getInstance().bonus / 2)
					{
						// In the right half of the map (world x beyond bonus / 2), the arrow is
						// shifted 40 world units left; otherwise it is shifted 20.
						SpriteRenderer.drawAnimated(g, 95, 0, (bx - 40) / GameSession.getInstance().pendingPath, ypos, 40);
					}
					else
					{
						SpriteRenderer.drawAnimated(g, 95, -360, (bx - 20) / GameSession.getInstance().pendingPath, ypos, 40);
					}
					
					// The name sits 48 world units above the buddy, no lower than 5 px above the
					// bottom edge, and 5 px from the sides. Rows under 12 are pushed down by 12
					// before the final +18 offset.
					int xpos = bx / GameSession.getInstance().pendingPath;
					ydraw -= 48;
					ypos = ydraw / GameSession.getInstance().pendingPath;
					
					if (ypos > GameSession.getInstance().autoAttack / GameSession.getInstance().pendingPath - 5)
					{
						ypos = GameSession.getInstance().autoAttack / GameSession.getInstance().pendingPath - 5;
					}
					
					String string = GameDataManager.getInstance().nameEntries[buddyData.mapId].name;
					
					if (xpos - TextDrawer.countLines(TextDrawer.instance1, string) / 2 < 5)
					{
						xpos = TextDrawer.countLines(TextDrawer.instance1, string) / 2 + 5;
					}
					
					if (xpos > GameSession.getInstance().bonus / GameSession.getInstance().pendingPath - TextDrawer.countLines(TextDrawer.instance1, string) / 2 - 5)
					{
						xpos = GameSession.getInstance().bonus / GameSession.getInstance().pendingPath - TextDrawer.countLines(TextDrawer.instance1, string) / 2 - 5;
					}
					
					if (ypos < 12)
					{
						ypos = 12 + ypos;
					}
					
					TextDrawer.drawWithOffset(TextDrawer.instance1, g, string, xpos, ypos + 18, 2, -48128, -16777216);
				}
			}
			
			// With the clip dropped, party and interactable-unit markers are no longer limited to
			// the map view.
			g.resetClip();
			g.setColor(-16711681);
			
			if (GameSession.getInstance().party != null)
			{
				for (int n7 = 0; n7 < GameSession.getInstance().party.members.size(); n7++)
				{
					PartyMember md0 = (PartyMember) GameSession.getInstance().party.members.elementAt(n7);
					Player tv0 = GameSession.getInstance().findByName(md0.name);
					
					// Members not found by name are skipped, and so is the local player, matched
					// by label.
					if (tv0 != null && !tv0.label.equals(Player.getLocalPlayer().label))
					{
						ex = tv0.x / GameSession.getInstance().pendingPath;
						ey = tv0.y / GameSession.getInstance().pendingPath;
						g.fillRect(ex - 2, ey - 2, 4, 4);
						TextDrawer.drawAt(TextDrawer.instance1, g, tv0.label, ex, ey - 7, 2, -16711681, -13553359);
					}
				}
			}
			
			g.setColor(-3407617);
			
			for (int n8 = 0; n8 < GameSession.getInstance().unitList.size(); n8++)
			{
				Player tv1 = (Player) GameSession.getInstance().unitList.get(n8);
				
				if (tv1 != null && GameSession.getInstance().canInteractWith(tv1))
				{
					ex = tv1.x / GameSession.getInstance().pendingPath;
					ey = tv1.y / GameSession.getInstance().pendingPath;
					g.fillRect(ex - 2, ey - 2, 4, 4);
					TextDrawer.drawAt(TextDrawer.instance1, g, tv1.label, ex, ey - 7, 2, -3407617, -13553359);
				}
			}
			
			ex = Player.getLocalPlayer().x / GameSession.getInstance().pendingPath;
			ey = Player.getLocalPlayer().y / GameSession.getInstance().pendingPath;
			// The local player's square is yellow for 10 of every 30 values of screenWidthMode and
			// blue for the rest.
			g.setColor(GameDataManager.getInstance().screenWidthMode % 30 < 10 ? -459530 : -14443265);
			g.fillRect(ex - 2, ey - 2, 4, 4);
			
			if (!cursor.isFinished2())
			{
				cursor.drawBody(g);
			}
			
			endClip(g);
			// Tab 0 returns here, so the branches for tabs 1 to 3 never run for it.
			return;
		}
		
		if (page == 1)
		{
			TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.worldMapHint, width / 2, height - 11, 2, -6488, -10275328);
			beginClip(g, mapSprites[tabIndex]);
			// Passes the visible region from above. Without an image it is all zeros, so only
			// points near the map origin get labels.
			drawPlayerLabels(g, g13, g10, g11, g12);
			endClip(g);
		}
		else if (page == 2)
		{
			drawPartyPanel(g);
		}
		else if (page == 3)
		{
			ScrollBar sb2;
			
			if (!inSecondaryPanel)
			{
				beginClip(g, panels[0]);
				
				for (int o1 = 0; o1 < panels[0].visibleCount; o1++)
				{
					if (panels[0].isIndexVisible(o1))
					{
						// Each row gets a background and an icon. A pressed row draws its text 1
						// px lower.
						drawSprite(g, 0, o1 * panels[0].itemSize, panels[0].width, 26, -17, 84, 5, 1, 1);
						SpriteRenderer.drawAnimated(g, 395, 0, 15, panels[0].itemSize * o1 + 13, 3);
						
						if (panels[0].pendingIndex == o1)
						{
							TextDrawer.drawPlain(g, ((MenuEntry) menuItems.get(o1)).label, 26, panels[0].itemSize * o1 + 13, 0, -459530);
						}
						else
						{
							TextDrawer.drawPlain(g, ((MenuEntry) menuItems.get(o1)).label, 26, panels[0].itemSize * o1 + 12, 0, -459530);
						}
					}
				}
				
				endClip(g);
				sb2 = panels[0];
			}
			else
			{
				beginClip(g, panels[1]);
				drawSprite(g, 0, panels[1].itemSize * 0, panels[1].width, 26, -17, 84, 5, 1, 1);
				
				// In the pressed state the header text moves down 1 px and the arrow is clipped to
				// the right strip.
				if (panels[1].pendingIndex == 0)
				{
					TextDrawer.drawPlain(g, ((MenuEntry) menuItems.get(selectedOption)).label, 26, 13, 0, -459530);
					g.clipRect(panels[1].width - 21, 0, 30, panels[1].height);
					SpriteRenderer.drawAnimated(g, 398, 0, panels[1].width - 21, 5, 20);
					g.setClip(0, 0, panels[1].width, panels[1].height);
				}
				else
				{
					TextDrawer.drawPlain(g, ((MenuEntry) menuItems.get(selectedOption)).label, 26, 12, 0, -459530);
					SpriteRenderer.drawAnimated(g, 398, 0, panels[1].width - 22, 4, 20);
				}
				
				SpriteRenderer.drawAnimated(g, 396, 0, 15, 13, 3);
				endClip(g);
				// Each Animation2 of the selected entry is drawn mirrored at its offset from
				// (width / 2 + 90, 159).
				g.mirrored = true;
				
				for (int o2 = 0; o2 < ((Animation2[]) selectedEntry.value).length; o2++)
				{
					short n9 = ((Animation2[]) selectedEntry.value)[o2].spriteId;
					short n10 = MiscUtils.rotationFromCode(((Animation2[]) selectedEntry.value)[o2].code);
					SpriteRenderer.drawCharFast(g, n9, n10, width / 2 + ((Animation2[]) selectedEntry.value)[o2].offsetX + 90, ((Animation2[]) selectedEntry.value)[o2].offsetY + 159, 33);
				}
				
				g.mirrored = false;
				beginClip(g, panels[2]);
				
				for (int o3 = 0; o3 < panels[2].visibleCount; o3++)
				{
					TextDrawer.drawPlain(g, StringBuilderFactory.newBuilder("-  ").append((String) optionLines.get(o3)).toString(), 7, panels[2].itemSize * o3 + 7, 0, -459530);
				}
				
				endClip(g);
				sb2 = panels[2];
				labelOffset = -12;
			}
			
			// The indicator offset is -5 for the list and -12 for the detail view.
			sb2.labelOffset = labelOffset;
			sb2.leadPadding = -10;
			sb2.drawIndicator(g);
		}
	}
	
	/**
	 * Lists the twelve fixed ids. Owned ones come first, each with its icon count and owner, and
	 * the rest follow as unowned. The pending-action list is drawn in the right column.
	 */
	public void drawPartyPanel(Graphics g)
	{
		Vector cIDs = new Vector();
		cIDs.add(Integer.valueOf(71));
		cIDs.add(Integer.valueOf(72));
		cIDs.add(Integer.valueOf(70));
		cIDs.add(Integer.valueOf(87));
		cIDs.add(Integer.valueOf(80));
		cIDs.add(Integer.valueOf(78));
		cIDs.add(Integer.valueOf(81));
		cIDs.add(Integer.valueOf(79));
		cIDs.add(Integer.valueOf(74));
		cIDs.add(Integer.valueOf(88));
		cIDs.add(Integer.valueOf(76));
		cIDs.add(Integer.valueOf(73));
		beginClip(g, sidePanels[0]);
		
		for (int o4a = 0; o4a < GameSession.getInstance().entries.size(); o4a++)
		{
			IndexedLabel acp0 = (IndexedLabel) GameSession.getInstance().entries.get(o4a);
			TextDrawer.drawAt(TextDrawer.instance1, g, GameDataManager.getInstance().nameEntries[acp0.slot].name + MiscUtils.replaceHash(GameTextStrings.iconCountFormat, "" + getIconIndex(acp0.slot)) + MiscUtils.replaceHash(GameTextStrings.ownerFormat, StringBuilderFactory.newBuilder("c#cyan").append(acp0.label).append("c#yellow").toString()), 9, o4a * 13 + 7, 0, -2560, -10275328);
			// Wrapping the id in an Integer makes Vector.remove(Object) remove by value;
			// remove(int) would remove by position.
			cIDs.remove(new Integer(acp0.slot));
		}
		
		// the remaining ids are not owned
		for (int o4 = 0; o4 < cIDs.size(); o4++)
		{
			// Unowned rows continue below the owned ones at 13 px steps. With 2 owned entries, the
			// first unowned row is at y = 33.
			TextDrawer.drawAt(TextDrawer.instance1, g, GameDataManager.getInstance().nameEntries[((Integer) cIDs.get(o4)).intValue()].name + MiscUtils.replaceHash(GameTextStrings.iconCountFormat, "" + getIconIndex(((Integer) cIDs.get(o4)).intValue())) + GameTextStrings.unownedSuffix, 9, o4 * 13 + (GameSession.getInstance().entries.size() * 13 + 7), 0, -459530, -10275328);
		}
		
		endClip(g);
		ScrollBar sb3 = sidePanels[0];
		sb3.labelOffset = -5;
		sb3.leadPadding = -10;
		sb3.drawIndicator(g);
		// Frame and header are always drawn; the pending list and its indicator only when it is
		// non-empty.
		drawSprite(g, width - 8 + 4 - 90 - 3, 40, 92, height - 33 - 27, -11, 22, 23, 1, 1);
		TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.pendingHeader, sidePanels[1].x + sidePanels[1].width / 2, 47, 2, -459530, -10275328);
		
		if (GameSession.getInstance().pendingActions.size() > 0)
		{
			beginClip(g, sidePanels[1]);
			
			for (int o5 = 0; o5 < GameSession.getInstance().pendingActions.size(); o5++)
			{
				IndexedLabel acp1 = (IndexedLabel) GameSession.getInstance().pendingActions.get(o5);
				// Each row is the action label followed by pendingFormat filled with the slot
				// number.
				TextDrawer.drawAt(TextDrawer.instance1, g, acp1.label + MiscUtils.replaceHash(GameTextStrings.pendingFormat, "" + acp1.slot), 3, o5 * 13 + 6, 0, -2560, -10275328);
			}
			
			endClip(g);
			ScrollBar sb2 = sidePanels[1];
			sb2.labelOffset = -12;
			sb2.leadPadding = -10;
			sb2.drawIndicator(g);
		}
	}
	
	@Override
	public void update()
	{
		// Scroll positions are clamped every tick, after any dragging from input.
		tabBar.layout.clampScroll();
		cardGrid.clampScroll();
		
		if (backButton != null)
		{
			// The target list works only on capturable maps.
			backButton.disabled = !GameSession.getInstance().isCapturableType();
		}
		
		actionButton.disabled = inSecondaryPanel;
		
		if (panels != null)
		{
			for (int ev = 0; ev < panels.length; ev++)
			{
				if (panels[ev] != null)
				{
					panels[ev].clampScroll();
				}
			}
		}
		
		int current = tabIndex;
		
		if (current < mapSprites.length && mapSprites[current] != null)
		{
			// follow the moving player unless the map is being dragged
			if (current == 0 && Player.getLocalPlayer().isBusy() && mapSprites[0].touchCell < 0)
			{
				mapSprites[0].scrollIndex = Player.getLocalPlayer().x / GameSession.getInstance().pendingPath - mapSprites[0].width / 2;
				mapSprites[0].cellPosition = Player.getLocalPlayer().y / GameSession.getInstance().pendingPath - mapSprites[0].height / 2;
			}
			
			// Clamping after the follow step keeps the centred view inside the map.
			mapSprites[tabIndex].clampScroll();
		}
		
		if (transitionTimer > 0)
		{
			--transitionTimer;
			
			// Starting from 12, the timer first drops below 5 on the tick it reaches 4. That tick,
			// 8 ticks after the click, sets the BattleLog for the picked point and clears the
			// pick.
			if (selectedMapPoint >= 0 && transitionTimer < 5)
			{
				GameSession.getInstance().battleLog = new BattleLog(GameDataManager.getInstance().animations[selectedMapPoint].id, 0, 0);
				selectedMapPoint = -1;
			}
			
			if (transitionTimer == 0)
			{
				// The screen closes 12 ticks after the timer was set, whether or not a point was
				// picked.
				clearPending();
				owner.removeScreen(this);
			}
		}
		
		for (int ev1 = 0; ev1 < sidePanels.length; ev1++)
		{
			if (sidePanels[ev1] != null)
			{
				sidePanels[ev1].clampScroll();
			}
		}
		
		cursor.advanceFrame();
	}
	
	@Override
	public void onChildEvent(Event event, int wParam, int lParam)
	{
		// Every exception raised by event handling is swallowed, including those from the base
		// class.
		try
		{
			super.onChildEvent(event, wParam, lParam);
			
			// ids from 4000 select a point on the world map
			if (GameDataManager.getInstance().animations != null && event.id >= 4000 && event.id < GameDataManager.getInstance().animations.length + 4000)
			{
				// The first click on a point only selects it. A second click on the same point
				// starts the 12-tick close. Every click stops the player and clears battleLog.
				int x20 = event.id - 4000;
				
				if (x20 == selectedMapPoint)
				{
					transitionTimer = 12;
				}
				
				selectedMapPoint = x20;
				Player.getLocalPlayer().stopMovement();
				GameSession.getInstance().battleLog = null;
				
				return;
			}
			
			switch (event.id)
			{
				case -2001:
				{
					// Stops all audio and shows infoText through a text button.
					AudioHub.getInstance().stopAll();
					current = UiRenderer.createTextButton(GameTextStrings.infoText, this, 296, height - 33, 205);
					break;
				}
				// A click on the map view is handled only on tab 0.
				case -1001:
				{
					if (tabIndex != 0)
					{
						break;
					}
					
					transitionTimer = 12;
					GameSession.getInstance().battleLog = null;
					Player.getLocalPlayer().stopMovement();
					ScrollBar n0 = event.source;
					ScrollableGrid grid = (ScrollableGrid) n0;
					// Converts screen coordinates to map pixels by subtracting the view origin and
					// adding the scroll. A click at 150 with the view at 95 and scroll 20 gives
					// 75, sent as 75 × pendingPath.
					int wx3 = wParam - n0.x + grid.scrollIndex;
					int wy3 = lParam - n0.y + grid.cellPosition;
					
					// A single PathStep is created once and reused as the cursor for every click.
					if (PathStep.pool == null)
					{
						PathStep.pool = new PathStep();
					}
					
					PathStep dat3 = PathStep.pool;
					dat3.x = (short) wx3;
					dat3.y = (short) wy3;
					dat3.direction = 3;
					cursor = dat3;
					Player.getLocalPlayer().setTargetPixel(wx3 * GameSession.getInstance().pendingPath, wy3 * GameSession.getInstance().pendingPath);
					
					break;
				}
				case 1011:
				{
					// With dirY 0 a message is shown. Otherwise the selected section id is sent;
					// before any choice selectedOption is 0, so that is 99.
					if (Player.getLocalPlayer().dirY == 0)
					{
						owner.showMessage(GameTextStrings.actionUnavailableText, -2560);
					}
					else
					{
						GameSession.getInstance().selectObject(sectionIds[selectedOption]);
						clearPending();
					}
					break;
				}
				case 5001:
				{
					// Picking the current cell, or having no selection, sends nothing. Otherwise
					// packet -7 carries the chosen index and GameSession.active is set.
					int selIdx = event.source.selectedIndex;
					
					if (selIdx < 0)
					{
						break;
					}
					
					try
					{
						if (selIdx == currentPage)
						{
							break;
						}
						
						GameSession.active = true;
						NetPacket x21 = new NetPacket((byte) -7);
						x21.writeByte2(selIdx);
						x21.sendIfConnected();
					}
					catch (Exception ex)
					{
					}
					break;
				}
				case 9980:
				{
					int selIdx = event.source.selectedIndex;
					
					if (selIdx >= 0)
					{
						// Selecting a row opens the detail view. The help lines are wrapped to
						// width − 168 and shown in a new text panel with 15 px rows.
						selectedOption = selIdx;
						String[] lines = helpTexts[selIdx];
						optionLines.clear();
						
						if (lines != null)
						{
							for (int l = 0; l < lines.length; l++)
							{
								optionLines.addAll(TextDrawer.wrapText(TextDrawer.instance0, lines[l], width - 8 - 160));
							}
							
							panels[2] = new ScrollBar((byte) 1, 18, 77, width - 8 - 132, 105, 15, optionLines.size());
						}
						else
						{
							panels[2] = null;
						}
						
						// Previewed from the first label of a new BattleUnit built for the section
						// id.
						selectedEntry = new BattleUnit((byte) 0, sectionIds[selectedOption], 0, 0).getData().glyphs[0];
						inSecondaryPanel = true;
					}
					
					break;
				}
				case 9981:
				{
					inSecondaryPanel = false;
					break;
				}
			}
		}
		catch (final Exception ex2)
		{
		}
	}
	
	/**
	 * Adds hit regions for the current tab. The ids are those handled in onChildEvent, plus 8880
	 * for the side panels.
	 */
	@Override
	public Vector getChildren()
	{
		Vector regs = super.getChildren();
		
		if (tabIndex < 2)
		{
			if (tabIndex == 0)
			{
				if (!GameSession.getInstance().isCapturableType() || GameSession.getInstance().classId == 49 || GameSession.getInstance().classId == 101)
				{
					regs.addElement(cardGrid.createItem(5001, this));
				}
			}
			else if (tabIndex == 1)
			{
				for (int g4 = 0; g4 < GameDataManager.getInstance().animations.length; g4++)
				{
					if (GameDataManager.getInstance().animations[g4].id >= 0 && GameDataManager.getInstance().animations[g4].id < GameDataManager.getInstance().nameEntries.length && mapSprites[tabIndex] != null)
					{
						// Each world-map point gets a 16×16 box centred on it. The last two values
						// are right and bottom coordinates, not sizes.
						int x16 = GameDataManager.getInstance().animations[g4].value + mapSprites[tabIndex].x - 8;
						int y5 = GameDataManager.getInstance().animations[g4].extra + mapSprites[tabIndex].y - 8;
						int w3 = x16 + 16;
						int h3 = y5 + 16;
						
						// Boxes are kept only if they overlap the content area from (4, 29) to
						// (width − 4, contentHeight + 29), and are then trimmed to it.
						if (MiscUtils.rectsOverlap(x16, y5, w3, h3, 4, 29, 4 + (width - 8), getContentHeight() + 29))
						{
							if (x16 < 4)
							{
								x16 = 4;
							}
							
							if (y5 < 29)
							{
								y5 = 29;
							}
							
							int sW0 = width;
							
							if (w3 > sW0 - 8 + 4)
							{
								sW0 -= 8;
								w3 = 4 + sW0;
							}
							
							if (h3 > getContentHeight() + 29)
							{
								h3 = getContentHeight() + 29;
							}
							
							// The id 4000 plus the point index is decoded back in onChildEvent.
							regs.addElement(new Event(g4 + 4000, x16, y5, w3, h3, mapSprites[tabIndex], this));
						}
					}
				}
			}
			
			// The whole map view is also a region (-1001), for clicks on empty map.
			if (mapSprites[tabIndex] != null)
			{
				regs.addElement(new Event(-1001, mapSprites[tabIndex].x, mapSprites[tabIndex].y, mapSprites[tabIndex].x + mapSprites[tabIndex].width, mapSprites[tabIndex].y + mapSprites[tabIndex].height, mapSprites[tabIndex], this));
			}
		}
		else if (tabIndex == 2)
		{
			for (int g11 = 0; g11 < sidePanels.length; g11++)
			{
				regs.addElement(sidePanels[g11].createItem(8880, this));
			}
		}
		else if (tabIndex == 3)
		{
			if (!inSecondaryPanel)
			{
				regs.addElement(panels[0].createItem(9980, this));
			}
			else
			{
				regs.addElement(panels[1].createItem(9981, this));
				
				// Without help text there is no scroll region for the detail body.
				if (panels[2] == null)
				{
					return regs;
				}
				
				regs.addElement(panels[2].createItem(9982, this));
			}
		}
		
		return regs;
	}
	
	@Override
	public void selectTab(int i)
	{
		// The old tab is read before super changes tabIndex, so reselecting the same tab triggers
		// no reload.
		int x1 = tabIndex;
		super.selectTab(i);
		
		if (x1 == i)
		{
			return;
		}
		
		// map images are (re)loaded on the next render
		switch (i)
		{
			case 0:
				pendingMode = 0;
				break;
			case 1:
				pendingMode = 1;
				break;
		}
	}
	
	@Override
	public void send(int type, Object s, UiElement src)
	{
		switch (type)
		{
			case -2000:
			{
				// Index 0 is the prompt, so nothing happens until a real target is picked.
				if (backButton.model.selectedIndex <= 0)
				{
					return;
				}
				
				Message model3 = backButton.model;
				short x0 = model3.codes[model3.selectedIndex];
				BattleLog log = new BattleLog(x0, -1, -1, -1, 0, 0);
				
				boolean x2 = false;
				boolean x3 = false;
				
				// Scans animators of the template type. The first one not in state 6 sets ownerId
				// and stops the scan; a state-6 match met before it sets x3. With no owner set,
				// chooseBestSkill picks one.
				if (log.templateId >= 0)
				{
					for (int s1 = 0; s1 < GameSession.getInstance().animators.size(); s1++)
					{
						BattleUnit s0 = (BattleUnit) GameSession.getInstance().animators.elementAt(s1);
						
						if (s0.typeId == log.templateId)
						{
							if (s0.state != 6)
							{
								log.ownerId = GameSession.getInstance().classId;
								
								break;
							}
							
							x3 = true;
						}
					}
					
					if (log.ownerId < 0)
					{
						GameSession.getInstance().chooseBestSkill(log);
					}
				}
				
				// Unless a state-6 match was seen, the log becomes the session's battleLog and the
				// screen clears. Otherwise the unavailable message names the picked label.
				if (!x3)
				{
					GameSession.getInstance().battleLog = log;
					x2 = true;
				}
				
				if (x2)
				{
					clearPending();
				}
				else
				{
					GameSession.getInstance().showMessage(MiscUtils.replaceHash(GameTextStrings.targetUnavailableFormat, model3.labels[model3.selectedIndex]), -459530);
				}
				
				break;
			}
		}
	}
	
	public void initSidePanels()
	{
		// The 12 rows match the twelve ids in drawPartyPanel. The pending panel keeps the count
		// read here until it is rebuilt.
		sidePanels = new ScrollBar[2];
		sidePanels[0] = new ScrollBar((byte) 1, 6, 38, width - 8 - 108, 182, 13, 12);
		sidePanels[1] = new ScrollBar((byte) 1, 4 + (width - 8) - 90, 56, 85, 156, 13, GameSession.getInstance().pendingActions.size());
	}
	
	/**
	 * Returns the count shown for an id in labels and in the ownership list. Ids not listed return
	 * 0, which drawPlayerLabels treats as no count.
	 */
	public int getIconIndex(int size)
	{
		switch (size)
		{
			case 71:
			{
				return 32;
			}
			case 74:
			{
				return 52;
			}
			case 72:
			{
				return 34;
			}
			case 70:
			{
				return 36;
			}
			case 87:
			{
				return 40;
			}
			case 78:
			{
				return 44;
			}
			case 80:
			{
				return 42;
			}
			case 76:
			{
				return 58;
			}
			case 81:
			{
				return 48;
			}
			case 79:
			{
				return 50;
			}
			case 73:
			{
				return 60;
			}
			case 61:
			{
				return 16;
			}
			case 63:
			{
				return 28;
			}
			case 56:
			{
				return 46;
			}
			case 66:
			{
				return 14;
			}
			case 62:
			{
				return 10;
			}
			case 64:
			{
				return 22;
			}
			case 57:
			{
				return 20;
			}
			case 75:
			{
				return 1;
			}
			case 65:
			{
				return 30;
			}
			case 88:
			{
				return 56;
			}
			case 83:
			{
				return 9;
			}
			case 82:
			{
				return 5;
			}
			case 77:
			{
				return 24;
			}
			case 104:
			{
				return 66;
			}
			case 105:
			{
				return 68;
			}
			case 106:
			{
				return 70;
			}
			case 103:
			{
				return 62;
			}
			default:
			{
				return 0;
			}
		}
	}
	
	/**
	 * Disposes both static images and nulls them, so the next screen starts without textures.
	 */
	@Override
	public void onDetached()
	{
		if (mapTexture != null)
		{
			mapTexture.dispose();
			mapTexture = null;
		}
		
		if (miniMapTexture != null)
		{
			miniMapTexture.dispose();
			miniMapTexture = null;
		}
	}
	
	public void initCardGrid()
	{
		// Three columns with enough rows for every entry: 9 entries give 3 rows and 10 give 4.
		// setIndex scrolls to the current cell's row, so currentPage 7 goes to row 2.
		cardGrid = new Panel((byte) 1, 9, 89, 80, 80, 26, MiscUtils.ceilDiv(teams.length, 3), 3);
		cardGrid.setIndex(currentPage / 3);
	}
	
	/**
	 * Packet layout: entry count, current page and gold, then a pair count followed by (index,
	 * level) pairs, all as unsigned bytes from 0 to 255.
	 */
	public void readState(NetPacket pkt)
	{
		try
		{
			short len0 = pkt.readUnsignedByte();
			this.currentPage = pkt.readUnsignedByte();
			this.gold = pkt.readUnsignedByte();
			
			LevelValue[] teamsNew = new LevelValue[len0];
			
			for (int x3 = 0; x3 < len0; x3++)
			{
				teamsNew[x3] = new LevelValue(0);
			}
			
			int cnt2 = pkt.readUnsignedByte();
			
			for (int x4 = 0; x4 < cnt2; x4++)
			{
				try
				{
					// A pair whose index is out of range throws and is skipped. Its two bytes are
					// already read, so later pairs stay in step.
					int index1 = pkt.readUnsignedByte();
					int level1 = pkt.readUnsignedByte();
					teamsNew[index1].level = (short) level1;
				}
				catch (Exception ex)
				{
				}
			}
			
			// A failure before this point keeps the old entries, though currentPage and gold may
			// already be updated. The grid is rebuilt for the new entry count.
			this.teams = teamsNew;
			
			initCardGrid();
		}
		catch (Exception ex1)
		{
		}
	}
}
