package de.mirorix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.navigation.NavigationItem;

/**
 * A field of the ADAC layouts that shows a label and the current choice. With a navigation menu
 * a tap offers the menu's entries to choose from; otherwise the tap goes to the click listener.
 */
public class ADACSelectionView extends LinearLayout implements View.OnClickListener, DialogInterface.OnClickListener {

    private final TextView selectionText;
    private NavigationItem navigationMenu;
    private ItemSelectionListener listener;

    public ADACSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);

        TextView label = new TextView(context);
        if (attrs != null) {
            TypedArray text = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            label.setText(text.getText(0));
            text.recycle();
        }
        addView(label);

        selectionText = new TextView(context);
        addView(selectionText);
    }

    public void setSelectionText(String text) {
        selectionText.setText(text);
    }

    /**
     * The entries to choose from are the menu's children.
     */
    public void setNavigationMenu(NavigationItem navigationMenu) {
        this.navigationMenu = navigationMenu;
        setOnClickListener(this);
    }

    public void setItemSelectionListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the entry as chosen without telling the listener.
     */
    public void setSelectedItemIndex(int index) {
        if (navigationMenu != null && index < navigationMenu.getChildren().size()) {
            setSelectionText(navigationMenu.getChildren().get(index).getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        String[] titles = new String[navigationMenu.getChildren().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = navigationMenu.getChildren().get(i).getTitle();
        }
        new AlertDialog.Builder(getContext()).setItems(titles, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setSelectedItemIndex(which);
        if (listener != null) {
            listener.onItemSelected(which, navigationMenu.getChildren().get(which));
        }
    }
}
