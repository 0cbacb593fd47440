/*
 * A 300×220 chat window screen with a tab row of scope labels, a channel selector table, five
 * ChatHistory panels, a text input, a mode sequencer, a toggle and a row of icon buttons. The
 * constructor builds every control and ends with selectTab(0), which restores the remembered
 * channel through applySelection. Clicks arrive in onChildEvent as event ids; popup and toggle
 * results come back through send as 6000-range commands. Both handlers, update and the selector
 * drawing act only while tabIndex equals the current layer. GameSession carries state shared
 * across screens.
 */
package unnamed;

import java.util.Vector;

public class PuzzleScreen extends BaseScreen
{
	/**
	 * This field is static, so a newly built screen reopens on the last chosen channel:
	 * applySelection writes it and selectTab reads it back.
	 */
	public static int lastSelectedIndex = 0;
	public TextTable selectorView;
	public TextField messageField;
	/**
	 * The code treats this sequencer's selectedIndex as a mode. applySelection sets a preset for
	 * each channel, and command 6001 copies allowed values into GameSession.attackMode.
	 */
	public PlayerState difficultyPicker;
	/**
	 * Its checked state mirrors GameSession.idleTicks and settings flag 6. While it is checked,
	 * the selected history is revealed on every selection.
	 */
	public Button2 musicToggle;
	/** Held down, it records a voice message; let go over it (5555), the message is sent. */
	public Button3 voiceButton;
	/**
	 * Holds one history per selector row, indexed by selectorView.model.selectedIndex.
	 * applySelection reads slots[i] for every selector label, so the labels must not outnumber the
	 * five slots.
	 */
	public ChatHistory[] slots;

