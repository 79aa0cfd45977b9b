/*
 * Collects the settings of a dialog in a fluent builder and shows them as a ResultDialog. The
 * settings are stored as fragment arguments, which that dialog reads in onCreateDialog to build an
 * AlertDialog. The callback and the adapter cannot go into a Bundle, so show copies them into
 * fields of the dialog. onCreate closes a recreated dialog that had them and lost them. Each
 * button, entry tap and cancel goes through answer, which sends one ActionEvent with an Intent
 * holding the checkbox state and, for entries, the chosen position and MenuTree. Entries come from
 * the adapter if set, else the directory mode, else the plain strings.
 */
package de.mirorix.detaillist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes an alert dialog (title, message, buttons, a list of entries, a "don't show again"
 * checkbox) and shows it as a dialog fragment. The answer goes to the callback set with
 * setCallback, else to the fragment or activity the dialog was shown for, if it is an
 * ActionCallback.
 */
public class AlertDialogBuilder {
    /**
     * Id of the entry that setAllowNew adds at the end of the list.
     */
    private static final int NEW_ENTRY_ID = -1;
    /**
     * Ids of the directory entries: a directory, and the entry that asks for another storage.
     */
    private static final int DIRECTORY_ID = 1;
    /**
     * The three ids differ, so a receiver of a chosen MenuTree can tell a directory, the storage
     * entry and the new entry apart by id alone.
     */
    private static final int STORAGE_ID = -2;

    /**
     * Each text is kept either as a resource id or as a CharSequence: every setter clears the
     * other one. A non-zero id wins in onCreateDialog.
     */
    private int titleResId;
    private CharSequence title;
    private int messageResId;
    private CharSequence message;
    /**
     * Button text resource ids; 0 leaves that button out of the dialog.
     */
    private int positiveResId;
    private int negativeResId;
    private int neutralResId;
    private boolean cancelable;
    /**
     * Boxed so that null means "never set", in which case toArguments uses the value of cancelable
     * instead.
     */
    private Boolean canceledOnTouchOutside;
    /**
     * The checkbox is also shown when only a text id is set, because toArguments ORs the two.
     */
    private boolean checkBoxVisible;
    private int checkBoxTextResId;
    private boolean showCloseButton;
    /**
     * The builder's own copy, so later changes to the caller's list do not reach the builder.
     */
    private ArrayList<String> items;
    private boolean multiChoice;
    /**
     * Never stored in the arguments; it only reaches the dialog through a field, see
     * ResultDialog.onCreate.
     */
    private ListAdapter adapter;
    private boolean selectable;
    private boolean allowNew;
    private File currentDirectory;
    private boolean directoryMode;
    private ActionCallback callback;

    public static AlertDialogBuilder create() {
        return new AlertDialogBuilder();
    }

    public AlertDialogBuilder setTitle(int titleResId) {
        this.titleResId = titleResId;
        // Clearing the text leaves the resource id as the only title; setTitle(CharSequence)
        // clears the id the same way.
        this.title = null;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        this.titleResId = 0;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageResId) {
        this.messageResId = messageResId;
        this.message = null;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        this.messageResId = 0;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textResId) {
        this.positiveResId = textResId;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textResId) {
        this.negativeResId = textResId;
        return this;
    }

    /**
     * The neutral button answers with NEGATIVE.
     */
    public AlertDialogBuilder setNeutralButton(int textResId) {
        this.neutralResId = textResId;
        return this;
    }

    /**
     * A cancelled dialog answers with CANCEL. Not cancelable by default.
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Without this a touch outside cancels the dialog exactly when it is cancelable.
     */
    public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public AlertDialogBuilder setCheckBoxVisible(boolean visible) {
        this.checkBoxVisible = visible;
        return this;
    }

