package de.mirorix.community;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A form of the community screen. The host activity must implement CommunityActionListener, and
 * onAttach enforces this.
 */
public class CommunityFragment extends Fragment
{
    /**
     * Null while the fragment is detached.
     */
    CommunityActionListener actionListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            actionListener = (CommunityActionListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement CommunityActionListener");
        }
    }

    @Override
    public void onDetach()
    {
        actionListener = null;
        super.onDetach();
    }
}
