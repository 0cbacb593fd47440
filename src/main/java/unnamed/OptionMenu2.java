/*
 * A popup menu screen turns a list of strings into selectable entries, lays itself out near the
 * bottom-left of the screen and, once an entry is chosen, sends a network packet or opens another
 * screen. The constructors always run setup first; it parses the entries, sizes the popup, wraps
 * the description and builds the ScrollBar. Each frame, update clamps the scroll, runs checkFocus
 * to place the guide cursor, and counts down actionDelay. onChildEvent arms that delay when the
 * list reports a selection. When it reaches zero, actionCode, subIndex and itemCodes decide
 * whether a second-tier menu opens, a packet goes out or an item's own action runs.
 */
package unnamed;

import java.util.Objects;
import java.util.Vector;

public class OptionMenu2 extends BaseScreen2 {
  /**
   * Secondary text for each entry, taken from the middle of a "a#b#c" entry and empty otherwise.
   * It is indexed by position in the itemList given to setup, counting the empty entries that
   * items leaves out.
   */
  public String[] labels;
  /**
   * Shown text for each non-empty entry; the part before the first comma is drawn, and any further
   * comma parts become the entries of a second-tier menu in update.
   */
  public String[] items;
  /**
   * Action code for each entry, read by the big switch in update; setup leaves it all zeros and
   * the int[] constructors replace it.
   */
  public int[] itemCodes;
  /**
   * Wrapped lines of the description, drawn above the list.
   */
  public Vector descriptions;
  public ScrollBar listView;
  /**
   * True when entries plus description lines exceed 10 rows; it shifts the description, list and
   * cursor positions.
   */
  public boolean scrolling;
  /**
   * Entity the menu acts on; cases 50 to 62 cast it to Player and use its name.
   */
  public SelectableEntity command;
  /**
   * Stays -1 for a first-tier menu; a second-tier menu built from a comma entry holds the parent
   * entry's index here and writes it into its packet.
   */
  public int subIndex = -1;
  /**
   * Frames left before a selection is handled; onChildEvent sets it to 3 and update acts when it
   * falls to 0.
   */
  public int actionDelay;
  /**
   * Selects the branch in update: 0 or more sends an action packet, -2 sends packet 5, -3 and -4
   * send packet 53 directly, and any other value (the default -1) runs the itemCodes switch.
   */
  public int actionCode = -1;

  /**
   * Finds the entry to point at: the first whose code starts with ":-!" or ":-?", or else entry 1
   * for certain effectCount and currentLevel pairs. It then shows the cursor on that row, but only
   * while this menu is on top of the screen stack and the local player is within 41 units of the
   * target position.
   */
  public final void checkFocus() {
    int focusIndex = -1;
    try {
      for (int i = 0; i < this.items.length; ++i) {
        String entryCode = MiscUtils.splitString(this.items[i], ",")[0];
        if (entryCode.startsWith(":-!") || entryCode.startsWith(":-?")) {
          focusIndex = i;
          break;
        }
      }
      // Fallback when no entry is marked: effectCount 3 on level 0, or effectCount 9 on any level,
      // points at entry 1.
      if (focusIndex < 0 && (GameSession.getInstance().effectCount == 3 && GameSession.getInstance().currentLevel == 0
          || GameSession.getInstance().effectCount == 9)) {
        focusIndex = 1;
      }
      if (focusIndex < 0 && GameSession.getInstance().effectCount == 10
          && (GameSession.getInstance().currentLevel == 0 || GameSession.getInstance().currentLevel == 2)) {
        focusIndex = 1;
      }
    } catch (Exception e) {
      focusIndex = -1;
    }

    Action action = GameSession.getInstance().getCurrentAction();
    int actionCode = -1;
    if (action != null) {
      actionCode = action.templateId;
    }
    // With no current action, or one whose templateId is -1, the current slot's level is used as
    // the template id instead.
    if (actionCode == -1) {
      StageProgress currentSlot = GameSession.getInstance().getCurrentSlot();
      if (currentSlot != null) {
        actionCode = currentSlot.level;
      }
    }

    // Point the popup at the focused entry while the player stands close to the target
    Point3 spot = GameSession.getInstance().findTemplateById(actionCode);
    // The screenStack check keeps a menu buried under another screen from moving the shared
    // cursor.
    if (this.owner.screenStack.lastElement().equals(this) && focusIndex >= 0 && spot != null && MiscUtils
        .euclideanDistance(Player.getLocalPlayer().x, Player.getLocalPlayer().y, spot.x, spot.y) <= 41) {
      if (this.scrolling) {
        // Rows are 14 pixels apart; without scrolling the list starts 16 pixels lower, so for
        // focusIndex 2 the cursor goes to y + 67 when scrolling and y + 83 when not.
        GameDataManager.getInstance().cursor.moveTo(this.x + 60, this.y + 29 + 10 + focusIndex * 14);
      } else {
        GameDataManager.getInstance().cursor.moveTo(this.x + 60, this.y + 29 + 26 + focusIndex * 14);
      }

      GameDataManager.getInstance().cursor.visible = true;
    }
  }

