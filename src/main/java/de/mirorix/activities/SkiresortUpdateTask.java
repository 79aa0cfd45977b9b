/*
 * Refreshes ski resort data at most once per calendar day, behind a progress dialog. It first
 * loads the category tree and stores its ids on the activity, where SkiresortSearchTask later
 * reads them. It then compares the day of the stored revision with today and calls update only
 * when they differ.
 */
package de.mirorix.activities;

import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;
import de.mirorix.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SkiresortUpdateTask extends ProgressAsyncTask<Void, Object, Object> {
    final SkiresortActivity skiresortActivity;
    
    public SkiresortUpdateTask(final SkiresortActivity skiresortActivity, final BaseActivity hostActivity) {
        super(hostActivity);
        this.skiresortActivity = skiresortActivity;
    }
    
    @Override
    protected Object doInBackground(final Void... params) {
        return updateSkiresorts(params);
    }
    
    @Override
    protected void onDialogCancelled() {
        // Cancelling the dialog finishes the host activity, not just the task.
        getActivity().finish();
    }
    
    protected Object updateSkiresorts(final Void... params) {
        final CategoryItem item = skiresortActivity.skiRegionApi.getCategoryTree(TreeType.SKIRESORT);
        // A missing tree leaves categoryIds null, and the update is skipped.
        skiresortActivity.categoryIds = (item == null) ? null : item.getIdOrChildIds();
        
        if (skiresortActivity.categoryIds == null) {
            Logger.debug(getClass(), "Aborted updating skiresorts cause categoryId is missing");
            return null;
        }
        
        Date lastDate;
        // A null or non-numeric revision throws NumberFormatException, leaving lastDate null,
        // which forces an update.
        try {
            // rev besteht bei skiresorts aus epoch millis
            lastDate = new Date(Long.parseLong(skiresortActivity.skiResortApi.getRevision(skiresortActivity.categoryIds)));
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            lastDate = null;
        }
        final Date currentDate = new Date(System.currentTimeMillis());
        
        // Days are compared as yyyyMMdd strings in the default time zone. A revision from 23:50
        // and a current time of 00:10 the next day differ, so the update runs.
        final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN);
        
        // Skiresort data requires a single update per day
        if ((lastDate == null) || !inputDateFormat.format(lastDate).equals(inputDateFormat.format(currentDate))) {
            Logger.debug(getClass(), "Updating skiresorts");
            skiresortActivity.skiResortApi.update(skiresortActivity.categoryIds, TreeType.SKIRESORT, false, null, "");
            Logger.debug(getClass(), "Updating done");
        }
        return null;
    }
}
