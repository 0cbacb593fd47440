/*
 * Accepts text that is a platform PrecomputedText or a PrecomputedCharSequence, and passes 2 to
 * the CharCompare constructor.
 */
package unnamed;

import android.text.PrecomputedText;

public class PrecomputedTextChecker extends CharCompare
{
    public PrecomputedTextChecker()
    {
        super( 2 );
    }

    @Override
    public boolean accepts( CharSequence charSequence )
    {
        return charSequence instanceof PrecomputedText ||
                charSequence instanceof PrecomputedCharSequence;
    }
}
