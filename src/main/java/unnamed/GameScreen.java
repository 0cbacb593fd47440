/*
 * A dialog built from a network packet that lists players, each with a name, an alias and a result
 * kind, in a scrollable table under a countdown footer. The constructor reads the packet and then
 * builds the table and scroll list. Tapping a row's name or alias column makes onChildEvent record
 * the tap x and open a four-action popup. send maps the chosen action to a session call, using
 * that stored x to pick the name or the alias. draw renders the rows, each row's win, loss or VS
 * marker, and the seconds left.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public class GameScreen extends BaseScreen2
{
  public long startTime;
  public String playerName;
  public int timeLimit;
  public int touchX;
  public ScrollBar scrollList;
  public TextTable optionList;
  public Vector entries = new Vector();
  
  public GameScreen(GameContext paramContext, NetPacket paramPacket)
  {
    // If reading the packet throws, the exception is dropped and construction stops with whatever
    // was read; optionList and scrollList are then never assigned.
    try
    {
      this.owner = paramContext;
      setSize(316, 213);
      this.startTime = MiscUtils.currentTime();
      // The fields are read in this order: time limit, player name, entry count, then each entry's
      // name, alias and kind. The sender must write them in the same order.
      this.timeLimit = paramPacket.readInt2();
      this.playerName = paramPacket.readString();
      int i = paramPacket.readByte();
      // The exit branch builds the widgets only after all i entries are in entries, because the
      // scroll list takes its item count from entries.size().
      for (int j = 0;; j++)
      {
        if (j >= i)
        {
          this.optionList = new TextTable(new Message(1001, new String[] { this.playerName }), 4, 29, 
            this.width - 8, 23, 76, this);
          // The scroll list is placed relative to optionList.bottom(), so the table has to be
          // built first.
          this.scrollList = new ScrollBar((byte)1, 4, 28 + this.optionList.bottom(), this.width - 8, 108, 18, this.entries.size());
          this.optionList.setSelectedRow(0);
          return;
        }
        MenuEntry localMenuEntry = new MenuEntry();
        localMenuEntry.name = paramPacket.readString();
        localMenuEntry.alias = paramPacket.readString();
        localMenuEntry.kind = paramPacket.readByte();
        this.entries.add(localMenuEntry);
      }
    }
    catch (Exception localException) {}
  }
  
  @Override
  public void onChildEvent(Event paramEvent, int paramInt1, int paramInt2)
  {
    // Only event 1003 is handled; getChildren tags the scroll list's item with that id.
    if (paramEvent.id != 1003) {
      return;
    }
    int i = paramEvent.source.selectedIndex;
    // A negative selectedIndex means no row is chosen.
    if (i < 0) {
      return;
    }
    // The tap x is stored so that send can later tell which column was tapped.
    this.touchX = paramInt1;
    // Only taps in the name column (x 70–150) or the alias column (180–260) open the popup; for
    // example, x=160 falls on the result column and returns.
    if (((paramInt1 < 70) || (paramInt1 > 150)) && (
      (paramInt1 < 180) || (paramInt1 > 260))) {
      return;
    }
    // Action ids 2002–2005 are the cases that send switches on.
    Vector vector = new Vector();
    vector.addElement(new MenuEntry(2002, GameTextStrings.firstOption));
    vector.addElement(new MenuEntry(2003, GameTextStrings.secondOption));
    vector.addElement(new MenuEntry(2004, GameTextStrings.thirdOption));
    vector.addElement(new MenuEntry(2005, GameTextStrings.fourthOption));
    int j = vector.size();
    if (j >= 1)
    {
      String[] arrayOfString = new String[vector.size()];
      short[] arrayOfShort = new short[vector.size()];
      for (int k = 0;; k++)
      {
        if (k >= vector.size())
        {
          // The popup opens 25 pixels right of the tap, and its Message is built from the selected
          // row index i plus the parallel id and label arrays.
          this.current = UiRenderer.createMessageWindow(this, paramInt1 + 25, paramInt2, 
            new Message(i, arrayOfShort, arrayOfString));
          return;
        }
        MenuEntry localButtonData = (MenuEntry)vector.elementAt(k);
        arrayOfString[k] = localButtonData.label;
        arrayOfShort[k] = (short)localButtonData.id;
      }
    }
  }
  
  @Override
  public Vector getChildren()
  {
    Vector localVector = super.getChildren();
    // Registers the table's cell and a scroll item tagged 1003, the id onChildEvent listens for.
    localVector.addElement(this.optionList.createCell());
    ScrollBar localScrollList = this.scrollList;
    localVector.addElement(localScrollList.createItem(1003, this));
    int i = this.optionList.model.labels.length;
    return localVector;
  }
  
  @Override
  public void send(int paramInt, Object paramObject, UiElement paramSender)
  {
    // str stays empty only if touchX lies outside both columns.
    String str = "";
    switch (paramInt)
    {
    default: 
      break;
    // Action 2002 sends the chosen name or alias through sendTextAction. The Message id selects
    // the entry, and an out-of-range id is caught so nothing is sent.
    case 2002: 
      Message localItemData1 = (Message)paramObject;
      try
      {
        MenuEntry localMenuEntry1 = (MenuEntry)this.entries.get(localItemData1.id);
        int j = this.touchX;
        // The tapped column decides whether the name or the alias is used
        if ((j < 70) || (j > 150))
        {
          if ((j >= 180) && (j <= 260)) {
            str = localMenuEntry1.alias;
          }
        }
        else {
          str = localMenuEntry1.name;
        }
        GameSession.getInstance().sendTextAction(str);
      }
      catch (Exception localException2) {}
      return;
    // Action 2003 makes the same column choice and sends the text as a chat command.
    case 2003: 
      Message localItemData2 = (Message)paramObject;
      try
      {
        MenuEntry localMenuEntry2 = (MenuEntry)this.entries.get(localItemData2.id);
        int k = this.touchX;
        if ((k < 70) || (k > 150))
        {
          if ((k >= 180) && (k <= 260)) {
            str = localMenuEntry2.alias;
          }
        }
        else {
          str = localMenuEntry2.name;
        }
        GameSession.getInstance().sendChatCommand(str);
      }
      catch (Exception localException3) {}
      return;
    // Action 2004 makes the same column choice, then announces a join with a new ViewPanel.
    case 2004: 
      Message localItemData3 = (Message)paramObject;
      try
      {
        MenuEntry localMenuEntry3 = (MenuEntry)this.entries.get(localItemData3.id);
        int m = this.touchX;
        if ((m < 70) || (m > 150))
        {
          if ((m >= 180) && (m <= 260)) {
            str = localMenuEntry3.alias;
          }
        }
        else {
          str = localMenuEntry3.name;
        }
        // The chosen text is stored in ChatHistory.lastName before the join is announced.
        ChatHistory.lastName = str;
        ViewPanel localScreen = new ViewPanel(GameSession.getInstance(), 6);
        GameSession.getInstance().announceJoin(str, localScreen);
      }
      catch (Exception localException4) {}
      return;
    case 2005: 
      // Action 2005 uses the Message id itself instead of an entry. If the id equals the session's
      // animFrame, nothing is sent. Otherwise initialized is set and a type -7 packet is sent with
      // the id written as one byte, so only its low 8 bits travel (300 is sent as 44).
      int n = ((Message)paramObject).id;
      try
      {
        if (n == GameSession.getInstance().animFrame) {
          return;
        }
        GameSession.initialized = true;
        NetPacket localPacket = new NetPacket((byte)-7);
        ((DataOutputStream) localPacket.outBuffer.secondary).writeByte(n);
        localPacket.sendIfConnected();
      }
      catch (Exception localException5)
      {
      }
    }
  }
  
  @Override
  public void draw(Graphics g)
  {
    // The frame and title are drawn first, then the table.
    drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.titleLabel, (byte)2, false);
    this.optionList.draw(g);
    // The origin moves to the scroll list's corner, so the header strip at y -28 and the column
    // titles at y -15 sit just above it. Their x positions of 40, 110 and 210 line up with the row
    // text.
    resetAndMove(g, this.x + this.scrollList.x, this.y + this.scrollList.y);
    drawSpriteFixed(g, 0, -28, this.scrollList.width, 28, 4, 55, 56);
    TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.headerNumber, 40, -15, 2, -16711681, -16777216);
    TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.headerName, 110, -15, 2, -16711681, -16777216);
    TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.headerName, 210, -15, 2, -16711681, -16777216);
    // The origin goes back to the dialog, and clipping to the scroll list hides rows that have
    // scrolled out of view.
    resetAndMove(g, this.x, this.y);
    beginClip(g, this.scrollList);
    // Loops up to visibleCount but draws only the indices isIndexVisible accepts. Row i sits at
    // itemSize*i with its text 8 lower; with an itemSize of 18, row 3 starts at y 54 and its text
    // at 62.
    for (int i = 0;; i++)
    {
      ScrollBar localScrollList1 = this.scrollList;
      if (i >= localScrollList1.visibleCount) {
        break;
      }
      if (this.scrollList.isIndexVisible(i))
      {
        MenuEntry localMenuEntry = (MenuEntry)this.entries.get(i);
        // The selected row gets a filled band one item tall behind its text.
        if (i == this.scrollList.selectedIndex)
        {
          g.setColor(13136426);
          ScrollBar localScrollList2 = this.scrollList;
          int j = localScrollList2.itemSize;
          g.fillRect(0, j * i, this.scrollList.width, j);
        }
        // Rows are numbered from 1 for display.
        int k = i + 1;
        TextDrawer.drawAt(TextDrawer.instance0, g, "" + k, 40, 8 + this.scrollList.itemSize * i, 2, -3604601, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, localMenuEntry.name, 110, 8 + this.scrollList.itemSize * i, 2, -3604601, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, localMenuEntry.alias, 210, 8 + this.scrollList.itemSize * i, 2, -3604601, -16777216);
        // The middle column at x 160 shows the win label for kind 1, the loss label for kind 2,
        // and VS for any other kind.
        int m = localMenuEntry.kind;
        switch (m)
        {
        default: 
          TextDrawer.drawAt(TextDrawer.instance0, g, "VS", 160, 8 + this.scrollList.itemSize * i, 2, -3604601, -16777216);
          break;
        case 1: 
          TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.resultWin, 160, 8 + this.scrollList.itemSize * i, 2, -3604601, 
            -16777216);
          break;
        case 2: 
          TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.resultLoss, 160, 8 + this.scrollList.itemSize * i, 2, -3604601, 
            -16777216);
        }
      }
    }
    endClip(g);
    // The time left is the limit minus the start-time difference divided by 1000 and truncated; a
    // limit of 90 with a difference of 30500 gives 60. The value goes negative once the limit has
    // passed.
    int i1 = (int)((MiscUtils.currentTime() - this.startTime) / 1000L);
    int i2 = this.timeLimit - i1;
    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.footerPrefix + this.playerName + GameTextStrings.footerSuffix + MiscUtils.formatLongTime(i2), 
      this.width / 2, this.height - 18, 2, -459530, -16777216);
  }
  
  @Override
  public void update()
  {
    // Runs on each update so the table layout and the scroll list's position keep up with changes.
    this.optionList.refreshLayout();
    this.scrollList.clampScroll();
  }
}
