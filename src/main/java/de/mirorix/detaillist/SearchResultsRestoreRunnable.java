package de.mirorix.detaillist;

/** Shows the held search results again once the recreated search field is laid out. */
class SearchResultsRestoreRunnable implements Runnable {
	final RegionSearchFragment fragment;

	SearchResultsRestoreRunnable(RegionSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showSearchResults();
	}
}
