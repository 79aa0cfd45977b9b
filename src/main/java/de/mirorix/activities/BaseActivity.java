package de.mirorix.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionGrantedListener;
import de.mirorix.application.PermissionRequester;
import de.mirorix.application.PermissionResultListener;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.MessageDialogFragment;
import de.mirorix.format.FormatterFactory;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements ActionCallback {

	private PermissionRequester permissionHelper;
	private boolean resumed;
	private boolean destroyed;

	/**
	 * Code -1 is used by the plain info dialogs and needs no action. Code -2 is used by
	 * showOkDialogCallback and showYesNoDialog, where the positive button finishes the activity.
	 * Other codes return false so subclasses can handle them.
	 */
	@Override
	public boolean onAction(int requestCode, ActionEvent event, Intent intent) {
		boolean handled = true;
		switch (requestCode) {
			case -1:
				break;
			case -2:
				if (event == ActionEvent.POSITIVE)
					finish();
				break;
			default:
				handled = onDialogResult(requestCode, event, intent);
		}
		return handled;
	}

	/**
	 * Answers of dialogs shown for this activity with other codes than -1 and -2.
	 * 
	 * @return true if handled
	 */
	public boolean onDialogResult(int requestCode, ActionEvent event, Intent intent) {
		return false;
	}

	/**
	 * The layout that initialize() sets as content; 0 where the screen sets its own.
	 */
	protected int getContentLayoutId() {
		return 0;
	}

	/**
	 * Sets the layout of getContentLayoutId() as content, if the screen names one.
	 */
	protected void initialize() {
		if (getContentLayoutId() != 0) {
			setContentView(getContentLayoutId());
		}
	}

	public void showMessage(int resIDmessage) {
		showResourceDialog(0, resIDmessage);
	}

	public void showTextDialog(String message) {
		AlertDialogBuilder.create().setMessage(message).setPositiveButton(R.string.ok).show(-1, this);
	}

	public void showResourceDialog(int titleResId, int messageResId) {
		AlertDialogBuilder.create().setTitle(titleResId).setMessage(messageResId).setPositiveButton(R.string.ok).show(-1, this);
	}

	/**
	 * destroyed is set before super.onDestroy, so the activity is already inactive during
	 * destruction.
	 */
	public boolean isActive() {
		return !destroyed && !isFinishing();
	}

	public boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * True while fragment transactions may be committed, i.e. before the state is saved.
	 */
	public boolean isStateSafe() {
		return !getSupportFragmentManager().isStateSaved();
	}

	/**
	 * Shows or hides a small progress indicator at the end of the action bar.
	 */
	public void setProgressVisible(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null)
			return;
		if (visible && actionBar.getCustomView() == null) {
			ProgressBar progressBar = new ProgressBar(this);
			progressBar.setIndeterminate(true);
			actionBar.setCustomView(progressBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
		}
		actionBar.setDisplayShowCustomEnabled(visible);
	}

	public boolean isHomeItem(MenuItem item) {
		return item.getItemId() == android.R.id.home;
	}

	/**
	 * Home leaves the screen.
	 */
	public boolean onHomeSelected(MenuItem item) {
		finish();
		return true;
	}

	/**
	 * Shows the text as the title of the screen's header.
	 */
	public void setHeaderTitle(CharSequence title) {
		setTitle(title);
	}

	/**
	 * Shows the string as the title of the screen; it takes the place of a header title set before.
	 */
	public void setTitleResource(int titleResId) {
		setTitle(titleResId);
	}

	public void setSubtitle(String subtitle) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setSubtitle(subtitle);
	}

	/**
	 * Shows the title whose string resource is named by the key, e.g. "altitude_collector"; a key
	 * without such a string leaves the title as it is.
	 */
	public void setHeaderKey(String headerKey) {
		int titleResId = headerKey != null ? getResources().getIdentifier(headerKey, "string", getPackageName()) : 0;
		if (titleResId != 0)
			setTitle(titleResId);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only on ACTION_DOWN. A touch outside a focused input clears that one input's focus and
		// hides the keyboard. The event is still dispatched normally afterwards.
		if (event.getAction() == 0) {
			// clear the focus of the first focused input that was touched outside
			for (View view : getFocusedInputs()) {
				Rect outRect = new Rect();
				view.getGlobalVisibleRect(outRect);

				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					view.clearFocus();
					hideKeyboard();
					break;
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Logger.debug(getClass(), "onRequestPermissionsResult");
		// Once the helper has handled a result it is dropped, so the next request creates a new
		// helper. Results it does not handle go to the superclass.
		boolean handledByHelper = getPermissionHelper().handlePermissionResult(requestCode, permissions, grantResults);
		if (handledByHelper)
			permissionHelper = null;
		else
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * requests the permissions and passes the grant to the provided listener<br>
	 * handles onRequestPermissionsResult internally
	 */
	public void requestPermission(PermissionType types, PermissionGrantedListener listener) {
		getPermissionHelper().setGrantedListener(listener).requestPermissions(types);
	}

	/**
	 * requests the permissions and passes the result to the provided listener<br>
	 * handles onRequestPermissionsResult internally
	 */
	public void requestPermissionForResult(PermissionType types, PermissionResultListener listener) {
		getPermissionHelper().setResultListener(listener).requestPermissions(types);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		// resumed is cleared before super.onPause and set after super.onResume, so it is true only
		// while the activity is fully resumed.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	public FormatterFactory getHelperForActivity() {
		return FormatterFactory.create(this);
	}

	/**
	 * checks the connection and shows a message if there is no connection
	 * 
	 * @return true if connected
	 */
	public boolean checkInternetConnection() {
		boolean isConnected = NetworkConfig.isOnline();
		if (!isConnected)
			showMessage(R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
		return isConnected;
	}

	protected void showPositiveDialog(int titleResId, int messageResId, int positiveResId) {
		AlertDialogBuilder.create().setTitle(titleResId).setMessage(messageResId).setPositiveButton(positiveResId).show(-1, this);
	}

	protected void showOkDialogCallback(int titleResId, int messageResId) {
		// Uses code -2, so pressing OK finishes the activity in onAction.
		AlertDialogBuilder.create().setTitle(titleResId).setMessage(messageResId).setPositiveButton(R.string.ok).show(-2, this);
	}

	protected void showYesNoDialog(int titleResId, int messageResId) {
		AlertDialogBuilder.create().setTitle(titleResId).setMessage(messageResId).setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein).show(-2, this);
	}

	public void showCustomDialog(int requestCode, int titleResId, int messageResId, int positiveButtonResId, int negativeButtonResId,
			boolean cancelOnTouchOutside) {
		AlertDialogBuilder.create().setTitle(titleResId).setMessage(messageResId).setPositiveButton(positiveButtonResId).setNegativeButton(negativeButtonResId).setCanceledOnTouchOutside(cancelOnTouchOutside)
				.show(requestCode, this);
	}

	/**
	 * Asks a yes-or-no question; the answer goes to onDialogResult under the request code.
	 */
	public void showConfirmDialog(int requestCode, int titleResId, int messageResId, int positiveButtonResId, int negativeButtonResId,
			boolean cancelOnTouchOutside) {
		showCustomDialog(requestCode, titleResId, messageResId, positiveButtonResId, negativeButtonResId, cancelOnTouchOutside);
	}

	public void showDialog(int id, AlertDialogBuilder builder) {
		builder.show(id, this);
	}

	public void showDialogWithCallback(AlertDialogBuilder builder, ActionCallback listener) {
		builder.copy().setCallback(listener).show(0, this);
	}

	/**
	 * Both the dismiss and the message are posted to the same Handler queue, so the dismiss runs
	 * before the message appears.
	 */
	public void showDelayedMessage(int resIDmessage, boolean cancelable) {
		hideLoading();
		new Handler().post(new ShowFragmentTask(this, resIDmessage, cancelable));
	}

	public void showErrorMessage(int resIDmessage) {
		showDelayedMessage(resIDmessage, true);
	}

	protected void showDelayedResult(int titleResId) {
		hideLoading();
		new Handler().post(new FinishOnDismissTask(this, titleResId));
	}

	public void hideLoading() {
		new Handler().post(new DismissDialogTask(this));
	}

	/**
	 * Any existing dialog is dismissed first, so only one dialog uses the class-name tag.
	 * executePendingTransactions makes the new dialog findable at once.
	 */
	public void showProgressDialog(int resIDmessage, boolean cancelable) {
		dismissProgressDialog();
		MessageDialogFragment.newInstance(resIDmessage, cancelable).show(getSupportFragmentManager(),
				MessageDialogFragment.class.getName());
		getSupportFragmentManager().executePendingTransactions();
	}

	public void dismissProgressDialog() {
		DialogFragment progressDialog = findFragment(MessageDialogFragment.class);
		if (progressDialog != null) {
			// Allows dismissing after the activity state has been saved.
			progressDialog.dismissAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	protected void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Looks up fragments by their class-name tag, the same tag addFragment and showProgressDialog
	 * use. The cast is unchecked.
	 */
	public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
		return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
	}

	/**
	 * Sets the layout as the content of the activity.
	 */
	public ActivityLayout setContentLayout(int layoutId) {
		setContentView(layoutId);
		return new ActivityLayout(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
	}

	/**
	 * Shows the fragment in the layout's fragment_container, or as the whole content if there is
	 * none. Its tag is its class name, see findFragment.
	 */
	public void showFragment(Fragment fragment) {
		int containerId = findViewById(R.id.fragment_container) != null ? R.id.fragment_container : android.R.id.content;
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment, fragment.getClass().getName()).commit();
	}

	/**
	 * Shows the fragment like showFragment, but on the back stack, so back returns to the fragment
	 * shown before.
	 */
	public void pushFragment(Fragment fragment) {
		int containerId = findViewById(R.id.fragment_container) != null ? R.id.fragment_container : android.R.id.content;
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment, fragment.getClass().getName())
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	/**
	 * Pops the fragments pushed after the one of that class, so it shows again. A fragment that was
	 * shown, not pushed, lies below the back stack, which is then emptied.
	 */
	public void popBackStackTo(Class<? extends Fragment> fragmentClass) {
		FragmentManager manager = getSupportFragmentManager();
		for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
			if (fragmentClass.getName().equals(manager.getBackStackEntryAt(i).getName())) {
				manager.popBackStack(fragmentClass.getName(), 0);
				return;
			}
		}
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	protected void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).commit();
	}

	private ArrayList<View> getFocusedInputs() {
		ArrayList<View> inputs = new ArrayList<>();
		collectFocusedInputs((ViewGroup) getWindow().getDecorView(), inputs);
		return inputs;
	}

	/**
	 * A focused TextInputLayout is collected and its children are still searched. Among other
	 * views, only focused EditTexts are collected.
	 */
	private static void collectFocusedInputs(ViewGroup viewGroup, ArrayList<View> inputs) {
		for (int i = 0, l = viewGroup.getChildCount(); i < l; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof ViewGroup) {
				if (view instanceof TextInputLayout && view.isFocused())
					inputs.add(view);
				collectFocusedInputs((ViewGroup) view, inputs);
			} else if (view instanceof EditText && view.isFocused()) {
				inputs.add(view);
			}
		}
	}

	/**
	 * Created lazily, and created again after onRequestPermissionsResult drops it.
	 */
	private PermissionRequester getPermissionHelper() {
		if (permissionHelper == null)
			permissionHelper = new PermissionRequester(this);
		return permissionHelper;
	}

}
