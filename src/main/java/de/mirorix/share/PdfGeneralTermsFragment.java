/*
 * Shows the general terms screen with read, accept and cancel buttons. Each button's click
 * listener gets this fragment, whose listener field holds the hosting activity while the fragment
 * is attached.
 */
package de.mirorix.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.views.ListButton;

/**
 * Displays the general terms and forwards the user's choice to the listener
 */
public class PdfGeneralTermsFragment extends Fragment {

    PdfGeneralTermsListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pdf_general_terms, container, false);
        ((ListButton) v.findViewById(R.id.read_general_terms_button)).setOnClickListener(new ReadTermsClickListener(this));
        ((ListButton) v.findViewById(R.id.accept_general_terms_button)).setOnClickListener(new AcceptTermsClickListener(this));
        ((ListButton) v.findViewById(R.id.cancel_general_terms_button)).setOnClickListener(new CancelTermsClickListener(this));
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement PdfGeneralTermsListener; otherwise attaching fails with a
            // ClassCastException naming the context.
            listener = (PdfGeneralTermsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IPdfGeneralTermsListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment keeps no reference to the old activity; listener stays
        // null until the next attach.
        listener = null;
        super.onDetach();
    }
}
