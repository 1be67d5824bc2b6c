/*
 * Reports each text edit as an Editable, plus a separate clear event.
 */
package app.ui.callback;

import android.text.Editable;

public interface TextInputCallback {
    void onTextChanged(Editable s);
    void onCleared();
}
