package de.mirorix.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;

/**
 * Headless worker that sends a condition. It is retained, so a send running while the activity is
 * recreated reports to the new one. The host must implement ConditionActionListener.
 */
public class ConditionFormFragment extends Fragment {

  ConditionActionListener listener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    try {
      listener = (ConditionActionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement ConditionActionListener");
    }
  }

  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }

  /**
   * A condition needs a title and a location; without them the host is told at once.
   */
  public void submitCondition(final Condition condition) {
    if (condition == null || !condition.hasTitle() || !condition.hasLocation()) {
      listener.onSendError(R.string.Bitte_Titel_und_Standort_angeben_);
      return;
    }
    ((BaseActivity) getActivity()).showProgressDialog(R.string._Verarbeite_____, false);
    com.c.b.BackgroundExecutor.executeAsync(new com.c.b.BackgroundWork<Void, Void, Boolean>() {
      @Override
      public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task) {
        return CommunityManager.getInstance().sendCondition(condition);
      }
    }, new com.c.b.TaskResultCallback<Boolean>() {
      @Override
      public void onResult(Boolean sent) {
        onConditionSent(sent);
      }
    });
  }

  /**
   * Dropped while no activity is attached.
   */
  void onConditionSent(boolean sent) {
    if (listener == null) {
      return;
    }
    ((BaseActivity) getActivity()).dismissProgressDialog();
    if (sent) {
      listener.onConditionSent();
    } else {
      listener.onSendError(R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_);
    }
  }
}
