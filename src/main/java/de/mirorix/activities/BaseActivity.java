package de.mirorix.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionGrantedListener;
import de.mirorix.application.PermissionRequester;
import de.mirorix.application.PermissionResultListener;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.DialogBuilder;
import de.mirorix.detaillist.MessageDialogFragment;
import de.mirorix.format.FormatterFactory;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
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
				handled = false;
		}
		return handled;
	}

	public void showMessage(int resIDmessage) {
		showResourceDialog(0, resIDmessage);
	}

	public void showTextDialog(String message) {
		AlertDialogBuilder.create().setMessageText(message).setPositiveButton(R.string.ok).show(-1, this);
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
		boolean isConnected = NetworkConfig.isConnected();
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

	public void showDialog(int id, DialogBuilder builder) {
		builder.show(id, this);
	}

	public void showDialogWithCallback(DialogBuilder builder, ActionCallback listener) {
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