    /**
     * Shows the "don't show again" checkbox with this text. Its state is in every answer, see
     * IntentExtras.isDontAskAgainChecked.
     */
    public AlertDialogBuilder setCheckBoxText(int textResId) {
        this.checkBoxTextResId = textResId;
        return this;
    }

    /**
     * A close button in the title bar that cancels the dialog.
     */
    public AlertDialogBuilder setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /**
     * Entries to choose from; choosing one answers with ITEM_SELECTED and its position, see
     * IntentExtras.getSelectedIndex.
     */
    public AlertDialogBuilder setItems(List<String> items) {
        // Null removes the strings, so the dialog falls back to directory mode or shows no list.
        this.items = items != null ? new ArrayList<>(items) : null;
        return this;
    }

    /**
     * Shows the entries with check boxes; the tapped one is checked as it is answered.
     */
    public AlertDialogBuilder setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
        return this;
    }

    /**
     * Entries from an adapter. If they are menu trees, the chosen one is in the answer too, see
     * IntentExtras.getSelectedMenuTree.
     */
    public AlertDialogBuilder setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Whether the adapter's entries can be chosen, or are only shown.
     */
    public AlertDialogBuilder setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /**
     * Adds a "new list" entry after the adapter's entries; it is answered as a menu tree with id
     * -1.
     */
    public AlertDialogBuilder setAllowNew(boolean allowNew) {
        this.allowNew = allowNew;
        return this;
    }

    /**
     * The directory whose subdirectories the directory mode offers.
     */
    public AlertDialogBuilder setCurrentDirectory(File currentDirectory) {
        this.currentDirectory = currentDirectory;
        return this;
    }

    /**
     * Offers the current directory and its subdirectories, each as a menu tree whose title is
     * its path and whose id is 1, and an entry with id -2 to choose another storage.
     */
    public AlertDialogBuilder setDirectoryMode(boolean directoryMode) {
        this.directoryMode = directoryMode;
        return this;
    }

    public AlertDialogBuilder setCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Only items gets a new list; the adapter, the directory, the callback and the texts are the
     * same objects in both builders.
     */
    public AlertDialogBuilder copy() {
        AlertDialogBuilder copy = new AlertDialogBuilder();
        copy.titleResId = titleResId;
        copy.title = title;
        copy.messageResId = messageResId;
        copy.message = message;
        copy.positiveResId = positiveResId;
        copy.negativeResId = negativeResId;
        copy.neutralResId = neutralResId;
        copy.cancelable = cancelable;
        copy.canceledOnTouchOutside = canceledOnTouchOutside;
        copy.checkBoxVisible = checkBoxVisible;
        copy.checkBoxTextResId = checkBoxTextResId;
        copy.showCloseButton = showCloseButton;
        copy.items = items != null ? new ArrayList<>(items) : null;
        copy.multiChoice = multiChoice;
        copy.adapter = adapter;
        copy.selectable = selectable;
        copy.allowNew = allowNew;
        copy.currentDirectory = currentDirectory;
        copy.directoryMode = directoryMode;
        copy.callback = callback;
        return copy;
    }

    /**
     * The dialog as described so far; later changes to this builder do not change it.
     */
    public AlertDialogBuilder build() {
        return copy();
    }

    /**
     * Shows the dialog; the answer comes with this request code.
     */
    public void show(int requestCode, FragmentActivity activity) {
        // No target fragment is set, so without a callback the answer goes to the activity if it
        // is an ActionCallback.
        show(requestCode, activity.getSupportFragmentManager(), null);
    }

    /**
     * Shows the dialog for a fragment, which gets the answer if no callback is set.
     */
    public void show(int requestCode, Fragment fragment) {
        show(requestCode, fragment.getFragmentManager(), fragment);
    }

    private void show(int requestCode, FragmentManager manager, Fragment target) {
        // A fragment that is not attached has no manager; the dialog is then not shown and no
        // answer ever comes.
        if (manager == null) {
            return;
        }
        ResultDialog dialog = new ResultDialog();
        dialog.setArguments(toArguments(requestCode));
        // These two fields exist only in this dialog instance; the hasCallback and hasAdapter
        // arguments record that they were set.
        dialog.callback = callback;
        dialog.adapter = adapter;
        if (target != null) {
            // The target lets answer fall back to this fragment after the callback. It is also
            // kept when the dialog is recreated, unlike the callback.
            dialog.setTargetFragment(target, requestCode);
        }
        // also after the host saved its state, e.g. when a background task answers late
        manager.beginTransaction().add(dialog, ResultDialog.class.getName()).commitAllowingStateLoss();
    }

    private Bundle toArguments(int requestCode) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putInt("titleResId", titleResId);
        args.putCharSequence("title", title);
        args.putInt("messageResId", messageResId);
        args.putCharSequence("message", message);
        args.putInt("positiveResId", positiveResId);
        args.putInt("negativeResId", negativeResId);
        args.putInt("neutralResId", neutralResId);
        args.putBoolean("cancelable", cancelable);
        // Example: setCancelable(true) with no touch setting gives true, so a touch outside
        // cancels; setCanceledOnTouchOutside(false) keeps only the other ways of cancelling.
        args.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside != null ? canceledOnTouchOutside : cancelable);
        args.putBoolean("checkBoxVisible", checkBoxVisible || checkBoxTextResId != 0);
        args.putInt("checkBoxTextResId", checkBoxTextResId);
        args.putBoolean("showCloseButton", showCloseButton);
        args.putStringArrayList("items", items);
        args.putBoolean("multiChoice", multiChoice);
        args.putBoolean("selectable", selectable);
        args.putBoolean("allowNew", allowNew);
        // Stored as an absolute path; null makes the directory mode offer only the storage entry.
        args.putString("currentDirectory", currentDirectory != null ? currentDirectory.getAbsolutePath() : null);
        args.putBoolean("directoryMode", directoryMode);
        // These two flags let onCreate notice that the callback or the adapter was set but did not
        // survive a recreation.
        args.putBoolean("hasCallback", callback != null);
        args.putBoolean("hasAdapter", adapter != null);
        return args;
    }

    /**
     * The dialog itself. The callback and the adapter live only in fields; a dialog recreated
     * without them is closed, because its answer would have no receiver or its entries are gone.
     */
    public static class ResultDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener,
            AdapterView.OnItemClickListener {
        /**
         * Set by show before the commit; lost when the system recreates the fragment.
         */
        ActionCallback callback;
        ListAdapter adapter;
        private CheckBox checkBox;
        /**
         * Set by the first answer, or when a recreated dialog closes itself, so that no second
         * ActionEvent can follow.
         */
        private boolean answered;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Only a recreated dialog (savedInstanceState non-null) is checked. Example: shown
            // with a callback, then recreated, gives hasCallback true but callback null, so lost
            // is true.
            boolean lost = savedInstanceState != null && ((args.getBoolean("hasCallback") && callback == null)
                    || (args.getBoolean("hasAdapter") && adapter == null));
            if (lost) {
                // Marked as answered first, so that no button or cancel can reach the target
                // fragment or activity in place of the lost callback.
                answered = true;
                dismissAllowingStateLoss();
            }
            // The fragment has to be cancelable for a touch outside to work at all, so with only
            // the touch flag the dialog can be cancelled in other ways too.
            setCancelable(args.getBoolean("cancelable") || args.getBoolean("canceledOnTouchOutside"));
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            Context context = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // A non-zero resource id wins over the text, matching the order of the setters.
            CharSequence title = args.getInt("titleResId") != 0 ? getText(args.getInt("titleResId")) : args.getCharSequence("title");
            if (args.getBoolean("showCloseButton")) {
                // The custom title replaces the normal one even when title is null; then the bar
                // holds only the close button.
                builder.setCustomTitle(createTitleWithClose(context, title));
            } else if (title != null) {
                builder.setTitle(title);
            }

            if (args.getInt("messageResId") != 0) {
                builder.setMessage(args.getInt("messageResId"));
            } else if (args.getCharSequence("message") != null) {
                builder.setMessage(args.getCharSequence("message"));
            }

            if (args.getInt("positiveResId") != 0) {
                // All three buttons share this listener, and onClick turns the pressed button into
                // the event.
                builder.setPositiveButton(args.getInt("positiveResId"), this);
            }
            if (args.getInt("negativeResId") != 0) {
                builder.setNegativeButton(args.getInt("negativeResId"), this);
            }
            if (args.getInt("neutralResId") != 0) {
                builder.setNeutralButton(args.getInt("neutralResId"), this);
            }

            View content = createContent(context, args);
            if (content != null) {
                builder.setView(content);
            }

            AlertDialog dialog = builder.create();
            // Sets only the touch behaviour; whether the dialog can be cancelled at all was set in
            // onCreate.
            dialog.setCanceledOnTouchOutside(args.getBoolean("canceledOnTouchOutside"));
            return dialog;
        }

        private View createTitleWithClose(Context context, CharSequence title) {
            // 16 dp in pixels: with density 2 this is 32 px, so the top and right padding are 16
            // px.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding / 2, padding / 2, 0);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            // Width 0 with weight 1 lets the title take all free space and pushes the close button
            // to the right edge.
            layout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            ImageButton close = new ImageButton(context);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // Color 0 is fully transparent, so only the icon of the button shows.
            close.setBackgroundColor(0);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel rather than dismiss, so onCancel runs and answers with CANCEL.
                    getDialog().cancel();
                }
            });
            layout.addView(close);
            return layout;
        }

        /**
         * The entries and the checkbox below the message; null if there are neither.
         */
        private View createContent(Context context, Bundle args) {
            // An adapter wins over the directory mode, and both win over the plain strings; the
            // adapter gets the new entry only with allowNew.
            ListAdapter entries = null;
            if (adapter != null) {
                entries = args.getBoolean("allowNew") ? new NewEntryAdapter(context, adapter) : adapter;
            } else if (args.getBoolean("directoryMode")) {
                entries = createDirectoryEntries(context, args.getString("currentDirectory"));
            } else if (args.getStringArrayList("items") != null) {
                // The multiple-choice layout draws a check mark that the ListView toggles on a
                // tap.
                entries = new ArrayAdapter<>(context, args.getBoolean("multiChoice") ? android.R.layout.simple_list_item_multiple_choice
                        : android.R.layout.simple_list_item_1, args.getStringArrayList("items"));
            }
            boolean withCheckBox = args.getBoolean("checkBoxVisible");
            if (entries == null && !withCheckBox) {
                return null;
            }

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (entries != null) {
                ListView list = new ListView(context);
                list.setAdapter(entries);
                list.setChoiceMode(args.getBoolean("multiChoice") ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
                // Strings and directory entries can always be chosen; an adapter's entries only
                // when selectable is set, otherwise they are only shown.
                if (adapter == null || args.getBoolean("selectable")) {
                    list.setOnItemClickListener(this);
                }
                // Height 0 with weight 1 lets the list shrink, so the checkbox below stays on
                // screen with a long list.
                layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            if (withCheckBox) {
                int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
                // Only created here; newAnswer reads a missing checkbox as unchecked.
                checkBox = new CheckBox(context);
                if (args.getInt("checkBoxTextResId") != 0) {
                    checkBox.setText(args.getInt("checkBoxTextResId"));
                }
                // The padding is set on the whole layout, so with a checkbox the list is indented
                // as well.
                layout.setPadding(padding, 0, padding, 0);
                layout.addView(checkBox);
            }
            return layout;
        }

        private ListAdapter createDirectoryEntries(Context context, String path) {
            List<MenuTree> directories = new ArrayList<>();
            if (path != null) {
                File directory = new File(path);
                // The current directory comes first. listFiles gives null for a path that is not a
                // readable directory, and then only the storage entry follows.
                directories.add(new MenuTree(directory.getAbsolutePath(), DIRECTORY_ID));
                File[] children = directory.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            directories.add(new MenuTree(child.getAbsolutePath(), DIRECTORY_ID));
                        }
                    }
                }
            }
            // The storage entry is always last, even without a directory.
            directories.add(new MenuTree(context.getString(R.string.Externer_Speicher), STORAGE_ID));
            return new ArrayAdapter<MenuTree>(context, android.R.layout.simple_list_item_1, directories) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    // Sets the MenuTree title instead of the text that ArrayAdapter would take
                    // from the item's toString.
                    view.setText(getItem(position).getTitle());
                    return view;
                }
            };
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button answers POSITIVE; the negative and the neutral button both
            // answer NEGATIVE.
            answer(which == DialogInterface.BUTTON_POSITIVE ? ActionEvent.POSITIVE : ActionEvent.NEGATIVE, newAnswer());
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent data = newAnswer();
            IntentExtras.putSelectedIndex(data, position);
            // Items that are not MenuTrees, such as plain strings, are answered with their
            // position only.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof MenuTree) {
                IntentExtras.putSelectedMenuTree(data, (MenuTree) item);
            }
            answer(ActionEvent.ITEM_SELECTED, data);
            // Closes the dialog after answering; answered is already set, so nothing later can
            // answer again.
            dismissAllowingStateLoss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Reached by the close button and by any other cancel the dialog allows.
            super.onCancel(dialog);
            answer(ActionEvent.CANCEL, newAnswer());
        }

        private Intent newAnswer() {
            Intent data = new Intent();
            // Every answer carries the checkbox state, which is false when no checkbox was shown.
            IntentExtras.putDontAskAgainChecked(data, checkBox != null && checkBox.isChecked());
            return data;
        }

        /**
         * Each dialog answers once.
         */
        private void answer(ActionEvent event, Intent data) {
            if (answered) {
                return;
            }
            answered = true;
            // The receiver is the callback first, then the target fragment, then the activity.
            // With none of them the answer is dropped but still counts as given.
            ActionCallback receiver = callback;
            if (receiver == null && getTargetFragment() instanceof ActionCallback) {
                receiver = (ActionCallback) getTargetFragment();
            }
            if (receiver == null && getActivity() instanceof ActionCallback) {
                receiver = (ActionCallback) getActivity();
            }
            if (receiver != null) {
                // The request code comes from the arguments, so it survives a recreation even
                // though the callback does not.
                receiver.onAction(getArguments().getInt("requestCode"), event, data);
            }
        }
    }

    /**
     * The adapter's entries followed by the "new list" entry.
     */
    private static class NewEntryAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final MenuTree newEntry;

        NewEntryAdapter(Context context, ListAdapter adapter) {
            this.adapter = adapter;
            this.newEntry = new MenuTree(context.getString(R.string.Neue_Liste), NEW_ENTRY_ID);
        }

        @Override
        public int getCount() {
            // One row more than the wrapped adapter: the new entry at the last position.
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : newEntry;
        }

        @Override
        public long getItemId(int position) {
            // With the wrapped adapter's ids, the new entry's id -1 matches the id of its
            // MenuTree.
            return position < adapter.getCount() ? adapter.getItemId(position) : NEW_ENTRY_ID;
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type for the new entry, so the ListView never hands a recycled row of
            // the wrapped adapter to it. Example: an adapter with 1 type gives types 0 and 1.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The new entry gets the first type number past the wrapped adapter's types.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            // A recycled view here comes from an earlier new-entry row of the same type, so it is
            // reused when it is a TextView.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
            view.setText(newEntry.getTitle());
            return view;
        }
    }
}