  /**
   * Builds the entries and the layout; every constructor calls it before setting its own fields.
   */
  public final void setup(GameContext context, String description, String[] itemList) {
    this.owner = context;
    this.labels = new String[itemList.length];

    for (int m = 0; m < itemList.length; ++m) {
      this.labels[m] = "";
    }

    Vector itemLabels = new Vector();

    for (int m = 0; m < itemList.length; ++m) {
      // Empty strings are skipped, so items can be shorter than itemList.
      if (itemList[m].length() > 0) {
        String label = itemList[m];
        // With three or more '#' parts, the first and third are joined for display and the second
        // becomes the label, so "Buy#hint# now" shows "Buy now" with label "hint"; with fewer
        // parts only the first is shown.
        String[] segments = MiscUtils.splitString(label, "#");
        String displayLabel = segments[0];
        if (segments.length > 2) {
          displayLabel = segments[0] + segments[2];
          this.labels[m] = segments[1];
        }

        // The ":-chat" prefix is added only when FontMetrics.searchMatch finds nothing for the
        // text.
        if (FontMetrics.searchMatch(displayLabel) == null) {
          itemLabels.addElement(":-chat" + displayLabel);
        } else {
          itemLabels.addElement(displayLabel);
        }
      }
    }

    this.items = new String[itemLabels.size()];

    for (int m = 0; m < itemLabels.size(); ++m) {
      this.items[m] = (String) itemLabels.elementAt(m);
    }

    this.itemCodes = new int[this.items.length];
    int i = 0;

    while (i < this.itemCodes.length) {
      this.itemCodes[i] = this.itemCodes[i];
      ++i;
    }

    // Starts at 160 by 200; the width can only grow below and the height is set again once the row
    // count is known.
    this.setSize(160, 200);

    for (int m = 0; m < itemList.length; ++m) {
      // Uses the raw itemList text before the first comma and skips entries containing '#'. The
      // width becomes 50 plus the value countWrappedLines returns, if that is wider.
      String label = MiscUtils.splitString(itemList[m], ",")[0];
      if (!label.contains("#")) {
        int widthNeeded = 50 + TextDrawer.countWrappedLines(TextDrawer.instance0, label);
        if (widthNeeded > this.width) {
          this.setSize(widthNeeded, this.height);
        }
      }
    }

    Vector cacheList;
    if (description.length() > 0) {
      // The description wraps to the final width minus 18, so the width must be settled before
      // this line.
      cacheList = TextDrawer.wrapText(TextDrawer.instance0, description, this.width - 18);
    } else {
      cacheList = new Vector();
    }

    this.descriptions = cacheList;
    // Description lines count as rows too; for example 8 entries and 4 description lines give 12
    // rows, which turns on scrolling and caps the count at 10.
    int maxRows = this.items.length + this.descriptions.size();
    if (maxRows > 10) {
      this.scrolling = true;
      maxRows = 10;
    }

    // Height is 62 plus 17 per row, with a floor of 172. Ten rows give 232, while 5 rows would
    // give 147 and are raised to 172. scrollMax is the number of entry rows left after the
    // description, 6 in the 8-plus-4 example.
    int scrollWidth = 62 + maxRows * 17;
    int scrollMax = maxRows - this.descriptions.size();
    if (scrollWidth < 172) {
      scrollWidth = 172;
    }

    this.setSize(this.width, scrollWidth);
    // Anchors the popup 5 pixels inside the safe-area margin and 8 pixels above the bottom edge,
    // so it has to follow the last setSize.
    this.setPosition(MainGame.getInstance().safeAreaMargin + 5,
        GameDataManager.getInstance().screenHeight - this.height - 8);
    // The close button sits 67 and 30 pixels in from the right and bottom edges and raises event
    // 1000, handled in onChildEvent.
    this.createEvent(this.width - 67, this.height - 30, GameTextStrings.closeLabel,
        this, 1000, -8);

    // The list starts 14 pixels below each description line, 16 pixels higher when scrolling,
    // matching the 26-pixel description offset in draw. Its height is 17 pixels per visible entry
    // row.
    if (this.scrolling) {
      this.listView = new ScrollBar((byte) 1, 15,
          this.descriptions.size() * 14 + 29 - 8, this.width - 20, scrollMax * 17,
          17, this.items.length);
    } else {
      this.listView = new ScrollBar((byte) 1, 15,
          this.descriptions.size() * 14 + 29 + 8, this.width - 20, scrollMax * 17,
          17, this.items.length);
    }

  }

