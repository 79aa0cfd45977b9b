/*
 * Drives the screen for creating and sending a new condition report. On first start it asks for a
 * login when needed, builds a Condition dated today with an optional related object, and adds a
 * ConditionFormFragment whose submitCondition later sends it. A ConditionFragment is then shown
 * with the condition. The location is picked in a separate screen and, on request, on a map; while
 * no location exists, the activity reopens that picker or closes. Photo, weather and date edits
 * run in pushed fragments, whose callbacks write into the one condition field and then refresh the
 * shown fragment.
 */
package de.mirorix.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import de.mirorix.activities.FragmentDisplayActivity;
import de.mirorix.activities.GMapActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.activities.BaseActivity;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.bundles.MapLocation;
import de.mirorix.detaillist.DateSelectionFragment;
import de.mirorix.detaillist.DateSelectionListener;
import de.mirorix.detaillist.LocationSelectionFragment;
import de.mirorix.detaillist.PhotoSelectionFragment;
import de.mirorix.detaillist.PhotoSelectionListener;
import de.mirorix.detaillist.WeatherDescriptionFragment;
import de.mirorix.detaillist.WeatherDescriptionListener;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.navigation.CommunityNavigation;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.util.Logger;

import java.util.Date;

public class ConditionActivity extends BaseActivity implements ConditionActionListener, DateSelectionListener, PhotoSelectionListener, WeatherDescriptionListener
{
    /**
     * The one model instance that every callback edits. It is saved and restored through the
     * instance state, so edits survive recreation.
     */
    private Condition condition;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Aktuelle_Bedingung);

        // Request code 17 marks the login result in onActivityResult; a refused login there
        // finishes the activity.
        if (savedInstanceState == null && !AppConfig2.account().isLoggedIn())
        {
            startActivityForResult(CommunityNavigation.createLoginIntent(this), 17);
        }

        if (savedInstanceState == null)
        {
            condition = new Condition();
            // A new condition starts with the text for today as its label and the current time in
            // milliseconds.
            condition.setLabelAndTimestamp(getString(R.string.Heute), new Date().getTime());

            if (getIntent() != null)
            {
                String relatedObject = getIntent().getStringExtra("RELATED_OBJECT");
                // An empty related object is ignored, leaving the default empty string.
                if (relatedObject != null && !relatedObject.equals(""))
                {
                    condition.setRelatedObject(relatedObject);
                }
            }

            // Added before the condition fragment, so getConditionFormFragment can find it when
            // the user sends.
            addFragment(new ConditionFormFragment());

            Bundle bundle = new Bundle();
            bundle.putParcelable(Condition.CONDITION_KEY, condition);

            ConditionFragment fragment = new ConditionFragment();
            fragment.setArguments(bundle);
            showFragment(fragment);
        }
        else
        {
            // Read under the same key that onSaveInstanceState writes. The restored fragment gets
            // this instance, so the activity and the fragment edit the same object.
            condition = savedInstanceState.getParcelable("condition");

            ConditionFragment fragment = findFragment(ConditionFragment.class);
            if (fragment != null)
            {
                fragment.setCondition(condition);
            }
        }

        // Without a location the picker opens at once. If the user is not logged in yet, this
        // waits, and the login result branch opens the picker instead.
        if (AppConfig2.account().isLoggedIn() && !condition.hasLocation())
        {
            openConditionForm();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stored before the super call, which saves the fragment state.
        outState.putParcelable("condition", condition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Intercepts only the release of the back key on the root screen, and only once a location
        // exists, so leaving a started report asks first; returning true consumes the event. With
        // fragments on the back stack, the default handling pops them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && getSupportFragmentManager().getBackStackEntryCount() == 0
                && condition.hasLocation())
        {
            confirmDiscard();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // handle back navigation
        if (isHomeItem(item) && getSupportFragmentManager().getBackStackEntryCount() == 0
                && condition.hasLocation())
        {
            // Applies the back-key rule from dispatchKeyEvent to the home button, so both ways out
            // of the root screen ask before discarding.
            confirmDiscard();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 17 is the login result. Cancelling the login closes the activity, because the
        // condition cannot be sent without community access.
        if (requestCode == 17)
        {
            if (ActivityResultHelper.isResultOk(resultCode))
            {
                if (AppConfig2.account().isLoggedIn())
                {
                    if (!condition.hasLocation())
                    {
                        openConditionForm();
                    }
                }
            }
            else
            {
                Logger.warn(getClass(), "No community access -> close condition activity");
                finish();
            }
        }
        else if (requestCode == 18)
        {
            // Code 18 is the location picker. The picker may ask for the map instead, which opens
            // with code 19. Leaving the picker without data while no location exists finishes the
            // activity.
            if (ActivityResultHelper.hasResultData(resultCode, data))
            {
                if (data.hasExtra("open_map_requested"))
                {
                    openMapSelection();
                }
                else
                {
                    handleMapLocationResult(data);
                }
            }
            else if (condition == null || !condition.hasLocation())
            {
                finish();
            }
        }
        else if (requestCode == 19)
        {
            // Code 19 is the map. Backing out without a result while no location exists returns to
            // the picker rather than finishing.
            if (ActivityResultHelper.hasResultData(resultCode, data))
            {
                handleMapLocationResult(data);
            }
            else if (condition == null || !condition.hasLocation())
            {
                openConditionForm();
            }
        }
    }

    @Override
    public void onEditImages()
    {
        // The current images go in as arguments, so the picker starts from them; changes come back
        // through onImageSelected and onImagesChanged.
        final PhotoSelectionFragment imagesFragment = new PhotoSelectionFragment();

        if (condition != null)
        {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("images", condition.getImages());

            imagesFragment.setArguments(bundle);
        }

        pushFragment(imagesFragment);
    }

    @Override
    public void onImageSelected(Image image)
    {
        // taken without a title; onImagesChanged then hands the photos to the condition
        findFragment(PhotoSelectionFragment.class).setNewImage(image);
    }

    @Override
    public void onImagesChanged(ImageList images)
    {
        // Replaces the whole list, then refreshes the condition fragment so it shows the new
        // images.
        condition.setImages(images);
        refreshConditionFragment();
    }

    @Override
    public void onEditWeather()
    {
        final WeatherDescriptionFragment weatherFragment = new WeatherDescriptionFragment();

        if (condition != null)
        {
            final Bundle bundle = new Bundle();
            bundle.putString("weather_description", condition.getWeatherDescription());

            weatherFragment.setArguments(bundle);
        }

        pushFragment(weatherFragment);
    }

    @Override
    public void onWeatherDescriptionChanged(String weatherDescription)
    {
        condition.setWeatherDescription(weatherDescription);
        refreshConditionFragment();
    }

    @Override
    public void onEditDate()
    {
        pushFragment(new DateSelectionFragment());
    }

    @Override
    public void onDateSelected(String label, long timestamp)
    {
        // The label and timestamp chosen in DateSelectionFragment are stored together.
        condition.setLabelAndTimestamp(label, timestamp);
        refreshConditionFragment();
    }

    @Override
    public void onEditLocation()
    {
        openConditionForm();
    }

    @Override
    public void onSendCondition(Condition condition)
    {
        ConditionFormFragment fragment = getConditionFormFragment();
        // The form fragment added in onCreate performs the submission. Success comes back through
        // onConditionSent and failure through onSendError.
        fragment.submitCondition(condition);
    }

    @Override
    public void onConditionSent()
    {
        Toast.makeText(this, R.string.Die_aktuelle_Bedingung_wurde_erfolgreich_gesendet_, Toast.LENGTH_LONG).show();
        // The activity reports OK to its caller before finishing, so the opener can tell a sent
        // report from a cancelled one.
        ActivityResultHelper.setResultOk(this);
        finish();
    }

    @Override
    public void onSendError(int textResourceId)
    {
        showErrorMessage(textResourceId);
    }

    private void openConditionForm()
    {
        // The location picker is hosted as a fragment inside FragmentDisplayActivity, named by its
        // class name. An existing location is passed along, so editing starts from the current
        // spot.
        final Intent intent = new Intent(this, FragmentDisplayActivity.class);
        intent.putExtra("actionbar_title", getString(R.string.Aktuelle_Bedingung));
        intent.putExtra("fragment_class", LocationSelectionFragment.class.getName());

        if (condition != null && condition.hasLocation())
        {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("mapLocation", condition.getLocation());

            intent.putExtra("fragment_bundle", bundle);
        }

        startActivityForResult(intent, 18);
    }

    private void openMapSelection()
    {
        final Intent intent = new Intent(this, GMapActivity.class);
        // Asks the map to open in location-selection mode; the current location, if any, is passed
        // as the starting point.
        intent.putExtra("MAPMODE_LOCATION_SELECTION", true);
        IntentExtras.putTitle(intent, R.string.Aktuelle_Bedingung);

        if (condition != null && condition.hasLocation())
        {
            intent.putExtra("mapLocation", condition.getLocation());
        }

        startActivityForResult(intent, 19);
    }

    private void confirmDiscard()
    {
        showYesNoDialog(R.string.Eingabe_abbrechen, R.string.Sollen_die_eingegebenen_Daten_wirklich_verworfen_werden_);
    }

    private ConditionFormFragment getConditionFormFragment()
    {
        ConditionFormFragment fragment = findFragment(ConditionFormFragment.class);
        return fragment;
    }

    private void handleMapLocationResult(Intent intent)
    {
        // Precondition: the result carries a mapLocation extra. A missing extra stores null, which
        // hasLocation treats as no location.
        MapLocation mapLocation = intent.getParcelableExtra("mapLocation");
        condition.setLocation(mapLocation);
        refreshConditionFragment();
    }

    private void refreshConditionFragment()
    {
        Bundle bundle;

        // first try to reuse and update existing fragment,
        // if not possible (fragment may be destroyed and not initialized yet)
        // recreate fragment to reflect changes of condition model
        ConditionFragment fragment = findFragment(ConditionFragment.class);
        if (fragment == null || !fragment.isResumed())
        {
            bundle = new Bundle();
            bundle.putParcelable(Condition.CONDITION_KEY, condition);

            fragment = new ConditionFragment();
            fragment.setArguments(bundle);

            showFragment(fragment);
        }
        else
        {
            fragment.setCondition(condition);
            // Pops any edit fragment pushed on top, which returns the user to the updated summary.
            popBackStackTo(ConditionFragment.class);
        }
    }
}
