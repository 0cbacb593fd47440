/*
 * Notified when editing of a TextField begins and when it ends.
 */
package com.listener;

import unnamed.TextField;

public interface IKeyboard {
    void onTextInputBegin(TextField textField);

    void onTextInputEnd(TextField textField);
}
