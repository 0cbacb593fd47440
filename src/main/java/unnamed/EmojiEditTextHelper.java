package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Helper class to provide emoji capabilities to an EditText.
 */
public class EmojiEditTextHelper extends CharCompare {
    /**
     * Registers a text watcher on editText and replaces its editable factory with one instance
     * shared by all helpers.
     */
    public EmojiEditTextHelper(EditText editText, boolean expectInitializedEmojiCompat) {
        super(3);
        this.editText = editText;
        this.textWatcher = new EmojiTextWatcher(this.editText, expectInitializedEmojiCompat);
        editText.addTextChangedListener(this.textWatcher);
        // Double-checked locking, so the shared factory is created only once even when helpers are
        // built on several threads.
        if(EditableFactoryHolder.instance == null) {
            synchronized(EditableFactoryHolder.lock) {
                if(EditableFactoryHolder.instance == null) EditableFactoryHolder.instance = new EditableFactoryHolder();
            }
        }
        editText.setEditableFactory(EditableFactoryHolder.instance);
    }
    
    /**
     * Enables/disables emoji processing on the EditText.
     *
     * @param enabled true to enable emoji, false to disable emoji functionality.
     */
    @Override
    public void setEnabled(boolean enabled) {
        EmojiTextWatcher watcher = this.textWatcher;
        // Nothing happens when the state is unchanged, so repeated calls do not reprocess the
        // text.
        if(watcher.enabled != enabled) {
            // A pending init callback is removed from the manager under its write lock, so the
            // manager no longer calls it.
            if(watcher.initCallback != null) {
                EmojiManager manager = EmojiManager.getInstance();
                EmojiInitCallback initCallback = watcher.initCallback;
                PathUtils.checkNotNull(initCallback, "initCallback cannot be null");
                manager.lock.writeLock().lock();
                try {
                    manager.initCallbacks.remove(initCallback);
                } finally {
                    manager.lock.writeLock().unlock();
                }
            }
            // The flag is set before the text is processed, so processing runs with the watcher
            // already enabled.
            watcher.enabled = enabled;
            if(enabled) {
                EmojiTextWatcher.processTextOnEnable(watcher.editText, EmojiManager.getInstance().getLoadState());
            }
        }
    }
    
    /**
     * Returns a KeyListener to pass to EditText#setKeyListener, wrapping the given one if necessary.
     *
     * @return the wrapped original KeyListener
     */
    @Override
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // An existing wrapper is returned as is, so repeated calls do not nest wrappers. A null
        // listener gives null, and a NumberKeyListener stays unwrapped.
        if(keyListener instanceof KeyListenerWrapper) return keyListener;
        else {
            if(keyListener == null) return null;
            else {
                if(keyListener instanceof NumberKeyListener) return keyListener;
                return new KeyListenerWrapper(keyListener);
            }
        }
    }
    
    /**
     * Returns a new InputConnection that wraps the input InputConnection.
     *
     * @param inputConnection inputConnection instance created by the TextView instance provided in the constructor.
     * @param outAttrs EditorInfo instance passed to onCreateInputConnection method.
     * @return input connection instance to be returned by the onCreateInputConnection method of the TextView
     */
    @Override
    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        // An existing TextInputConnection is returned as is, so wrapping twice does not nest.
        if(inputConnection instanceof TextInputConnection) return inputConnection;
        return new TextInputConnection(this.editText, inputConnection, outAttrs);
    }
    
    public final EditText editText;
    
    public final EmojiTextWatcher textWatcher;
}
