package de.mirorix.views;

/**
 * ListButtons of which exactly one is checked, like radio buttons.
 */
public class ListButtonGroup implements ListButton.OnCheckedChangeListener {

    /**
     * Hears which button of the group was checked.
     */
    public interface OnSelectionListener {
        void onSelected(ListButton button);
    }

    private final ListButton[] buttons;
    private OnSelectionListener listener;

    public ListButtonGroup(ListButton... buttons) {
        this.buttons = buttons;
        for (ListButton button : buttons) {
            button.setMode(ListButtonMode.Single);
            button.setOnCheckedChangeListener(this);
        }
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The button at that position of the group, null if there is none.
     */
    public ListButton findButton(int position) {
        return position >= 0 && position < buttons.length ? buttons[position] : null;
    }

    @Override
    public void onCheckedChanged(ListButton button, boolean checked) {
        if (checked) {
            for (ListButton other : buttons) {
                if (other != button) {
                    other.setChecked(false);
                }
            }
            if (listener != null) {
                listener.onSelected(button);
            }
        }
    }
}
