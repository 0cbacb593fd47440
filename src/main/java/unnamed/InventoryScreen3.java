/*
 * Builds a 279 by 200 dialog with three rows of three item cells, fills the nine cells from a
 * network packet and opens a detail window when a cell is chosen. getChildren hands each cell out
 * as a child carrying event id 300 and its slot index, and onChildEvent uses that index to find
 * both the item and its cell. Each row also gets a tab button whose label shows whether the
 * session's slotCount has reached that row's threshold.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

public class InventoryScreen3 extends BaseScreen2 {
	/**
	 * Indexed [row][col]; row r sits at y 55+50*r and column c at x 20+34*c, so slot r*3+c maps to
	 * cells[r][c].
	 */
	public ScrollBar[][] cells = new ScrollBar[3][];
	public Button3[] tabs = new Button3[3];
	/**
	 * Indexed row*3+col to match cells; entries stay null if reading the packet stops early.
	 */
	public Item[] slots = new Item[9];
	/**
	 * -1 means no cell is highlighted; draw highlights the slot with this index.
	 */
	public int selectedSlot = -1;
	
	public InventoryScreen3 (GameContext pContext, NetPacket pData) {
		this.owner = pContext;
      	this.kind = 2;
      	
      	this.setSize(279, 200);
      	// No payment button is added on iOS.
      	if (Gdx.app.getType() != ApplicationType.iOS) {
      		this.createEvent(this.width - 65, this.height - 23, GameTextStrings.CloseLabel, this, 1000, -8); // payment
      	}
      	
      	this.menuBar = new SelectableWidget((byte)0, 0, 0, this.width, this.height, 1, 1);
        this.menuBar.target = this;
      	
      	for (int _idx = 0; _idx < this.cells.length; ++_idx) {
      		this.cells[_idx] = new ScrollBar[3];
      		
      		int _y = _idx * 50 + 55;
      		this.tabs[_idx] = this.createEvent(122, _y + 4, GameTextStrings.ButtonLabel, this, 2002, 7);
      		this.tabs[_idx].disabled = false;
      		this.tabs[_idx].label = GameTextStrings.LockedLabel;
      		
      		// Row 0 unlocks once slotCount is above 0, row 1 at 100 and row 2 at 200; with
      		// slotCount 150 rows 0 and 1 show the unlocked label and row 2 stays locked.
      		if (GameSession.getInstance().slotCount >= 200 || (_idx == 1 && GameSession.getInstance().slotCount >= 100) || (_idx == 0 && GameSession.getInstance().slotCount > 0)) {
      			this.tabs[_idx].iconIndex = 9;
      			this.tabs[_idx].label = GameTextStrings.UnlockedLabel;
      		}
      		this.tabs[_idx].setSize(70, this.tabs[_idx].height);
	      		
      		for (int _idx2 = 0; _idx2 < this.cells[_idx].length; ++_idx2) {
      			this.cells[_idx][_idx2] = new ScrollBar((byte)1, 20 + _idx2 * 34, _y, 30, 30, 1, 1);
      		}
      	}
      	
      	// An exception ends the fill: slots already read stay, the one being read keeps its new
      	// Item, and the rest stay null.
      	try {
      		for (int _idx = 0; _idx < this.slots.length; ++_idx) {
      			this.slots[_idx] = new Item();
      			this.slots[_idx].readFrom(pData);
      			
      			// The last three slots get fixed levels 8, 12 and 14 whatever the packet held.
      			switch (_idx) {
      			case 6:
      				this.slots[_idx].level = 8;
      				break;
      			case 7:
      				this.slots[_idx].level = 12;
      				break;
      			case 8:
      				this.slots[_idx].level = 14;
      				break;
      			}
      		}
      	} catch (Exception _ex) {
      	}
      	
      	this.label.setPosition(this.label.x + 5, this.label.y + 18);
	}

	@Override
	public void draw (Graphics g) {
		this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.TitleLabel, (byte)2, false);
		
		for (int _idx = 0; _idx < this.cells.length; ++_idx) {
			// Each row's label is drawn 12 pixels above its first cell, with colour and style
			// arguments chosen per row.
			if (_idx == 0) {
				TextDrawer.drawSimple(TextDrawer.instance4, g, GameTextStrings.TabLabels[_idx], this.cells[_idx][0].x, this.cells[_idx][0].y - 12, 0, 0xFFF8FCF6, 4, 0);
			} else if (_idx == 1) {
				TextDrawer.drawSimple(TextDrawer.instance4, g, GameTextStrings.TabLabels[_idx], this.cells[_idx][0].x, this.cells[_idx][0].y - 12, 0, 0xFFFF4400, 3, 0);
			} else {
				TextDrawer.drawSimple(TextDrawer.instance4, g, GameTextStrings.TabLabels[_idx], this.cells[_idx][0].x, this.cells[_idx][0].y - 12, 0, 0xFF00FFFF, 2, 1);
			}
			
			for (int _idx2 = 0; _idx2 < this.cells[_idx].length; ++_idx2) {
				UiRenderer.drawSlot(g, this.cells[_idx][_idx2].x, this.cells[_idx][_idx2].y, this.slots[_idx * 3 + _idx2], this.selectedSlot == _idx * 3 + _idx2);
			}
		}
	}
	
	@Override
	public void update () {
		// clampScroll runs on every cell on each update.
		for (int _idx = 0; _idx < this.cells.length; ++_idx) {
			for (int _idx2 = 0; _idx2 < this.cells[_idx].length; ++_idx2) {
				this.cells[_idx][_idx2].clampScroll();
			}
		}
	}

	@Override
	public void onChildEvent (Event ev, int pX, int pY) {
      	// Clearing first means any event other than 300, the payment button included, drops the
      	// highlight.
      	this.selectedSlot = -1;
      	
      	switch (ev.id) {
      	case 1000:
      		this.refreshLayout();
      		GameSession.getInstance().openPaymentPage();
      		return;
      	case 300:
      		{
      			this.selectedSlot = ((Integer)ev.payload).intValue();
      			// A null slot keeps the highlight on its cell but opens no window.
      			if (this.slots[this.selectedSlot] == null) {
      				return;
      			}
      			Item _slot = this.slots[this.selectedSlot].clone();
      			// The window shows a copy with level 0, so the stored item keeps its level.
      			_slot.level = 0;
      			int _row = this.selectedSlot / 3;
      			// Slot 7 gives row 2, column 1.
      			int _col = this.selectedSlot % 3;
      			
      			// The window opens 32 pixels right of the cell, just past its 30 pixel width.
      			this.current = UiRenderer.createSlotWindow(this, this.cells[_row][_col].x + 32, this.cells[_row][_col].y, 30, _slot);
      		}
      		return;
      	}
	}

	@Override
	public Vector getChildren () {
      	Vector _ret = new Vector();
      	
      	for (int _idx = 0; _idx < this.cells.length; ++_idx) {
      		for (int _idx2 = 0; _idx2 < this.cells[_idx].length; ++_idx2) {
      			// cells.length*_idx+_idx2 equals the slot index only while cells has 3 rows of 3
      			// cells.
      			_ret.addElement(this.cells[_idx][_idx2].createItemWithData(300, this, this.cells.length * _idx + _idx2));
      		}
      	}
      	
      	// -9999 matches no case in onChildEvent.
      	_ret.addElement(this.menuBar.createItem(-9999, this));
      	
      	return _ret;
	}
	
	@Override
	public void send (int pCode, Object pData, UiElement pSender) {
	}
}
