/*
 * Shows a community user profile: an about-me text, counts of tours, current conditions and
 * comments, and views of the user's activities and qualifications. All of this comes from the
 * profile, sports and qualifications parcelables in the arguments. For the user's own profile, the
 * counts are loaded by a CountsLoadTask, which calls back into setCountText; for other users, they
 * come from the profile's own fields. Clicking a count goes through ProfileCountClickListener,
 * which opens a list via startBasketList for the own profile or via startOoiList for other users.
 */
package de.mirorix.community;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.BaseFragment;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.BasketType;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.Property;
import de.mirorix.objects.TreeType;
import de.mirorix.platform.TourActivityTree;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.views.MenuTreeViewBuilder;
import de.mirorix.views.Separator;

import java.util.ArrayList;
import java.util.Locale;

public class MyProfileFragment extends BaseFragment {

  private TextView aboutMe;
  /**
   * Package-private: CountsLoadTask passes these to setCountText, and ProfileCountClickListener
   * compares clicked views against them.
   */
  TextView tourCount;
  TextView conditionCount;
  TextView commentCount;
  private LinearLayout activitiesLayout;
  private LinearLayout activities2Layout;
  private LinearLayout qualificationsLayout;
  private LinearLayout qualifications2Layout;
  private Separator activitiesSeparator;
  private Separator qualificationsSeparator;
  /**
   * The last count loader started by bindProfile; it is kept so that a later bind can cancel it.
   */
  private com.c.b.BackgroundTask<Void, Void, int[]> loadTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_myprofile, container, false);

    aboutMe = (TextView) rootView.findViewById(R.id.aboutme);
    tourCount = (TextView) rootView.findViewById(R.id.tourcount);
    conditionCount = (TextView) rootView.findViewById(R.id.conditioncount);
    commentCount = (TextView) rootView.findViewById(R.id.commentcount);
    activitiesLayout = (LinearLayout) rootView.findViewById(R.id.activities);
    activities2Layout = (LinearLayout) rootView.findViewById(R.id.activities2);
    qualificationsLayout = (LinearLayout) rootView.findViewById(R.id.qualifications);
    qualifications2Layout = (LinearLayout) rootView.findViewById(R.id.qualifications2);
    activitiesSeparator = (Separator) rootView.findViewById(R.id.separator_activities);
    qualificationsSeparator = (Separator) rootView.findViewById(R.id.separator_qualications);

    // Without arguments, no profile is bound and every view keeps its inflated state.
    if (getArguments() != null) {
      bindProfile((EditProfile) getArguments().getParcelable("userprofile"));
    }

    return rootView;
  }

  /**
   * Opens a list of OOIs (touren, conditions, comments).
   * 
   * @param basketType
   *          the basket type
   * @param treeType
   *          the tree type
   * @param title
   *          the title
   */
  final void startBasketList(BasketType basketType, TreeType treeType, String title) {

    // Opens the own user's basket, identified by basketType's id; the tree type is passed as its
    // enum name.
    Intent intent = new Intent(getActivity(), DetailListTabActivity.class);
    intent.putExtra("ACTIVITY_MODE", 12);
    intent.putExtra("basket_id", basketType.getId());
    IntentExtras.putTitle(intent, title);
    intent.putExtra("treeType", treeType.name());
    intent.putExtra("ACTIVITY_RESULT_KEY", 433);
    startActivity(intent);
  }

  /**
   * Opens a list of OOIs (touren, conditions, comments).
   * 
   * @param filterType
   *          the filter type
   * @param profile
   *          the user profile
   */
  void startOoiList(OoiType filterType, EditProfile profile) {

    ProfileRequestBuilder requestBuilder = new ProfileRequestBuilder(getBaseActivity());

    Intent intent = new Intent(getBaseActivity(), DetailListTabActivity.class);

    // Tours and conditions pass a full request URL, built as the base URL plus the user-specific
    // path, while comments pass only the user id with a different mode. Any other type starts the
    // activity with just the result key and no title.
    switch (filterType) {
    case TOUR:
      intent.putExtra("ACTIVITY_MODE", 14);
      intent.putExtra("idListRequest",
          requestBuilder.getBaseUrl().concat(requestBuilder.getUserToursPath(profile.getUserId())));
      intent.putExtra("treeType", TreeType.TOUR.name());

      // The title joins the list label, the _von_ text and the user's forename with no further
      // separators.
      IntentExtras.putTitle(
          intent,
          getString(R.string.Touren).concat(getString(R.string._von_))
              .concat(profile.getForename()));
      break;

    case CONDITION:
      intent.putExtra("ACTIVITY_MODE", 14);
      intent.putExtra("idListRequest",
          requestBuilder.getBaseUrl().concat(requestBuilder.getUserConditionsPath(profile.getUserId())));

      IntentExtras.putTitle(
          intent,
          getString(R.string.Aktuelle_Bedingungen).concat(getString(R.string._von_))
              .concat(profile.getForename()));
      break;

    case COMMENT:

      intent.putExtra("ACTIVITY_MODE", 16);
      intent.putExtra("userId", profile.getUserId());

      IntentExtras.putTitle(
          intent,
          getString(R.string.Kommentare).concat(getString(R.string._von_))
              .concat(profile.getForename()));
      break;

    default:
      break;
    }

    intent.putExtra("ACTIVITY_RESULT_KEY", 433);

    startActivity(intent);
  }

  /**
   * Updates the count text.
   * 
   * @param profile
   *          the profile
   * @param v
   *          the view
   * @param textRes
   *          the text resource
   * @param count
   *          the count
   * @param listener
   *          the listener
   */
  final void setCountText(EditProfile profile, TextView v, int textRes, int count, View.OnClickListener listener) {

    // A label with count 5 becomes the label text followed by " (5)"; Locale.ENGLISH keeps the
    // digits ASCII whatever the device locale.
    v.setText(String.format(Locale.ENGLISH, "%s (%d)", getString(textRes), count));
    // With a listener, the view becomes clickable, gets a fresh listener from createClickListener
    // and stores the count as its tag, which ProfileCountClickListener needs. With null, the view
    // is only made unclickable and no tag is set here.
    if (listener != null) {
      v.setClickable(true);
      v.setOnClickListener(createClickListener(profile));
      v.setTag(Integer.valueOf(count));
    } else {
      v.setClickable(false);
    }
  }

  /**
   * Initialize profile UI with values
   * 
   * @param profile
   *          the profile
   */
  private void bindProfile(EditProfile profile) {
    // A null profile leaves every view as inflated.
    if (profile == null) {
      return;
    }

    if (CommunityProfileActivity.isOwnProfile(profile)) {
      // set counts on my own profile page
      activitiesSeparator.setText(getString(R.string.Meine_Aktivitaeten));
      qualificationsSeparator.setText(getString(R.string.Meine_Qualifikationen));

      // A previous load, if any, is cancelled, so loadTask only ever refers to the latest task.
      if (loadTask != null) {
        loadTask.cancel(false);
      }
      loadTask = new CountsLoadTask(this, profile);
      loadTask.a(new Void[0]);

    } else {
      // set counts on other users profile
      activitiesSeparator.setText(getString(R.string.Aktivitaeten));
      qualificationsSeparator.setText(getString(R.string.Qualifikationen));

      View.OnClickListener listener = createClickListener(profile);
      // Other users' counts are read directly from the profile's published totals.
      setCountText(profile, tourCount, R.string.Touren, profile.getPublishedToursCount(),
          listener);
      setCountText(profile, conditionCount, R.string.Aktuelle_Bedingungen,
          profile.getPublishedConditionsCount(), listener);
      setCountText(profile, commentCount, R.string.Kommentare,
          profile.getUserCommentsCount(), listener);
    }

    aboutMe.setText(profile.getAboutMe());

    // fill the activities treeview
    TourActivityTree sports = (TourActivityTree) getArguments().getParcelable("sports");
    // getArguments is non-null here, because onCreateView only calls bindProfile after checking
    // it.
    Property qualifications = (Property) getArguments().getParcelable("qualifications");

    // A null result hides the activities separator; otherwise the first tree fills
    // activitiesLayout and the second fills activities2Layout.
    Pair<MenuTree, MenuTree> trees = CommunityProfileActivity.createActivityTrees(getActivity(),
        profile, sports, false);
    if (trees != null) {
      new MenuTreeViewBuilder(getActivity()).setTree(trees.first).setFlat(true)
          .setIndentation(DisplayConfigProvider.dpToPx(getActivity(), 10.0F)).buildInto(activitiesLayout);
      // An empty second tree hides its layout instead of building an empty view.
      if (trees.second.getChildCount() > 0) {
        new MenuTreeViewBuilder(getActivity()).setTree(trees.second).setFlat(true)
            .setIndentation(DisplayConfigProvider.dpToPx(getActivity(), 10.0F)).buildInto(activities2Layout);
      } else {
        activities2Layout.setVisibility(View.GONE);
      }
    } else {
      activitiesSeparator.setVisibility(View.GONE);
    }

    // fill the qualifications treeview
    ArrayList<Integer> value = profile.getQualifications();
    // With no qualifications only the separator is hidden; both layouts stay as inflated.
    if (!value.isEmpty()) {
      // Two untitled roots, with ids -1 and -2, collect the first and the second column.
      MenuTree root1 = new MenuTree(null, -1);
      MenuTree root2 = new MenuTree(null, -2);
      // In landscape, odd indices go to the second column: with five ids, indices 0, 2 and 4 land
      // in root1 and 1 and 3 in root2. In portrait all go to root1.
      for (int i = 0; i < value.size(); i++) {
        // Each stored id is resolved against the qualifications Property from the arguments to get
        // its display text.
        Property prop = qualifications.findById(value.get(i).intValue());
        MenuTree tree = new MenuTree(prop.getText(), prop.getId());
        tree.setSelectable(false);
        // in landscape the qualifications are split into two columns
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && i % 2 == 1) {
          root2.addChild(tree);
        } else {
          root1.addChild(tree);
        }
      }
      new MenuTreeViewBuilder(getActivity()).setTree(root1).setFlat(true)
          .buildInto(qualificationsLayout);
      // root2 is empty in portrait or with a single qualification, and the second layout is then
      // hidden.
      if (root2.getChildCount() > 0) {
        new MenuTreeViewBuilder(getActivity()).setTree(root2).setFlat(true)
            .buildInto(qualifications2Layout);
      } else {
        qualifications2Layout.setVisibility(View.GONE);
      }
    } else {
      qualificationsSeparator.setVisibility(View.GONE);
    }
  }

  /**
   * Creates a click listener for opening detail lists.
   * 
   * @param profile
   *          the profile
   * @return the click listener
   */
  View.OnClickListener createClickListener(EditProfile profile) {
    // A new listener on each call, holding this fragment and the given profile.
    return new ProfileCountClickListener(this, profile);
  }
}