	public PuzzleScreen(GameContext nav, int seedKind, String[] scopeList)
	{
		super(nav);
		// Registers this screen as the session callback; onDetached clears it again.
		GameSession.getInstance().callbackHandle = this;
		int w = 300;
		int h = 220;
		super.setSize(w, h);
		Message m = new Message(5000);
		m.labels = new String[1]; // Labels
		m.labels[0] = GameTextStrings.MessageLabel;
		// With scopes, the labels become the scopes followed by MessageLabel, so {"A","B"} gives
		// {"A","B",MessageLabel}. A null scope list keeps MessageLabel alone.
		if (scopeList != null)
		{
			m.labels = new String[scopeList.length + 1]; // Labels
			for (int lsi = 0; lsi < scopeList.length; lsi++)
			{
				m.labels[lsi] = scopeList[lsi];
			}
			m.labels[m.labels.length - 1] = GameTextStrings.MessageLabel;
		}
		// Up to three labels pass 88 to buildButtons. More labels pass 66 and set four buttons per
		// row; for example, two scopes plus MessageLabel make three labels and use 88.
		if (m.labels.length <= 3)
		{
			buildButtons(m, 88, m.labels.length);
		}
		else
		{
			buildButtons(m, 44 + 22, m.labels.length);
			buttonsPerRow = 4;
		}
		m = new Message(5005, GameTextStrings.chatChannelLabels);
		// The selector sits just above the bottom control row, at y = 220 − 24 − 25 = 171, with
		// width 300 − 8 = 292.
		selectorView = new TextTable(m, 4, this.height - 24 - 25, this.width - 8, 23, 50, this, false);
		// The input starts at x = 70 on the bottom row (y = 220 − 23 = 197) and is 300 − 161 = 139
		// wide. Its id 5002 matches the send button added below.
		messageField = createStep(70, this.height - 18 - 5, width - 80 - 81, "", this, 5002, 0x0);
		messageField.maxLength = 80;
		messageField.height = 20;
		messageField.dirty = true;
		messageField.chatInput = true;
		super.layers[super.currentLayer()].addElement(messageField);
		// The mode starts from seedKind, but the applySelection reached through selectTab(0) can
		// replace it.
		difficultyPicker = super.createSequencer(5, this.height - 18 - 5, 9, this, 6001);
		difficultyPicker.model.selectedIndex = seedKind;
		this.register(difficultyPicker);
		this.addToLayer(difficultyPicker, this.currentLayer());
		super.layers[super.currentLayer()].addElement(super.createEvent(2 + 25, this.height - 21, "", this, 5006, -25));
		// Clear the status once the expiry time has passed
		if (MiscUtils.currentSeconds() > GameSession.getInstance().expiryTime)
		{
			GameSession.getInstance().statusColor = -459530;
			GameSession.getInstance().statusText = "";
		}
		super.layers[super.currentLayer()].addElement(super.createEvent(2 + 45, this.height - 21, "", this, 5003, 38));
		super.layers[super.currentLayer()].addElement(super.createEvent(this.width - 18 - 5, this.height - 21,
																			"", this, 5004, 39));
		this.musicToggle = super.createEnvelope(this.width - 38 - 5, this.height - 21, "", this, 6002);
		// The toggle starts from the session's idleTicks flag, and send(6002) writes its state
		// back there.
		this.musicToggle.checked = GameSession.getInstance().idleTicks;
		this.addToLayer(musicToggle, super.currentLayer());
		super.layers[super.currentLayer()].addElement(voiceButton = super.createEvent(this.width - 58 - 5, this.height - 21, "",
																			this, 5555, 942));
		super.layers[super.currentLayer()].addElement(super.createEvent(this.width - 78 - 5, this.height - 21, "",
																			this, 5002, 33));
		// All five panels share the bounds (4, 35, 292×128) and differ only in the byte argument
		// 0–4, which equals their array index.
		this.slots = new ChatHistory[5];
		slots[0] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 0, 5006, 16);
		slots[1] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 1, 5006, 16);
		slots[2] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 2, 5006, 16);
		slots[3] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 3, 5006, 16);
		slots[4] = new ChatHistory(4, 35, this.width - 8, 128, this, (byte) 4, 5006, 16);
		for (int slot = 0; slot < slots.length; slot++)
		{
			register(slots[slot]);
		}
		this.context = nav;
		this.groups = this.layers;
		// Tab selection must come last, because applySelection uses slots, selectorView and
		// difficultyPicker, which all have to exist first.
		selectTab(0);
	}

	/**
	 * The names SocialScreen and ClanScreen call the window core by: the screen that shows the
	 * window (BaseWidget.owner), the controls of each tab (BaseScreen.layers), the chat tab
	 * (BaseScreen.currentLayer), the control factories of SchedulerBase and BaseWidget, and the
	 * list clipping of UiElement and UiRenderer.
	 */
	public GameContext context;
	public Vector[] groups;

	/**
	 * Both state getters report the current layer.
	 */
	public int getDefaultState()
	{
		return currentLayer();
	}

	public int getStateId()
	{
		return currentLayer();
	}

	/**
	 * These adapters forward to the base factories and clip helpers under the names that other
	 * screens call.
	 */
	public Button3 createButton(int x, int y, String label, SchedulerBase owner, int id, int icon)
	{
		return createEvent(x, y, label, owner, id, icon);
	}

	public Button2 createToggle(int x, int y, String label, SchedulerBase owner, int id)
	{
		return createEnvelope(x, y, label, owner, id);
	}

	public Button2 createCheckBox(int x, int y, String label, int id)
	{
		return addItem(x, y, label, id);
	}

	public Button2 createHeaderBox(int x, int y, String label, int id)
	{
		return addItem(x, y, label, id);
	}

	/**
	 * The scroll-bar and panel paths share one clip pair, so each begin call must be matched by
	 * drawOverlay or endPanel.
	 */
	public void drawScrollBar(Graphics g, ScrollBar list)
	{
		beginClip(g, list);
	}

	public void drawOverlay(Graphics g)
	{
		endClip(g);
	}


	public void applyPanel(Graphics g, ScrollBar list)
	{
		beginClip(g, list);
	}

	public void endPanel(Graphics g)
	{
		endClip(g);
	}

	public void setOrigin(Graphics g, int x, int y)
	{
		resetAndMove(g, x, y);
	}

	/**
	 * Re-selects the selector's current row so that the counts and the mode preset are recomputed.
	 */
	public void resetBoard()
	{
		selectorView.setSelectedRow(selectorView.model.selectedIndex);
		applySelection();
	}

	@Override
	public void draw(Graphics gDb)
	{
		// Layer 0 and below draw only the titled dialog frame; every other layer draws the base
		// screen's controls.
		if (super.currentLayer() <= 0)
		{
			drawDialog(gDb, x, y, width, height, GameTextStrings.MessageLabel, (byte) 2, false);
		}
		else
		{
			super.draw(gDb);
		}
		// The selector is drawn after the frame or controls, so it appears over them.
		if (tabIndex == super.currentLayer())
			selectorView.draw(gDb);
	}

	/**
	 * Commits the selected history and rebuilds the per-label counts from each slot's value. It
	 * reveals the selected history when the toggle is on, then applies the channel's mode preset.
	 */
	public final void applySelection()
	{
		slots[selectorView.model.selectedIndex].commit();
		// A fresh array is made on each call, so counts always has the same length as the current
		// labels.
		selectorView.model.counts = new short[selectorView.model.labels.length];
		for (int i = 0; i < selectorView.model.labels.length; i++)
		{
			selectorView.model.counts[i] = slots[i].getValue();
		}
		if (musicToggle.checked)
		{
			slots[selectorView.model.selectedIndex].reveal();
		}
		// Row 0 restores the session's attackMode; rows 1–4 force 6, 4, 5 and 3. Any other row
		// leaves the picker as it is, so selecting row 2, for example, sets the picker to 4.
		if (selectorView.model.selectedIndex == 0)
		{
			difficultyPicker.model.selectedIndex = GameSession.getInstance().attackMode;
		}
		else if (selectorView.model.selectedIndex == 1)
		{
			difficultyPicker.model.selectedIndex = 6;
		}
		else if (selectorView.model.selectedIndex == 2)
		{
			difficultyPicker.model.selectedIndex = 0x4;
		}
		else if (selectorView.model.selectedIndex == 3)
		{
			difficultyPicker.model.selectedIndex = 0x5;
		}
		else if (selectorView.model.selectedIndex == 4)
		{
			difficultyPicker.model.selectedIndex = 0x3;
		}
		// Stored last so that the next screen instance reopens on this channel.
		lastSelectedIndex = selectorView.model.selectedIndex;
	}

	public void resetState()
	{
		// Drops any open popup and restarts the selector's entry animation across all labels.
		current = null;
		selectorView.scrollState = new EntryAnimation(0, 0, 0, 0, (byte) 7,
				selectorView.model.labels.length);
	}

	@Override
	public void update()
	{
		tabBar.layout.clampScroll();
		// Recording starts once per press: while recordPressTime stays nonzero, further
		// requestStart calls are blocked even though the button stays held.
		if (voiceButton.pressedIndex >= 0 && GameSession.getInstance().recordPressTime == 0L)
		{
			GameSession.getInstance().recordPressTime = MiscUtils.currentTime();
			VoiceRecorder.requestStart(true);
		}
		// Every history ticks with busy set. Afterwards only the selected one is cleared, and only
		// while tabIndex equals the current layer.
		for (int slot = 0; slot < slots.length; slot++)
		{
			slots[slot].busy = true;
			slots[slot].tick();
		}

		if (tabIndex == super.currentLayer())
		{
			selectorView.refreshLayout();
			slots[selectorView.model.selectedIndex].busy = false;
		}
	}

	@Override
	public void onChildEvent(Event e, int px, int py)
	{
		// The base handling runs first, so the ids below add extra reactions on top of it.
		super.onChildEvent(e, px, py);
		if (tabIndex == super.currentLayer())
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
					// A negative row means no row was picked, and nothing changes.
					int selectedRow = e.source.selectedIndex;
					if (selectedRow >= 0)
					{
						selectorView.setSelectedRow(selectedRow);
						applySelection();
						// On channel 1, if the remembered ChatHistory.lastName is not among the
						// entries, the first entry becomes both remembered and selected. An empty
						// history leaves lastName unchanged.
						if (selectorView.model.selectedIndex == 1)
						{
							ChatHistory history = slots[selectorView.model.selectedIndex];
							boolean exists = false;
							for (int i = 0; i < history.entries.size(); i++)
							{
								MenuEntry entry = (MenuEntry) history.entries
										.elementAt(i);
								if (entry.name.equals(ChatHistory.lastName))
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
																.firstElement()).name;
									history.selectEntry(ChatHistory.lastName);
								}
							}
						}
					}
				}
				break;
				case 5003:
					// The popup is placed relative to the clicked control, 86 left and 88 up, in
					// screen-local coordinates. Its id 6003 is the command that send handles by
					// appending data to the input.
					current = new InventoryMenu(e.left - x - 44 - 42, e.top - y - 88,
											   6003, this);
					register(current);
					break;
				case 5004:
				{
					OptionsScreen2 opts = new OptionsScreen2(super.owner);
					super.owner.pushScreen(opts);
				}
				break;
				case 5006:
					// Once the expiry time has passed, the status is reset and a NotEnoughCoins
					// message is shown instead of the reward panel.
					if (MiscUtils.currentSeconds() > GameSession.getInstance().expiryTime)
					{
						GameSession.getInstance().statusColor = -459530;
						GameSession.getInstance().statusText = "";
						super.owner.showMessage(GameTextStrings.NotEnoughCoins,
														   -459530);
					}
					else
					{
						current = new RewardPanel(e.left - x - 40, e.top - y - 88, 6010, this);
						register(current);
					}
					break;
				case 5002:
					// Both the input field and the send button use id 5002, so both reach this
					// call.
					GameSession.getInstance().handleCommandInput(messageField);
					break;
			}
		}
	}

	@Override
	public Vector getChildren()
	{
		// On layer 0 and below the first child is removed. While the selector's layer is current,
		// its cell is appended to the returned children.
		Vector _cm = super.getChildren();
		if (super.currentLayer() <= 0)
		{
			_cm.removeElementAt(0);
		}
		if (tabIndex == super.currentLayer())
		{
			_cm.addElement(selectorView.createCell());
		}
		return _cm;
	}

	@Override
	public void selectTab(int page)
	{
		// Restores the remembered channel each time the selector's layer becomes current.
		super.selectTab(page);
		if (tabIndex == super.currentLayer())
		{
			selectorView.setSelectedRow(lastSelectedIndex);
			applySelection();
		}
	}

	@Override
	public void send(int command, Object data, UiElement row)
	{
		if (tabIndex == super.currentLayer())
		{
			// Every command except the toggle (6002) and 6009 brings the input field to the front.
			if (command != 6002
					&& command != 6009)
			{
				moveToFront(messageField);
			}
			switch (command)
			{
				case 6004:
					// Each send action uses ChatHistory.pendingEntry. Exceptions from these calls,
					// including a null pending entry, are dropped so the screen carries on; case
					// 6007 is the only one not wrapped in a try.
					try
					{
						GameSession.getInstance().sendMessage2(
								ChatHistory.pendingEntry.name);
					}
					catch (Exception e)
					{
					}
					break;
				case 6005:
					try
					{
						GameSession.getInstance().sendChatCommand(
								ChatHistory.pendingEntry.name);
					}
					catch (Exception e)
					{
					}
					break;
				case 6007:
				{
					GameSession.getInstance().sendTextAction(
							ChatHistory.pendingEntry.name);
				}
				break;
				case 6008:
					try
					{
						GameSession.getInstance().sendTextCommand(
								ChatHistory.pendingEntry.name);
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
								ChatHistory.pendingEntry.name, this);
					}
					catch (Exception e)
					{
					}
				}
				break;
				case 6001:
					if (selectorView.model.selectedIndex == 0)
					{
						int val = difficultyPicker.model.selectedIndex;
						// Only channel 0 stores a mode, and only the values 0, 1, 2, 7 or 8, so
						// the channel presets 3–6 never reach attackMode.
						if (val == 1 || val == 8 || val == 7 || val == 0
								|| val == 2)
						{
							GameSession.getInstance().attackMode = (byte) difficultyPicker.model.selectedIndex;
						}
					}
					break;
				case 6002:
				{
					// Persists the toggle as settings flag 6, shows a message for the new state
					// and mirrors it into the session's idleTicks.
					Settings.getInstance().setFlag(6,
														   musicToggle.checked);
					if (musicToggle.checked)
					{
						slots[selectorView.model.selectedIndex].reveal();
						super.owner
								.showMessage(GameTextStrings.AutoScrollOn,
										   -459530);
					}
					else
					{
						super.owner
								.showMessage(GameTextStrings.AutoScrollOff,
										   -459530);
					}
					GameSession.getInstance().idleTicks = musicToggle.checked;
				}
				break;
			}
		}
	}

	@Override
	public void onDetached()
	{
		// Clears the registration made by the constructor, so the session no longer points at this
		// screen.
		GameSession.getInstance().callbackHandle = null;
	}
}
