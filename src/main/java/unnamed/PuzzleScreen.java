package unnamed;

import java.util.Vector;

public class PuzzleScreen extends BaseScreen
{
	public static int lastSelectedIndex = 0;
	public TextTable selectorView;
	public TextField messageField;
	public PlayerState difficultyPicker;
	public Button2 musicToggle;
	public ChatHistory[] slots;

	/**
	 * Builds the tabbed chat screen: a selector row, a message field, a picker, a toggle, buttons
	 * and five slots whose indexes 0 to 4 match the selector rows.
	 */
	public PuzzleScreen(GameContext nav, int seedKind, String[] scopeList)
	{
		super(nav);
		// Registers this screen as the session callback; onDestroy clears it again.
		GameSession.getInstance().callbackHandle = this;
		int w = 300;
		int h = 220;
		super.resize(w, h);
		Message m = new Message(5000);
		m.labels = new String[1]; // Labels
		m.labels[0] = GameTextStrings.MessageLabel;
		// Caller scopes come first and MessageLabel is always the last label, e.g. two scopes give
		// three labels.
		if (scopeList != null)
		{
			m.labels = new String[scopeList.length + 1]; // Labels
			for (int lsi = 0; lsi < scopeList.length; lsi++)
			{
				m.labels[lsi] = scopeList[lsi];
			}
			m.labels[m.labels.length - 1] = GameTextStrings.MessageLabel;
		}
		// Up to three labels get 88-pixel rows; more get 66-pixel rows laid out in four columns.
		if (m.labels.length <= 3)
		{
			setupRows(m, 88, m.labels.length);
		}
		else
		{
			setupRows(m, 44 + 22, m.labels.length);
			columns = 4;
		}
		m = new Message(5005, GameTextStrings.boardTitle);
		// Sits 49 pixels above the bottom and spans the width less 8, e.g. y 171 and width 292 for
		// the 300x220 screen.
		selectorView = new TextTable(m, 4, this.height - 24 - 25, this.width - 8, 23, 50, this, false);
		// Starts at x 70 and is 300 - 80 - 81 = 139 wide, so it ends at 209, before the button at
		// x 217.
		messageField = createTextField(70, this.height - 18 - 5, width - 80 - 81, "", this, 5002, 0x0);
		messageField.maxLength = 80;
		messageField.lineHeight = 20;
		messageField.dirty = true;
		super.layers[super.activeIndex()].addElement(messageField);
		difficultyPicker = super.createPlayerPicker(5, this.height - 18 - 5, 9, this, 6001);
		difficultyPicker.options.value = seedKind;
		this.addComponent(difficultyPicker);
		this.addToLayer(difficultyPicker, this.activeIndex());
		super.layers[super.activeIndex()].addElement(super.createButton(2 + 25, this.height - 21, "", this, 5006, -25));
		// Clear the status once the expiry time has passed
		if (MiscUtils.currentSeconds() > GameSession.getInstance().expiryTime)
		{
			GameSession.getInstance().statusColor = -459530;
			GameSession.getInstance().statusText = "";
		}
		super.layers[super.activeIndex()].addElement(super.createButton(2 + 45, this.height - 21, "", this, 5003, 38));
		super.layers[super.activeIndex()].addElement(super.createButton(this.width - 18 - 5, this.height - 21,
																			"", this, 5004, 39));
		this.musicToggle = super.createToggle(this.width - 38 - 5, this.height - 21, "", this, 6002);
		this.musicToggle.checked = GameSession.getInstance().idleTicks;
		this.addToLayer(musicToggle, super.activeIndex());
		super.layers[super.activeIndex()].addElement(super.createButton(this.width - 58 - 5, this.height - 21, "",
																			this, 5555, 942));
		super.layers[super.activeIndex()].addElement(super.createButton(this.width - 78 - 5, this.height - 21, "",
																			this, 5002, 33));
		// Slot i is shown when selector row i is chosen, so selector indexes must stay within 0 to
		// 4.
		this.slots = new ChatHistory[5];
		slots[0] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 0, 5006, 16);
		slots[1] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 1, 5006, 16);
		slots[2] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 2, 5006, 16);
		slots[3] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 3, 5006, 16);
		slots[4] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 4, 5006, 16);
		for (int slot = 0; slot < slots.length; slot++)
		{
			addComponent(slots[slot]);
		}
		// Restores the tab chosen the last time this screen was used.
		setPage(0);
	}

	public void resetBoard()
	{
		// Re-applies the current row so values, picker and lastSelectedIndex are brought up to
		// date.
		selectorView.setSelectedRow(selectorView.model.selectedIndex);
		applySelection();
	}

	@Override
	public void draw(Graphics gDb)
	{
		// With no active layer above zero the screen draws its own dialog frame instead of the
		// base rendering; getChildren drops the first child in the same case.
		if (super.activeIndex() <= 0)
		{
			drawDialog(gDb, left, top, width, height, GameTextStrings.MessageLabel, (byte) 2, false);
		}
		else
		{
			super.draw(gDb);
		}
		if (tabIndex == super.activeIndex())
			selectorView.draw(gDb);
	}

	/**
	 * Commits the selected slot before reading every slot's value, so the stored values include
	 * the latest edit.
	 */
	public final void applySelection()
	{
		slots[selectorView.model.selectedIndex].commit();
		selectorView.model.values = new short[selectorView.model.labels.length];
		// Reads slots[i] for each label, so there must be no more labels than slots.
		for (int i = 0; i < selectorView.model.labels.length; i++)
		{
			selectorView.model.values[i] = slots[i].getValue();
		}
		if (musicToggle.checked)
		{
			slots[selectorView.model.selectedIndex].reveal();
		}
		// Row 0 shows the session's attackMode; rows 1 to 4 set fixed picker values 6, 4, 5 and 3.
		if (selectorView.model.selectedIndex == 0)
		{
			difficultyPicker.options.value = GameSession.getInstance().attackMode;
		}
		else if (selectorView.model.selectedIndex == 1)
		{
			difficultyPicker.options.value = 6;
		}
		else if (selectorView.model.selectedIndex == 2)
		{
			difficultyPicker.options.value = 0x4;
		}
		else if (selectorView.model.selectedIndex == 3)
		{
			difficultyPicker.options.value = 0x5;
		}
		else if (selectorView.model.selectedIndex == 4)
		{
			difficultyPicker.options.value = 0x3;
		}
		// Static, so the choice outlives this screen and is reused by setPage on the next one.
		lastSelectedIndex = selectorView.model.selectedIndex;
	}

	public void resetState()
	{
		tooltip = null;
		// The animation is sized to the number of selector rows.
		selectorView.scrollState = new EntryAnimation(0, 0, 0, 0, (byte) 7,
				selectorView.model.labels.length);
	}

	@Override
	public void update()
	{
		pendingActions.flush();
		// Every slot is ticked as busy; only the selected one is released afterwards, and only
		// when this screen is current.
		for (int slot = 0; slot < slots.length; slot++)
		{
			slots[slot].busy = true;
			slots[slot].tick();
		}

		if (tabIndex == super.activeIndex())
		{
			selectorView.refreshLayout();
			slots[selectorView.model.selectedIndex].busy = false;
		}
	}

	@Override
	public void onChildEvent(Event e, int px, int py)
	{
		super.onChildEvent(e, px, py);
		if (tabIndex == super.activeIndex())
		{
			switch (e.id)
			{
				case 5555:
				{
					VoiceRecorder.getInstance().handleRecordEnd();
				}
				break;
				case 5005:
				{
					int selectedRow = e.payload.selectedRow;
					if (selectedRow >= 0)
					{
						selectorView.setSelectedRow(selectedRow);
						applySelection();
						// On row 1, if the remembered name is no longer listed, fall back to the
						// first entry; an empty list leaves the name unchanged.
						if (selectorView.model.selectedIndex == 1)
						{
							ChatHistory history = slots[selectorView.model.selectedIndex];
							boolean exists = false;
							for (int i = 0; i < history.entries.size(); i++)
							{
								MenuEntry entry = (MenuEntry) history.entries
										.elementAt(i);
								if (entry.id.equals(ChatHistory.lastName))
								{
									exists = true;
									break;
								}
							}
							if (!exists)
							{
								if (history.entries.size() > 0)
								{
									ChatHistory.lastName = ((MenuEntry) history.entries
																.firstElement()).id;
									history.selectEntry(ChatHistory.lastName);
								}
							}
						}
					}
				}
				break;
				case 5003:
					_i = new InventoryMenu(e.position.x - 44 - 42, e.position.y - 88,
											   6003, this);
					addComponent(_i);
					break;
				case 5004:
				{
					OptionsScreen opts = new OptionsScreen(super.screenStack);
					super.screenStack.push(opts);
				}
				break;
				// When the expiry time has passed, the status is cleared and a toast replaces the
				// reward panel.
				case 5006:
					if (MiscUtils.currentSeconds() > GameSession.getInstance().expiryTime)
					{
						GameSession.getInstance().statusColor = -459530;
						GameSession.getInstance().statusText = "";
						super.screenStack.showToast(GameTextStrings.NotEnoughCoins,
														   -459530);
					}
					else
					{
						_i = new RewardPanel(e.position.x - 40, e.position.y - 88, 6010, this);
						addComponent(_i);
					}
					break;
				case 5002:
					GameSession.getInstance().handleCommandInput(messageField);
					break;
			}
		}
	}

	@Override
	public Vector getChildren()
	{
		Vector _cm = super.getChildren();
		if (super.activeIndex() <= 0)
		{
			_cm.removeElementAt(0);
		}
		if (tabIndex == super.activeIndex())
		{
			_cm.addElement(selectorView.createCell());
		}
		return _cm;
	}

	@Override
	public void setPage(int page)
	{
		super.setPage(page);
		if (tabIndex == super.activeIndex())
		{
			selectorView.setSelectedRow(lastSelectedIndex);
			applySelection();
		}
	}

	@Override
	public void handleCommand(int command, Object data, Payload row)
	{
		if (tabIndex == super.activeIndex())
		{
			// Every command except the toggle (6002) and 6009 returns focus to the message field.
			if (command != 6002
					&& command != 6009)
			{
				focus(messageField);
			}
			switch (command)
			{
				case 6004:
					try
					{
						GameSession.getInstance().sendMessage2(
								ChatHistory.pendingEntry.id);
					}
					catch (Exception e)
					{
					}
					break;
				case 6005:
					try
					{
						GameSession.getInstance().sendChatCommand(
								ChatHistory.pendingEntry.id);
					}
					catch (Exception e)
					{
					}
					break;
				case 6007:
				{
					GameSession.getInstance().sendTextAction(
							ChatHistory.pendingEntry.id);
				}
				break;
				case 6008:
					try
					{
						GameSession.getInstance().sendTextCommand(
								ChatHistory.pendingEntry.id);
					}
					catch (Exception e)
					{
					}
					break;
				case 6003:
					messageField.appendText(data.toString());
					break;
				case 6006:
				{
					try
					{
						GameSession.getInstance().announceJoin(
								ChatHistory.pendingEntry.id, this);
					}
					catch (Exception e)
					{
					}
				}
				break;
				case 6001:
					if (selectorView.model.selectedIndex == 0)
					{
						int val = difficultyPicker.options.value;
						// attackMode is only taken from the picker on row 0 and only for values 0,
						// 1, 2, 7 or 8; other values leave it unchanged.
						if (val == 1 || val == 8 || val == 7 || val == 0
								|| val == 2)
						{
							GameSession.getInstance().attackMode = (byte) difficultyPicker.options.value;
						}
					}
					break;
				case 6002:
				{
					// The toggle state is stored in setting 6 and copied to idleTicks, which the
					// constructor reads back.
					Settings.getInstance().setByte(6,
														   musicToggle.checked);
					if (musicToggle.checked)
					{
						slots[selectorView.model.selectedIndex].reveal();
						super.screenStack
								.showToast(GameTextStrings.AutoScrollOn,
										   -459530);
					}
					else
					{
						super.screenStack
								.showToast(GameTextStrings.AutoScrollOff,
										   -459530);
					}
					GameSession.getInstance().idleTicks = musicToggle.checked;
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		GameSession.getInstance().callbackHandle = null;
	}
}