  @Override
  public void update() {
    try {
      this.listView.clampScroll();
      checkFocus();
      // The pre-decrement means a delay of 3 fires on the third update after the selection event.
      if (this.actionDelay > 0 && --this.actionDelay == 0) {
        int selectedIndex = this.listView.selectedIndex;
        // A selection outside the entries is dropped, and the delay has already run out.
        if (selectedIndex < 0 || selectedIndex >= this.items.length) {
          return;
        }

        if (this.actionCode >= 0) {
          refreshLayout();
          // First tier: an entry such as "Trade,Buy,Sell" opens a new menu listing "Buy" and
          // "Sell". It takes the entry's label as its description, the same actionCode, and the
          // chosen index as its subIndex.
          if (this.subIndex < 0) {
            String[] parts = MiscUtils.splitString(this.items[this.listView.selectedIndex], ",");
            if (parts.length >= 2) {
              String[] newItems = new String[parts.length - 1];

              for (int m = 0; m < newItems.length; ++m) {
                newItems[m] = parts[m + 1];
              }

              // setScreen is used here instead of pushScreen, so the new menu takes the session's
              // screen rather than stacking on this one.
              GameSession.getInstance().setScreen(new OptionMenu2(this.owner,
                  this.labels[this.listView.selectedIndex], newItems, this.actionCode, this.listView.selectedIndex));
              return;
            }

            // Entries with no comma parts send their choice at once: an id as a short, then the
            // selected index as a byte.
            NetPacket pkt;
            // 30000 sends the item of the current quick slot instead of the action code
            if (this.actionCode == 30000) {
              pkt = new NetPacket((byte) -25);
              GameSession session = GameSession.getInstance();
              Objects.requireNonNull(session);
              int itemId = -1;
              try {
                // If the quick slot can't be read, -1 is sent as the item id.
                itemId = Player.getLocalPlayer().getQuickSlot(session.shortcutIndex).typeId;
              } catch (Exception e) {
              }
              pkt.writeShort3(itemId);
            } else {
              pkt = new NetPacket((byte) 53);
              pkt.writeShort3(this.actionCode);
            }

            pkt.writeByte2(this.listView.selectedIndex);
            pkt.sendIfConnected();
          } else {
            // Second tier: the packet holds the id, the parent entry's index and then this menu's
            // index. Picking "Sell" in the example writes actionCode, the index of "Trade", and
            // then 1.
            NetPacket pkt;
            if (this.actionCode == 30000) {
              pkt = new NetPacket((byte) -25);
              GameSession session = GameSession.getInstance();
              Objects.requireNonNull(session);
              int itemId = -1;
              try {
                itemId = Player.getLocalPlayer().getQuickSlot(session.shortcutIndex).typeId;
              } catch (Exception e) {
              }
              pkt.writeShort3(itemId);
              pkt.writeByte2(this.subIndex);
            } else {
              pkt = new NetPacket((byte) 53);
              pkt.writeShort3(this.actionCode);
              pkt.writeByte2(this.subIndex);
            }

            pkt.writeByte2(this.listView.selectedIndex);
            pkt.sendIfConnected();
          }

        } else if (this.actionCode == -2) {
          // actionCode -2 sends only the selected index, with no id.
          NetPacket pkt = new NetPacket((byte) 5);
          pkt.writeByte2(this.listView.selectedIndex);
          pkt.sendIfConnected();
        } else if (this.actionCode != -3 && this.actionCode != -4) {
          // Menus built with an int[] keep actionCode -1 and reach this switch; a code with no
          // case does nothing.
          refreshLayout();
          Player player;
          switch (this.itemCodes[this.listView.selectedIndex]) {
          case 0 -> {
            // Codes 0, 1, 2 and 10 open the tier menus below, each gated on bubbleTicks.
            this.openTierTwoMenu();
          }
          case 1 -> {
            this.openTierOneMenu();
          }
          case 2 -> {
            this.openTierThreeMenu();
          }
          case 3 -> {
            try {
              // The child menus get fixed codes from 100 up, which are handled by this same switch
              // when chosen in the child.
              this.owner.pushScreen(new OptionMenu2(this.owner, "", GameTextStrings.case3Items,
                  new int[] { 106, 107, 127 }));
            } catch (Exception e) {
            }
          }
          case 4 -> {
            try {
              this.owner.pushScreen(new OptionMenu2(this.owner, GameTextStrings.case4Description,
                  GameTextStrings.case4Items, new int[] { 108, 109, 110, 111, 112 }));
            } catch (Exception e) {
            }
          }
          case 5 -> {
            try {
              this.owner.pushScreen(new OptionMenu2(this.owner, GameTextStrings.case5Description,
                  GameTextStrings.case5Items, new int[] { 113, 114, 115, 116, 117 }));
            } catch (Exception e) {
            }
          }
          case 6 -> {
            try {
              this.owner.pushScreen(new OptionMenu2(this.owner, GameTextStrings.case6Description,
                  GameTextStrings.case6Items, new int[] { 118, 119, 120, 121 }));
            } catch (Exception e) {
            }
          }
          // Codes 7 and 9 send request 50 with no check; code 201 sends the same request only with
          // bubbleTicks of at least 4.
          case 7, 9 -> {
            try {
              GameSession.getInstance().sendByteRequest(50);
            } catch (Exception e) {
            }
          }
          case 8 -> {
            GameSession.getInstance().setUpgrade(8, 0);
          }
          case 10 -> {
            this.openTierFiveMenu();
          }
          case 11 -> {
            try {
              GameSession.getInstance().sendByteRequest(86);
            } catch (Exception e) {
            }
          }
          case 13 -> {
            try {
              this.owner.pushScreen(new BoardScreen3(this.owner, new String[] { GameTextStrings.boardTitle }, (byte) 78));
            } catch (Exception e) {
            }
          }
          case 14 -> {
            try {
              this.owner.pushScreen(new WheelScreen(this.owner));
            } catch (Exception e) {
            }
          }
          case 15 -> {
            try {
              this.owner.pushScreen(new ListScreen(this.owner));
            } catch (Exception e) {
            }
          }
          case 16 -> {
            // Sends a logout request for the first animator with typeId 59 and stops there. An
            // element that isn't a BattleUnit throws, and the outer catch ends this update.
            for (int m = 0; m < GameSession.getInstance().animators.size(); ++m) {
              BattleUnit character = (BattleUnit) GameSession.getInstance().animators.get(m);
              if (character.typeId == 59) {
                GameSession.getInstance().sendLogoutRequest(character);
                return;
              }
            }
          }
          case 50 -> {
            try {
              // Codes 50 to 62 need command to be a Player; otherwise the cast or the name lookup
              // throws and the action is skipped.
              player = (Player) this.command;
              GameSession.getInstance().sendTextCommand(player.name);
            } catch (Exception e) {
            }
          }
          case 51 -> {
            // Unlike its neighbours, code 51 has no inner try, so a failure here goes to the outer
            // catch, with the same result.
            player = (Player) this.command;
            GameSession.getInstance().sendChatCommand(player.name);
          }
          case 52 -> {
            try {
              player = (Player) this.command;
              NetPacket pkt = new NetPacket((byte) 32);
              pkt.outBuffer.writeString(player.name);
              pkt.sendIfConnected();
            } catch (Exception e) {
            }
          }
          case 53 -> {
            try {
              player = (Player) this.command;
              ChatHistory.lastName = player.name;
              ViewPanel panel = new ViewPanel(GameSession.getInstance(), 6);
              GameSession.getInstance().announceJoin(player.name, panel);
            } catch (Exception e) {
            }
          }
          case 54 -> {
            try {
              player = (Player) this.command;
              GameSession.getInstance().sendMessage(player.name);
            } catch (Exception e) {
            }
          }
          case 55 -> {
            try {
              player = (Player) this.command;
              GameSession.getInstance().sendTextAction(player.name);
            } catch (Exception e) {
            }
          }
          case 58 -> {
            try {
              player = (Player) this.command;
              NetPacket pkt = new NetPacket((byte) 19);
              pkt.outBuffer.writeString(player.name);
              pkt.sendIfConnected();
            } catch (Exception e) {
            }
          }
          case 59 -> {
            try {
              player = (Player) this.command;
              GameSession.getInstance().sendMessage2(player.name);
            } catch (Exception e) {
            }
          }
          case 60 -> {
            try {
              player = (Player) this.command;
              // Codes 60 and 61 build their packets with createWithByteD instead of the NetPacket
              // constructor.
              NetPacket pkt = NetPacket.createWithByteD((byte) -104);
              pkt.outBuffer.writeString(player.name);
              pkt.sendIfConnected();
            } catch (Exception e) {
            }
          }
          case 61 -> {
            try {
              player = (Player) this.command;
              NetPacket pkt = NetPacket.createWithByteD((byte) -105);
              pkt.outBuffer.writeString(player.name);
              pkt.sendIfConnected();
            } catch (Exception e) {
            }
          }
          case 62 -> {
            try {
              player = (Player) this.command;
              GameSession.getInstance().sendChatMessage(player.name);
            } catch (Exception e) {
            }
          }
          case 100 -> {
            // Codes 100 to 107 each send one fixed byte request; 106 and 107 send 18 and 19.
            GameSession.getInstance().sendByteRequest(0);
          }
          case 101 -> {
            GameSession.getInstance().sendByteRequest(1);
          }
          case 102 -> {
            GameSession.getInstance().sendByteRequest(2);
          }
          case 103 -> {
            GameSession.getInstance().sendByteRequest(3);
          }
          case 104 -> {
            GameSession.getInstance().sendByteRequest(4);
          }
          case 105 -> {
            GameSession.getInstance().sendByteRequest(5);
          }
          case 106 -> {
            GameSession.getInstance().sendByteRequest(18);
          }
          case 107 -> {
            GameSession.getInstance().sendByteRequest(19);
          }
          case 108 -> {
            // Codes 108 to 112 pass 1 to 5 to setUpgrade(8, ...), after code 8 itself, which
            // passes 0.
            GameSession.getInstance().setUpgrade(8, 1);
          }
          case 109 -> {
            GameSession.getInstance().setUpgrade(8, 2);
          }
          case 110 -> {
            GameSession.getInstance().setUpgrade(8, 3);
          }
          case 111 -> {
            GameSession.getInstance().setUpgrade(8, 4);
          }
          case 112 -> {
            GameSession.getInstance().setUpgrade(8, 5);
          }
          case 113 -> {
            // Codes 113 to 121 pass setUpgrade types 9 to 17, each with the local player's dirY as
            // the second value.
            GameSession.getInstance().setUpgrade(9, Player.getLocalPlayer().dirY);
          }
          case 114 -> {
            GameSession.getInstance().setUpgrade(10, Player.getLocalPlayer().dirY);
          }
          case 115 -> {
            GameSession.getInstance().setUpgrade(11, Player.getLocalPlayer().dirY);
          }
          case 116 -> {
            GameSession.getInstance().setUpgrade(12, Player.getLocalPlayer().dirY);
          }
          case 117 -> {
            GameSession.getInstance().setUpgrade(13, Player.getLocalPlayer().dirY);
          }
          case 118 -> {
            GameSession.getInstance().setUpgrade(14, Player.getLocalPlayer().dirY);
          }
          case 119 -> {
            GameSession.getInstance().setUpgrade(15, Player.getLocalPlayer().dirY);
          }
          case 120 -> {
            GameSession.getInstance().setUpgrade(16, Player.getLocalPlayer().dirY);
          }
          case 121 -> {
            GameSession.getInstance().setUpgrade(17, Player.getLocalPlayer().dirY);
          }
          case 122 -> {
            GameSession.getInstance().sendByteRequest(81);
          }
          case 123 -> {
            GameSession.getInstance().sendByteRequest(82);
          }
          case 124 -> {
            GameSession.getInstance().sendByteRequest(83);
          }
          case 125 -> {
            GameSession.getInstance().sendByteRequest(84);
          }
          case 126 -> {
            GameSession.getInstance().sendByteRequest(85);
          }
          case 127 -> {
            GameSession.getInstance().sendByteRequest(30);
          }
          case 200 -> {
            GameSession.getInstance().setScreen(new MapScreen3(GameSession.getInstance()));
          }
          case 201 -> {
            try {
              // Shows the requirement text with the '#' replaced by "4" and leaves update without
              // sending anything.
              if (Player.getLocalPlayer().bubbleTicks < 4) {
                GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "4"), -459530);
                return;
              }

              GameSession.getInstance().sendByteRequest(50);
            } catch (Exception e) {
            }
          }
          case 202 -> {
            GameSession.getInstance().sendByteRequest(87);
          }
          case 203 -> {
            GameSession.getInstance().sendByteRequest(90);
          }
          case 204 -> {
            GameSession.getInstance().sendByteRequest(94);
          }
          case 205 -> {
            GameSession.getInstance().sendByteRequest(95);
          }
          case 206 -> {
            this.openTierFiveMenu();
          }
          case 207 -> {
            try {
              if (Player.getLocalPlayer().bubbleTicks < 1) {
                GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "1"), -459530);
                return;
              }

              GameSession.getInstance().sendByteRequest(49);
            } catch (Exception e) {
            }
          }
          case 208 -> {
            GameSession.getInstance().sendByteRequest(99);
          }
          case 900 -> {
            this.owner.pushScreen(new OptionsScreen2(this.owner));
          }
          case 901 -> {
            // Empties the bank slots under bankKey before switching the game mode to 50.
            GameSession.getInstance().bankSlots(GameTextStrings.bankKey).items.clear();
            MainGame.getInstance().gameMode = 50;
          }
          case 902 -> {
            // Asks for confirmation with id 2991 and the game context as the listener for the
            // answer.
            GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.noticeText, 2991,
                GameDataManager.getInstance().gameContext);
          }
          case 903 -> {
            GameSession.getInstance().sendByteRequest(56);
          }
          case 904 -> {
            this.owner.pushScreen(new ActionDialog(this.owner, 0));
          }
          case 905 -> {
            this.owner.pushScreen(new SettingsPanel(this.owner));
          }
          }

        } else {
          // actionCode -3 or -4 sends packet 53 with the code itself as the id and the selected
          // index, with no subIndex.
          NetPacket pkt = new NetPacket((byte) 53);
          pkt.writeShort3(this.actionCode);
          pkt.writeByte2(this.listView.selectedIndex);
          pkt.sendIfConnected();
        }
      }
    } catch (Exception e) {
    }

  }

  /**
   * Opens a two-entry menu with codes 102 and 103 when bubbleTicks is at least 1; otherwise it
   * shows the requirement text with "1" in place of the '#'.
   */
  public final void openTierOneMenu() {
    try {
      if (Player.getLocalPlayer().bubbleTicks < 1) {
        GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "1"), -459530);
        return;
      }

      this.owner.pushScreen(new OptionMenu2(this.owner, "", GameTextStrings.tierOneItems,
          new int[] { 102, 103 }));
    } catch (Exception e) {
    }

  }

  /**
   * Needs bubbleTicks of at least 2 and opens codes 100 and 101; case 0 in update calls it.
   */
  public final void openTierTwoMenu() {
    try {
      if (Player.getLocalPlayer().bubbleTicks < 2) {
        GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "2"), -459530);
        return;
      }

      this.owner.pushScreen(new OptionMenu2(this.owner, "", GameTextStrings.tierTwoItems,
          new int[] { 100, 101 }));
    } catch (Exception e) {
    }

  }

  /**
   * Needs bubbleTicks of at least 3 and opens codes 104 and 105.
   */
  public final void openTierThreeMenu() {
    try {
      if (Player.getLocalPlayer().bubbleTicks < 3) {
        GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "3"), -459530);
        return;
      }

      this.owner.pushScreen(new OptionMenu2(this.owner, "", GameTextStrings.tierThreeItems,
          new int[] { 104, 105 }));
    } catch (Exception e) {
    }

  }

  /**
   * Needs bubbleTicks of at least 5 and opens nine entries, 122 to 126 and 202 to 205, all handled
   * by update's switch; codes 10 and 206 both lead here.
   */
  public final void openTierFiveMenu() {
    try {
      if (Player.getLocalPlayer().bubbleTicks < 5) {
        GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "5"), -459530);
        return;
      }

      this.owner.pushScreen(new OptionMenu2(this.owner, "", GameTextStrings.tierFiveItems,
          new int[] { 122, 123, 124, 125, 126, 202, 203, 204, 205 }));
    } catch (Exception e) {
    }

  }

  /**
   * Builds a menu whose choice goes out as a packet or through the -2, -3 or -4 paths, depending
   * on selectedId; itemCodes stay zero.
   */
  public OptionMenu2(GameContext context, String description, String[] itemList, int selectedId) {
    this.setup(context, description, itemList);
    this.actionCode = selectedId;
  }

  /**
   * Second-tier menu used by update: secondaryId becomes subIndex, so its packets carry the parent
   * entry's index.
   */
  public OptionMenu2(GameContext context, String description, String[] itemList, int selectedId, int secondaryId) {
    this.setup(context, description, itemList);
    this.subIndex = secondaryId;
    this.actionCode = selectedId;
  }

  /**
   * Copies one code per non-empty entry in order, so actions needs at least items.length elements
   * or the copy throws.
   */
  public OptionMenu2(GameContext context, String description, String[] itemList, int[] actions) {
    this.setup(context, description, itemList);
    this.itemCodes = new int[this.items.length];

    for (int m = 0; m < this.itemCodes.length; ++m) {
      this.itemCodes[m] = actions[m];
    }

  }

  /**
   * Same as the int[] form, and also stores the target that codes 50 to 62 act on.
   */
  public OptionMenu2(GameContext context, String description, String[] itemList, int[] actions, SelectableEntity target) {
    this.setup(context, description, itemList);
    this.command = target;
    this.itemCodes = new int[this.items.length];

    for (int m = 0; m < this.itemCodes.length; ++m) {
      this.itemCodes[m] = actions[m];
    }

  }

  @Override
  public void draw(Graphics g) {
    // Draws the frame first; the description and list are painted over it.
    this.drawDialog(g, this.x, this.y, this.width, this.height, "", (byte) 2, false);
    int yOffset;
    int index;
    if (this.scrolling) {
      // Description lines are 14 pixels apart from y 13, moved 26 pixels down when not scrolling,
      // matching checkFocus and the list offset in setup.
      for (yOffset = 0; yOffset < this.descriptions.size(); ++yOffset) {
        TextDrawer.drawReturningHeight(TextDrawer.instance0, g, (String) this.descriptions.elementAt(yOffset), 10,
            14 * yOffset + 13,
            0, -459530, -16777216);
      }
    } else {
      for (yOffset = 0; yOffset < this.descriptions.size(); ++yOffset) {
        TextDrawer.drawReturningHeight(TextDrawer.instance0, g, (String) this.descriptions.elementAt(yOffset), 10,
            14 * yOffset + 13 + 26,
            0, -459530, -16777216);
      }
    }

    // Clips to the list area, so rows scrolled out of view are cut off until endClip.
    this.beginClip(g, this.listView);

    for (yOffset = 0; yOffset < this.items.length; ++yOffset) {
      if (this.listView.isIndexVisible(yOffset)) {
        // The highlight is 25 pixels narrower than the list and one itemSize tall, at the selected
        // row's offset.
        index = this.listView.width - 25;
        if (yOffset == this.listView.selectedIndex) {
          PixmapHelper.drawTileScaled(g, -7, 0, 20, yOffset * this.listView.itemSize, index, this.listView.itemSize);
        }

        // Only the text before the first comma is shown; the remaining parts are the hidden
        // second-tier entries.
        String entryText = MiscUtils.splitString(this.items[yOffset], ",")[0];
        TextDrawer drawer;
        int textY;
        int textX;
        // The pending entry is drawn one pixel lower and to the right
        if (yOffset == this.listView.pendingIndex) {
          drawer = TextDrawer.instance0;
          textY = this.listView.itemSize * yOffset + 8;
          textX = 1;
        } else {
          drawer = TextDrawer.instance0;
          textY = this.listView.itemSize * yOffset + 7;
          textX = 0;
        }

        TextDrawer.drawReturningHeight(drawer, g, entryText, textX, textY, 0, -459530, -16777216);
      }
    }

    this.endClip(g);
  }

  @Override
  public void onChildEvent(Event event, int x, int y) {
    // Event 1000 comes from the close button made in setup. Event 1001 comes from the list element
    // added in getChildren and arms the delayed action only when an entry is selected.
    switch (event.id) {
    case 1000:
      this.refreshLayout();
      break;
    case 1001:
      if (event.source.selectedIndex >= 0) {
        this.actionDelay = 3;
      }
    }

  }

  @Override
  public void send(int code, Object data, UiElement source) {
  }

  @Override
  public Vector getChildren() {
    // Adds a list element tied to event 1001 to the base children; a new element is created on
    // each call.
    Vector list = super.getChildren();
    list.addElement(this.listView.createItem(1001, this));
    return list;
  }
}
