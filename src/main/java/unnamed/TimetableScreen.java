/*
 * Shows a four-tab timetable screen. Tab 0 is a weekly grid of class slots for the chosen day. Tab
 * 1 is scrolling text read from the packet. Tab 2 is a packet-supplied list of titles, each with
 * notes and reward items. Tab 3 is a list of subjects taken from GameTextStrings.subjectList. The
 * static block builds one shared slot table for all seven days, and slotsForDay filters it. draw
 * and getChildren both branch on tabIndex. The event ids that getChildren attaches are the ids
 * that onChildEvent switches on, and showList and showDetail flip tabs 2 and 3 between list and
 * detail view. Break-menu choices come back through send, which calls sendAction.
 */
package unnamed;

import java.util.Collections;
import java.util.Vector;

public class TimetableScreen extends BaseScreen {
	/**
	 * The static loop reassigns these four slot fields on every day, so after class load they hold
	 * the day-6 instances. The isActive checks in sendAction and onChildEvent use those instances.
	 */
	public static ClassSlot breakSlotC;
	public static ClassSlot breakSlotB;
	public static ClassSlot breakSlotA;
	public static ClassSlot eveningSlot;
	/**
	 * Holds every day's slots, sorted by ClassSlot.comparator. slotsForDay keeps that order when
	 * it filters.
	 */
	public static Vector allSlots;

	/**
	 * Lines of the chosen title's second string, wrapped. Event 9980 refills it, and tab 2's
	 * detail view draws it.
	 */
	public Vector wrappedNotes;
	/**
	 * Lines of the chosen subject's detail text, wrapped. Event 8980 refills it, and tab 3's
	 * detail view draws it.
	 */
	public Vector wrappedDetails;
	/**
	 * Indexed by tab. Row 0 holds the day header bar, row 1 the packet text bar, and rows 2 and 3
	 * each hold a list bar, a text bar and a one-row header bar.
	 */
	public ScrollBar panels[][];
	/**
	 * Index into subjectNames[0] of the subject whose detail tab 3 shows.
	 */
	public int selectedIndexB;
	/**
	 * Column 0 to 6 whose slots fill the grid. It starts at today's index.
	 */
	public int selectedDay;
	/**
	 * Grid of slot cells for selectedDay. rebuildGrid replaces it whenever the day changes.
	 */
	public Panel selectionPanel;
	public int cellHeight;
	public int cellWidth;
	/**
	 * Scratch value that draw rewrites for each header column.
	 */
	public int cellX;
	/**
	 * Row 0 holds title names and row 1 the matching note texts. Both rows have the length given
	 * by the packet's count byte.
	 */
	public String titles[][];
	public boolean showDetail;
	/**
	 * Index into titles of the title whose detail tab 2 shows. It also selects the action for
	 * event 1011.
	 */
	public int selectedSubject;
	/**
	 * Row 0 holds subject names and row 1 their detail texts.
	 */
	public String subjectNames[][];
	/**
	 * Reward items per title. A row is null for a title that initCells gives no ids.
	 */
	public Item cellItems[][];
	/**
	 * True while tab 2 shows the chosen title's detail instead of the list.
	 */
	public boolean showList;
	public Button3 toolbarButton;
	public Vector wrappedLines = new Vector();
	/**
	 * Click areas laid out parallel to cellItems. Each one carries its item as event 3000 data.
	 */
	public ScrollBar cellWidgets[][];
	public Item selectedItem;

