package unnamed;

/**
 * @return the [Int] number represented by this string,
 * or `null` if this string does not represent an integer number or represents an integer number whose value
 * exceeds the range of values representable by the [Int] type.
 */
public class StringNumbersKt extends StringNumbersJvmKt {
    /**
     * Parses base 10 with an optional leading '+' or '-'. Returns null for empty input, a lone
     * sign, any non-digit, or a value outside the Int range.
     */
    public static final Integer parseIntOrNull(String $this$parseIntOrNull) {
        CharCompare.checkNotNull($this$parseIntOrNull, "<this>");
        CharCompare.checkNotNull($this$parseIntOrNull, "<this>");
        RadixUtils.checkRadix(10);
        String kRhJ = $this$parseIntOrNull;
        int length = $this$parseIntOrNull.length();
        Integer result = null;
        if (length != 0) {
            int integer = 0;
            char firstChar = kRhJ.charAt(0);
            int firstCompare = CharCompare.compare(firstChar, 48);
            // limit is -Integer.MAX_VALUE for positive input and Integer.MIN_VALUE for negative
            // input.
            int limit = -2147483647;
            boolean negative = true;
            int index;
            // Characters below '0' are accepted only as a leading sign.
            if (firstCompare < 0) {
                if (length == 1) {
                    return result;
                }
                if (firstChar == '-') {
                    limit = Integer.MIN_VALUE;
                    index = 1;
                } else {
                    if (firstChar != '+') {
                        return result;
                    }
                    index = 1;
                    negative = false;
                }
            } else {
                index = 0;
                negative = false;
            }
            // the value is accumulated as a negative number so that Integer.MIN_VALUE fits
            int multmin = -59652323;
            for (; index < length; index++) {
                // Character.digit also accepts Unicode decimal digits from other scripts.
                int nextChar = Character.digit((int) kRhJ.charAt(index), 10);
                if (nextChar < 0) {
                    return result;
                }
                // The first time the accumulator drops below multmin, multmin is replaced by limit
                // / 10. Falling below that means another digit would overflow.
                if (integer < multmin) {
                    if (multmin != -59652323) {
                        return result;
                    }
                    multmin = limit / 10;
                    if (integer < multmin) {
                        return result;
                    }
                }
                int shifted = integer * 10;
                // Checked before subtracting so the accumulator never passes limit. For
                // "2147483648", shifted -2147483640 is below -2147483647 + 8, so the result is
                // null. For "-2147483648" the limit is MIN_VALUE and the value fits.
                if (shifted < limit + nextChar) {
                    return result;
                }
                integer = shifted - nextChar;
            }
            // Negating is safe because positive input was held at or above -Integer.MAX_VALUE.
            return negative ? Integer.valueOf(integer) : Integer.valueOf(-integer);
        }
        return result;
    }
}
