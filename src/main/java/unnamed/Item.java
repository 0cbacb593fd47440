/*
 * Item models one game item read from network packets. Its typeId selects an ItemType through
 * GameDataManager, and most predicates branch on that type's kind and tier. Attributes are stored
 * as the text partsText. parseParts turns that text into new ActionCode objects on every call, and
 * joinAttributes turns an array back into text. readFrom fills the fields in the packet's field
 * order. setLevelAndApply changes attribute values and then rewrites partsText. computeValue
 * derives a score from typeId, duration and attribute groups.
 */
package unnamed;

import java.io.IOException;
import java.util.Comparator;
import java.util.Random;
import java.util.Vector;

public class Item implements Cloneable
{  
  public static final Comparator comparator = new ItemComparator(2);
  
  // Attributes are joined with ";" and each attribute's values with ",".
  public static String joinAttributes(ActionCode[] attributes)
  {
    // A null array and an empty array both give the empty string.
    String result = "";
    if (attributes != null)
      for (int i = 0; i < attributes.length; i++) {
        // The builder starts from the text built so far, and this attribute's joined values are
        // appended to it.
        StringBuilder builder = StringBuilderFactory.newBuilder(result);
        ActionCode attribute = attributes[i];
        String values = "";
        // An attribute with no values adds an empty segment. Values {1,2} and {3} give "1,2;3".
        for (int j = 0; j < attribute.values.length; j++) {
          values = StringBuilderFactory.newBuilder(values).append(attribute.values[j]).toString();
          if (j < attribute.values.length - 1) {
            values = StringUtil.concat(values, ",");
          }
        }
        result = builder.append(values).toString();
        // Separators go only between attributes, so the result never ends in ";".
        if (i < attributes.length - 1) {
          result = StringUtil.concat(result, ";");
        }
      }
    return result;
  }
  
  /**
   * Returns 3 for kinds 1 and 15 when their single check passes. For the paired kinds it returns
   * how many of the two linked kinds are worn with the same typeCode, from 0 to 2. The switch
   * below overwrites the shared linkedTypes field as a side effect.
   */
  public int countMatchingLinks(int role, Player player) {
    int count = 0;
    if (getType().kind == 1) {
      // For kind 1, slot 15 is checked only when role is 0, and a piece there with typeId 881
      // matches whatever its typeCode is.
      if ((player.dirY == typeCode) || ((player.equipSlots[15] != null) && (role == 0) && ((player.equipSlots[15].typeCode == typeCode) || (player.equipSlots[15].typeId == 881)))) {
        count = 3;
      }
    } else if (getType().kind == 15) {
      Item item = player.equipSlots[1];
      if ((item != null) && (item.typeCode == typeCode)) {
        count = 3;
      }
    } else {
      // The other kinds that belong to the same set as this one.
      switch (getType().kind) {
      case 0: 
        linkedTypes = new int[] { 3, 4 };
        break;
      case 2: 
        linkedTypes = new int[] { 7, 8 };
        break;
      case 3: 
        linkedTypes = new int[] { 0, 4 };
        break;
      case 4: 
        linkedTypes = new int[] { 0, 3 };
        break;
      case 5: 
        linkedTypes = new int[] { 6, 9 };
        break;
      case 6: 
        linkedTypes = new int[] { 5, 9 };
        break;
      case 7: 
        linkedTypes = new int[] { 2, 8 };
        break;
      case 8: 
        linkedTypes = new int[] { 2, 7 };
        break;
      case 9: 
        linkedTypes = new int[] { 6, 5 };
        break;
      default: 
        linkedTypes = null;
      }
      
      
      if (linkedTypes != null) {
        for (int i = 0; i < linkedTypes.length; i++) {
          Item item = null;
          // Role 0 searches equipSlots and any other role searches secondarySlots. Only the first
          // slot holding the linked kind is compared.
          Item[] slots = (role == 0) ? player.equipSlots : player.secondarySlots;
          for (int j = 0; j < slots.length; j++) {
            if ((slots[j] != null) && (slots[j].getType().kind == linkedTypes[i]))
            {
              item = slots[j];
              break;
            }
          }
          // Each linked kind adds at most one to the count, so a kind-0 item with matching kinds 3
          // and 4 returns 2.
          if ((item != null) && ((item.typeCode == typeCode) || (item.typeId == 881))) {
            count++;
          }
        }
      }
    }
    return count;
  }
  

