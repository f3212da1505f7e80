/*
 * Shows the text box while the switch is checked and removes it from layout while unchecked.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

// OnCheckedChangeListener that toggles the visibility of a text box.
public class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final EditText editText;

	public VisibilityToggleListener(MovieDetailsFragment fragment, EditText textView) {
		this.editText = textView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			editText.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden box takes no space.
			editText.setVisibility(View.GONE);
		}
	}
}
