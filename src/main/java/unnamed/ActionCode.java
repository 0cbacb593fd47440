/*
 * Parses a comma-separated list of ints into an action code and turns it into display text. Slot 0
 * is the id that indexes GameDataManager's actionEntries, slot 1 the value, slot 2 an optional
 * limit and slot 3 an optional extra. The getters fall back when the trailing slots are absent.
 * The format methods take the entry's name as a template and fill it through MiscUtils.replaceHash
 * and '@' replacement. toExternalCode and toInternalCode map a fixed set of ids in both
 * directions, and fromExternalCode builds an instance through that mapping.
 */
package unnamed;

public class ActionCode {
    /**
     * Parsed fields in input order; the array is public and mutable, so addToValue and outside
     * code change it in place.
     */
    public int[] values;

    public ActionCode(String serialized) {
        // Each item must parse as an int or Integer.parseInt throws NumberFormatException; the
        // array is as long as the item count, so short input leaves the limit and extra slots
        // absent.
        String[] items = MiscUtils.splitString(serialized, ",");
        this.values = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            this.values[i] = Integer.parseInt(items[i]);
        }
    }

    public static ActionCode fromExternalCode(int externalActionCode) {
        // The appended fields give value 0, limit -1 and extra 0; for example 406 yields
        // "199,0,-1,0".
        return new ActionCode(toInternalCode(externalActionCode) + ",0,-1,0");
    }

    public boolean isSpecialType() {
        return getId() == 159 || getId() == 163 || getId() == 164 || getId() == 165;
    }

    public int getId() {
        return this.values[0];
    }

    public int getValue() {
        return this.values[1];
    }

    public int getLimit() {
        // A missing third slot reads as -1, which getDisplayText treats like any negative limit.
        if (this.values.length < 3) {
            return -1;
        }
        return this.values[2];
    }

    public int getExtra() {
        // Any exception, such as an array shorter than four slots, yields 0.
        try {
            return this.values[3];
        } catch (Exception e) {
            return 0;
        }
    }

    public int addToValue(int delta) {
        // Mutates the shared array in place and returns the new value.
        this.values[1] = this.values[1] + delta;
        return this.values[1];
    }

    // Entry groups 54, 52 and 98 are formatted specially; group 52 fills '@' from the
    // text override matching the given kind, or yields null if there is none.
    public String formatValue(int kind) {
        if (getEntry().groupId == 54) {
            // Group 54 formats the value through MiscUtils.formatFloat instead of plain int
            // concatenation.
            return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, MiscUtils.formatFloat(getValue()));
        }
        if (getEntry().groupId == 52) {
            String name = MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, getValue() + "");
            // Scans packetHeaders in order and uses the first whose flags equal kind and whose
            // type equals this entry's group id.
            for (int i = 0; i < GameDataManager.getInstance().packetHeaders.length; i++) {
                if (GameDataManager.getInstance().packetHeaders[i].flags == kind && GameDataManager.getInstance().packetHeaders[i].type == getEntry().groupId) {
                    String originName = GameDataManager.getInstance().packetHeaders[i].name;
                    // replaceAll treats "@" as a regex and the origin name as a replacement
                    // string, so a '$' or backslash in that name is interpreted specially.
                    name = name.replaceAll("@", originName);
                    return name;
                }
            }
            return null;
        }
        if (getEntry().groupId == 98) {
            // Divides as a float, so a value of 250 is shown as 2.5.
            return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, (getValue() / 100.0f) + "");
        }
        return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, getValue() + "");
    }

    public ActionEntry getEntry() {
        return GameDataManager.getInstance().actionEntries[getId()];
    }

    public String formatWithLimit() {
        // The value fills the replaceHash slot and every '@' becomes the limit; with no third slot
        // the limit shown is -1.
        return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, "" + getValue()).replaceAll("@", "" + getLimit());
    }

    // Adds the stored extra (if present) to offset, then clamps value + offset / 10 to the limit.
    public String formatWithOffset(int offset) {
        int extra;
        if (this.values.length > 3) {
            extra = this.values[3];
            offset += extra;
        }
        // Example: values {id, 30, 50, 15} with offset 40 gives offset 55 and 30 + 5 = 35, which
        // stays under limit 50. Integer division truncates, so an offset of 5 adds nothing.
        extra = getValue() + (offset / 10);
        int limit = extra;
        // Clamps only from above, so a result below zero is kept; with no limit slot every result
        // is clamped to -1.
        if (limit > getLimit()) {
            limit = getLimit();
        }
        String template = GameDataManager.getInstance().actionEntries[getId()].name;
        String value = "" + limit;
        return MiscUtils.replaceHash(template, value).replaceAll("@", "" + getLimit());
    }

    public String getDisplayText() {
        // Unless the id is 340 with a positive value, the text comes from the entry template. It
        // uses a range when value and limit are both non-negative and differ; for example, value 3
        // and limit 7 give "(" + formatNumber(3) + "-" + formatNumber(7) + ")". Otherwise it uses
        // whichever of the two is non-negative, or empty text.
        if (getId() != 340 || getValue() <= 0) {
            if (getValue() >= 0 && getLimit() >= 0 && getValue() != getLimit()) {
                return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, StringBuilderFactory.newBuilder("(").append(MiscUtils.formatNumber(getValue())).append("-").append(MiscUtils.formatNumber(getLimit())).append(")").toString());
            } else if (getValue() >= 0) {
                return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, MiscUtils.formatNumber(getValue()));
            } else if (getLimit() >= 0) {
                return MiscUtils.replaceHash(GameDataManager.getInstance().actionEntries[getId()].name, MiscUtils.formatNumber(getLimit()));
            } else {
                return "";
            }
        } else {
            StringBuilder builder = new StringBuilder();
            // Here the value is an index into valueEntries of the object ColorText.appendPair
            // returns for this builder and label; that entry's text is then appended to the
            // builder.
            return builder.append(ColorText.appendPair(builder, GameTextStrings.label, " ").valueEntries[getValue()].text).toString();
        }
    }

    public int toExternalCode() {
        // Only ids 199 to 206, 344 and 345 have an external code; all others give -1.
        int id = getId();
        if (id == 344) {
            return 826;
        } else if (id == 345) {
            return 827;
        } else {
            switch (id) {
                case 199:
                    return 406;
                case 200:
                    return 407;
                case 201:
                    return 408;
                case 202:
                    return 409;
                case 203:
                    return 410;
                case 204:
                    return 411;
                case 205:
                    return 412;
                case 206:
                    return 413;
                default:
                    return -1;
            }
        }
    }

    // Reverse of toExternalCode.
    public static int toInternalCode(int external) {
        if (external == 826) {
            return 344;
        } else if (external == 827) {
            return 345;
        } else {
            // Within 406 to 413 each code is the id plus 207, so 410 gives 203; any unlisted code
            // yields -1, which fromExternalCode passes through as the id.
            switch (external) {
                case 406:
                    return 199;
                case 407:
                    return 200;
                case 408:
                    return 201;
                case 409:
                    return 202;
                case 410:
                    return 203;
                case 411:
                    return 204;
                case 412:
                    return 205;
                case 413:
                    return 206;
                default:
                    return -1;
            }
        }
    }
}
