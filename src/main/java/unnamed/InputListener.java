/*
 * Declares one callback that is handed a FragmentHost and an IUlcq.
 */
package unnamed;

import androidx.fragment.app.IUlcq;

public interface InputListener {
    void onInput(FragmentHost fragmentActivity, IUlcq e);
}
