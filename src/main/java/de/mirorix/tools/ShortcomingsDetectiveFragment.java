/*
 * Builds the first screen of the shortcomings flow. It shows a title from the optional headerText
 * argument, a next button that notifies the host activity, and an intro header image loaded from
 * assets when that asset is found.
 */
package de.mirorix.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.AssetUtils;

public class ShortcomingsDetectiveFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.shortcomings_detective_first,
				container, false);

		TextView headerView = (TextView) root
				.findViewById(R.id.shortcomings_detective_first_title);
		if (getArguments() != null) {
			headerView.setText(getArguments().getString("headerText"));
		}

		Button nextButton = (Button) root
				.findViewById(R.id.shortcomings_detective_next_button);
		nextButton.setOnClickListener(new NextButtonListener(this));

		ImageView imageView = (ImageView) root
				.findViewById(R.id.shortcomings_detective_first_image);
		String path = AssetUtils.findAssetPath(getActivity(),
				"SignErrorReportIntroHeader.png");
		// A missing asset leaves the image view with whatever its layout sets.
		if (path != null) {
			imageView.setImageDrawable(AssetUtils.loadDrawable(getActivity(),
					path));
		}

		return root;
	}
}
