/*
 * Holds one item's fields, with its effects stored as a ";"-separated string of ActionCode
 * entries. parseEffects turns that string into codes, and scaleEffects rewrites the codes and
 * joins them back into the string.
 */
package unnamed;

public class ItemData {
  public int typeCode;
  
  public String itemName;
  
  public String iconName;
  
  public int level;
  
  public String effects;
  
  public int power;
  
  public int rarity;
  
  @Override
  public ItemData clone() {
    ItemData itemData = new ItemData();
    itemData.typeCode = this.typeCode;
    itemData.itemName = this.itemName;
    itemData.iconName = this.iconName;
    itemData.level = this.level;
    itemData.effects = this.effects;
    itemData.power = this.power;
    itemData.rarity = this.rarity;
    return itemData;
  }
  
  public ActionCode[] parseEffects() {
    // A null or empty effects string yields null rather than an empty array.
    if (this.effects != null && this.effects.length() > 0) {
      String[] parts = MiscUtils.splitString(this.effects, ";");
      ActionCode[] codes = new ActionCode[parts.length];
      for (int i = 0; i < parts.length; i++) {
        codes[i] = new ActionCode(parts[i]);
      }
      return codes;
    } 
    return null;
  }
  
  public void scaleEffects(int factor) {
    this.level = factor;
    if (this.effects != null && this.effects.length() > 0) {
      String[] parts = MiscUtils.splitString(this.effects, ";");
      ActionCode[] codes = new ActionCode[parts.length];
      for (int i = 0; i < parts.length; i++) {
        codes[i] = new ActionCode(parts[i]);
        // Each code gets getValue() * factor passed to addToValue, so a value of 5 with factor 2
        // passes 10.
        codes[i].addToValue(codes[i].getValue() * factor);
      } 
      this.effects = Item.joinAttributes(codes);
    } 
  }
}