	static {
		allSlots = new Vector();
		// Seven passes, one per day index, which match the seven header columns and dayNames.
		for (int i = 0; i < 7; ++i) {
			allSlots.add(TimetableScreen.eveningSlot = new ClassSlot(i, GameTextStrings.slotNames[0], 64800, 67500, -1, 30));
			allSlots.add(TimetableScreen.breakSlotA = new ClassSlot(i, GameTextStrings.slotNames[1], 32400, 36000, 57, -1));
			allSlots.add(TimetableScreen.breakSlotB = new ClassSlot(i, GameTextStrings.slotNames[1], 50400, 54000, 57, -1));
			allSlots.add(TimetableScreen.breakSlotC = new ClassSlot(i, GameTextStrings.slotNames[1], 68400, 72000, 57, -1));
			allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[2], 24600, 25200, -1, 99));
			allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[2], 35400, 36000, -1, 99));
			allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[2], 46200, 46800, -1, 99));
			allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[2], 57000, 57600, -1, 99));
			allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[2], 67800, 68400, -1, 99));
			// Days 0 to 5 alternate. Even days get slotNames[3] and [7], odd days get [4] and [8],
			// and day 2 gets one extra slot. Day 6 gets its own pair below.
			if (i < 6) {
				if (i % 2 == 0) {
					allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[3], 73200, 73800, -1, 32));
					allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[7], 77400, 78000, -1, 105));
					if (i == 2) {
						allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[5], 61200, 63000, -1, -2));
					}
				} else {
					allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[4], 72000, 72600, -1, 32));
					allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[8], 75600, 76200, -1, 93));
				}
			}
			if (i == 6) {
				allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[6], 39600, 41400, 85, 57));
				allSlots.add(new ClassSlot(i, GameTextStrings.slotNames[5], 61200, 63000, -1, -2));
			}
		}
		// Sorted once every day has been added, so slotsForDay returns each day's slots in
		// comparator order.
		Collections.sort(allSlots, ClassSlot.comparator);
	}

	/**
	 * The whole body runs inside one try. A failing read stops construction silently at that step,
	 * and every later field keeps its default.
	 */
	public TimetableScreen(final GameContext context, final NetPacket packet) {
		super(context);
		this.wrappedNotes = new Vector();
		this.wrappedDetails = new Vector();
		try {
			final Message message = new Message(5000);
			message.labels = GameTextStrings.timetableTabs;
			this.buildButtons(message, 74, 4);
			this.setSize(348, 216);
			this.selectedDay = MiscUtils.dayOfWeekIndex();
			// Depends on setSize having run first. A width of 348 gives (348 - 10) / 7 = 48 per
			// column.
			this.cellWidth = (this.width - 10) / 7;
			// This local shadows the field. Slot names are wrapped for the seven-column width of
			// the grid. If width is 348, the field is 338 / 7 = 48, and the wrap width is
			// 338 / 7 - 12 = 36.
			final int cellWidth = (this.width - 10) / 7;
			this.cellHeight = 35;
			// One row of scroll bars per tab, indexed by tabIndex in draw, update and getChildren.
			this.panels = new ScrollBar[4][];
			this.panels[0] = new ScrollBar[] {
				new ScrollBar((byte)0, 6, 31, this.cellWidth * 7, 18, this.cellWidth, 7)
			};
			// Fills each slot's wrappedText for all seven days. The grid draws slot names only
			// from wrappedText, never from the raw name.
			for (int i = 0; i < 7; ++i) {
				for (final ClassSlot classSlot : (Vector<ClassSlot>) slotsForDay(i)) {
					classSlot.wrappedText = TextDrawer.splitLines(TextDrawer.instance5, classSlot.slotName, cellWidth - 12);
				}
			}
			Collections.sort(TimetableScreen.allSlots, ClassSlot.comparator);
			// Needs cellWidth and selectedDay set above, because the grid size comes from both.
			this.rebuildGrid();
			try {
				// The first packet string is tab 1's text. It is split on the literal marker, and
				// each piece is wrapped to 348 - 8 - 46 = 294 pixels.
				final String[] splitString = MiscUtils.splitString(packet.readString(), "\\n");
				this.wrappedLines.clear();
				for (int j = 0; j < splitString.length; ++j) {
					this.wrappedLines.addAll(TextDrawer.wrapText(TextDrawer.instance0, splitString[j], this.width - 8 - 46));
				}
				// Created only if the text read succeeds, with one row for each wrapped line.
				this.panels[1] = new ScrollBar[] {
					new ScrollBar((byte)1, 14, 43, this.width - 8 - 20, 154, 14, this.wrappedLines.size())
				};
			}
			catch (Exception ex) {}
			// After the text, the packet holds a count byte and then that many pairs of strings: a
			// name followed by its note text.
			this.titles = new String[2][packet.readByte()];
			for (int k = 0; k < this.titles[0].length; ++k) {
				this.titles[0][k] = packet.readString();
				this.titles[1][k] = packet.readString();
			}
			// Must follow the titles read, since initCells sizes its rows from titles[0].length.
			this.initCells();
			// List bar with one 27-pixel row per title, a notes bar with zero rows that event 9980
			// replaces, and a one-row header bar for the open title.
			this.panels[2] = new ScrollBar[] {
				new ScrollBar((byte)1, 13, 40, this.width - 8 - 18, 162, 27, this.titles[0].length),
				new ScrollBar((byte)1, 13, 74, this.width - 8 - 18, 105, 15, 0),
				new ScrollBar((byte)1, 13, 40, this.width - 8 - 18, 27, 27, 1)
			};
			this.subjectNames = GameTextStrings.subjectList;
			this.panels[3] = new ScrollBar[] {
				new ScrollBar((byte)1, 13, 40, this.width - 8 - 18, 162, 27, this.subjectNames[0].length),
				new ScrollBar((byte)1, 13, 74, this.width - 8 - 18, 120, 15, 0),
				new ScrollBar((byte)1, 13, 40, this.width - 8 - 18, 27, 27, 1)
			};
			// Set to true only when no slot for today reports itself active.
			GameSession.getInstance().isMergeSelected = (findActiveSlot() == null);
			// Bottom-right button that raises event 1011.
			this.toolbarButton = this.createEvent(this.width - 75, this.height - 37, GameTextStrings.dialogTitle, this, 1011, -8);
			this.layers[2].addElement(this.toolbarButton);
			this.selectTab(0);
		}
		catch (Exception ex2) {
		}
	}

	/**
	 * Returns a new Vector of the slots whose day matches, in allSlots order. It is empty when
	 * none match, and callers may change it freely.
	 */
	public static Vector slotsForDay(final int day) {
		final Vector vector = new Vector();
		for (int i = 0; i < TimetableScreen.allSlots.size(); ++i) {
			if (((ClassSlot)TimetableScreen.allSlots.get(i)).day == day) {
				vector.add(TimetableScreen.allSlots.get(i));
			}
		}
		return vector;
	}

	@Override
	public void draw(final Graphics g) {
		super.draw(g);
		// Only tabs 0 to 3 draw anything beyond super.draw.
		switch (tabIndex) {
			default: {
				return;
			}
			case 0: {
				// tabIndex indexes panels directly, so it must stay within 0 to 3. Any
				// other state returns from the default branch without drawing.
				this.beginClip(g, this.panels[tabIndex][0]);
				for (int i = 0; i < this.panels[tabIndex][0].visibleCount; ++i) {
					// The selected day's header uses a different text colour and sprite than the
					// other six.
					final int color = (this.selectedDay == i) ? -8323328 : -6488;
					// Left edge of column i. With a cellWidth of 48, column 3 starts at 146.
					this.cellX = i * this.cellWidth + 2;
					this.drawSprite(g, this.cellX, -1, this.cellWidth - 4, 19, (i == this.selectedDay) ? -20 : -19, 84, 5, 1, 1);
					TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.dayNames[i], this.cellX - 2 + this.cellWidth / 2, TextDrawer.getLineCapacity(TextDrawer.instance0) / 2 + 2, 2, color, -10275328);
				}
				endClip(g);
				final Vector slotsForDay = slotsForDay(this.selectedDay);
				if (slotsForDay.size() > 0) {
					this.beginClip(g, this.selectionPanel);
					// j is the row-major cell index, k * columns + l. It advances even past the
					// last slot, so it lines up with selectionPanel.selectedIndex.
					int j = 0;
					for (int k = 0; k < this.selectionPanel.visibleCount; ++k) {
						for (int l = 0; l < this.selectionPanel.columns; ++l) {
							// Cells past the day's slot count, in a partly filled last row, stay
							// blank.
							if (j < slotsForDay.size()) {
								final ClassSlot classSlot = (ClassSlot)slotsForDay.get(j);
								if (this.selectionPanel.isIndexVisible(k)) {
									// a cell that fails to draw is skipped
									try {
										int textColor;
										// Active slots get the highlighted sprite and a different
										// text colour.
										if (classSlot.isActive() && classSlot.day == this.selectedDay) {
											this.drawSprite(g, l * this.selectionPanel.itemSize + 2, k * this.selectionPanel.itemSize + 7, this.cellWidth - 6, this.cellHeight + 5, -19, 84, 5, 1, 1);
											textColor = -2560;
										}
										else {
											this.drawSprite(g, l * this.selectionPanel.itemSize + 2, k * this.selectionPanel.itemSize + 7, this.cellWidth - 6, this.cellHeight + 5, 0, 84, 5, 1, 1);
											textColor = -459530;
										}
										// The name lines stack downward one line height apart, and
										// the time range sits on the line after the last name
										// line.
										final int length = classSlot.wrappedText.length;
										for (int line = 0; line < length; ++line) {
											TextDrawer.drawWithFont(Graphics.getFont(75), g, classSlot.wrappedText[line], l * this.selectionPanel.itemSize + this.cellWidth / 2 - 1, TextDrawer.getLineCapacity(TextDrawer.instance5) * line + (k * this.selectionPanel.itemSize + 15), 2, textColor, -10275328);
										}
										TextDrawer.drawWithFont(Graphics.getFont(75), g, MiscUtils.formatClockTime(classSlot.startTime) + " - " + MiscUtils.formatClockTime(classSlot.endTime), l * this.selectionPanel.itemSize + this.cellWidth / 2 - 1, length * TextDrawer.getLineCapacity(TextDrawer.instance5) + (k * this.selectionPanel.itemSize + 15), 2, textColor, -10275328);
										// Outlines the clicked cell in the same colour as the
										// inactive text.
										if (j == this.selectionPanel.selectedIndex) {
											g.setColor(-459530);
											g.drawRect(IntMath.linearIndex(l, this.selectionPanel.itemSize, 2, -1), k * this.selectionPanel.itemSize + 7 - 1, this.cellWidth - 6 + 1, this.cellHeight + 5 + 1);
										}
									}
									catch (Exception ex) {}
								}
							}
							++j;
						}
					}
					endClip(g);
				}
				break;
			}
			case 1: {
				this.beginClip(g, this.panels[tabIndex][0]);
				for (int i = 0; i < this.panels[tabIndex][0].visibleCount; ++i) {
					if (this.panels[tabIndex][0].isIndexVisible(i)) {
						// Each wrapped packet line sits one itemSize below the previous one, 5
						// pixels from the left.
						TextDrawer.drawPlain(g, (String)this.wrappedLines.get(i), 5, this.panels[tabIndex][0].itemSize * i + 6, 0, -459530);
					}
				}
				endClip(g);
				break;
			}
			case 2: {
				// List view, with one row per title.
				if (!this.showList) {
					this.beginClip(g, this.panels[tabIndex][0]);
					for (int i = 0; i < this.panels[tabIndex][0].visibleCount; ++i) {
						if (this.panels[tabIndex][0].isIndexVisible(i)) {
							this.drawSprite(g, 0, this.panels[tabIndex][0].itemSize * i, this.panels[tabIndex][0].width, 26, -17, 84, 5, 1, 1);
							PixmapHelper.drawSprite(g, 395, 0, 6, this.panels[tabIndex][0].itemSize * i + 8, 20);
							// The row under pendingIndex is drawn one pixel lower. Both branches
							// pick the same string.
							TextDrawer.drawPlain(g, (this.panels[tabIndex][0].pendingIndex == i) ? this.titles[0][i] : this.titles[0][i], 22, (this.panels[tabIndex][0].pendingIndex == i) ? (this.panels[tabIndex][0].itemSize * i + 13) : (this.panels[tabIndex][0].itemSize * i + 12), 0, -459530);
							// Reward icons are right-aligned at 25 pixels each. With a bar width
							// of 322 and three items, they start at x = 247, 272 and 297.
							if (this.cellItems != null && this.cellItems[i] != null) {
								for (int n4 = 0; n4 < this.cellItems[i].length; ++n4) {
									if (this.cellItems[i][n4] != null) {
										PixmapHelper.drawTileScaled(g, 53, 0, this.panels[tabIndex][0].width - this.cellItems[i].length * 25 + n4 * 25, this.panels[tabIndex][0].itemSize * i + 2, 22, 22);
										SpriteRenderer.drawScaled(g, this.cellItems[i][n4].getType().code, 0, this.panels[tabIndex][0].width - this.cellItems[i].length * 25 + n4 * 25 + 12, IntMath.linearIndex(this.panels[tabIndex][0].itemSize, i, 1, 12), 95, 3);
										// Flagged items get an extra sprite overlay on their icon.
										if (this.cellItems[i][n4].flagged) {
											PixmapHelper.drawSprite(g, 44, 0, this.panels[tabIndex][0].width - this.cellItems[i].length * 25 + n4 * 25 + 2, this.panels[tabIndex][0].itemSize * i + 2 + 2, 80);
										}
									}
								}
							}
						}
					}
					endClip(g);
					// The indicator offsets are set before each drawIndicator call.
					this.panels[tabIndex][0].labelOffset = -4;
					this.panels[tabIndex][0].offsetY = -10;
					this.panels[tabIndex][0].drawIndicator(g);
					return;
				}
				// Detail view. The single header row shows the title name and a back icon, drawn
				// pressed when pendingIndex is 0.
				this.beginClip(g, this.panels[tabIndex][2]);
				this.drawSprite(g, 0, this.panels[tabIndex][2].itemSize * 0, this.panels[tabIndex][2].width, 26, -17, 84, 5, 1, 1);
				if (this.panels[tabIndex][2].pendingIndex == 0) {
					TextDrawer.drawPlain(g, this.titles[0][this.selectedSubject], 22, 13, 0, -459530);
					g.setAlpha(30);
					PixmapHelper.drawSprite(g, 398, 0, this.panels[tabIndex][2].width - 21, 5, 20);
					g.resetAlpha();
				}
				else {
					TextDrawer.drawPlain(g, this.titles[0][this.selectedSubject], 22, 12, 0, -459530);
					PixmapHelper.drawSprite(g, 398, 0, this.panels[tabIndex][2].width - 22, 4, 20);
				}
				PixmapHelper.drawSprite(g, 396, 0, 6, this.panels[tabIndex][2].itemSize * 0 + 8, 20);
				endClip(g);
				this.beginClip(g, this.panels[tabIndex][1]);
				// The notes bar was sized from wrappedNotes when event 9980 built it, so each
				// index up to visibleCount has a line.
				for (int i = 0; i < this.panels[tabIndex][1].visibleCount; ++i) {
					TextDrawer.drawReturningHeight(TextDrawer.instance0, g, (String)this.wrappedNotes.get(i), 2, this.panels[tabIndex][1].itemSize * i + 6, 0, -459530, 0);
				}
				endClip(g);
				this.panels[tabIndex][1].labelOffset = -12;
				this.panels[tabIndex][1].offsetY = -10;
				this.panels[tabIndex][1].drawIndicator(g);
				// Titles without reward items stop here, without the reward caption or slots.
				if (this.cellItems == null || this.cellItems.length <= 0 || this.cellItems[this.selectedSubject] == null) {
					return;
				}
				TextDrawer.drawPlain(g, GameTextStrings.detailTitle, 16, this.height + 29 - 52, 0, -459530);
				for (int i = 0; i < this.cellItems[this.selectedSubject].length; ++i) {
					if (this.cellItems[this.selectedSubject][i] != null) {
						// The x position i * 35 + 75 matches the click areas that initCells places
						// in cellWidgets. The slot matching selectedItem is drawn highlighted.
						UiRenderer.drawSlot(g, i * 35 + 75, this.height + 29 - 72, this.cellItems[this.selectedSubject][i], this.selectedItem != null && this.selectedItem.equals(this.cellItems[this.selectedSubject][i]));
					}
				}
				break;
			}
			case 3: {
				// The list and detail views of tab 3 mirror tab 2's, with no reward items.
				if (!this.showDetail) {
					this.beginClip(g, this.panels[tabIndex][0]);
					for (int i = 0; i < this.panels[tabIndex][0].visibleCount; ++i) {
						if (this.panels[tabIndex][0].isIndexVisible(i)) {
							this.drawSprite(g, 0, this.panels[tabIndex][0].itemSize * i, this.panels[tabIndex][0].width, 26, -17, 84, 5, 1, 1);
							PixmapHelper.drawSprite(g, 395, 0, 6, this.panels[tabIndex][0].itemSize * i + 8, 20);
							TextDrawer.drawPlain(g, (this.panels[tabIndex][0].pendingIndex == i) ? this.subjectNames[0][i] : this.subjectNames[0][i], 22, (this.panels[tabIndex][0].pendingIndex == i) ? (this.panels[tabIndex][0].itemSize * i + 13) : (this.panels[tabIndex][0].itemSize * i + 12), 0, -459530);
						}
					}
					endClip(g);
					return;
				}
				this.beginClip(g, this.panels[tabIndex][2]);
				this.drawSprite(g, 0, this.panels[tabIndex][2].itemSize * 0, this.panels[tabIndex][2].width, 26, -17, 84, 5, 1, 1);
				if (this.panels[tabIndex][2].pendingIndex == 0) {
					TextDrawer.drawPlain(g, this.subjectNames[0][this.selectedIndexB], 22, 13, 0, -459530);
					g.setAlpha(30);
					PixmapHelper.drawSprite(g, 398, 0, this.panels[tabIndex][2].width - 21, 5, 20);
					g.resetAlpha();
				}
				else {
					TextDrawer.drawPlain(g, this.subjectNames[0][this.selectedIndexB], 22, 12, 0, -459530);
					PixmapHelper.drawSprite(g, 398, 0, this.panels[tabIndex][2].width - 22, 4, 20);
				}
				PixmapHelper.drawSprite(g, 396, 0, 6, this.panels[tabIndex][2].itemSize * 0 + 8, 20);
				endClip(g);
				this.beginClip(g, this.panels[tabIndex][1]);
				for (int i = 0; i < this.panels[tabIndex][1].visibleCount; ++i) {
					TextDrawer.drawReturningHeight(TextDrawer.instance0, g, (String)this.wrappedDetails.get(i), 2, this.panels[tabIndex][1].itemSize * i + 6, 0, -459530, 0);
				}
				endClip(g);
				this.panels[tabIndex][1].labelOffset = -12;
				this.panels[tabIndex][1].offsetY = -10;
				this.panels[tabIndex][1].drawIndicator(g);
				break;
			}
		}
	}

	@Override
	public void update() {
		// Clamps every bar, including the day grid, which lives outside panels.
		for (int i = 0; i < this.panels.length; ++i) {
			for (int j = 0; j < this.panels[i].length; ++j) {
				if (this.panels[i][j] != null) {
					this.panels[i][j].clampScroll();
				}
			}
		}
		if (this.selectionPanel != null) {
			this.selectionPanel.clampScroll();
		}
		// The toolbar is disabled only while a title's detail is open and the title index is
		// outside 2 to 11. Every other state leaves it enabled.
		if (this.showList && (this.selectedSubject < 2 || this.selectedSubject > 11)) {
			this.toolbarButton.disabled = true;
			return;
		}
		this.toolbarButton.disabled = false;
	}

	@Override
	public void onChildEvent(final Event event, final int x, final int y) {
		super.onChildEvent(event, x, y);
		// Ids 1020 to 1029 come from the day header bars, 1020 + i in getChildren. The header's
		// selectedIndex becomes the day, and the grid is rebuilt for that day's slot count.
		if (event.id >= 1020 && event.id < 1030) {
			final int selectedIndex = event.source.selectedIndex;
			if (selectedIndex >= 0) {
				this.selectedDay = selectedIndex;
				this.rebuildGrid();
			}
		}
		// Read after any day change above, so the cases below index the current day's slots.
		final Vector slotsForDay = slotsForDay(this.selectedDay);
		switch (event.id) {
			case 1010: {
				// Ignores clicks with no selection or on a blank padding cell.
				if (this.selectionPanel.selectedIndex < 0 || this.selectionPanel.selectedIndex >= slotsForDay.size()) {
					break;
				}
				String s;
				// With gold at zero or below, every slot click just shows noDetailMessage.
				if (Player.getLocalPlayer().gold <= 0) {
					s = GameTextStrings.noDetailMessage;
				}
				else {
					final ClassSlot classSlot = (ClassSlot)slotsForDay.get(this.selectionPanel.selectedIndex);
					// An actionCode of -2 gives emptyMessage. An actionArg of 57 opens the
					// five-entry break menu with ids 2001 to 2005, which send handles. Any other
					// slot asks for confirmation.
					if (classSlot.actionCode != -2) {
						if (classSlot.actionArg == 57) {
							final Vector vector = new Vector();
							vector.addElement(new MenuEntry(2001, GameTextStrings.menuLabels[0]));
							vector.addElement(new MenuEntry(2002, GameTextStrings.menuLabels[1]));
							vector.addElement(new MenuEntry(2003, GameTextStrings.menuLabels[2]));
							vector.addElement(new MenuEntry(2004, GameTextStrings.menuLabels[3]));
							vector.addElement(new MenuEntry(2005, GameTextStrings.menuLabels[4]));
							if (vector.size() > 0) {
								final String[] labels = new String[vector.size()];
								final short[] ids = new short[vector.size()];
								for (int i = 0; i < vector.size(); ++i) {
									final MenuEntry menuEntry = (MenuEntry)vector.elementAt(i);
									labels[i] = menuEntry.label;
									ids[i] = (short)menuEntry.id;
								}
								this.current = UiRenderer.createMessageWindow(this, x, y, new Message(3000, ids, labels));
							}
							return;
						}
						// replaceHash puts the slot's name into the confirm text.
						GameDataManager.getInstance().gameContext.showConfirm(MiscUtils.replaceHash(GameTextStrings.confirmFormat, classSlot.slotName), 2001, this);
						return;
					}
					else {
						s = GameTextStrings.emptyMessage;
					}
				}
				this.current = UiRenderer.createTextButton(s, this, x, y, 180);
				break;
			}
			case 2001: {
				// Reuses the grid's current selection without checking its range.
				final ClassSlot classSlot2 = (ClassSlot)slotsForDay.get(this.selectionPanel.selectedIndex);
				// A non-negative actionArg starts a BattleLog from the slot's two codes. Otherwise
				// a non-negative actionCode is used, where 30 means the evening class, id 86, and
				// any other value selects that object.
				if (classSlot2.actionArg >= 0) {
					GameSession.getInstance().battleLog = new BattleLog(classSlot2.actionCode, -1, -1, classSlot2.actionArg, 0, 0);
				}
				else if (classSlot2.actionCode >= 0) {
					if (classSlot2.actionCode != 30) {
						GameSession.getInstance().selectObject(classSlot2.actionCode);
					}
					else {
						// The evening class can be entered only while eveningSlot is active and
						// the session is not already in class 86.
						if (!TimetableScreen.eveningSlot.isActive()) {
							GameSession.getInstance().showMessage(GameTextStrings.notOpenMessage, -459530);
							return;
						}
						if (GameSession.getInstance().classId != 86) {
							GameSession.getInstance().battleLog = new BattleLog(86, 0, 0);
						}
						else {
							GameSession.getInstance().showMessage(GameTextStrings.alreadyInClassMessage, -2560);
						}
					}
				}
				this.refreshLayout();
				break;
			}
			case 1011: {
				// Here only a gold value of exactly zero is refused.
				if (Player.getLocalPlayer().gold == 0) {
					GameSession.getInstance().showMessage(GameTextStrings.noTimetableMessage, -459530);
					return;
				}
				// Maps the open title to an action. For example, title 7 selects object 32, and
				// titles 0 and 1 do nothing, since update disables the button for them.
				switch (this.selectedSubject) {
					case 5: {
						GameSession.getInstance().selectObject(59);
						break;
					}
					case 3: {
						GameSession.getInstance().selectObject(102);
						break;
					}
					case 4: {
						GameSession.getInstance().selectObject(98);
						break;
					}
					case 10: {
						GameSession.getInstance().selectObject(99);
						break;
					}
					case 11: {
						if (!TimetableScreen.eveningSlot.isActive()) {
							GameSession.getInstance().showMessage(GameTextStrings.notOpenMessage, -459530);
							return;
						}
						if (GameSession.getInstance().classId != 86) {
							GameSession.getInstance().battleLog = new BattleLog(86, 0, 0);
							break;
						}
						GameSession.getInstance().showMessage(GameTextStrings.alreadyInClassMessage, -2560);
						break;
					}
					case 2:
					case 6:
					case 7:
					case 8:
					case 9: {
						GameSession.getInstance().selectObject(32);
						break;
					}
				}
				this.refreshLayout();
				break;
			}
			case 8980: {
				// Opens a subject's detail. The text is rewrapped to 300 pixels, and a new text
				// bar is sized to the line count before showDetail switches the view.
				final int selectedIndex2 = event.source.selectedIndex;
				if (selectedIndex2 >= 0) {
					this.selectedIndexB = selectedIndex2;
					final String[] splitString = MiscUtils.splitString(this.subjectNames[1][selectedIndex2], "\\n");
					this.wrappedDetails.clear();
					for (int j = 0; j < splitString.length; ++j) {
						this.wrappedDetails.addAll(TextDrawer.wrapText(TextDrawer.instance0, splitString[j], this.width - 8 - 40));
					}
					this.panels[3][1] = new ScrollBar((byte)1, 13, 74, this.width - 8 - 18, 120, 15, this.wrappedDetails.size());
					this.showDetail = true;
				}
				break;
			}
			case 8981: {
				this.showDetail = false;
				break;
			}
			case 9980: {
				final int selectedIndex3 = event.source.selectedIndex;
				if (selectedIndex3 >= 0) {
					this.selectedSubject = selectedIndex3;
					// Same steps as 8980 for tab 2's titles. The notes bar gets one row per
					// wrapped note line.
					final String[] splitString2 = MiscUtils.splitString(this.titles[1][selectedIndex3], "\\n");
					this.wrappedNotes.clear();
					for (int k = 0; k < splitString2.length; ++k) {
						this.wrappedNotes.addAll(TextDrawer.wrapText(TextDrawer.instance0, splitString2[k], this.width - 8 - 40));
					}
					this.panels[2][1] = new ScrollBar((byte)1, 13, 74, this.width - 8 - 18, 105, 15, this.wrappedNotes.size());
					this.showList = true;
				}
				break;
			}
			case 9981: {
				this.showList = false;
				break;
			}
			case 3000: {
				// The payload is the Item that getChildren attached to the clicked reward slot.
				this.selectedItem = (Item)event.payload;
				this.current = UiRenderer.createSlotWindow(this, event.left + 2, event.top, 32, this.selectedItem);
				AudioHub.getInstance().playClick();
				break;
			}
		}
	}

	@Override
	public Vector getChildren() {
		// Rebuilt on every call from the current tab and view state. The ids attached here are the
		// ones onChildEvent dispatches.
		final Vector buildButtons = super.getChildren();
		switch (tabIndex) {
			case 0: {
				for (int i = 0; i < this.panels[tabIndex].length; ++i) {
					// Header bar i raises 1020 + i. With one header bar, that id is 1020.
					buildButtons.addElement(this.panels[tabIndex][i].createItem(1020 + i, this));
				}
				if (this.selectionPanel != null) {
					buildButtons.addElement(this.selectionPanel.createItem(1010, this));
					return buildButtons;
				}
				break;
			}
			case 1: {
				for (int j = 0; j < this.panels[tabIndex].length; ++j) {
					// Id 1030 has no case in onChildEvent, so these items only scroll.
					buildButtons.addElement(this.panels[tabIndex][j].createItem(1030, this));
				}
				break;
			}
			case 2: {
				if (!this.showList) {
					buildButtons.addElement(this.panels[tabIndex][0].createItem(9980, this));
					return buildButtons;
				}
				buildButtons.addElement(this.panels[tabIndex][2].createItem(9981, this));
				buildButtons.addElement(this.panels[tabIndex][1].createItem(1030, this));
				// A title with no rewards has a null widget row and adds no item clicks.
				if (this.cellWidgets[this.selectedSubject] != null) {
					for (int k = 0; k < this.cellWidgets[this.selectedSubject].length; ++k) {
						if (this.cellWidgets[this.selectedSubject][k] != null) {
							buildButtons.addElement(this.cellWidgets[this.selectedSubject][k].createItemWithData(3000, this, this.cellItems[this.selectedSubject][k]));
						}
					}
					break;
				}
				break;
			}
			case 3: {
				if (!this.showDetail) {
					buildButtons.addElement(this.panels[tabIndex][0].createItem(8980, this));
					return buildButtons;
				}
				buildButtons.addElement(this.panels[tabIndex][2].createItem(8981, this));
				// Id 2030 has no case in onChildEvent either.
				buildButtons.addElement(this.panels[tabIndex][1].createItem(2030, this));
				break;
			}
		}
		return buildButtons;
	}

	/**
	 * Returns today's first active slot in comparator order, or null if none is active.
	 */
	public static ClassSlot findActiveSlot() {
		final Vector slotsForDay = slotsForDay(MiscUtils.dayOfWeekIndex());
		for (int i = 0; i < slotsForDay.size(); ++i) {
			final ClassSlot classSlot = (ClassSlot)slotsForDay.get(i);
			if (classSlot.isActive()) {
				return classSlot;
			}
		}
		return null;
	}

	/**
	 * Goes ahead only while one of the three break slots is active and the session is not already
	 * in classId. It then starts a BattleLog with the class id and coordinates.
	 */
	public void sendAction(final int classId, final int x, final int y) {
		if (!TimetableScreen.breakSlotA.isActive() && !TimetableScreen.breakSlotB.isActive() && !TimetableScreen.breakSlotC.isActive()) {
			GameSession.getInstance().showMessage(GameTextStrings.breakNotOpenMessage, -459530);
			return;
		}
		if (GameSession.getInstance().classId == classId) {
			GameSession.getInstance().showMessage(GameTextStrings.alreadyHereMessage, -2560);
			return;
		}
		GameSession.getInstance().battleLog = new BattleLog(classId, x, y);
	}

	/**
	 * Hard-coded item type ids for titles 3 to 17, with titles 0 to 2 given none. The array has
	 * one entry per title, so with fewer titles the first out-of-range index throws. The catch
	 * keeps the rows already set: with 10 titles, rows 3 to 9 are filled and array[10] throws.
	 */
	public void initCells() {
		final int[][] array = new int[this.titles[0].length][];
		try {
			array[3] = new int[] {
				164, 174, 5
			};
			array[4] = new int[] {
				164, 175, 4
			};
			array[5] = new int[] {
				164, 248, 6, 566
			};
			array[6] = new int[] {
				564, 428, 218
			};
			array[7] = new int[] {
				164, 562, 5
			};
			array[8] = new int[] {
				163, 5
			};
			array[9] = new int[] {
				7, 163
			};
			array[10] = new int[] {
				164, 310, 6
			};
			array[11] = new int[] {
				216, 4, 163
			};
			array[12] = new int[] {
				191, 599, 218
			};
			array[13] = new int[] {
				163, 192
			};
			array[14] = new int[] {
				163, 476
			};
			array[15] = new int[] {
				6, 163
			};
			array[16] = new int[] {
				8, 163, 354
			};
			array[17] = new int[] {
				6, 163
			};
		}
		catch (Exception ex) {}
		this.cellItems = new Item[this.titles[0].length][];
		this.cellWidgets = new ScrollBar[this.titles[0].length][];
		for (int i = 0; i < this.titles[0].length; ++i) {
			if (array[i] != null) {
				this.cellItems[i] = new Item[array[i].length];
				this.cellWidgets[i] = new ScrollBar[array[i].length];
				for (int j = 0; j < array[i].length; ++j) {
					try {
						this.cellItems[i][j] = new Item(array[i][j], true);
						// Clears flagged for rows 3 and 6 (first four items), row 5's fourth item,
						// all of row 8, and types 685, 164 and 698. Every other item keeps the
						// flag Item's constructor gave it.
						if ((i == 3 || i == 6) && j < 4) {
							this.cellItems[i][j].flagged = false;
						}
						else if (i == 5 && j == 3) {
							this.cellItems[i][j].flagged = false;
						}
						else if (i == 8) {
							this.cellItems[i][j].flagged = false;
						}
						else if (this.cellItems[i][j].typeId == 685) {
							this.cellItems[i][j].flagged = false;
						}
						else if (this.cellItems[i][j].typeId == 164) {
							this.cellItems[i][j].flagged = false;
						}
						else if (this.cellItems[i][j].typeId == 698) {
							this.cellItems[i][j].flagged = false;
						}
						// A 28-pixel square click area at the same x as its drawn slot.
						this.cellWidgets[i][j] = new ScrollBar((byte)1, j * 35 + 75, 29 + this.height - 63, 28, 28, 1, 1);
					}
					catch (Exception ex2) {}
				}
			}
		}
	}

	public final void rebuildGrid() {
		// One row per seven slots, rounded up. For example, 12 slots give 2 rows. The view is
		// three cells tall and seven columns wide.
		this.selectionPanel = new Panel((byte)1, 6, 54, this.cellWidth * 7, this.cellWidth * 3, this.cellWidth, MiscUtils.ceilDiv(slotsForDay(this.selectedDay).size(), 7), 7);
	}

	@Override
	public void send(final int id, final Object data, final UiElement dialogListener) {
		// Maps break-menu ids 2001 to 2005 to a class id and coordinates for sendAction. Any other
		// id returns without refreshing.
		switch (id) {
			default: {
				return;
			}
			case 2001: {
				this.sendAction(57, 958, 443);
				break;
			}
			case 2002: {
				this.sendAction(65, 906, 137);
				break;
			}
			case 2003: {
				this.sendAction(87, 969, 150);
				break;
			}
			case 2004: {
				this.sendAction(79, 1036, 141);
				break;
			}
			case 2005: {
				this.sendAction(73, 751, 178);
				break;
			}
		}
		this.refreshLayout();
	}
}
