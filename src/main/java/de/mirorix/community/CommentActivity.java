/*
 * Hosts the comment form for the object id passed in the intent. A user who is not logged in is
 * first sent to the login screen, and the activity closes if that login is not OK. A comment
 * without a rating is refused with a message. Otherwise CommunityManager sends it in background
 * work while a progress dialog shows. Success ends the activity with an OK result, and failure
 * leaves the form open with an error message.
 */
package de.mirorix.community;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.navigation.CommunityNavigation;
import de.mirorix.util.Logger;

/**
 * Writes a comment on the object of the extra "RELATED_OBJECT", after a login if needed. Sending
 * it finishes with RESULT_OK.
 */
public class CommentActivity extends BaseActivity implements CommentActionListener
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Kommentar_schreiben);

        // Login result arrives as request 17; the form is shown behind the login screen.
        if (savedInstanceState == null && !AppConfig2.account().isLoggedIn())
        {
            startActivityForResult(CommunityNavigation.createLoginIntent(this), 17);
        }

        // After recreation the fragment manager restores the form with its comment.
        if (savedInstanceState == null)
        {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("newcomment", new Comment(getIntent().getStringExtra("RELATED_OBJECT")));

            final CommentFragment fragment = new CommentFragment();
            fragment.setArguments(bundle);
            showFragment(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request's result is checked. Any result that isOk rejects closes the
        // comment screen, since the form behind it cannot be sent without community access.
        if (requestCode == 17 && !ActivityResultHelper.isOk(resultCode))
        {
            Logger.warn(getClass(), "No community access -> close comment activity");
            finish();
        }
    }

    @Override
    public void sendComment(final Comment comment)
    {
        // The comment is null when the fragment was given none, and a rating of 0 means no star
        // was chosen. Both cases stop before anything is sent.
        if (comment == null || comment.getRating() == 0)
        {
            showMessage(R.string.Bitte_geben_Sie_eine_Bewertung_ab_);
            return;
        }

        showProgressDialog(R.string._Verarbeite_____, false);
        com.c.b.BackgroundExecutor.executeAsync(new com.c.b.BackgroundWork<Void, Void, Boolean>()
        {
            @Override
            public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
            {
                return CommunityManager.getInstance().sendComment(comment);
            }
        }, new com.c.b.TaskResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean sent)
            {
                dismissProgressDialog();
                if (sent)
                {
                    Toast.makeText(CommentActivity.this, R.string.Der_Kommentar_wurde_erfolgreich_gesendet_, Toast.LENGTH_LONG).show();
                    // Marks the result as OK before finishing, so the caller can tell a sent
                    // comment from a cancelled one.
                    ActivityResultHelper.setResult(CommentActivity.this);
                    finish();
                }
                else
                {
                    showMessage(R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_);
                }
            }
        });
    }
}
