package de.mirorix.detaillist;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio buttons that exclude each other although they lie in different parents, so that no
 * RadioGroup can hold them. The listeners get null as the group.
 */
class RadioChoiceGroup implements CompoundButton.OnCheckedChangeListener {
    private final List<RadioButton> buttons = new ArrayList<>();
    private final List<RadioGroup.OnCheckedChangeListener> listeners = new ArrayList<>();
    private int checkedId = -1;

    /**
     * @param owner the fragment whose form holds the buttons
     */
    RadioChoiceGroup(EditImageFragment owner) {
    }

    RadioChoiceGroup addButton(RadioButton button) {
        buttons.add(button);
        button.setOnCheckedChangeListener(this);
        return this;
    }

    RadioChoiceGroup addListener(RadioGroup.OnCheckedChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Checks the button with that id.
     */
    static void selectButton(RadioChoiceGroup group, int buttonId) {
        for (RadioButton button : group.buttons) {
            if (button.getId() == buttonId) {
                button.setChecked(true);
            }
        }
    }

    /**
     * The id of the checked button, -1 while none is.
     */
    int a() {
        return checkedId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedId = buttonView.getId();
            for (RadioButton button : buttons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            for (RadioGroup.OnCheckedChangeListener listener : listeners) {
                listener.onCheckedChanged(null, checkedId);
            }
        }
    }
}
