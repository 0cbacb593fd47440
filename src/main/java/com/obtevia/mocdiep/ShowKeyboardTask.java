/*
 * Asks the system input method service to toggle the soft keyboard; the service is looked up by a
 * name built at class load. TextInputDialog posts this task to the input field, so it runs after
 * the dialog has been shown.
 */
package com.obtevia.mocdiep;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    private static final String encodedService;
    final TextInputDialog dialog;

    ShowKeyboardTask(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        // getSystemService returns Object, so the result is cast. toggleSoftInput takes its show
        // flags first and its hide flags second.
        InputMethodManager inputMgr = (InputMethodManager)AndroidLauncher.getActivity().getSystemService(encodedService);
        inputMgr.toggleSoftInput(2, 0);
    }

    static {
        // XOR-decodes the string with a key that repeats every 7 characters
        char[] cs = "".toCharArray();
        int length = cs.length;

        // The key is chosen by i % 7; for example, index 13 gives 13 % 7 = 6, falls to the default
        // case and uses key 11.
        for(int i = 0; length > i; ++i) {
            char c = cs[i];
            switch(i % 7) {
                case 0:
                    c = (char)(c ^ 23);
                    break;
                case 1:
                    c = (char)(c ^ 2);
                    break;
                case 2:
                    c = (char)(c ^ 98);
                    break;
                case 3:
                    c = (char)(c ^ 67);
                    break;
                case 4:
                    c = (char)(c ^ 125);
                    break;
                case 5:
                    c = (char)(c ^ 58);
                    break;
                default:
                    c = (char)(c ^ 11);
            }

            cs[i] = c;
        }

        // The result is interned and assigned once, in the static initializer, before any run()
        // can read it.
        encodedService = (new String(cs)).intern();
    }
}
