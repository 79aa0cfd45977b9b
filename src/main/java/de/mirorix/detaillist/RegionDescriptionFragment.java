/*
 * Detail tab for a RegionDescription; its presenter is a new RegionDescriptionPresenter for the
 * current activity, ignoring the passed description.
 */
package de.mirorix.detaillist;

import de.mirorix.presenters.DetailPresenter;
import de.mirorix.presenters.RegionDescriptionPresenter;
import de.mirorix.objects.RegionDescription;

public class RegionDescriptionFragment extends DetailTabBaseFragment<RegionDescription> {

  @Override
  protected DetailPresenter<RegionDescription> createPresenter(RegionDescription regionDescription) {
    return new RegionDescriptionPresenter(getActivity());
  }

}