  /**
   * Parses partsText again on each call. An empty partsText gives false.
   */
  public boolean hasWildcard()
  {
    ActionCode[] attrs = parseParts();
    if (attrs != null) {
      for (int i = 0; i < attrs.length; i++) {
        if (attrs[i].getId() == 361) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * The first attribute that matches either test decides the result. A special-type attribute
   * listed before an id-361 one gives 17, not 18.
   */
  public int getStatusLevel()
  {
    ActionCode[] attrs = parseParts();
    if (attrs != null) {
      for (int i = 0; i < attrs.length; i++) {
        if (attrs[i].getId() == 361)
          return 18;
        if (attrs[i].isSpecialType())
          return 17;
      }
    }
    return 16;
  }
  
  public byte typeCode;
  public int typeId;
  public int kind;
  public boolean flagged;
  public int linkCount;
  public int penalty = -1;
  
  /**
   * A value of -1 is a distinct state that isTimedPending, isUnlockable, isSpecialRange and the
   * kind-10 branch of computeValue test for. formatDuration treats the value as milliseconds.
   */
  public long duration = -1L;
  
  public byte level;
  
  /**
   * When this is empty, parseParts returns null, and every attribute predicate returns false or
   * zero.
   */
  public String partsText = "";
  
  public int spadeBonus;
  public int jokerBonus;
  public int diamondBonus;
  public int heartBonus;
  public int shieldBonus;
  public int clubs;
  public int diamonds;
  public int hearts;
  public int baseCost;
  
  public Item() {}
  
  public Item(int id)
  {
    typeId = id;
  }
  
  public Item(int id, boolean flag) {
    // The id is narrowed to short, so 40000 becomes -25536, and getType then returns null for it.
    typeId = ((short)id);
    flagged = flag;
  }
  
  public Item(int id, boolean flag, int k)
  {
    typeId = ((short)id);
    flagged = flag;
    kind = k;
  }
  
  public static String serializeList(Vector items)
  {
    // Every element must be an ActionCode or the cast throws.
    ActionCode[] arr = new ActionCode[items.size()];
    for (int i = 0; i < items.size(); i++)
      arr[i] = ((ActionCode)items.get(i));
    return joinAttributes(arr);
  }
  
  /**
   * Reports only the first positive field, in the order clubs, diamonds, hearts, spadeBonus,
   * jokerBonus. getPenaltyCode and getPrimaryRank use the same order, so the number written here
   * is the one getPrimaryRank returns.
   */
  public String describeBonuses() {
    StringBuilder builder = new StringBuilder();
    if (clubs > 0) {
      NumberWriter.writeTo(clubs, builder, " ");
      return builder.append(GameTextStrings.bonusSuffixes[0]).toString();
    }
    if (diamonds > 0) {
      NumberWriter.writeTo(diamonds, builder, " ");
      return builder.append(GameTextStrings.bonusSuffixes[1]).toString();
    }
    if (hearts > 0) {
      NumberWriter.writeTo(hearts, builder, " ");
      return builder.append(GameTextStrings.bonusSuffixes[2]).toString();
    }
    if (spadeBonus > 0) {
      NumberWriter.writeTo(spadeBonus, builder, " ");
      return builder.append(GameTextStrings.bonusSuffixes[3]).toString();
    }
    if (jokerBonus > 0) {
      NumberWriter.writeTo(jokerBonus, builder, " ");
      return builder.append(GameTextStrings.bonusSuffixes[4]).toString();
    }
    return "";
  }
  
  /**
   * A negative typeId, or any exception such as an index past the table, gives null. Most methods
   * below dereference the result directly, so they need an item whose typeId resolves to a type.
   */
  public ItemType getType()
  {
    try {
      if (typeId >= 0) {
        return GameDataManager.getInstance().itemTypes[typeId];
      }
    } catch (Exception e) {
    }
    return null;
  }
  
  public boolean isTypeTwentyOne()
  {
    return getType().kind == 21;
  }
  
  public boolean isPrivileged() {
    return (hasNegativeCode()) || (typeId == 353) || (typeId == 565) || (typeId == 563) || (typeId == 567);
  }
  
  public boolean isOddTier()
  {
    return (getType().kind == 3) || (getType().kind == 5) || (getType().kind == 7) || (getType().kind == 9);
  }
  
  public String getLabel() {
    // typeCode is a byte used directly as the index into fieldRecords.
    return (String)GameDataManager.getInstance().fieldRecords[typeCode].label;
  }
  
  public int getPenaltyCode() {
    if (clubs > 0)
      return -3;
    if (diamonds > 0)
      return -4;
    if (hearts > 0)
      return -5;
    if (spadeBonus > 0)
      return -6;
    if (jokerBonus > 0)
      return -9;
    return 0;
  }
  
  public int getMinLevel() {
    // kind is clamped to at least 1, the same rule setType applies when it writes kind.
    int level = kind;
    if (level < 1) {
      level = 1;
    }
    return level;
  }
  
  public boolean hasSpecialBonus() {
    ActionCode[] parts = parseParts();
    if (parts != null) {
      for (int i = 0; i < parts.length; i++)
        if (parts[i].getId() == 159)
          return true;
    }
    return false;
  }
  
  /** The stack count, which kind holds for the types isRecognized rejects (readFrom). */
  public int getQuantity() {
    return kind;
  }
  
  /**
   * Writes kind, not typeId. Values below 1 become 1, so 0 and -5 both store 1.
   */
  public void setType(int k) {
    if (k < 1) {
      kind = 1;
    } else {
      kind = k;
    }
  }
  
  public boolean isHighValue() {
    return (isTypeTwentyOne()) || (isRankEligible()) || (typeId == 162);
  }
  
  public boolean isRecognized() {
    // Scans every value entry for one whose kind equals this type's kind. getType is looked up
    // again on each pass.
    for (int i = 0; i < GameDataManager.getInstance().valueEntries.length; i++) {
      if (GameDataManager.getInstance().valueEntries[i].kind == getType().kind)
        return true;
    }
    return false;
  }
  
  public boolean isBasicType() {
    return (getType().kind == 0) || (getType().kind == 4) || (getType().kind == 3);
  }
  
  /**
   * Fields must be read in this exact order to stay aligned with the packet.
   */
  public void readFrom(NetPacket p) throws IOException {
    typeId = p.readShort();
    // A negative id ends the read early, leaving every other field with its previous value.
    if (typeId < 0) {
      return;
    }
    
    flagged = p.readBoolean();
    duration = p.readLong2();
    // isRecognized needs typeId, which was set above. Recognized kinds carry typeCode, level and
    // attribute text, while the others carry one int that setType stores in kind, clamped to at
    // least 1.
    if (isRecognized()) {
      typeCode = p.readByte();
      level = p.readByte();
      partsText = p.readString();
    } else {
      setType(p.readInt2());
    }
    
    // Kind 99 reads a second string that replaces any partsText read above.
    if (getType().kind == 99) {
      partsText = p.readString();
    }
    linkCount = p.readShort();
  }
  
  public boolean isTimedPending()
  {
    return getType().kind == 14 && duration == -1L && level > 0;
  }
  

  public String formatDuration()
  {
    // Picks the largest unit the duration reaches: 30 days, 7 days, 1 day, 1 hour, 1 minute, else
    // seconds. Integer division truncates, so 90,000,000 ms gives 1 of the day unit. The unset
    // value -1 gives 0 seconds.
    return duration >= 2592000000L ? new StringBuilder().append(duration / 2592000000L).append(" ").append(GameTextStrings.durationUnits[0]).toString() : duration >= 604800000L ? new StringBuilder().append(duration / 604800000L).append(" ").append(GameTextStrings.durationUnits[1]).toString() : duration >= 86400000L ? new StringBuilder().append(duration / 86400000L).append(" ").append(GameTextStrings.durationUnits[2]).toString() : duration >= 3600000L ? new StringBuilder().append(duration / 3600000L).append(" ").append(GameTextStrings.durationUnits[3]).toString() : duration >= 60000L ? new StringBuilder().append(duration / 60000L).append(" ").append(GameTextStrings.durationUnits[4]).toString() : new StringBuilder().append(duration / 1000L).append(" ").append(GameTextStrings.durationUnits[5]).toString();
  }
  

  public boolean hasNegativeCode()
  {
    ActionCode[] attrs = parseParts();
    if (attrs != null) {
      for (int i = 0; i < attrs.length; i++) {
        if (attrs[i].isSpecialType())
          return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the same first positive field that describeBonuses prints, or 0.
   */
  public int getPrimaryRank() {
    if (clubs > 0)
      return clubs;
    if (diamonds > 0)
      return diamonds;
    if (hearts > 0)
      return hearts;
    if (spadeBonus > 0)
      return spadeBonus;
    if (jokerBonus > 0)
      return jokerBonus;
    return 0;
  }
  
  public boolean isStarterEligible() {
    return ((isSecondaryType()) && (getType().tier >= 40) && (hasSpecialAura())) || (typeId == 565);
  }
  

  public boolean isPairMatched()
  {
    // A missing type, a null or empty attribute array and similar failures are all caught and give
    // false.
    try
    {
      ActionCode[] attrs = parseParts();
      if ((getType().kind == 11) && (attrs[0].getValue() == attrs[0].getLimit())) {
        return true;
      }
    } catch (Exception e) {}
    return false;
  }
  
  public boolean hasSpecialAura()
  {
    ActionCode[] attrs = parseParts();
    if (attrs != null) {
      for (int i = 0; i < attrs.length; i++) {
        if (attrs[i].getId() == 148)
          return true;
      }
    }
    return false;
  }
  
  public boolean isMidTier() {
    return (getType().kind == 6) || (getType().kind == 5) || (getType().kind == 9);
  }
  

  public boolean isLevelUsable()
  {
    // Type id 658 qualifies whatever its kind or value is.
    return ((getType().kind >= 0) && (getType().kind <= 9) && (computeValue() > 0)) || (getType().id == 658);
  }
  
  public boolean isUnlockable()
  {
    // The tier is compared against the local player's computed level, so the result depends on
    // that player's current state.
    return (getType().kind == 14) && (duration == -1L) && (level == 0) && (getType().tier <= Player.getLocalPlayer().computeLevel());
  }
  
  public boolean isAbilityReady() {
    return ((getType().kind == 1) && (getType().tier >= 40) && (hasSpecialAura())) || (typeId == 353);
  }
  

  public String describeStrength()
  {
    ActionCode[] attrs = parseParts();
    int count = 0;
    // Only recognized kinds count their attributes. Kind 34 replaces the count with 50000, and
    // flagged picks the suffix.
    if ((isRecognized()) && (attrs != null))
      count += attrs.length;
    if (getType().kind == 34)
      count = 50000;
    return flagged ? new StringBuilder().append(MiscUtils.formatNumber(count)).append(GameTextStrings.strengthSuffixOn).toString() : new StringBuilder().append(MiscUtils.formatNumber(count)).append(GameTextStrings.strengthSuffixOff).toString();
  }
  
  public boolean isCastable() {
    return (getType().kind == 13) || (typeId == 160);
  }
  
  public boolean isSecondaryType() {
    return (getType().kind == 2) || (getType().kind == 8) || (getType().kind == 7);
  }
  
  public int computeValue()
  {
    int value = 0;
    // Type ids 125 to 133 and 535 start from a fixed base value. That value is returned only when
    // the 30-day reduction below applies; otherwise execution falls through to the general
    // scoring.
    if (((typeId >= 125) && (typeId <= 133)) || (typeId == 535))
    {
      switch (typeId) {
      case 125: 
        value = 120;
        break;
      case 126: 
        value = 240;
        break;
      case 127: 
        value = 360;
        break;
      case 128: 
        value = 480;
        break;
      case 129: 
        value = 600;
        break;
      case 130: 
        value = 720;
        break;
      case 131: 
        value = 800;
        break;
      case 132: 
        value = 1000;
        break;
      case 133: 
        value = 1200;
        break;
      case 535: 
        value = 1600;
      }
      
      // The value drops over a 30-day span as the expiry time approaches.
      long daysLeft = (duration - MiscUtils.currentTime()) / 86400000L;
      if (daysLeft > 0L) {
        int damage = (int)(30L - daysLeft) * value / 30;
        if ((damage > 0) && (damage < value)) {
          return value - damage;
        }
      }
    }
    // Kind 10 with the unset duration takes its value from the type's text. Text that is not a
    // number gives 0.
    if ((getType().kind == 10) && (duration == -1L)) {
      try {
        return Integer.parseInt(getType().text);
      }
      catch (Exception e) {
        return 0;
      }
    }
    ActionCode[] attrs = parseParts();
    if (attrs == null) {
      return 0;
    }
    int miscCount = 0;
    int normalCount = 0;
    int specialCount = 0;
    float multiplier = 1.0F;
    // groupId below 1 is counted as misc, 2 as normal and 3 to 7 as special. Groups 1, 8, 9 and
    // above are not counted. The multiplier is set by the last matching attribute: id 148 gives
    // 1.2 and group 9 gives 1.4.
    for (int i = 0; i < attrs.length; i++) {
      if (attrs[i].getEntry().groupId < 1) {
        miscCount++;
      } else if (attrs[i].getEntry().groupId == 2) {
        normalCount++;
      } else if ((attrs[i].getEntry().groupId > 2) && (attrs[i].getEntry().groupId <= 7)) {
        specialCount++;
      }
      if (attrs[i].getEntry().id == 148) {
        multiplier = 1.2F;
      } else if (attrs[i].getEntry().groupId == 9) {
        multiplier = 1.4F;
      }
    }
    // Scoring needs at least two misc and two normal attributes, plus a tier-dependent number of
    // special ones. Tiers 10 to 19 keep the minimum of 1. Example: tier 35 with counts 2, 2 and 3
    // and multiplier 1.2 needs 3 specials and returns (int)(7*1.2) = 8.
    int minRequired = 1;
    if (miscCount >= 2) {
      if (normalCount >= 2) {
        if (getType().tier >= 50) {
          minRequired = 5;
        } else if (getType().tier >= 40) {
          minRequired = 4;
        } else if (getType().tier >= 30) {
          minRequired = 3;
        } else if ((getType().tier >= 20) || (getType().tier < 10)) {
          minRequired = 2;
        }
        if (specialCount >= minRequired) {
          if (getType().tier < 20) {
            // Below tier 20 the float result truncates, so 1.2 and 1.4 both give 1.
            return (int)(1.0F * multiplier);
          }
          if (getType().tier < 30) {
            return (int)(3.0F * multiplier);
          }
          return (int)((miscCount + normalCount + specialCount) * multiplier);
        }
      }
    }
    return 0;
  }
  

  /**
   * Raising the level adds levelValues[l-1] for each step l from level+1 to newLevel. Lowering it
   * subtracts the same entries from level down to newLevel+1, so going up and then back down
   * restores the values. Group-8 attributes and steps past a table's length are skipped. Example:
   * level 2 to 4 adds entries 2 and 3.
   */
  public void setLevelAndApply(int newLevel)
  {
    ActionCode[] parts = parseParts();
    if (parts != null) {
      if (newLevel >= level) {
        int l = level;
        while (++l <= newLevel) {
          for (int x = 0; x < parts.length; x++)
            if (parts[x].getEntry().groupId != 8)
            {
              int[] a = parts[x].getEntry().levelValues();
              if (l <= a.length) {
                parts[x].addToValue(a[(l - 1)]);
              }
            }
        }
      } else {
        for (int l = level; l > newLevel; l--)
          for (int x = 0; x < parts.length; x++)
            if (parts[x].getEntry().groupId != 8)
            {
              int[] a = parts[x].getEntry().levelValues();
              if (l <= a.length) {
                parts[x].addToValue(-a[(l - 1)]);
              }
            }
      }
    }
    // The changed ActionCode objects exist only in this local array, so rewriting partsText is
    // what keeps the change. An item without attributes gets an empty partsText.
    level = ((byte)newLevel);
    partsText = joinAttributes(parts);
  }
  
  public boolean isPremiumBonus() {
    return ((isMidTier()) && (getType().tier >= 40) && (hasSpecialAura())) || (typeId == 563);
  }
  
  @Override
  public Item clone() {
    try {
      // Object.clone makes a shallow copy. The two cached sprites are cleared so the copy rebuilds
      // its own, while sprite and linkedTypes still point to the same objects.
      Item item = (Item)super.clone();
      item.cachedNext = null;
      item.cachedPair = null;
      return item;
    } catch (Exception e) {
      Random r = MiscUtils.random; }
    return null;
  }
  
  public boolean isOffensive()
  {
    return (isStandard()) || (isOddTier()) || (isTypeOne());
  }
  
  public boolean isFlaggedOrOffensive() {
    return (getType().kind == 32) || (isOffensive());
  }
  
  public boolean isCoreType() {
    return ((getType().kind >= 0) && (getType().kind <= 9)) || (getType().kind == 25);
  }
  
  public boolean hasBasicPositive() {
    return (getType().kind >= 0) && (getType().kind <= 9) && (level > 0);
  }
  
  public boolean hasFlag163() {
    ActionCode[] a = parseParts();
    if (a != null) {
      for (int i = 0; i < a.length; i++) {
        if (a[i].getId() == 163)
          return true;
      }
    }
    return false;
  }
  
  public boolean hasFlag165() {
    ActionCode[] a = parseParts();
    if (a != null) {
      for (int i = 0; i < a.length; i++) {
        if (a[i].getId() == 165)
          return true;
      }
    }
    return false;
  }
  
  public boolean matchesKeyword()
  {
    // The type's text is lower-cased before the comparison, and null or empty text gives false.
    return (!MiscUtils.isNullOrEmpty(getType().text)) && (getType().text.toLowerCase().equals(GameTextStrings.keyword));
  }
  
  public boolean isStandard() {
    return (getType().kind == 0) || (getType().kind == 2) || (getType().kind == 4) || (getType().kind == 6) || (getType().kind == 8);
  }
  

  public String formatTime()
  {
    return MiscUtils.formatDateTimeShort(duration);
  }
  
  public boolean isExactPair() {
    try {
      ActionCode[] a = parseParts();
      // Both of the first two attributes must be at their limit. A missing or short array is
      // caught and gives false.
      if ((getType().kind == 13) && (a[0].getValue() == a[0].getLimit()) && (a[1].getValue() == a[1].getLimit()))
        return true;
    } catch (Exception e) {}
    return false;
  }
  
  public int getTierRank() {
    if (getType().tier >= 50)
      return 4;
    if (getType().tier >= 40)
      return 3;
    if (getType().tier >= 30) {
      return 2;
    }
    return 1;
  }
  
  public int[] linkedTypes;
  public AnimatedSprite sprite;
  public AnimatedSprite cachedNext;
  public AnimatedSprite cachedPair;
  
  /**
   * Returns a new array of new objects on each call. Changes to them are lost unless the caller
   * passes them to joinAttributes, as setLevelAndApply does.
   */
  public ActionCode[] parseParts()
  {
    if ((partsText != null) && (partsText.length() > 0)) {
      String[] t = MiscUtils.splitString(partsText, ";");
      ActionCode[] parts = new ActionCode[t.length];
      for (int i = 0; i < t.length; i++) {
        parts[i] = new ActionCode(t[i]);
      }
      return parts;
    }
    return null;
  }
  
  public boolean isTypeOne()
  {
    return getType().kind == 1;
  }
  
  public boolean hasCode8Part() {
    ActionCode[] a = parseParts();
    if (a != null) {
      for (int i = 0; i < a.length; i++)
        if (a[i].getEntry().groupId == 8)
          return true;
    }
    return false;
  }
  
  public boolean isSpecialRange() {
    return (duration == -1L) && (typeId >= 476) && (typeId <= 484);
  }
  
  public boolean isNotExcluded() {
    return (getType().kind != 21) && (getType().kind != 32) && (getType().kind != 98) && (getType().kind != 25) && (typeId != 162) && (typeId != 176);
  }
  

  public void addDefaultParts(Vector parts)
  {
    ActionCode attr = null;
    // Only kinds 6, 7, 8 and 9 add one fixed attribute to the vector. Other kinds leave it
    // unchanged.
    switch (getType().kind) {
    case 7: 
      attr = new ActionCode("324,250,-1");
      break;
    case 9: 
      attr = new ActionCode("310,250,-1");
      break;
    case 8: 
      attr = new ActionCode("304,300,-1");
      break;
    case 6: 
      attr = new ActionCode("323,200,-1");
    }
    
    if (attr != null) {
      parts.add(attr);
    }
  }
  
  public boolean hasFlag164()
  {
    ActionCode[] a = parseParts();
    if (a != null) {
      for (int i = 0; i < a.length; i++) {
        if (a[i].getId() == 164)
          return true;
      }
    }
    return false;
  }
  
  public boolean isHybrid() {
    return ((isBasicType()) && (getType().tier >= 40) && (hasSpecialAura())) || (typeId == 567);
  }
  
  public boolean isRankEligible()
  {
    // A 361 attribute is checked before a special-type attribute, and each case has its own level
    // limits. With neither, tier 45 at level 13 qualifies through level < 14, while level 15 fails
    // every test.
    if ((getType().kind >= 0) && (getType().kind <= 9))
    {
      if (hasWildcard()) {
        if (((getType().tier >= 60) && (level < 19)) || ((getType().tier >= 50) && (level < 18)) || ((getType().tier >= 40) && (level < 17))) {
          return true;
        }
      }
      else if (hasNegativeCode()) {
        if (((getType().tier >= 60) && (level < 18)) || ((getType().tier >= 50) && (level < 17)) || ((getType().tier >= 40) && (level < 16))) {
          return true;
        }
      }
      else if (((getType().tier >= 50) && (level < 16)) || ((getType().tier >= 40) && (level < 14)) || ((getType().tier >= 30) && (level < 12)) || ((getType().tier >= 20) && (level < 8)) || (level < 4)) {
        return true;
      }
    }
    return false;
  }
}
